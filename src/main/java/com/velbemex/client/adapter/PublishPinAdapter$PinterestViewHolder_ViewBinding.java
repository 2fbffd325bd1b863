/*
 * Binds the pin row holder's seven views by id and makes the folder name view both a field and a
 * tap target that calls onClickFolder. unbind clears the fields and the listener. Every view is
 * required, so a row layout lacking any id throws IllegalStateException while the holder is being
 * constructed.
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
import com.velbemex.client.ui.component.FlowImageLayoutNew;

public class PublishPinAdapter$PinterestViewHolder_ViewBinding implements Unbinder {
  private PublishPinAdapter.PinterestViewHolder target;

  private View folderView;

  @UiThread
  public PublishPinAdapter$PinterestViewHolder_ViewBinding(
      final PublishPinAdapter.PinterestViewHolder target, View source) {
    this.target = target;

    target.publishTime = Utils.findRequiredViewAsType(source, R.id.item_publish_time, "field 'publishTime'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_publish_pin_title, "field 'title'", TextView.class);
    target.imagesLayout = Utils.findRequiredViewAsType(source, R.id.item_publish_pin_images_layout, "field 'imagesLayout'", FlowImageLayoutNew.class);
    target.imageCount = Utils.findRequiredViewAsType(source, R.id.item_publish_pin_images_count, "field 'imageCount'", TextView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.item_publish_pin_like_count, "field 'likeCount'", TextView.class);
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.item_publish_pin_comment_count, "field 'commentCount'", TextView.class);
    // One lookup serves both the field and the click handler. castView throws
    // IllegalStateException if the view is not a TextView.
    View view = Utils.findRequiredView(source, R.id.item_publish_pin_folder_name, "field 'folderName' and method 'onClickFolder'");
    target.folderName = Utils.castView(view, R.id.item_publish_pin_folder_name, "field 'folderName'", TextView.class);
    folderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFolder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulls the target first so that a repeated unbind throws, then drops all seven fields and
    // detaches the folder listener.
    PublishPinAdapter.PinterestViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publishTime = null;
    target.title = null;
    target.imagesLayout = null;
    target.imageCount = null;
    target.likeCount = null;
    target.commentCount = null;
    target.folderName = null;

    folderView.setOnClickListener(null);
    folderView = null;
  }
}
