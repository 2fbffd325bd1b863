/*
 * ButterKnife binder that looks up the add-photo ImageView in the inflated source and stores it in
 * the item, then clears it again on unbind.
 */
package com.velbemex.client.ui.component;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class FeedEditPhotoAddItem_ViewBinding implements Unbinder {
  private FeedEditPhotoAddItem target;

  @UiThread
  public FeedEditPhotoAddItem_ViewBinding(FeedEditPhotoAddItem target, View source) {
    this.target = target;

    // Throws if the id is missing or is not an ImageView.
    target.photoAdd = Utils.findRequiredViewAsType(source, R.id.feed_edit_photo_add, "field 'photoAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedEditPhotoAddItem target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoAdd = null;
  }
}
