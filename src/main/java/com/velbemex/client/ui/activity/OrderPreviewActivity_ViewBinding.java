/*
 * Connects the order preview screen's layout to its activity. The constructor finds every required
 * view in the inflated `source` tree, stores each one in a field of `OrderPreviewActivity`, wires
 * the back control to `target.back()`, and copies two string resources into the activity.
 * `unbind()` undoes the view part: it clears the view fields and detaches the click listener. It
 * may run only once per binding.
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

/**
 * Holds the activity while the bindings are live, plus the one view whose listener must be removed
 * later; the other views live only in the activity's fields.
 */
public class OrderPreviewActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and reset to null at the start of unbind, so a null value means the
     * bindings were already cleared.
     */
    private OrderPreviewActivity target;

    /**
     * Kept here, and not only in the activity, because unbind needs it to detach the debounced
     * click listener that calls `target.back()`.
     */
    private View backButton;

    /**
     * Must run on the UI thread after `source` holds the inflated layout; any missing id makes the
     * constructor throw before later fields are assigned.
     */
    @UiThread
    public OrderPreviewActivity_ViewBinding(final OrderPreviewActivity target, View source) {
        this.target = target;

        // `findRequiredView` throws an `IllegalStateException` that names the quoted field when
        // the id is absent, so a layout without `rootView` fails here and not at first use.
        target.mRootView = Utils.findRequiredView(source, R.id.rootView, "field 'mRootView'");
        // The typed variant also casts the found view to the given class, so an id that points at
        // a different widget type fails at bind time with the field name in the message.
        target.rlChooseCoupon = Utils.findRequiredViewAsType(source, R.id.course_pay_price_coupon, "field 'rlChooseCoupon'", RelativeLayout.class);
        target.usedVoucher = Utils.findRequiredViewAsType(source, R.id.used_voucher, "field 'usedVoucher'", TextView.class);
        target.orderImage = Utils.findRequiredViewAsType(source, R.id.orders_icon, "field 'orderImage'", ImageView.class);
        target.orderDesc = Utils.findRequiredViewAsType(source, R.id.orders_title, "field 'orderDesc'", TextView.class);
        target.orderPrice = Utils.findRequiredViewAsType(source, R.id.orders_money, "field 'orderPrice'", TextView.class);
        target.bottomCash = Utils.findRequiredViewAsType(source, R.id.bottomCash, "field 'bottomCash'", TextView.class);
        target.memberP = Utils.findRequiredViewAsType(source, R.id.memberP, "field 'memberP'", LinearLayout.class);
        target.rightPrice = Utils.findRequiredViewAsType(source, R.id.rightPrice, "field 'rightPrice'", TextView.class);
        target.rightPrice1 = Utils.findRequiredViewAsType(source, R.id.rightPrice1, "field 'rightPrice1'", TextView.class);
        target.rightPrice2 = Utils.findRequiredViewAsType(source, R.id.rightPrice2, "field 'rightPrice2'", TextView.class);
        // Several targets, such as this one, `agreeMentParent`, `chooseP`, `invoiceP` and the
        // address containers, are bound as plain `View` because the activity declares them without
        // a narrower type.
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
        target.productPayWarnIcon = Utils.findRequiredViewAsType(source, R.id.coursePayWarnIcon, "field 'productPayWarnIcon'", ImageView.class);
        target.mMemberPBanner = Utils.findRequiredViewAsType(source, R.id.memberP_banner, "field 'mMemberPBanner'", ImageView.class);
        target.txtPointPriceTitle = Utils.findRequiredViewAsType(source, R.id.txt_fixed_point_title, "field 'txtPointPriceTitle'", TextView.class);
        target.txtPointPriceTips = Utils.findRequiredViewAsType(source, R.id.txt_point_price_tips, "field 'txtPointPriceTips'", TextView.class);
        target.txtPointPrice = Utils.findRequiredViewAsType(source, R.id.txt_point_price, "field 'txtPointPrice'", TextView.class);
        target.imgPointCheck = Utils.findRequiredViewAsType(source, R.id.img_point_selected, "field 'imgPointCheck'", ImageView.class);
        // The description names the `back` method and not a field, since this view is bound only
        // to receive the click handler.
        backButton = Utils.findRequiredView(source, R.id.activity_course_pay_back, "method 'back'");
        // ButterKnife's debouncing listener drops a second click that arrives before the first has
        // been handled, so a rapid double tap calls `target.back()` only once.
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });

        // The strings are read from the view's context once, at bind time, so the activity can use
        // `noneVouchers` and `withoutCoupons` without resolving resources again.
        Resources res = source.getContext().getResources();
        target.noneVouchers = res.getString(R.string.none_vouchers);
        target.withoutCoupons = res.getString(R.string.without_coupons);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the field into a local before clearing it, so the rest of the method still reaches
        // the activity.
        OrderPreviewActivity target = this.target;
        // A second call to unbind hits this check and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every view field stops the activity from holding the view tree after unbinding.
        // The two resource strings are not view references and are left as they are.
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
        target.productPayWarnIcon = null;
        target.mMemberPBanner = null;
        target.txtPointPriceTitle = null;
        target.txtPointPriceTips = null;
        target.txtPointPrice = null;
        target.imgPointCheck = null;

        // Removing the listener before dropping the reference means a late click cannot call
        // `back()` on an activity whose bindings are gone.
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
