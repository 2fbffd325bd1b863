/*
 * Connects the views of a latest-pin holder by id and sends taps on the avatar-and-name area to
 * onUserPanelClick. unbind clears the fields and the listener, and it fails if called a second
 * time.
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

public class LatestPinterestAdapter$PinterestViewHolder_ViewBinding implements Unbinder {
  private LatestPinterestAdapter.PinterestViewHolder target;

  /**
   * The avatar-and-name area has no field on the holder, so its view is kept here for unbind.
   */
  private View avatarView;

  @UiThread
  public LatestPinterestAdapter$PinterestViewHolder_ViewBinding(
      final LatestPinterestAdapter.PinterestViewHolder holder, View source) {
    this.target = holder;

    holder.image = Utils.findRequiredViewAsType(source, R.id.pt_image, "field 'image'", ImageView.class);
    holder.title = Utils.findRequiredViewAsType(source, R.id.pt_title, "field 'title'", TextView.class);
    holder.userAvatar = Utils.findRequiredViewAsType(source, R.id.pt_user_avatar, "field 'userAvatar'", UserLevelAvatar.class);
    holder.userName = Utils.findRequiredViewAsType(source, R.id.pt_user_name, "field 'userName'", TextView.class);
    holder.videoSign = Utils.findRequiredViewAsType(source, R.id.video_sign_corner, "field 'videoSign'", ImageView.class);
    View view;
    // This lookup only attaches the click handler. The view is required, and a missing view makes
    // ButterKnife throw using this description.
    view = Utils.findRequiredView(source, R.id.ll_avatar_name, "method 'onUserPanelClick'");
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onUserPanelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LatestPinterestAdapter.PinterestViewHolder holder = target;
    // target is null after the first unbind, so repeating it throws here.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    holder.image = null;
    holder.title = null;
    holder.userAvatar = null;
    holder.userName = null;
    holder.videoSign = null;

    // Removing the listener drops the reference the anonymous class holds to the holder.
    avatarView.setOnClickListener(null);
    avatarView = null;
  }
}
