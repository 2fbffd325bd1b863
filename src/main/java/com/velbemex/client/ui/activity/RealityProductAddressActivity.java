/*
 * Collects a shipping address for a physical product, then either redeems the product for points
 * or starts a cash-plus-points payment. The product arrives as a Serializable extra under
 * "productvo". onFirstFocus reads it, wires the listeners, fills the product views and prefills a
 * default address fetched from the server. When the pay button asks isPayable, a points-only
 * product is validated, confirmed, ordered and paid by points in one Rx chain, and false is
 * returned. For other pay types, startPay hands an ExpressVo to OrderPayHelper. regionParts and
 * the contact string fields are shared state: readInputFields fills them, and validateInput and
 * buildExpressVo read them.
 */
package com.velbemex.client.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.KeyboardWatcher;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.Utils.PaymentManager;
import com.velbemex.client.api.MallAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.AddressVo;
import com.velbemex.client.entity.ExpressFeeType;
import com.velbemex.client.entity.ExpressVo;
import com.velbemex.client.entity.MallResult;
import com.velbemex.client.entity.OrdersVo;
import com.velbemex.client.entity.PayQueryVo;
import com.velbemex.client.entity.PayResultVo;
import com.velbemex.client.entity.PayType;
import com.velbemex.client.entity.ProductType;
import com.velbemex.client.entity.ProductVo;
import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.request.AddressRequests;
import com.velbemex.client.event.CloseEvent;
import com.velbemex.client.event.ProductListReloadEvent;
import com.velbemex.client.event.PaymentInfo;
import com.velbemex.client.ui.activity.mall.OrderPayHelper;
import com.velbemex.client.widget.TitleBar;
import com.velbemex.client.widget.pop.AddressPopWindow;
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow;
import com.velbemex.client.widget.pop.base.BasePopWindow;
import com.evtaza.jdkit_library.helper.KeyboardHelper;

import de.greenrobot.event.EventBus;

import rx.Observable;

import kt.beldario.activity.KtBasePayActivity;
import kt.widget.pop.KtMemberBuyBottomPop;
import kt.widget.pop.KtPaidPointPop;

import rx.schedulers.Schedulers;

/**
 * 收获地址
 * 选择支付类型
 * 选择的是积分支付，直接兑换，强制
 * 选择的是现金+积分支付，选择支付类型，并调起支付宝或者微信
 */
public class RealityProductAddressActivity extends KtBasePayActivity {

    @BindView(R.id.child0)
    View child0;
    @BindView(R.id.simple_action_bar)
    TitleBar mTitleBar;

    @BindView(R.id.product_cover)
    ImageView mProductCover;
    @BindView(R.id.product_title)
    TextView mProductTitle;

    //收获地址
    @BindView(R.id.contact_name)
    EditText mContactName;
    @BindView(R.id.contact_phone)
    EditText mContactPhone;
    @BindView(R.id.contact_address)
    TextView mContactAddress;
    @BindView(R.id.contact_post_code)
    TextView mContactPostCode;
    @BindView(R.id.contact_address_detail)
    EditText mContactAddressDetail;

    private ProductVo product;
    private AddressPopWindow addressPop;
    private BasePopWindow confirmPop;

    private String contactName;
    private String contactPhone;
    private String contactPostCode;
    private String contactAddressDetail;
    /**
     * Joined "province,city,district" text; getFullAddress overwrites it, and resets it to empty
     * when any region part is missing.
     */
    private String fullAddress = "";
    /**
     * Province, city and district in slots 0, 1 and 2, filled by the address picker or the default
     * address; any null or empty slot makes the address count as missing.
     */
    private String[] regionParts = new String[3];

    //支付类型
    @BindView(R.id.cashP)
    View cashP;
    @BindView(R.id.cash)
    TextView cash;

    @BindView(R.id.pointsP)
    View pointsP;

    @BindView(R.id.point)
    TextView point;


    /**
     * Created on the first showPointPop call and reused afterwards.
     */
    private KtPaidPointPop paidPointPop;
    private String productImg;
    private String productName;

    /**
     * init must run before the other steps, because initContent and the address click handler use
     * the product and addressPop that init creates.
     */
    @Override
    protected void onFirstFocus() {
        super.onFirstFocus();
        init();

        setupListeners();

        initContent();

        setupKeyboardListener();

    }

    /**
     * Hides the pay button while the soft keyboard is open and shows it again when the keyboard
     * closes.
     */
    private void setupKeyboardListener() {
        new KeyboardWatcher(activity).setOnKeyboardChangeListener((visible, keyboardHeight) -> {
            if (visible) {
                ViewUtils.hide((View) getPayBtn());
            } else {
                ViewUtils.show(getPayBtn());
            }
        });
    }


    @Override
    public void onPaySuccess() {
        showExchangeSuccess();
    }

