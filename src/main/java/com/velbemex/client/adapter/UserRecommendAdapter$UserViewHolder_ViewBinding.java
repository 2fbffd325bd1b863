/*
 * Links the recommended-user holder to its row layout. Six view fields are looked up by id and
 * cast, and the follow button gets a debounced listener that calls toggleFollow. No listener is
 * put on the row itself here, since the holder registers its own. unbind reverses this once,
 * nulling the fields and detaching the follow listener, and throws if called again.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.component.UserLevelAvatar;

public class UserRecommendAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private UserRecommendAdapter.UserViewHolder target;

  private View followClickView;

  @UiThread
  public UserRecommendAdapter$UserViewHolder_ViewBinding(final UserRecommendAdapter.UserViewHolder target,
      View source) {
    this.target = target;

    target.userImg = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImg'", UserLevelAvatar.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.publishCount = Utils.findRequiredViewAsType(source, R.id.publish_count, "field 'publishCount'", TextView.class);
    target.fansCount = Utils.findRequiredViewAsType(source, R.id.fans_count, "field 'fansCount'", TextView.class);
    target.folderCount = Utils.findRequiredViewAsType(source, R.id.folder_count, "field 'folderCount'", TextView.class);
    // The follow button is fetched once, then cast into followBtn and kept in followClickView, so
    // the field and the listener share the same view.
    View view = Utils.findRequiredView(source, R.id.user_follow, "field 'followBtn' and method 'toggleFollow'");
    target.followBtn = Utils.castView(view, R.id.user_follow, "field 'followBtn'", TextView.class);
    this.followClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleFollow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRecommendAdapter.UserViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of acting on
    // cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImg = null;
    target.userName = null;
    target.publishCount = null;
    target.fansCount = null;
    target.folderCount = null;
    target.followBtn = null;

    followClickView.setOnClickListener(null);
    this.followClickView = null;
  }
}
