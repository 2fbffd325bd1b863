/*
 * Binds CoursePayActivity's views and string resources to its fields and wires the back view to
 * back(). Each lookup goes through ButterKnife's required-view helpers, which fail with an error
 * that includes the quoted field description when the view is missing or of the wrong type. Some
 * fields are found with the untyped helper and stay plain Views. The constructor must run before
 * the activity touches any of these fields. unbind reverses only the view bindings and the click
 * listener, and it throws if called twice.
 */
package com.velbemex.client.ui.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class CoursePayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private CoursePayActivity target;

  /**
   * The back view, kept only so unbind can detach its click listener.
   */
  private View backView;

  @UiThread
  public CoursePayActivity_ViewBinding(final CoursePayActivity target, View source) {
    this.target = target;

    View view;
    // The root, agreement, choose, invoice, address and add-address views are bound untyped
    // because the activity only needs them as plain Views, not as a particular widget class.
    target.mRootView = Utils.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    target.rlChooseCoupon = Utils.findRequiredViewAsType(source, R.id.course_pay_price_coupon, "field 'rlChooseCoupon'", RelativeLayout.class);
    target.usedVoucher = Utils.findRequiredViewAsType(source, R.id.used_voucher, "field 'usedVoucher'", TextView.class);
    target.orderImage = Utils.findRequiredViewAsType(source, R.id.orders_icon, "field 'orderImage'", ImageView.class);
    target.orderDesc = Utils.findRequiredViewAsType(source, R.id.orders_title, "field 'orderDesc'", TextView.class);
    target.orderPrice = Utils.findRequiredViewAsType(source, R.id.orders_money, "field 'orderPrice'", TextView.class);
    // Looked up by a numeric id rather than a named R constant; the binding behaves the same
    // either way.
    target.bottomCash = Utils.findRequiredViewAsType(source, 2131296819, "field 'bottomCash'", TextView.class);
    target.memberP = Utils.findRequiredViewAsType(source, R.id.memberP, "field 'memberP'", LinearLayout.class);
    target.rightPrice = Utils.findRequiredViewAsType(source, R.id.rightPrice, "field 'rightPrice'", TextView.class);
    target.rightPrice1 = Utils.findRequiredViewAsType(source, R.id.rightPrice1, "field 'rightPrice1'", TextView.class);
    target.rightPrice2 = Utils.findRequiredViewAsType(source, R.id.rightPrice2, "field 'rightPrice2'", TextView.class);
    target.memberAgreement = Utils.findRequiredView(source, R.id.memberAgreement, "field 'memberAgreement'");
    target.threeLine1 = Utils.findRequiredViewAsType(source, R.id.threeLine1, "field 'threeLine1'", ImageView.class);
    target.threeLine2 = Utils.findRequiredViewAsType(source, R.id.threeLine2, "field 'threeLine2'", ImageView.class);
    target.agreeMentParent = Utils.findRequiredView(source, R.id.agreeMentParent, "field 'agreeMentParent'");
    target.defaultMemChoose = Utils.findRequiredViewAsType(source, R.id.defaultMemChoose, "field 'defaultMemChoose'", ImageView.class);
    target.chooseP = Utils.findRequiredView(source, R.id.chooseP, "field 'chooseP'");
    target.llRealPayInvoiceWarmPrompt = Utils.findRequiredViewAsType(source, R.id.ll_real_pay_invoice_warm_prompt, "field 'llRealPayInvoiceWarmPrompt'", LinearLayout.class);
    target.invoiceP = Utils.findRequiredView(source, R.id.invoiceP, "field 'invoiceP'");
    target.invoiceDesc = Utils.findRequiredViewAsType(source, R.id.invoiceDesc, "field 'invoiceDesc'", TextView.class);
    target.addressP = Utils.findRequiredView(source, R.id.addressP, "field 'addressP'");
    target.addressP2 = Utils.findRequiredView(source, R.id.addressP2, "field 'addressP2'");
    target.addressDetailP = Utils.findRequiredView(source, R.id.addressDetailP, "field 'addressDetailP'");
    target.addressUserName = Utils.findRequiredViewAsType(source, R.id.addressUserName, "field 'addressUserName'", TextView.class);
    target.addressUserPhone = Utils.findRequiredViewAsType(source, R.id.addressUserPhone, "field 'addressUserPhone'", TextView.class);
    target.addressDetail = Utils.findRequiredViewAsType(source, R.id.addressDetail, "field 'addressDetail'", TextView.class);
    target.addAddressBtn = Utils.findRequiredView(source, R.id.addAddressBtn, "field 'addAddressBtn'");
    target.coursePayWarnIcon = Utils.findRequiredViewAsType(source, R.id.coursePayWarnIcon, "field 'coursePayWarnIcon'", ImageView.class);
    target.mMemberPBanner = Utils.findRequiredViewAsType(source, R.id.memberP_banner, "field 'mMemberPBanner'", ImageView.class);
    target.txtPointPriceTitle = Utils.findRequiredViewAsType(source, R.id.txt_fixed_point_title, "field 'txtPointPriceTitle'", TextView.class);
    target.txtPointPriceTips = Utils.findRequiredViewAsType(source, R.id.txt_point_price_tips, "field 'txtPointPriceTips'", TextView.class);
    target.txtPointPrice = Utils.findRequiredViewAsType(source, R.id.txt_point_price, "field 'txtPointPrice'", TextView.class);
    target.imgPointCheck = Utils.findRequiredViewAsType(source, R.id.img_point_selected, "field 'imgPointCheck'", ImageView.class);
    // The back view has no field of its own; it is only looked up so that clicks can be routed to
    // target.back() through a debounced listener.
    view = Utils.findRequiredView(source, R.id.activity_course_pay_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // Strings come from the resources of the source view's context, so they follow that context's
    // locale and configuration.
    Resources res = source.getContext().getResources();
    target.noneVouchers = res.getString(R.string.none_vouchers);
    target.withoutCoupons = res.getString(R.string.without_coupons);
    // The m-prefixed fields get the same two resources as the fields above, so each pair holds
    // equal text.
    target.mNoneVouchers = res.getString(R.string.none_vouchers);
    target.mWithoutCoupons = res.getString(R.string.without_coupons);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared here; the four string fields keep their values after unbind.
    target.mRootView = null;
    target.rlChooseCoupon = null;
    target.usedVoucher = null;
    target.orderImage = null;
    target.orderDesc = null;
    target.orderPrice = null;
    target.bottomCash = null;
    target.memberP = null;
    target.rightPrice = null;
    target.rightPrice1 = null;
    target.rightPrice2 = null;
    target.memberAgreement = null;
    target.threeLine1 = null;
    target.threeLine2 = null;
    target.agreeMentParent = null;
    target.defaultMemChoose = null;
    target.chooseP = null;
    target.llRealPayInvoiceWarmPrompt = null;
    target.invoiceP = null;
    target.invoiceDesc = null;
    target.addressP = null;
    target.addressP2 = null;
    target.addressDetailP = null;
    target.addressUserName = null;
    target.addressUserPhone = null;
    target.addressDetail = null;
    target.addAddressBtn = null;
    target.coursePayWarnIcon = null;
    target.mMemberPBanner = null;
    target.txtPointPriceTitle = null;
    target.txtPointPriceTips = null;
    target.txtPointPrice = null;
    target.imgPointCheck = null;

    // Detaching the listener stops later clicks from calling back() on an unbound activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
