/*
 * Connects the product list header holder to its inflated layout. Two fields are looked up as
 * optional and may stay null, while four required views get click listeners that call the holder's
 * handlers. The constructor does all the wiring at once and unbind reverses it, so each instance
 * is set up once and cleared once. Creation happens through ButterKnife.bind, which the holder
 * calls only when a user is logged in, so the inflated header layout must then contain every
 * required id.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.component.CountView;

public class ProductListAdapter$ProductHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private ProductListAdapter.ProductHeaderViewHolder target;

  /**
   * Each click view is kept so that unbind can detach its listener later.
   */
  private View clickTaskView;

  private View clickRuleView;

  private View clickServiceView;

  private View orderRecordView;

  @UiThread
  public ProductListAdapter$ProductHeaderViewHolder_ViewBinding(
      final ProductListAdapter.ProductHeaderViewHolder target, View source) {
    this.target = target;

    target.countView = Utils.findOptionalViewAsType(source, R.id.user_point_mall_total_point, "field 'countView'", CountView.class);
    target.badge = Utils.findOptionalViewAsType(source, R.id.user_point_mall_task_badge, "field 'badge'", ImageView.class);
    View view;
    // findRequiredView throws IllegalStateException when the id is absent, and the message names
    // the handler. The debouncing listener drops rapid repeated taps before they reach the holder.
    view = Utils.findRequiredView(source, R.id.point_mall_task_layout, "method 'clickTaskLayout'");
    clickTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTaskLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.point_mall_rule_layout, "method 'clickRuleLayout'");
    clickRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRuleLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.point_mall_service_layout, "method 'clickServiceLayout'");
    clickServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickServiceLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_point_mall_order_record, "method 'loadOrderRecord'");
    orderRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadOrderRecord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears the target first, then nulls the holder's two fields and removes all four listeners,
    // so the views no longer keep the holder reachable.
    ProductListAdapter.ProductHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countView = null;
    target.badge = null;

    clickTaskView.setOnClickListener(null);
    clickTaskView = null;
    clickRuleView.setOnClickListener(null);
    clickRuleView = null;
    clickServiceView.setOnClickListener(null);
    clickServiceView = null;
    orderRecordView.setOnClickListener(null);
    orderRecordView = null;
  }
}
