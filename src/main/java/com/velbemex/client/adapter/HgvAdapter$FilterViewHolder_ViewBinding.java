/*
 * Gives a FilterViewHolder its filterName text view from the filter item layout, and clears it
 * again on unbind. The first unbind nulls the target, so a second call throws.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class HgvAdapter$FilterViewHolder_ViewBinding implements Unbinder {
  private HgvAdapter.FilterViewHolder target;

  @UiThread
  public HgvAdapter$FilterViewHolder_ViewBinding(HgvAdapter.FilterViewHolder target, View source) {
    this.target = target;

    // Throws, naming the field, when the filter_name view is missing or is not a TextView.
    target.filterName = Utils.findRequiredViewAsType(source, R.id.filter_name, "field 'filterName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HgvAdapter.FilterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterName = null;
  }
}
