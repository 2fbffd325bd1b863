/*
 * Connects the views of an OrdersAdapter.ViewHolder row to its fields, and later releases them.
 * The constructor finds each field by id in the row view. unbind nulls the same fields and drops
 * the target, and a second call fails.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OrdersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrdersAdapter.ViewHolder target;

  @UiThread
  public OrdersAdapter$ViewHolder_ViewBinding(OrdersAdapter.ViewHolder target, View source) {
    this.target = target;

    // This lookup uses plain findViewById with the androidx.constraintlayout R.id.parent rather
    // than the app's R. The result is null when the row has no view with that id.
    target.mParent = source.findViewById(R.id.parent);
    // Optional lookups leave a field null instead of failing when the id is missing. Either row
    // layout can therefore be bound, and callers must check each field for null.
    target.mOrdersIcon = Utils.findOptionalViewAsType(source, com.velbemex.client.R.id.orders_icon, "field 'mOrdersIcon'", ImageView.class);
    target.mOrdersTitle = Utils.findOptionalViewAsType(source, com.velbemex.client.R.id.orders_title, "field 'mOrdersTitle'", TextView.class);
    target.mOrdersMoney = Utils.findOptionalViewAsType(source, com.velbemex.client.R.id.orders_money, "field 'mOrdersMoney'", TextView.class);
    target.mOrdersStatus = Utils.findOptionalViewAsType(source, com.velbemex.client.R.id.orders_status, "field 'mOrdersStatus'", TextView.class);
    target.mContinuePay = Utils.findOptionalViewAsType(source, com.velbemex.client.R.id.continue_pay, "field 'mContinuePay'", TextView.class);
    target.mCancelOrder = Utils.findOptionalViewAsType(source, com.velbemex.client.R.id.cancel_order, "field 'mCancelOrder'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersAdapter.ViewHolder target = this.target;
    // The target is cleared just below, so this check makes a repeated unbind throw instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the row's views from the holder.
    target.mParent = null;
    target.mOrdersIcon = null;
    target.mOrdersTitle = null;
    target.mOrdersMoney = null;
    target.mOrdersStatus = null;
    target.mContinuePay = null;
    target.mCancelOrder = null;
  }
}
