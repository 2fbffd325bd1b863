/*
 * Connects CategoryDetailActivity's view fields to views found under a source view, and routes
 * clicks on the action bar back view to its back method. unbind undoes both and may run only once.
 */
package com.velbemex.client.ui.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class CategoryDetailActivity_ViewBinding implements Unbinder {
  private CategoryDetailActivity target;

  private View backView;

  public CategoryDetailActivity_ViewBinding(final CategoryDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when the id is missing from the layout or the view has another type, so
    // the layout must contain all four views.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_category_detail_swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.activity_category_detail_recyclerview, "field 'container'", RecyclerView.class);
    target.toTopButton = Utils.findRequiredViewAsType(source, R.id.activity_category_detail_btn_toTop, "field 'toTopButton'", ImageView.class);
    target.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.simple_action_bar_back, "method 'back'");
    backView = view;
    // The debouncing listener drops clicks that arrive too soon after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryDetailActivity target = this.target;
    // A second unbind call reaches this check after the target was cleared, and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.container = null;
    target.toTopButton = null;
    target.categoryName = null;

    // The listener holds the activity, so it is removed to let the view stop referencing it.
    backView.setOnClickListener(null);
    backView = null;
  }
}
