/*
 * Binds the cover picker's title text and photo grid to the activity's fields and routes clicks on
 * the back view to back() through a debounced listener. unbind clears both fields and detaches the
 * listener, and it throws if called a second time.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class CoverPhotoPickActivity_ViewBinding implements Unbinder {
  private CoverPhotoPickActivity target;

  /**
   * Stored only so unbind can remove the click listener from the back view.
   */
  private View backView;

  @UiThread
  public CoverPhotoPickActivity_ViewBinding(final CoverPhotoPickActivity target, View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.simple_action_bar_title, "field 'titleTV'", TextView.class);
    target.mPhotoWall = Utils.findRequiredViewAsType(source, R.id.selected_photo_grid, "field 'mPhotoWall'", GridView.class);
    // The back view is found by a numeric id and gets no field, only the click route to back().
    view = Utils.findRequiredView(source, 2131299784, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoverPhotoPickActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.mPhotoWall = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
