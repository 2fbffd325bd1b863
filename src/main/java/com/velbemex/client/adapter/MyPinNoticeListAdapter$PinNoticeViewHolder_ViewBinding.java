/*
 * Connects a PinNoticeViewHolder to the views of one pin notice row. Six required views are looked
 * up in source and stored on the holder, and the avatar and folder-name views also get click
 * listeners that call the holder's onClickAvatar and onClickFolder. Those two views are kept in
 * fields so unbind can detach the listeners after it has nulled the holder's view fields. Unbind
 * may run once only.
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

public class MyPinNoticeListAdapter$PinNoticeViewHolder_ViewBinding implements Unbinder {
  private MyPinNoticeListAdapter.PinNoticeViewHolder target;

  /**
   * Held so unbind can remove the avatar click listener after the holder's avatar field is nulled.
   */
  private View avatarView;

  private View folderNameView;

  @UiThread
  public MyPinNoticeListAdapter$PinNoticeViewHolder_ViewBinding(
      final MyPinNoticeListAdapter.PinNoticeViewHolder target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, and castView then checks that the
    // found view is a UserLevelAvatar. The message names both uses, so a missing view reports what
    // needed it.
    view = Utils.findRequiredView(source, R.id.item_news_pin_avatar, "field 'avatar' and method 'onClickAvatar'");
    target.avatar = Utils.castView(view, R.id.item_news_pin_avatar, "field 'avatar'", UserLevelAvatar.class);
    avatarView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap opens
    // the user page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAvatar();
      }
    });
    target.cover = Utils.findRequiredViewAsType(source, R.id.item_news_pin_pin_cover, "field 'cover'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_news_pin_sender_name, "field 'name'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.item_news_pin_create_time, "field 'createTime'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_news_pin_pin_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_news_pin_pin_folder_name, "field 'folderName' and method 'onClickFolder'");
    target.folderName = Utils.castView(view, R.id.item_news_pin_pin_folder_name, "field 'folderName'", TextView.class);
    folderNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFolder();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    MyPinNoticeListAdapter.PinNoticeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.cover = null;
    target.name = null;
    target.createTime = null;
    target.title = null;
    target.folderName = null;

    avatarView.setOnClickListener(null);
    avatarView = null;
    folderNameView.setOnClickListener(null);
    folderNameView = null;
  }
}