    /**
     * Only REAL products are sent for payment; for any other product type this method does
     * nothing. buildExpressVo uses the contact values stored by the last readInputFields call.
     */
    @Override
    public void startPay(int cashType) {

        if (product.getProductType() == ProductType.REAL) {
            OrderPayHelper.payOrderWithExpress(getProductId(), product.getPayType(), buildExpressVo(), getCashType(cashType), RealityProductAddressActivity.this, new PaymentManager.PaymentListener() {
                @Override
                public void onResult(PayResultVo result, PayQueryVo preVo) {
                    // After a result, the loading indicator is hidden and the result is shown, and
                    // then the order list is opened.
                    hideLoading();
                    showPayResult(result, preVo);

                    startActivity(new Intent(RealityProductAddressActivity.this, OrderListActivity.class));
                }

                @Override
                public void onPaid(long productId) {
                    // Routes to the same success popup used by the points exchange.
                    onPaySuccess();
                }

                @Override
                public void onSuccess() {
                }
            });
        }

    }


    /**
     * Points-only products do not go through startPay: after a passing validation the points
     * exchange starts here, and false is returned either way. Other pay types return the
     * validation result, so a 10-digit phone, for example, gives a warning toast and false.
     */
    @Override
    public boolean isPayable() {
        if (product.getPayType() == PayType.POINTS) {
            if (validateInput()) {
                exchangeByPoints();
            }
            return false;
        } else {
            return validateInput();
        }
    }

