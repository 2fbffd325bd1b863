/*
 * Binds the fields of VouchersAdapter.ViewHolder to views in an inflated row and clears them
 * again. Every lookup is optional, so a field whose id is absent from the layout (the header,
 * coupon, footer and empty layouts each hold only some ids) is left null instead of failing. The
 * constructor does all the lookups at once; unbind nulls every field and may run only once.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.widget.SmoothCheckBox;

public class VouchersAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which is what marks the binding as live.
   */
  private VouchersAdapter.ViewHolder target;

  @UiThread
  public VouchersAdapter$ViewHolder_ViewBinding(VouchersAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when a found view has the wrong type.
    target.mParent = Utils.findOptionalViewAsType(source, R.id.item_vouchers_normal_parent, "field 'mParent'", LinearLayout.class);
    target.mInput = Utils.findOptionalViewAsType(source, R.id.coupon_code_input, "field 'mInput'", EditText.class);
    target.mExchange = Utils.findOptionalViewAsType(source, 2131297459, "field 'mExchange'", Button.class);
    target.mPreVouchers = Utils.findOptionalViewAsType(source, R.id.pre_vouchers, "field 'mPreVouchers'", TextView.class);
    target.couponLeftImg = Utils.findOptionalViewAsType(source, R.id.couponLeftImg, "field 'couponLeftImg'", ImageView.class);
    target.couponRightImg = Utils.findOptionalViewAsType(source, R.id.couponRightImg, "field 'couponRightImg'", ImageView.class);
    target.mMoneyValue = Utils.findOptionalViewAsType(source, R.id.money_value, "field 'mMoneyValue'", TextView.class);
    target.mMoneyConditions = Utils.findOptionalViewAsType(source, R.id.money_conditions, "field 'mMoneyConditions'", TextView.class);
    target.mVouchersName = Utils.findOptionalViewAsType(source, R.id.vouchers_name, "field 'mVouchersName'", TextView.class);
    target.mVouchersRule = Utils.findOptionalViewAsType(source, R.id.vouchers_rule, "field 'mVouchersRule'", TextView.class);
    target.mVouchersDate = Utils.findOptionalViewAsType(source, R.id.vouchers_date, "field 'mVouchersDate'", TextView.class);
    target.mNoCoupons = Utils.findOptionalViewAsType(source, R.id.no_coupons, "field 'mNoCoupons'", ImageView.class);
    target.mVouchersExpired = Utils.findOptionalViewAsType(source, R.id.vouchers_expired, "field 'mVouchersExpired'", ImageView.class);
    target.mWithoutCoupons = Utils.findOptionalViewAsType(source, R.id.without_coupons, "field 'mWithoutCoupons'", TextView.class);
    target.mSmoothcheckbox = Utils.findOptionalViewAsType(source, R.id.vouchers_header_smoothcheckbox, "field 'mSmoothcheckbox'", SmoothCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VouchersAdapter.ViewHolder target = this.target;
    // A second call fails, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.mParent = null;
    target.mInput = null;
    target.mExchange = null;
    target.mPreVouchers = null;
    target.couponLeftImg = null;
    target.couponRightImg = null;
    target.mMoneyValue = null;
    target.mMoneyConditions = null;
    target.mVouchersName = null;
    target.mVouchersRule = null;
    target.mVouchersDate = null;
    target.mNoCoupons = null;
    target.mVouchersExpired = null;
    target.mWithoutCoupons = null;
    target.mSmoothcheckbox = null;
  }
}
