/*
 * Binds a ProductDetailActivity to views inside a given root view. The constructor looks up each
 * required view by id, casts it to the expected type and stores it in the activity's fields. It
 * also attaches a debounced click listener to the action-bar back view that calls the activity's
 * back(). unbind() reverses this: it nulls every field it set and removes the listener, so it must
 * follow the constructor and may run only once.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velbemex.client.R;
import com.velbemex.client.ui.component.AlwaysMarqueeTextView;

public class ProductDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(). A null value marks the bindings as already released.
   */
  private ProductDetailActivity target;

  /**
   * Kept only so unbind() can detach the click listener from this view.
   */
  private View backView;

  @UiThread
  public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type. The quoted string names
    // the field in that error.
    target.mValueDesc = Utils.findRequiredViewAsType(source, R.id.item_value_desc, "field 'mValueDesc'", TextView.class);
    target.mCommonPrice = Utils.findRequiredViewAsType(source, R.id.item_common_price, "field 'mCommonPrice'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_product_detail_title, "field 'title'", AlwaysMarqueeTextView.class);
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.activity_product_detail_coverImg, "field 'coverImg'", ImageView.class);
    target.footerPrice = Utils.findRequiredViewAsType(source, R.id.activity_product_point_footer_price, "field 'footerPrice'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.activity_product_detail_webView, "field 'webview'", BridgeWebView.class);
    target.needPayCash = Utils.findRequiredViewAsType(source, R.id.need_pay_cash, "field 'needPayCash'", TextView.class);
    target.mCashParent = Utils.findRequiredView(source, R.id.mCashParent, "field 'mCashParent'");
    view = Utils.findRequiredView(source, R.id.simple_action_bar_back, "method 'back'");
    backView = view;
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
    ProductDetailActivity target = this.target;
    // A second unbind() call fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mValueDesc = null;
    target.mCommonPrice = null;
    target.title = null;
    target.coverImg = null;
    target.footerPrice = null;
    target.webview = null;
    target.needPayCash = null;
    target.mCashParent = null;

    // The anonymous listener holds the activity captured in the constructor, so detaching it drops
    // the view's reference back to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
