/*
 * ButterKnife binder for the thumbnail tile. It looks up the thumbnail image, cover indicator and
 * edit-cover layout in the inflated source, assigns them to the item, and nulls them on unbind.
 */
package com.velbemex.client.ui.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class FeedEditThumbItem_ViewBinding implements Unbinder {
  private FeedEditThumbItem target;

  @UiThread
  public FeedEditThumbItem_ViewBinding(FeedEditThumbItem target, View source) {
    this.target = target;

    target.thumbView = Utils.findRequiredViewAsType(source, R.id.component_feed_edit_thumb_image, "field 'thumbView'", ImageView.class);
    // Here the cover indicator must be an ImageView, unlike the photo entry's binder, which
    // accepts any View for the same id.
    target.coverIndic = Utils.findRequiredViewAsType(source, R.id.feed_edit_cover_indic, "field 'coverIndic'", ImageView.class);
    target.photoEditCover = Utils.findRequiredViewAsType(source, R.id.feed_edit_photo_edit_cover, "field 'photoEditCover'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedEditThumbItem target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbView = null;
    target.coverIndic = null;
    target.photoEditCover = null;
  }
}
