/*
 * Binds OrderPayActivity's five view fields from source and installs click handlers on three
 * required views. The confirm button runs submit, and the two payment layouts run clickAlipay and
 * clickWechatPay. Each handler is a DebouncingOnClickListener, so a quick second tap is dropped.
 * unbind nulls the fields, detaches all three listeners, and throws when called a second time.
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

public class OrderPayActivity_ViewBinding implements Unbinder {
  private OrderPayActivity target;

  private View confirmView;

  private View alipayView;

  private View wechatPayView;

  @UiThread
  public OrderPayActivity_ViewBinding(final OrderPayActivity target, View source) {
    this.target = target;

    View view;
    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
    target.orderPrice = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'orderPrice'", TextView.class);
    target.alipayCheckbox = Utils.findRequiredViewAsType(source, R.id.alipay_checkbox, "field 'alipayCheckbox'", ImageView.class);
    target.wechatPayCheckbox = Utils.findRequiredViewAsType(source, R.id.wechat_pay_checkbox, "field 'wechatPayCheckbox'", ImageView.class);
    // The confirm button is looked up once and used twice, cast into confirmBtn and given the
    // submit listener, so the quoted text names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.btn_confirm_pay, "field 'confirmBtn' and method 'submit'");
    target.confirmBtn = Utils.castView(view, R.id.btn_confirm_pay, "field 'confirmBtn'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    // Clicks are taken on the surrounding layouts, not on the checkbox images, which get no
    // listeners in this binding.
    view = Utils.findRequiredView(source, R.id.alipay_layout, "method 'clickAlipay'");
    alipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAlipay();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_pay_layout, "method 'clickWechatPay'");
    wechatPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWechatPay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPayActivity target = this.target;
    // target doubles as the unbound marker: it is read, checked and cleared before anything else,
    // so a second call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNumber = null;
    target.orderPrice = null;
    target.alipayCheckbox = null;
    target.wechatPayCheckbox = null;
    target.confirmBtn = null;

    // Each listener captures target, so detaching all three stops the views from holding the
    // activity after unbind.
    confirmView.setOnClickListener(null);
    confirmView = null;
    alipayView.setOnClickListener(null);
    alipayView = null;
    wechatPayView.setOnClickListener(null);
    wechatPayView = null;
  }
}
