/*
 * Connects OrderListActivity's annotated fields to the views inside source and routes clicks on
 * one further required view to back(). The constructor does every lookup and listener setup at
 * bind time. unbind reverses it by clearing the activity's fields and the click listener, and may
 * run only once.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class OrderListActivity_ViewBinding implements Unbinder {
  private OrderListActivity target;

  private View backView;

  @UiThread
  public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the view is absent or of another type, with the quoted text
    // naming the field in the message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_order_list_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyOrderList = Utils.findRequiredViewAsType(source, R.id.empty_order_list, "field 'emptyOrderList'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.activity_order_list_container, "field 'container'", RecyclerView.class);
    view = Utils.findRequiredView(source, 2131299784, "method 'back'");
    backView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // does not call back() twice.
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
    OrderListActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.emptyOrderList = null;
    target.container = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
