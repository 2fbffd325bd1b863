/*
 * Connects a TitleBar's view fields to the child views found by id under a source view, and clears
 * those fields again later. The constructor fills all seven fields at once, while unbind nulls
 * them and drops the target, so unbind can run only once for each binding.
 */
package com.velbemex.client.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TitleBar_ViewBinding implements Unbinder {
  private TitleBar target;

  /**
   * Expected to run on the UI thread, because it reads the view hierarchy and writes view fields.
   */
  @UiThread
  public TitleBar_ViewBinding(TitleBar target, View source) {
    this.target = target;

    // Each lookup needs a view of the stated class at that id; the quoted field name is what
    // ButterKnife reports if the view is missing or has another type.
    target.mBack = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.back, "field 'mBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.title, "field 'mTitle'", TextView.class);
    target.mIcon0 = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.icon0, "field 'mIcon0'", ImageView.class);
    target.mText = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.text, "field 'mText'", TextView.class);
    target.mIcon1 = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.icon1, "field 'mIcon1'", ImageView.class);
    target.mIcon2 = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.icon2, "field 'mIcon2'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  /**
   * CallSuper requires subclass overrides to call this method, so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    TitleBar target = this.target;
    // A second unbind finds the target already null and throws, rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mIcon0 = null;
    target.mText = null;
    target.mIcon1 = null;
    target.mIcon2 = null;
    target.mToolbar = null;
  }
}
