/*
 * Binds a TimeViewHolder by finding its greeting image and its category image by id. The category
 * image also gets a debounced click listener that forwards to goToCategory. unbind clears both
 * fields, removes that listener, and throws if it is called a second time.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class HomeComplexRecyclerViewAdapter$TimeViewHolder_ViewBinding implements Unbinder {
  private HomeComplexRecyclerViewAdapter.TimeViewHolder target;

  /**
   * The same view as target.category, held here so unbind can remove its listener after the holder
   * field is cleared.
   */
  private View categoryView;

  public HomeComplexRecyclerViewAdapter$TimeViewHolder_ViewBinding(final HomeComplexRecyclerViewAdapter.TimeViewHolder target, View source) {
    this.target = target;

    View view;
    target.greeting = Utils.findRequiredViewAsType(source, R.id.greeting, "field 'greeting'", ImageView.class);
    // The category view is both a bound field and a click target, so it is fetched once and then
    // cast to ImageView.
    view = Utils.findRequiredView(source, R.id.category, "field 'category' and method 'goToCategory'");
    target.category = Utils.castView(view, R.id.category, "field 'category'", ImageView.class);
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToCategory();
      }
    });
  }

  @Override
  public void unbind() {
    HomeComplexRecyclerViewAdapter.TimeViewHolder target = this.target;
    // The target is nulled on the first unbind, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.greeting = null;
    target.category = null;

    categoryView.setOnClickListener(null);
    categoryView = null;
  }
}
