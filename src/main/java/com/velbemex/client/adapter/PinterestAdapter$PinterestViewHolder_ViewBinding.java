/*
 * Connects a PinterestViewHolder's fields to the views of its card and sends taps on the user
 * panel to the holder's onUserPanelClick. Every lookup is required, so a missing id or a wrong
 * view type fails while the holder is being built. unbind nulls the fields, removes the panel's
 * click listener and may run only once.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.component.UserLevelAvatar;

public class PinterestAdapter$PinterestViewHolder_ViewBinding implements Unbinder {
  private PinterestAdapter.PinterestViewHolder target;

  /**
   * Holds the user panel so unbind can detach the click listener that was attached to it.
   */
  private View clickableView;

  @UiThread
  public PinterestAdapter$PinterestViewHolder_ViewBinding(
      final PinterestAdapter.PinterestViewHolder target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent or the view is not of the requested class.
    target.image = Utils.findRequiredViewAsType(source, R.id.iv_feed_img, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_feed_title, "field 'title'", TextView.class);
    target.pinCount = Utils.findRequiredViewAsType(source, R.id.pt_pin_count, "field 'pinCount'", TextView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.pt_like_count, "field 'likeCount'", TextView.class);
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.pt_comment_count, "field 'commentCount'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.pt_author_photo, "field 'userAvatar'", UserLevelAvatar.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.pt_author_name, "field 'userName'", TextView.class);
    target.folderName = Utils.findRequiredViewAsType(source, R.id.pt_folder, "field 'folderName'", TextView.class);
    // The panel is found once as a plain View and then cast. The same object becomes both the
    // userPanel field and the owner of the click listener.
    view = Utils.findRequiredView(source, R.id.pt_user_panel, "field 'userPanel' and method 'onUserPanelClick'");
    target.userPanel = Utils.castView(view, R.id.pt_user_panel, "field 'userPanel'", RelativeLayout.class);
    clickableView = view;
    // DebouncingOnClickListener drops taps that follow another too closely, so a double tap opens
    // the user screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserPanelClick();
      }
    });
    target.videoSign = Utils.findRequiredViewAsType(source, R.id.video_sign_corner, "field 'videoSign'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinterestAdapter.PinterestViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.pinCount = null;
    target.likeCount = null;
    target.commentCount = null;
    target.userAvatar = null;
    target.userName = null;
    target.folderName = null;
    target.userPanel = null;
    target.videoSign = null;

    // Removing the listener drops the anonymous class's reference to the holder.
    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
