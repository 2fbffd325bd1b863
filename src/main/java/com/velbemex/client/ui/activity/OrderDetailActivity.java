/*
 * Shows one order handed over as a Parcelable extra and lets the user pay for it or cancel it
 * while it is unpaid. onCreate binds the views, and loadOrderFromIntent stores the order and calls
 * refreshOrderView, which fans out to the bind methods for each section. The go button picks a
 * zero-cash request or the PaymentManager flow by the sign of the cash still owed, and cancel goes
 * through a confirmation popup. Each successful outcome changes the state of the shared orders
 * object, then onOrderPaid broadcasts a refresh event and re-renders from it.
 */
package com.velbemex.client.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ConvertUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.Utils.OrderPayHelper;
import com.velbemex.client.Utils.PaymentManager;
import com.velbemex.client.entity.ExpressVo;
import com.velbemex.client.entity.InvoiceTitleType;
import com.velbemex.client.entity.InvoiceVo;
import com.velbemex.client.entity.MallResult;
import com.velbemex.client.entity.OrderItemVo;
import com.velbemex.client.entity.OrderState;
import com.velbemex.client.entity.OrdersVo;
import com.velbemex.client.entity.PayQueryVo;
import com.velbemex.client.entity.PayResultVo;
import com.velbemex.client.entity.ProductVo;
import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.request.MallRequests;
import com.velbemex.client.request.PayRequests;
import com.velbemex.client.event.OrderListRefreshEvent;
import com.velbemex.client.widget.ReboundScrollView;
import com.velbemex.client.widget.TitleBar;
import com.velbemex.client.widget.pop.BasicFunctionPopWindow;
import com.evtaza.jdkit_library.helper.ViewFormatUtils;
import com.evtaza.jdkit_library.helper.ClipboardHelper;

import de.greenrobot.event.EventBus;

