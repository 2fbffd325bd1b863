/*
 * Connects an OrderDetailActivity to its layout: ButterKnife.bind(activity) builds this class with
 * the activity's window view, and the constructor looks up each annotated view by id, writes it to
 * the matching field and then reads the two bound strings from resources. No click listeners are
 * set here; the activity wires its own in setupListeners. unbind clears every view field and may
 * run only once.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.widget.ReboundScrollView;
import com.velbemex.client.widget.TitleBar;

public class OrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value is how unbind detects that it has
     * already run.
     */
    private OrderDetailActivity target;

    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View view){
        this.target = target;
        target.mDetailActions = Utils.findRequiredViewAsType(view, R.id.order_detail_actions, "field 'mDetailActions'", LinearLayout.class);
        target.mCancelOrder = Utils.findRequiredViewAsType(view, R.id.activity_order_detail_cancel_order, "field 'mCancelOrder'", TextView.class);
        target.mGo = Utils.findRequiredViewAsType(view, R.id.activity_order_detail_go, "field 'mGo'", TextView.class);
        target.mReboundScrollView = Utils.findRequiredViewAsType(view, R.id.order_detail_scrollView, "field 'mReboundScrollView'", ReboundScrollView.class);
        target.mTitlebar = Utils.findRequiredViewAsType(view, R.id.order_detail_titlebar, "field 'mTitlebar'", TitleBar.class);
        target.mOrderDetailHeader = Utils.findRequiredViewAsType(view, R.id.order_detail_header, "field 'mOrderDetailHeader'", RelativeLayout.class);
        target.mOrderIcon = Utils.findRequiredViewAsType(view, R.id.orders_icon, "field 'mOrderIcon'", ImageView.class);
        target.mOrderTitle = Utils.findRequiredViewAsType(view, R.id.orders_title, "field 'mOrderTitle'", TextView.class);
        target.mOrderMoney = Utils.findRequiredViewAsType(view, R.id.orders_money, "field 'mOrderMoney'", TextView.class);
        target.mOrderStatus = Utils.findRequiredViewAsType(view, R.id.orders_status, "field 'mOrderStatus'", TextView.class);
        target.mUnitPrice = Utils.findRequiredViewAsType(view, R.id.unit_price, "field 'mUnitPrice'", TextView.class);
        target.mTxtPointPrice = Utils.findRequiredViewAsType(view, R.id.point_price, "field 'mTxtPointPrice'", TextView.class);
        target.mTxtPointPriceTips = Utils.findRequiredViewAsType(view,R.id.txt_point_price_tips,"field 'mTxtPointPriceTips'",TextView.class);
        target.mUsedVoucer = Utils.findRequiredViewAsType(view, R.id.used_voucher, "field 'mUsedVoucer'", TextView.class);
        target.mRealPrice = Utils.findRequiredViewAsType(view, R.id.real_price, "field 'mRealPrice'", TextView.class);
        target.mOrderNumber = Utils.findRequiredViewAsType(view, R.id.order_number, "field 'mOrderNumber'", TextView.class);
        target.mOrderTime = Utils.findRequiredViewAsType(view, R.id.order_time, "field 'mOrderTime'", TextView.class);
        target.mInvoiceUnitName = Utils.findRequiredViewAsType(view, R.id.invoice_unit_name, "field 'mInvoiceUnitName'", TextView.class);
        target.mInvoiceType = Utils.findRequiredViewAsType(view, R.id.invoice_type, "field 'mInvoiceType'", TextView.class);
        target.mInvoiceInfos = Utils.findRequiredViewAsType(view,R.id.order_detail_invoice,"field 'mInvoiceInfos'",LinearLayout.class);
        target.mOtherNeed = Utils.findRequiredViewAsType(view,R.id.oterNeed,"field 'mOtherNeed'",TextView.class);
        target.mNSRNumber = Utils.findRequiredViewAsType(view,R.id.mNSRNumber,"field 'mNSRNumber'",TextView.class);
        target.mAddressPhone = Utils.findRequiredViewAsType(view,R.id.mAddressPhone,"field 'mAddressPhone'",TextView.class);
        target.mBankAccount = Utils.findRequiredViewAsType(view,R.id.mBankAccount,"field 'mBankAccount'",TextView.class);
        // Fields declared as plain View, such as this one, mParent and copyExpressNumber, are
        // looked up with findRequiredView, which does no type check.
        target.invoiceView = Utils.findRequiredView(view,R.id.invoice_infos,"field 'invoiceView'");
        target.mInvoiceHeader = Utils.findRequiredViewAsType(view, R.id.invoice_header, "field 'mInvoiceHeader'", TextView.class);
        target.mGoodsAddress = Utils.findRequiredViewAsType(view, R.id.goods_address, "field 'mGoodsAddress'", TextView.class);
        target.mOrderDetailAddress = Utils.findRequiredViewAsType(view, R.id.order_detail_address, "field 'mOrderDetailAddress'", LinearLayout.class);
        // This id is taken from the ConstraintLayout library's R class rather than the app's.
        target.mParent = Utils.findRequiredView(view,androidx.constraintlayout.widget.R.id.parent, "field 'mParent'");
        target.mPhoneNumber = Utils.findRequiredViewAsType(view, R.id.mPhoneNumber, "field 'mPhoneNumber'", TextView.class);
        // Both strings are resolved once, through the bound view's context; unbind leaves these
        // two fields set.
        target.mQNACancelOrder = view.getContext().getResources().getString(R.string.qna_cancel_order);
        target.serviceFee = view.getContext().getResources().getString(R.string.service_fee);
        target.copyExpressNumber = Utils.findRequiredView(view,R.id.copyExpressNumber,"field 'copyExpressNumber'");
        target.expressInfo = Utils.findRequiredViewAsType(view,R.id.expressInfo,"field 'expressInfo'",TextView.class);
    }
    /**
     * Clears target before the fields, so a second call sees null and throws. Each view field
     * assigned in the constructor is set back to null, while the string fields are not.
     */
    @Override
    @CallSuper
    public void unbind(){
        OrderDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mDetailActions = null;
            target.mCancelOrder = null;
            target.mGo = null;
            target.mReboundScrollView = null;
            target.mTitlebar = null;
            target.mOrderDetailHeader = null;
            target.mOrderIcon = null;
            target.mOrderTitle = null;
            target.mOrderMoney = null;
            target.mOrderStatus = null;
            target.mUnitPrice = null;
            target.mTxtPointPrice = null;
            target.mTxtPointPriceTips = null;
            target.mUsedVoucer = null;
            target.mRealPrice = null;
            target.mOrderNumber = null;
            target.mOrderTime = null;
            target.mInvoiceUnitName = null;
            target.mInvoiceType = null;
            target.mInvoiceInfos = null;
            target.mOtherNeed = null;
            target.mNSRNumber = null;
            target.mAddressPhone = null;
            target.mBankAccount = null;
            target.invoiceView = null;
            target.mInvoiceHeader = null;
            target.mGoodsAddress = null;
            target.mOrderDetailAddress = null;
            target.mParent = null;
            target.mPhoneNumber = null;
            target.copyExpressNumber = null;
            target.expressInfo = null;
        }
    }
}
