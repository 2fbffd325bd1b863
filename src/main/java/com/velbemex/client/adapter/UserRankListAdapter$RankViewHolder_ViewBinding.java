/*
 * Connects the ranked-row holder to its item layout. The constructor assigns nine view fields by
 * id and installs debounced click listeners on the avatar and the follow button, which forward to
 * clickAvatar and toggleFollow. Both clickable views are kept in fields so unbind can detach their
 * listeners after nulling the holder's view fields. unbind works once and throws after the holder
 * reference has been cleared.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.component.UserLevelAvatar;

public class UserRankListAdapter$RankViewHolder_ViewBinding implements Unbinder {
  private UserRankListAdapter.RankViewHolder target;

  private View avatarClickView;

  private View followClickView;

  @UiThread
  public UserRankListAdapter$RankViewHolder_ViewBinding(final UserRankListAdapter.RankViewHolder target,
      View source) {
    this.target = target;

    target.rankImg = Utils.findRequiredViewAsType(source, R.id.rank_label_image, "field 'rankImg'", ImageView.class);
    target.rankTxt = Utils.findRequiredViewAsType(source, R.id.rank_label_text, "field 'rankTxt'", TextView.class);
    // The avatar view is fetched once and used twice: it is cast into the holder's field and given
    // the click listener, so both refer to the same view. The description names both uses for the
    // missing-view error.
    View view = Utils.findRequiredView(source, R.id.user_image, "field 'avatar' and method 'clickAvatar'");
    target.avatar = Utils.castView(view, R.id.user_image, "field 'avatar'", UserLevelAvatar.class);
    this.avatarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAvatar();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'name'", TextView.class);
    // Reusing the local variable is fine because the avatar view is already saved in
    // avatarClickView. The follow button goes through the same fetch, cast and listen steps.
    view = Utils.findRequiredView(source, R.id.user_follow, "field 'followBtn' and method 'toggleFollow'");
    target.followBtn = Utils.castView(view, R.id.user_follow, "field 'followBtn'", TextView.class);
    this.followClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleFollow();
      }
    });
    target.publishCount = Utils.findRequiredViewAsType(source, R.id.publish_count, "field 'publishCount'", TextView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.pinCount = Utils.findRequiredViewAsType(source, R.id.pin_count, "field 'pinCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRankListAdapter.RankViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankImg = null;
    target.rankTxt = null;
    target.avatar = null;
    target.name = null;
    target.followBtn = null;
    target.publishCount = null;
    target.likeCount = null;
    target.pinCount = null;

    // Listeners are cleared before the references are dropped, so the views no longer keep
    // anonymous listeners that capture the holder.
    avatarClickView.setOnClickListener(null);
    this.avatarClickView = null;
    followClickView.setOnClickListener(null);
    this.followClickView = null;
  }
}
