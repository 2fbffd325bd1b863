/*
 * Connects a PhotoAlbumViewHolder to its row's views. The constructor finds the thumbnail
 * ImageView and the path TextView by id in the source view and stores them in the holder's fields.
 * unbind clears those fields so the holder no longer points at the views.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class PhotoAlbumListAdapter$PhotoAlbumViewHolder_ViewBinding implements Unbinder {
  private PhotoAlbumListAdapter.PhotoAlbumViewHolder target;

  @UiThread
  public PhotoAlbumListAdapter$PhotoAlbumViewHolder_ViewBinding(
      PhotoAlbumListAdapter.PhotoAlbumViewHolder target, View source) {
    this.target = target;

    target.firstImageIV = Utils.findRequiredViewAsType(source, R.id.photo_picker_album_thumbnail, "field 'firstImageIV'", ImageView.class);
    target.pathNameTV = Utils.findRequiredViewAsType(source, R.id.photo_picker_album_path, "field 'pathNameTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoAlbumListAdapter.PhotoAlbumViewHolder target = this.target;
    // target is cleared on the first call, so a second unbind throws; each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstImageIV = null;
    target.pathNameTV = null;
  }
}
