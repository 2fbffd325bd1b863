/*
 * Connects a PhotoWallViewHolder to its grid cell. The constructor finds the photo ImageView and
 * the CheckBox by id and stores them in the holder. It sends photo clicks to clickImage and check
 * changes to checkChange. Both views are also kept here so unbind can remove their listeners after
 * clearing the holder's fields.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class PhotoWallAdapter$PhotoWallViewHolder_ViewBinding implements Unbinder {
  private PhotoWallAdapter.PhotoWallViewHolder target;

  private View imageClickTarget;

  private View checkBoxTarget;

  @UiThread
  public PhotoWallAdapter$PhotoWallViewHolder_ViewBinding(PhotoWallAdapter.PhotoWallViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The view is assigned inline so the same reference is cast to ImageView for the field and
    // then given the click listener.
    target.imageView = Utils.castView(view = Utils.findRequiredView(source, R.id.photo_wall_item_photo, "field 'imageView' and method 'clickImage'"), R.id.photo_wall_item_photo, "field 'imageView'", ImageView.class);
    imageClickTarget = view;
    // Butter Knife's debouncing listener ignores a click that comes too soon after an earlier one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImage(p0);
      }
    });
    target.checkBox = Utils.castView(view = Utils.findRequiredView(source, R.id.photo_wall_item_cb, "field 'checkBox' and method 'checkChange'"), R.id.photo_wall_item_cb, "field 'checkBox'", CheckBox.class);
    checkBoxTarget = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.checkChange(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoWallAdapter.PhotoWallViewHolder target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.checkBox = null;

    // Removing the listeners detaches the views from these anonymous listeners, each of which
    // refers to the holder.
    imageClickTarget.setOnClickListener(null);
    imageClickTarget = null;
    ((CompoundButton) checkBoxTarget).setOnCheckedChangeListener(null);
    checkBoxTarget = null;
  }
}
