/*
 * Binds PayResultActivity's views and click handlers from a source view, and releases them again.
 * The constructor looks up each required view by id and casts it into the activity's fields. It
 * wires three debounced click listeners, to checkOrderInfo, continuePay and backToMain. It also
 * keeps its own references to the clicked views so that unbind can detach the listeners later.
 * unbind may run only once after binding; a second call throws.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class PayResultActivity_ViewBinding implements Unbinder {
  private PayResultActivity target;

  /**
   * Held apart from target.checkOrder because unbind nulls the activity fields but still has to
   * reach this view to clear its listener.
   */
  private View viewCheckOrderInfo;

  private View viewContinuePay;

  private View viewPayResultBack;

  @UiThread
  public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source layout; the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.check_order_info, "field 'checkOrder' and method 'checkOrderInfo'");
    target.checkOrder = Utils.castView(view, R.id.check_order_info, "field 'checkOrder'", Button.class);
    viewCheckOrderInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkOrderInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_pay, "field 'continuePay' and method 'continuePay'");
    target.continuePay = Utils.castView(view, R.id.continue_pay, "field 'continuePay'", Button.class);
    viewContinuePay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.continuePay();
      }
    });
    target.icon = Utils.findRequiredViewAsType(source, R.id.pay_result_icon, "field 'icon'", ImageView.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.pay_result_msg, "field 'msg'", TextView.class);
    // The back view has no activity field and only its click handler is bound, so
    // viewPayResultBack is the sole reference unbind can use.
    view = Utils.findRequiredView(source, R.id.pay_result_back, "method 'backToMain'");
    viewPayResultBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backToMain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayResultActivity target = this.target;
    // target is nulled right after this check, so a repeated unbind fails here instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkOrder = null;
    target.continuePay = null;
    target.icon = null;
    target.msg = null;

    viewCheckOrderInfo.setOnClickListener(null);
    viewCheckOrderInfo = null;
    viewContinuePay.setOnClickListener(null);
    viewContinuePay = null;
    viewPayResultBack.setOnClickListener(null);
    viewPayResultBack = null;
  }
}
