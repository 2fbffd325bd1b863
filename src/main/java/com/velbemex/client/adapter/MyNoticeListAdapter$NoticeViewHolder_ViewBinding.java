/*
 * Wires an item view holder to its layout. The constructor looks up ten child views for the
 * avatar, author name, time, title, images, image count, like icon, like and comment counts and
 * folder name. It also hooks debounced clicks on the avatar and folder name to the holder's click
 * methods. Those two views are kept here as well so unbind can detach their listeners; unbind runs
 * once and a repeat throws.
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
import com.velbemex.client.ui.component.FlowImageLayoutNew;
import com.velbemex.client.ui.component.UserLevelAvatar;

public class MyNoticeListAdapter$NoticeViewHolder_ViewBinding implements Unbinder {
  private MyNoticeListAdapter.NoticeViewHolder target;

  private View avatarView;

  private View folderNameView;

  @UiThread
  public MyNoticeListAdapter$NoticeViewHolder_ViewBinding(final MyNoticeListAdapter.NoticeViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The avatar is both a field and a click target, so it is found untyped once and then cast.
    // The cast throws with the field name if the layout holds another class, and that same view
    // object then gets the listener.
    view = Utils.findRequiredView(source, R.id.item_news_publish_avatar, "field 'avatar' and method 'onClickAvatar'");
    target.avatar = Utils.castView(view, R.id.item_news_publish_avatar, "field 'avatar'", UserLevelAvatar.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAvatar();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.item_news_publish_pin_author_name, "field 'name'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.item_news_publish_pin_create_time, "field 'createTime'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_news_publish_pin_title, "field 'title'", TextView.class);
    target.imagesLayout = Utils.findRequiredViewAsType(source, R.id.item_news_publish_pin_images_layout, "field 'imagesLayout'", FlowImageLayoutNew.class);
    target.imageCount = Utils.findRequiredViewAsType(source, R.id.item_news_publish_pin_images_count, "field 'imageCount'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.item_news_publish_pin_like_count, "field 'likeCount'", TextView.class);
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.item_news_publish_pin_comment_count, "field 'commentCount'", TextView.class);
    // folderName follows the same pattern as the avatar: it is found once, cast to a TextView and
    // given a listener that calls onClickFolder.
    view = Utils.findRequiredView(source, R.id.item_news_publish_pin_folder_name, "field 'folderName' and method 'onClickFolder'");
    target.folderName = Utils.castView(view, R.id.item_news_publish_pin_folder_name, "field 'folderName'", TextView.class);
    folderNameView = view;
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
    MyNoticeListAdapter.NoticeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail the check above instead of dereferencing
    // the view fields below, which are null after the first call.
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.createTime = null;
    target.title = null;
    target.imagesLayout = null;
    target.imageCount = null;
    target.ivLike = null;
    target.likeCount = null;
    target.commentCount = null;
    target.folderName = null;

    // Only these two views carry listeners; the other fields are plain references and just need
    // nulling.
    avatarView.setOnClickListener(null);
    avatarView = null;
    folderNameView.setOnClickListener(null);
    folderNameView = null;
  }
}
