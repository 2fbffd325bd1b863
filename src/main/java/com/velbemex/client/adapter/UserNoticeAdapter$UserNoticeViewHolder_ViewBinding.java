/*
 * Connects a notice row holder's fields to views in its item view and wires the avatar tap. Every
 * lookup is required, so a layout missing any of these ids makes construction throw. The avatar
 * view is found once, cast into avatarView, and also kept here so that unbind can remove its
 * listener. That listener calls clickAvatar through ButterKnife's debouncing click listener,
 * separately from the row's own click handler.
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

public class UserNoticeAdapter$UserNoticeViewHolder_ViewBinding implements Unbinder {

  private UserNoticeAdapter.UserNoticeViewHolder target;

  private View avatarClickView;

  @UiThread
  public UserNoticeAdapter$UserNoticeViewHolder_ViewBinding(
      final UserNoticeAdapter.UserNoticeViewHolder target, View source) {
    this.target = target;

    View view;
    target.nameView = Utils.findRequiredViewAsType(source, R.id.userNoticeUserName, "field 'nameView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.userNoticeTime, "field 'timeView'", TextView.class);
    target.msgView = Utils.findRequiredViewAsType(source, R.id.userNoticeMsg, "field 'msgView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.userNoticeAvatar, "field 'avatarView' and method 'clickAvatar'");
    target.avatarView = Utils.castView(view, R.id.userNoticeAvatar, "field 'avatarView'", ImageView.class);
    // Kept only so that unbind can detach the avatar listener after the holder's fields are
    // cleared.
    avatarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickAvatar();
      }
    });
    target.thumbnailView = Utils.findRequiredViewAsType(source, R.id.userNoticeThumbnail, "field 'thumbnailView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserNoticeAdapter.UserNoticeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.nameView = null;
    target.timeView = null;
    target.msgView = null;
    target.avatarView = null;
    target.thumbnailView = null;

    // The listener holds a reference to target, so removing it stops avatar taps from reaching the
    // holder after unbind.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
  }
}
