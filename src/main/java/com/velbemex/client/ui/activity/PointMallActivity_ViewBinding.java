/*
 * Binds PointMallActivity's refresh layout, product list and title fields to views in its layout
 * and routes clicks on a back view to back(). unbind sets the fields to null and detaches that
 * listener. The activity calls ButterKnife.bind after setContentView, so the lookups find the
 * inflated views.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class PointMallActivity_ViewBinding implements Unbinder {
  private PointMallActivity target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View backView;

  @UiThread
  public PointMallActivity_ViewBinding(final PointMallActivity target, View source) {
    this.target = target;

    View view;
    // Throws when a required view is absent or of another type, and the message names the field.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_point_mall_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.activity_point_mall_container, "field 'container'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, 2131299784, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PointMallActivity target = this.target;
    // A cleared target means unbind already ran, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.container = null;
    target.title = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
