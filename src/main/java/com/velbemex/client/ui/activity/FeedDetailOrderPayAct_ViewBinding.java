/*
 * Wires the views and two string resources of the order payment screen into its activity's fields,
 * and clears the view fields again later. The constructor looks up each view in the source view by
 * resource id. Where a class is given, it also checks the view's type. It then reads two strings
 * from the resources of the source view's context. unbind nulls every view field so the activity
 * stops holding the layout. It must follow construction and may succeed only once per binding.
 */
package com.velbemex.client.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.widget.TitleBar;

public class FeedDetailOrderPayAct_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private FeedDetailOrderPayAct target;

  @UiThread
  public FeedDetailOrderPayAct_ViewBinding(FeedDetailOrderPayAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class. The quoted text names the field in that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.act_order_setting_title_bar, "field 'titleBar'", TitleBar.class);
    target.productCover = Utils.findRequiredViewAsType(source, R.id.orders_icon, "field 'productCover'", ImageView.class);
    target.ordersTitle = Utils.findRequiredViewAsType(source, R.id.orders_title, "field 'ordersTitle'", TextView.class);
    target.ordersMoney = Utils.findRequiredViewAsType(source, R.id.orders_money, "field 'ordersMoney'", TextView.class);
    target.defaultMemChoose = Utils.findRequiredViewAsType(source, R.id.defaultMemChoose, "field 'defaultMemChoose'", ImageView.class);
    target.orderMemberDesc = Utils.findRequiredViewAsType(source, R.id.orderMemberDesc, "field 'orderMemberDesc'", TextView.class);
    // chooseP, couponP and tvPayWarmPrompt are fetched as plain View, so no type check is made for
    // them.
    target.chooseP = Utils.findRequiredView(source, R.id.chooseP, "field 'chooseP'");
    target.couponP = Utils.findRequiredView(source, R.id.course_pay_price_coupon, "field 'couponP'");
    target.usedVoucher = Utils.findRequiredViewAsType(source, R.id.used_voucher, "field 'usedVoucher'", TextView.class);
    target.txtPointPriceTitle = Utils.findRequiredViewAsType(source, R.id.txt_fixed_point_title, "field 'txtPointPriceTitle'", TextView.class);
    target.txtPointPriceTips = Utils.findRequiredViewAsType(source, R.id.txt_point_price_tips, "field 'txtPointPriceTips'", TextView.class);
    target.txtPointPrice = Utils.findRequiredViewAsType(source, R.id.txt_point_price, "field 'txtPointPrice'", TextView.class);
    target.imgPointCheck = Utils.findRequiredViewAsType(source, R.id.img_point_selected, "field 'imgPointCheck'", ImageView.class);
    target.bottomCash = Utils.findRequiredViewAsType(source, R.id.pay_btn, "field 'bottomCash'", TextView.class);
    target.llPersonalMemberBenefitsIntroduce = Utils.findRequiredViewAsType(source, R.id.ll_personal_member_benefits_introduce, "field 'llPersonalMemberBenefitsIntroduce'", LinearLayout.class);
    target.rightPrice = Utils.findRequiredViewAsType(source, R.id.rightPrice, "field 'rightPrice'", TextView.class);
    target.rightPrice1 = Utils.findRequiredViewAsType(source, R.id.rightPrice1, "field 'rightPrice1'", TextView.class);
    target.rightPrice2 = Utils.findRequiredViewAsType(source, R.id.rightPrice2, "field 'rightPrice2'", TextView.class);
    target.tvPayWarmPrompt = Utils.findRequiredView(source, R.id.tvPayWarmPrompt, "field 'tvPayWarmPrompt'");
    target.mMemberPBanner = Utils.findRequiredViewAsType(source, R.id.memberP_banner, "field 'mMemberPBanner'", ImageView.class);

    // The strings come from the source view's context, so they follow that context's
    // configuration, such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    // These two strings are not cleared by unbind because they hold no reference to the layout.
    target.noneVouchers = res.getString(R.string.none_vouchers);
    target.withoutCoupons = res.getString(R.string.without_coupons);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedDetailOrderPayAct target = this.target;
    // A second call throws instead of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.productCover = null;
    target.ordersTitle = null;
    target.ordersMoney = null;
    target.defaultMemChoose = null;
    target.orderMemberDesc = null;
    target.chooseP = null;
    target.couponP = null;
    target.usedVoucher = null;
    target.txtPointPriceTitle = null;
    target.txtPointPriceTips = null;
    target.txtPointPrice = null;
    target.imgPointCheck = null;
    target.bottomCash = null;
    target.llPersonalMemberBenefitsIntroduce = null;
    target.rightPrice = null;
    target.rightPrice1 = null;
    target.rightPrice2 = null;
    target.tvPayWarmPrompt = null;
    target.mMemberPBanner = null;
  }
}