import app.image.ImageLoader;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 订单详情界面。
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * View fields are filled by OrderDetailActivity_ViewBinding in onCreate and set back to null
     * by unbind in onDestroy.
     */
    @BindView(R.id.order_detail_actions)
    LinearLayout mDetailActions;
    @BindView(R.id.activity_order_detail_cancel_order)
    TextView mCancelOrder;
    @BindView(R.id.activity_order_detail_go)
    TextView mGo;
    @BindView(R.id.order_detail_scrollView)
    ReboundScrollView mReboundScrollView;
    @BindView(R.id.order_detail_titlebar)
    TitleBar mTitlebar;
    @BindView(R.id.order_detail_header)
    RelativeLayout mOrderDetailHeader;
    @BindView(R.id.orders_icon)
    ImageView mOrderIcon;
    @BindView(R.id.orders_title)
    TextView mOrderTitle;
    @BindView(R.id.orders_money)
    TextView mOrderMoney;
    @BindView(R.id.orders_status)
    TextView mOrderStatus;
    @BindView(R.id.unit_price)
    TextView mUnitPrice;
    @BindView(R.id.point_price)
    TextView mTxtPointPrice;
    @BindView(R.id.txt_point_price_tips)
    TextView mTxtPointPriceTips;
    @BindView(R.id.used_voucher)
    TextView mUsedVoucer;
    @BindView(R.id.real_price)
    TextView mRealPrice;
    @BindView(R.id.order_number)
    TextView mOrderNumber;
    @BindView(R.id.order_time)
    TextView mOrderTime;
    @BindView(R.id.invoice_unit_name)
    TextView mInvoiceUnitName;
    @BindView(R.id.invoice_type)
    TextView mInvoiceType;
    @BindView(R.id.order_detail_invoice)
    LinearLayout mInvoiceInfos;
    @BindView(R.id.oterNeed)
    TextView mOtherNeed;
    @BindView(R.id.mNSRNumber)
    TextView mNSRNumber;
    @BindView(R.id.mAddressPhone)
    TextView mAddressPhone;
    @BindView(R.id.mBankAccount)
    TextView mBankAccount;
    @BindView(R.id.invoice_infos)
    View invoiceView;
    @BindView(R.id.invoice_header)
    TextView mInvoiceHeader;
    @BindView(R.id.goods_address)
    TextView mGoodsAddress;
    @BindView(R.id.order_detail_address)
    LinearLayout mOrderDetailAddress;
    @BindView(R.id.parent)
    View mParent;
    @BindView(R.id.mPhoneNumber)
    TextView mPhoneNumber;
    @BindView(R.id.copyExpressNumber)
    View copyExpressNumber;
    @BindView(R.id.expressInfo)
    TextView expressInfo;

    /**
     * The only order this screen shows; payment and cancel callbacks change its state in place and
     * re-render from it. It stays null when the intent has no "orderVo" extra, and then no section
     * is filled.
     */
    private OrdersVo orders;//从上一个界面传递过来
    /**
     * Bottom margin given to the scroll view while the action bar is visible, computed once when
     * the class loads; updateBottomActions applies it only to unpaid orders.
     */
    private static final int bottomMarginPx = ScreenUtil.dpToPx(50f);
    private Unbinder unbinder;

    @BindString(R.string.qna_cancel_order)
    String mQNACancelOrder;
    @BindString(R.string.service_fee)
    String serviceFee;
    /**
     * Replaced on each showCancelConfirm call; onBackPressed and onDestroy dismiss it if it is
     * showing and clear the field.
     */
    private BasicFunctionPopWindow cancelPopWindow;

    private void loadOrderFromIntent() {
        Intent intent = getIntent();
        orders = intent.getParcelableExtra("orderVo");
        if (orders != null) {
            refreshOrderView();
        }
        long orderId = intent.getLongExtra("orderId", -1);

    }

    /**
     * Chooses how to settle the order from the sign of getNeedPayCash, since BigDecimal.compareTo
     * returns -1, 0 or 1. An amount of 0.00, or a negative one, goes to buyOrder with no cash
     * payment, while 12.50 gives 1 and starts the payment flow. A null order or a null amount does
     * nothing.
     */
    private void startPurchase() {
        if (orders != null) {
            BigDecimal money = orders.getNeedPayCash();
            if (money != null) {
                switch (money.compareTo(BigDecimal.ZERO)) {
                    case -1:
                    case 0:
                        buyOrder(orders);
                        break;
                    case 1:
                        startPayment();
                        break;
                }
            }

        }

    }

    /**
     * Starts a cash payment through PaymentManager, with this activity as context and a prepay
     * built by OrderPayHelper. onPaid marks the order PAYED and re-renders; onResult acts only on
     * a result whose status is EXPIRE, which cancels the order on the server; onSuccess does
     * nothing here.
     */
    private void startPayment() {
        PaymentManager.getInstance().pay(OrderPayHelper.createPrepayFromOrder(orders), this, new PaymentManager.PaymentListener() {
            @Override
            public void onPaid(long orderId) {
                // The state is changed locally before re-rendering, so updateBottomActions sees a
                // state other than NOT_PAY and hides the pay and cancel bar.
                orders.setState(OrderState.PAYED);
                onOrderPaid();
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onResult(PayResultVo payResultVo, PayQueryVo payQueryVo) {

                if (payResultVo != null) {
                    if (StatusCode.EXPIRE.equals(payResultVo.getStatusCode())) {
                        ToastUtil.showToast("订单超时，请重新下单");
                        cancelOrder(orders);
                    }

                }
            }
        });
    }

    /**
     * Posts OrderListRefreshEvent so other screens can reload, then re-renders. Cancellation uses
     * this path as well.
     */
    private void onOrderPaid() {

        EventBus.getDefault().post(new OrderListRefreshEvent());
        refreshOrderView();
    }

    private void setupListeners() {
        mTitlebar.setBackClickListener(this::finish);

        // Cancel only opens the confirmation popup; the request is sent from that popup's confirm
        // listener.
        ViewClickUtil.setOnDebouncedClickListener(mCancelOrder, () -> showCancelConfirm());

        ViewClickUtil.setOnDebouncedClickListener(mGo, () -> startPurchase());
    }

    /**
     * Renders only the product of the first order item. If the order, its item list, the first
     * item or its product is missing, no bind method runs and the views keep what they showed
     * before.
     */
    private void refreshOrderView() {

        if (orders != null) {
            List<OrderItemVo> items = orders.getItems();
            if (items != null && items.size() > 0) {
                OrderItemVo orderItem = items.get(0);
                if (orderItem != null) {
                    ProductVo productVo = orderItem.getProductVo();
                    if (productVo != null) {
                        bindProductInfo(orders.getState(), productVo);

                        bindOrderNumberAndTime();
                        bindInvoiceInfo();
                        bindPriceInfo(productVo);
                        bindExpressInfo();
                    }
                }

            }

        }

    }

    /**
     * Fills the shipping line and wires the copy button only when the order has express info;
     * without it both keep their previous state.
     */
    private void bindExpressInfo() {

        ExpressVo expressVo = orders.getExpressVo();
        if (expressVo != null) {

            // Concatenation turns a null part into the text null, but the check below replaces the
            // whole line with the pending-shipment text whenever the name or the number is null or
            // empty; with both present the line is the name, a space and the number.
            String expressName = expressVo.getExpressName() + " " + expressVo.getExpressNumber();
            if (TextUtils.isEmpty(expressVo.getExpressName()) || TextUtils.isEmpty(expressVo.getExpressNumber())) {
                expressName = "待发货";
            }
            ViewUtils.setText(expressName, expressInfo);
            ViewClickUtil.setOnDebouncedClickListener(copyExpressNumber, () -> {
                ClipboardHelper.copyText(expressVo.getExpressNumber(), activity);
                ToastUtil.safeToast("复制成功");

            });
        }
    }

    /**
     * Shows the out trade number and the creation time, formatted as year-month-day with a 24-hour
     * clock to the second in the device's default time zone; each value is written only when
     * AppUtils finds it non-empty.
     */
    @SuppressLint("SimpleDateFormat")
    private void bindOrderNumberAndTime() {
        if (orders != null) {
            AppUtils.setTextIfNotEmpty(orders.getOutTradeNo(), mOrderNumber);
            if (ViewFormatUtils.Companion.isNotEmpty((Object) orders.getCreateDate())) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String sd = sdf.format(orders.getCreateDate());
                AppUtils.setTextIfNotEmpty(sd, mOrderTime);
            }
        }

    }

    /**
     * Fills two blocks: the recipient name, phone and address come from the ExpressVo, and that
     * block is hidden when there is none; the invoice block comes from the InvoiceVo. Company
     * titles show the mInvoiceInfos group, while any other title type hides it, as does a missing
     * invoice.
     */
    private void bindInvoiceInfo() {
        if (orders != null) {
            ExpressVo expressVo = orders.getExpressVo();
            InvoiceVo invoiceVo = orders.getInvoiceVo();

            if (expressVo != null) {
                AppUtils.setTextIfNotEmpty(expressVo.getRealName(), mInvoiceHeader);

                AppUtils.setTextIfNotEmpty(expressVo.getPhone(), mPhoneNumber);

                AppUtils.setTextIfNotEmpty(expressVo.getWholeAddress(), mGoodsAddress);

            } else {
                ViewUtils.hideView(mOrderDetailAddress);
            }
            if (invoiceVo != null) {
                // getInvoiceTitleType must be non-null here, as equals is called on it; the same
                // holds for getInvoiceType below.
                if (invoiceVo.getInvoiceTitleType().equals(InvoiceTitleType.COMPANY)) {
                    ViewUtils.showView(mInvoiceInfos);
                } else {
                    ViewUtils.hideView(mInvoiceInfos);
                }

                AppUtils.setTextIfNotEmpty(invoiceVo.getTitle(), mInvoiceUnitName);

                AppUtils.setTextIfNotEmpty(invoiceVo.comment, mOtherNeed);

                AppUtils.setTextIfNotEmpty(invoiceVo.getInvoiceType().getName(), mInvoiceType);

                // The tax number, address and phone, and bank account share one section, which is
                // shown or hidden as a whole by ViewFormatUtils.isNotEmpty on the three values.
                if (ViewFormatUtils.Companion.isNotEmpty(new String[]{invoiceVo.taxNumber, invoiceVo.addressAndPhone, invoiceVo.bankAndNumber})) {
                    ViewUtils.showView(invoiceView);
                    AppUtils.setTextIfNotEmpty(invoiceVo.taxNumber, mNSRNumber);
                    AppUtils.setTextIfNotEmpty(invoiceVo.addressAndPhone, mAddressPhone);
                    AppUtils.setTextIfNotEmpty(invoiceVo.bankAndNumber, mBankAccount);
                } else {
                    ViewUtils.hideView(invoiceView);
                }
            } else {
                ViewUtils.hideView(mInvoiceInfos);
            }


        }
    }

    /**
     * Builds a new confirmation popup on each call; confirming sends cancelOrder for the current
     * order. Showing is posted to the cancel button's message queue, so it runs after the current
     * click has been handled, and the popup is centred on the parent of mParent.
     */
    private void showCancelConfirm() {
        cancelPopWindow = new BasicFunctionPopWindow(OrderDetailActivity.this, mQNACancelOrder);
        cancelPopWindow.setConfirmListener(() -> {
            cancelOrder(orders);
        });
        if (mCancelOrder != null && mParent != null) {
            mCancelOrder.post(new Runnable() {
                @Override
                public void run() {
                    cancelPopWindow.showAtLocation((View)mParent.getParent(), Gravity.CENTER, 0, 0);
                }
            });

        }

    }

    /**
     * While the cancel popup is open, back closes it with its animation and leaves the activity
     * open; only the next back press goes to the default handling.
     */
    @Override
    public void onBackPressed() {
        if (cancelPopWindow != null && cancelPopWindow.isShowing()) {
            cancelPopWindow.dismissWithAnimation();
            cancelPopWindow = null;
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        unbinder = ButterKnife.bind(this);
        loadOrderFromIntent();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (cancelPopWindow != null && cancelPopWindow.isShowing()) {
            cancelPopWindow.dismissWithAnimation();
            cancelPopWindow = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Settles an order whose cash due is zero or less by sending payCashZero with its id. On an OK
     * code the shared orders object, which startPurchase passes in as order, is marked PAYED and
     * the screen refreshed; another code shows a failure toast, and a null result does nothing.
     */
    private void buyOrder(OrdersVo order) {
        ErrorHandlingSubscriber<MallResult> subscribler = new ErrorHandlingSubscriber<MallResult>() {
            @Override
            public void onSuccess(MallResult mallResult) {
                if (mallResult != null) {
                    if (StatusCode.OK.equals(mallResult.getCode())) {
                        ToastUtil.showToast("购买成功");
                        orders.setState(OrderState.PAYED);
                        onOrderPaid();
                    } else {
                        ToastUtil.showToast("购买失败");
                    }
                }
            }
        };
        PayRequests.payCashZero(order.getId(), subscribler);
    }

    private void bindProductInfo(OrderState orderState, ProductVo product) {
        updateBottomActions(orderState);
        int width = ConvertUtils.dp2px(144f);
        int height = ConvertUtils.dp2px(72f);
        ImageLoader.Companion.loadImage(activity, product.getImg(), mOrderIcon, width, height);
        AppUtils.setTextIfNotEmpty(product.getName(), mOrderTitle);
        AppUtils.setPriceText(product.getCash(), mOrderMoney);
        OrderPayHelper.showOrderState(orderState, mOrderStatus);
    }

    /**
     * Shows the pay and cancel bar only for NOT_PAY orders, and gives the scroll view a bottom
     * margin of bottomMarginPx in that case and 0 otherwise. setLayoutParams is called again so
     * the changed margin is applied; the cast expects the scroll view to sit in a RelativeLayout.
     */
    private void updateBottomActions(OrderState orderState) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mReboundScrollView.getLayoutParams();
        if (OrderState.NOT_PAY.equals(orderState)) {
            lp.bottomMargin = bottomMarginPx;
            mDetailActions.setVisibility(View.VISIBLE);
        } else {
            lp.bottomMargin = 0;
            mDetailActions.setVisibility(View.GONE);
        }
        mReboundScrollView.setLayoutParams(lp);
    }

    /**
     * Coupon and point deductions are shown after a minus sign as given, and the points tip
     * appears only when redeem points are present. The cash figure shows only for PAYED or
     * DELIVERED orders: 30.00 still due on a NOT_PAY order shows ¥0.00, the same order once PAYED
     * shows ¥30.00, and any amount of zero or less shows ¥0.00.
     */
    private void bindPriceInfo(ProductVo product) {
        //价格信息
        AppUtils.setTextIfNotEmpty("¥" + product.getCash(), mUnitPrice);
        if (orders != null) {
            AppUtils.setTextIfNotEmpty("- ¥" + orders.getCouponDeduct(), mUsedVoucer);

            ViewUtils.setText("- ¥" + orders.getRedeemPointDeduct(), mTxtPointPrice);

            if (ViewFormatUtils.Companion.isNotEmpty(orders.getRedeemPoints())) {

                ViewUtils.setText(String.format(ViewFormatUtils.Companion.getString(R.string.format_order_detail_pointasprice), orders.getRedeemPoints()), mTxtPointPriceTips);
            }


            BigDecimal money = orders.getNeedPayCash();
            if (money != null) {

                switch (money.compareTo(BigDecimal.ZERO)) {
                    case -1:
                    case 0:
                        AppUtils.setTextIfNotEmpty("¥0.00", mRealPrice);
                        break;
                    case 1:
                        if (orders != null) {
                            if (orders.getState().equals(OrderState.PAYED) || orders.getState().equals(OrderState.DELIVERED)) {
                                AppUtils.setTextIfNotEmpty("¥" + money, mRealPrice);
                            } else {

                                AppUtils.setTextIfNotEmpty("¥0.00", mRealPrice);
                            }
                        }

                        break;
                }
            }
        }
    }

    /**
     * Asks the server to cancel the order; a null order sends nothing. On an OK code the shared
     * orders object is marked CANCEL and onOrderPaid refreshes the screen, which also hides the
     * action bar; other codes show a retry toast.
     */
    private void cancelOrder(OrdersVo order) {
        if (order == null) {
            return;
        }
        ErrorHandlingSubscriber<MallResult> subscriber = new ErrorHandlingSubscriber<MallResult>() {
            @Override
            public void onSuccess(MallResult mallResult) {
                if (mallResult != null) {
                    if (StatusCode.OK.equals(mallResult.getCode())) {
                        OrderDetailActivity.this.orders.setState(OrderState.CANCEL);
                        ToastUtil.showToast("订单取消成功");
                        onOrderPaid();
                    } else {
                        ToastUtil.showToast("操作失败，请稍候再试");

                    }
                }

            }
        };
        MallRequests.cancelOrder(order.getId(), subscriber);
    }

    public static void start(Context context, OrdersVo orders) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        // The cast selects the Parcelable overload of putExtra. loadOrderFromIntent reads the same
        // "orderVo" key.
        intent.putExtra("orderVo", (Parcelable) orders);
        context.startActivity(intent);

    }

    /**
     * Puts only the id under "orderId"; the screen renders from the "orderVo" extra, which this
     * intent lacks.
     */
    @Deprecated
    public static void startById(Context context, long orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);

    }
}
