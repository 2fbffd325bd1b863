/*
 * Connects a LikeNoticeViewHolder's view fields to the views in its row layout and routes taps on
 * the avatar and folder-name views to the holder's onClickAvatar and onClickFolder methods. The
 * constructor looks up each required view in the source layout and casts it to the field's type.
 * It also keeps the two clickable views so that unbind can detach their listeners. unbind clears
 * every field, and a second call throws because target is already null.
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

public class MyLikeNoticeListAdapter$LikeNoticeViewHolder_ViewBinding implements Unbinder {
  /**
   * The bound holder; unbind sets it to null, and that null is how a repeated unbind is detected.
   */
  private MyLikeNoticeListAdapter.LikeNoticeViewHolder target;

  /**
   * Held only so unbind can remove the avatar's click listener.
   */
  private View avatarView;

  private View folderView;

  @UiThread
  public MyLikeNoticeListAdapter$LikeNoticeViewHolder_ViewBinding(
      MyLikeNoticeListAdapter.LikeNoticeViewHolder target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first because the same view is both cast into a field and given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.item_news_like_avatar, "field 'avatar' and method 'onClickAvatar'");
    target.avatar = Utils.castView(view, R.id.item_news_like_avatar, "field 'avatar'", UserLevelAvatar.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAvatar();
      }
    });
    target.cover = Utils.findRequiredViewAsType(source, R.id.item_news_like_pin_cover, "field 'cover'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_news_like_sender_name, "field 'name'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.item_news_like_create_time, "field 'createTime'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_news_like_pin_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_news_like_pin_folder_name, "field 'folderName' and method 'onClickFolder'");
    target.folderName = Utils.castView(view, R.id.item_news_like_pin_folder_name, "field 'folderName'", TextView.class);
    folderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFolder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLikeNoticeListAdapter.LikeNoticeViewHolder target = this.target;
    // Throws on a repeated call instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call fails at the check above.
    this.target = null;

    target.avatar = null;
    target.cover = null;
    target.name = null;
    target.createTime = null;
    target.title = null;
    target.folderName = null;

    // Detaching the listeners stops the views from keeping the anonymous listeners alive, since
    // each listener refers to target.
    avatarView.setOnClickListener(null);
    avatarView = null;
    folderView.setOnClickListener(null);
    folderView = null;
  }
}
