/*
 * Connects the views of a recommend-pin holder by id and forwards taps on the user panel to the
 * holder. The constructor fills each view field and sets a debounced click listener on the user
 * panel. unbind reverses this, and it may run only once per binding.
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

public class DetailRecommendPinterestAdapter$PinterestViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind, and its null value marks the binding as cleared.
   */
  private DetailRecommendPinterestAdapter.PinterestViewHolder target;

  /**
   * The user panel view is kept separately so unbind can detach its click listener.
   */
  private View userPanelView;

  @UiThread
  public DetailRecommendPinterestAdapter$PinterestViewHolder_ViewBinding(
      final DetailRecommendPinterestAdapter.PinterestViewHolder holder, View source) {
    this.target = holder;

    // The text argument names the field in the exception ButterKnife throws when the view is
    // missing or has the wrong type.
    holder.image = Utils.findRequiredViewAsType(source, R.id.pt_image, "field 'image'", ImageView.class);
    holder.title = Utils.findRequiredViewAsType(source, R.id.pt_title, "field 'title'", TextView.class);
    holder.pinCount = Utils.findRequiredViewAsType(source, R.id.pt_pin_count, "field 'pinCount'", TextView.class);
    holder.likeCount = Utils.findRequiredViewAsType(source, R.id.pt_like_count, "field 'likeCount'", TextView.class);
    holder.commentCount = Utils.findRequiredViewAsType(source, R.id.pt_comment_count, "field 'commentCount'", TextView.class);
    holder.userAvatar = Utils.findRequiredViewAsType(source, R.id.pt_user_avatar, "field 'userAvatar'", UserLevelAvatar.class);
    holder.userName = Utils.findRequiredViewAsType(source, R.id.pt_user_name, "field 'userName'", TextView.class);
    holder.folderName = Utils.findRequiredViewAsType(source, R.id.pt_folder, "field 'folderName'", TextView.class);
    View view;
    // A single lookup serves both the userPanel field and the click handler, so the panel has to
    // exist in the layout.
    view = Utils.findRequiredView(source, R.id.pt_user_panel, "field 'userPanel' and method 'onUserPanelClick'");
    holder.userPanel = Utils.castView(view, R.id.pt_user_panel, "field 'userPanel'", RelativeLayout.class);
    userPanelView = view;
    // The debounced listener suppresses rapid repeat taps before it calls onUserPanelClick.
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
    DetailRecommendPinterestAdapter.PinterestViewHolder holder = target;
    // A second unbind fails here, because target was set to null by the first call.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    holder.image = null;
    holder.title = null;
    holder.pinCount = null;
    holder.likeCount = null;
    holder.commentCount = null;
    holder.userAvatar = null;
    holder.userName = null;
    holder.folderName = null;
    holder.userPanel = null;

    // Detaching the listener releases the anonymous class that captures the holder.
    userPanelView.setOnClickListener(null);
    userPanelView = null;
  }
}
