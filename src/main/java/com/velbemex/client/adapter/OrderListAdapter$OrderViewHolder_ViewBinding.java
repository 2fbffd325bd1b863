/*
 * Fills the nine view fields of an OrderViewHolder from one inflated order row and nulls them
 * again on unbind, adding no click listeners. Five are looked up with their ImageView or TextView
 * type, and the four action views as plain Views. Each lookup is required, so a row layout missing
 * any of these ids fails when the binding is constructed.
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

public class OrderListAdapter$OrderViewHolder_ViewBinding implements Unbinder {
  private OrderListAdapter.OrderViewHolder target;

  @UiThread
  public OrderListAdapter$OrderViewHolder_ViewBinding(OrderListAdapter.OrderViewHolder target,
      View source) {
    this.target = target;

    target.coverImg = Utils.findRequiredViewAsType(source, R.id.item_order_coverImg, "field 'coverImg'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_order_name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_order_time, "field 'time'", TextView.class);
    target.point = Utils.findRequiredViewAsType(source, R.id.item_order_point, "field 'point'", TextView.class);
    target.resend = Utils.findRequiredViewAsType(source, R.id.item_order_resend, "field 'resend'", TextView.class);
    // Looked up without a type: giveBackPoints, continuePay, unPay and functionsP are used only
    // for visibility and click listeners, so View is enough.
    target.giveBackPoints = Utils.findRequiredView(source, R.id.giveBackPoints, "field 'giveBackPoints'");
    target.continuePay = Utils.findRequiredView(source, R.id.continuePay, "field 'continuePay'");
    target.unPay = Utils.findRequiredView(source, R.id.unPay, "field 'unPay'");
    target.functionsP = Utils.findRequiredView(source, R.id.functionsP, "field 'functionsP'");
  }

  @CallSuper
  @Override
  public void unbind() {
    OrderListAdapter.OrderViewHolder target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImg = null;
    target.name = null;
    target.time = null;
    target.point = null;
    target.resend = null;
    target.giveBackPoints = null;
    target.continuePay = null;
    target.unPay = null;
    target.functionsP = null;
  }
}
