/*
 * ButterKnife binder for the photo entry. The constructor finds each of the seven views by id in
 * the inflated source and assigns it to the item's field. unbind nulls them, so the item no longer
 * holds the views.
 */
package com.velbemex.client.ui.component;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class FeedEditPhotoItem_ViewBinding implements Unbinder {
  private FeedEditPhotoItem target;

  @UiThread
  public FeedEditPhotoItem_ViewBinding(FeedEditPhotoItem target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or has another view type, so the layout must hold
    // every one of these ids.
    target.photoDelete = Utils.findRequiredViewAsType(source, R.id.feed_edit_photo_delete, "field 'photoDelete'", ImageView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.feed_edit_photo, "field 'photo'", ImageView.class);
    target.photoMoveUp = Utils.findRequiredViewAsType(source, R.id.feed_edit_photo_move_up, "field 'photoMoveUp'", ImageView.class);
    target.photoMoveDown = Utils.findRequiredViewAsType(source, R.id.feed_edit_photo_move_down, "field 'photoMoveDown'", ImageView.class);
    target.photoDesc = Utils.findRequiredViewAsType(source, R.id.feed_edit_photo_desc, "field 'photoDesc'", EditText.class);
    // Only coverIndic is taken as a plain View, so any view type is accepted for that id.
    target.coverIndic = Utils.findRequiredView(source, R.id.feed_edit_cover_indic, "field 'coverIndic'");
    target.mIconVideo = Utils.findRequiredViewAsType(source,R.id.icon_video,"field 'mIconVideo'",ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedEditPhotoItem target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoDelete = null;
    target.photo = null;
    target.photoMoveUp = null;
    target.photoMoveDown = null;
    target.photoDesc = null;
    target.coverIndic = null;
    target.mIconVideo=null;
  }
}