    @Override
    public void showBuyPop() {
        // The bottom buy pop is created once, and its dismiss listener re-enables the pay button
        // each time the user closes it.
        if (getBuyPop() == null) {
            setBuyPop(new KtMemberBuyBottomPop(this));
            getBuyPop().setOnDismissListener(() -> {
                getPayBtn().setEnabled(true);
            });
        }
        getBuyPop().showWithPoints(getHeaderView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public OrdersVo createOrder(long productId) {

        return null;
    }

    /**
     * Joins the three region parts with commas, so {"A","B","C"} gives "A,B,C". If any part is
     * null or empty it returns "" and clears fullAddress, which validateInput treats as a missing
     * address.
     */
    protected String getFullAddress() {
        String province = regionParts[0], city = regionParts[1], district = regionParts[2];
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
            return (fullAddress = "");
        } else {
            return (fullAddress = province + "," + city + "," + district);
        }
    }

    /**
     * Pushes the stored address state into the form, showing the region as the joined
     * getFullAddress string.
     */
    private void fillContactFields() {
        ViewUtils.setText(getFullAddress(), mContactAddress);
        ViewUtils.setText(contactPostCode, mContactPostCode);
        ViewUtils.setText(contactAddressDetail, mContactAddressDetail);
        ViewUtils.setText(contactPhone, mContactPhone);
    }

    private void showAddressPicker() {
        // The keyboard is hidden first, and the picker is posted to the address view so it opens
        // after the current layout pass.
        KeyboardHelper.hideSoftInput(this, (View) mTitleBar.getParent());
        mContactAddress.post(() -> addressPop.showAtLocation((View) mTitleBar.getParent(), Gravity.BOTTOM, 0, 0));
        addressPop.setOnDismissListener(() -> {
            // The picker's parts replace regionParts even when incomplete, but the address text is
            // refreshed only when all three parts are non-empty.
            regionParts = addressPop.getAddressParts();
            if (!TextUtils.isEmpty(regionParts[0]) && !TextUtils.isEmpty(regionParts[1]) && !TextUtils.isEmpty(regionParts[2])) {
                ViewUtils.setText(getFullAddress(), mContactAddress);
            }
        });
    }

    private void showExchangeSuccess() {
        // One confirmation popup is reused. Product-list reload and close events are posted, and
        // dismissing the popup finishes the activity.
        if (confirmPop == null) {
            confirmPop = new BasicFunctionOnlyConfirmPopWindow(this, "您的商品将在3~5个工作日内发货，请耐心等候", "兑换成功");
        }
        confirmPop.showAtLocation((View) mTitleBar.getParent(), Gravity.CENTER, 0, 0);
        EventBus.getDefault().post(new ProductListReloadEvent());
        EventBus.getDefault().post(new CloseEvent());
        confirmPop.setOnDismissListener(this::finish);
    }


    @Override
    public void finish() {
        // While the address picker is showing, finish (including the title-bar back) only
        // dismisses the picker with its animation; a second call closes the activity.
        if (addressPop != null && addressPop.isShowing()) {
            addressPop.dismissWithAnimation();
            return;
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only inflates and binds the views; data setup waits for onFirstFocus.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reality_product_address);
        ButterKnife.bind(this);

    }

    /**
     * 初始化界面必填数据
     */
    private void init() {
        // Requires the "productvo" extra that start14 puts; without it product is null and getId
        // throws.
        product = (ProductVo) getIntent().getSerializableExtra("productvo");
        setProductId(product.getId());

        productImg = product.getImg();
        productName = product.getName();
        String productPrice = product.getPoints() + "";

        // Created once here and reused by every showAddressPicker call.
        addressPop = new AddressPopWindow(this);
        addressPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 检查用户输入是否完整合理
     */
    private boolean validateInput() {
        // Re-reads every form field, so the checks see the current text. The checks stop at the
        // first failure with a warning toast, in this order: name, an 11-character phone, a
        // complete region, a 6-character post code, then the detail line.
        readInputFields();
        if (TextUtils.isEmpty(contactName)) {
            ToastUtil.warn("收货人不能为空");
            return false;
        } else if (TextUtils.isEmpty(contactPhone) || contactPhone.length() != 11) {
            ToastUtil.warn("请输入正确的手机号");
            return false;
        } else if (TextUtils.isEmpty(getFullAddress())) {
            ToastUtil.warn("收货地址不能为空");
            return false;
        } else if (TextUtils.isEmpty(contactPostCode) || contactPostCode.length() != 6) {
            ToastUtil.warn("请输入正确的邮政编码");
            return false;
        } else if (TextUtils.isEmpty(contactAddressDetail)) {
            ToastUtil.warn("详细地址不能为空");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the shipping record from the last values read into the fields and from regionParts;
     * the fee type is always FREE.
     */
    private ExpressVo buildExpressVo() {
        ExpressVo expressVo = new ExpressVo();
        expressVo.setRealName(contactName);
        expressVo.setProvince(regionParts[0]);
        expressVo.setCity(regionParts[1]);
        expressVo.setDistrict(regionParts[2]);
        expressVo.setAddress(contactAddressDetail);
        expressVo.setExpressFeeType(ExpressFeeType.FREE);
        expressVo.setPhone(contactPhone);
        return expressVo;
    }

    /**
     * 弹窗确认后下单，并用积分支付
     */
    private void exchangeByPoints() {
        // The chain starts with a confirm dialog on the main thread that emits true or false. The
        // dialog's dismiss is tied to unsubscription, so it closes when the subscription ends.
        // After observeOn(io), false places no order. Otherwise makeOrder sends the order with its
        // shipping info, and an OK code leads to payByPoints with the returned order id. Results
        // come back on the main thread.
        addSubscription(Observable
                .create((Observable.OnSubscribe<Object>) subscriber -> {
                    String msg = String.format("将扣除%s积分兑换该商品", product.getPoints() + "");
                    // If the activity is already finishing, no dialog is shown and the observable
                    // never emits.
                    if (!isFinishing()) {
                        final AlertDialog dialog = new AlertDialog.Builder(RealityProductAddressActivity.this).setMessage(msg)
                                .setPositiveButton("确定", (dialog1, which) -> {
                                    subscriber.onNext(true);
                                    subscriber.onCompleted();
                                }).setNegativeButton("取消", (dialog1, which) -> {
                                    subscriber.onNext(false);
                                    subscriber.onCompleted();
                                }).create();
                        subscriber.add(rx.subscriptions.Subscriptions.create(dialog::dismiss));
                        dialog.show();
                    }

                })
                .observeOn(Schedulers.io())
                .flatMap(o -> {
                    // cancelled in the dialog: place no order
                    if (!(Boolean) o) {
                        // This observable only completes, so the subscriber gets no result and no
                        // popup or error appears.
                        return Observable.create((Observable.OnSubscribe<MallResult>) subscriber -> subscriber.onCompleted());
                    }
                    OrdersVo order = OrderPayHelper.buildOrder(RealityProductAddressActivity.this.getProductId(), null);
                    order.setExpressVo(buildExpressVo());
                    return ApiClient.createService(MallAPI.class).makeOrder(order);
                })
                .flatMap(mRes -> {
                    if (mRes.getCode() == StatusCode.OK) {
                        return ApiClient.getRetrofit().create(MallAPI.class).payByPoints(mRes.getOrderId());
                    } else return Observable
                            .create((Observable.OnSubscribe<MallResult>) subscriber -> subscriber.onNext(mRes));
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<MallResult>() {

                    @Override
                    public void onSuccess(MallResult mallResult) {
                        // An OK code posts PaymentInfo and shows the success popup; any other
                        // code, from makeOrder or payByPoints, goes to OrderPayHelper.showError.
                        if (mallResult.getCode() == StatusCode.OK) {
                            EventBus.getDefault().post(new PaymentInfo());
                            showExchangeSuccess();
                        } else {
                            OrderPayHelper.showError(mallResult);
                        }

                    }
                }));
    }

    /**
     * 加载默认收货地址
     */
    private void loadDefaultAddress() {
        AddressRequests.loadDefaultAddress(new ErrorHandlingSubscriber<AddressVo>() {
            @Override
            public void onSuccess(AddressVo addressVo) {
                // A null address leaves the form untouched.
                if (addressVo == null) return;
                // The region is taken only when all three parts are present, so a partial region
                // keeps regionParts as it was. Phone, zip and detail are copied in any case, even
                // when null.
                if (!TextUtils.isEmpty(addressVo.getProvince())
                        && !TextUtils.isEmpty(addressVo.getCity())
                        && !TextUtils.isEmpty(addressVo.getDistrict())) {
                    regionParts[0] = addressVo.getProvince();
                    regionParts[1] = addressVo.getCity();
                    regionParts[2] = addressVo.getDistrict();
                }
                contactPhone = addressVo.getPhone();
                contactPostCode = addressVo.getZipcode();
                contactAddressDetail = addressVo.getAddressDetail();
                fillContactFields();
            }
        });
    }

    /**
     * 商品数据初始化，默认地址初始化
     */
    private void initContent() {
        // Product views and button text come from the intent data; the default address arrives
        // later, asynchronously.
        bindProductInfo();
        setPayButtonText();
        loadDefaultAddress();
    }

    private void bindProductInfo() {
        loadImage(productImg, mProductCover);
        ViewUtils.setText(productName, mProductTitle);
        updatePriceViews();
    }


    private void setPayButtonText() {
        //if payType ==points show "确认兑换"
        if (product.getPayType() == PayType.POINTS) {
            ViewUtils.setText("确认兑换", getPayBtn());
        } else if (product.getPayType() == PayType.CASH_N_POINTS) {
            ViewUtils.setText("立即支付", getPayBtn());
        }
    }


    private void readInputFields() {
        contactName = ViewUtils.getText(mContactName);
        contactPhone = ViewUtils.getText(mContactPhone);
        // This view text is replaced by the next getFullAddress call, which rebuilds fullAddress
        // from regionParts.
        fullAddress = ViewUtils.getText(mContactAddress);
        contactPostCode = ViewUtils.getText(mContactPostCode);
        contactAddressDetail = ViewUtils.getText(mContactAddressDetail);
    }

    private void updatePriceViews() {
        // Points-only shows just the points row. Cash-plus-points also shows the cash amount
        // followed by "+", so cash 9.9 and points 100 read " 9.9+" and "100". Other pay types
        // leave row visibility as it is but still set the points text.
        if (product.getPayType() == PayType.POINTS) {
            ViewUtils.hide(cashP);
            ViewUtils.show(pointsP);
        } else if (product.getPayType() == PayType.CASH_N_POINTS) {
            ViewUtils.show(pointsP);
            ViewUtils.show(cashP);
            ViewUtils.setText(" " + product.getCash() + "+", cash);
        }
        ViewUtils.setText(product.getPoints().toString(), point);
    }

    @Override
    public String getAlipayEventId() {
        // Fixed identifiers handed to the base pay activity for the Alipay and WeChat paths.
        return "realityProductAddressAliPay";
    }

    @Override
    public String getWxpayEventId() {
        return "realityProductAddressWXPay";
    }

    private void setupListeners() {
        // Back goes through finish, so an open address picker is closed first.
        mTitleBar.setBackClickListener(() -> {

            finish();

        });

        // Debounced, so rapid taps do not open the picker twice.
        ViewClickUtil.setOnDebouncedClickListener(mContactAddress, this::showAddressPicker);

        new KeyboardWatcher(this).setOnKeyboardChangeListener((opened, offset) -> {

            if (opened) {

                // Shifts the content up by 50dp while the keyboard is open, and back to 0 when it
                // closes.
                setChildTopMargin(ConvertUtils.dp2px(-50.0F));

            } else {

                setChildTopMargin(ConvertUtils.dp2px(0.0F));

            }
        });

    }

    private void setChildTopMargin(int topMargin) {

        View child = findViewById(R.id.child0);

        // The cast requires child0's parent to be a RelativeLayout; reassigning the params makes
        // the new margin take effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) child.getLayoutParams();

        layoutParams.topMargin = topMargin;

        child.setLayoutParams(layoutParams);

    }

    public void showPointPop() {
        // Created lazily, then reused and centred on the header view.
        if (paidPointPop == null) {
            paidPointPop = new KtPaidPointPop(this);
        }

        paidPointPop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
    }

    public static boolean start14(Context context, ProductVo productVo) {

        // Returns false without starting anything when either argument is null; otherwise the
        // product travels under the "productvo" key that init reads.
        if (context == null || productVo == null) return false;

        Intent intent = new Intent(context, RealityProductAddressActivity.class);
        intent.putExtra("productvo", productVo);
        context.startActivity(intent);

        return true;

    }
}
