/*
 * Shows one mall product and runs its purchase flows. onCreate binds the views, and onFirstFocus
 * reads the product id, loads the product and checks whether the user has bought it. The product
 * callback then fills the title, prices, cover and HTML body, and refreshes stock state and the
 * buy button. isPayable routes by product type and pay type: real goods go to the address screen,
 * coupons go to OrderPayHelper, and points-only items run an Rx chain that checks the email,
 * confirms, places an order and pays with points. Cash-and-points items confirm and then open the
 * payment pop, whose choice reaches startPay. The fields product, currentUser, userEmail,
 * userPoints, hasBought and inStock are filled by async callbacks and read by later steps.
 */
package com.velbemex.client.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.PaymentManager;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.MallAPI;
import com.velbemex.client.api.ProductAPI;
import com.velbemex.client.api.UserAPI;
import com.velbemex.client.entity.InStockType;
import com.velbemex.client.entity.MallResult;
import com.velbemex.client.entity.OrdersVo;
import com.velbemex.client.entity.PayQueryVo;
import com.velbemex.client.entity.PayResultVo;
import com.velbemex.client.entity.PayType;
import com.velbemex.client.entity.ProductEntityType;
import com.velbemex.client.entity.ProductType;
import com.velbemex.client.entity.ProductVo;
import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.entity.UserVo;
import com.velbemex.client.request.UserRequests;
import com.velbemex.client.event.RefreshEvent;
import com.velbemex.client.event.CloseEvent;
import com.velbemex.client.event.PaymentInfo;
import com.velbemex.client.ui.activity.mall.OrderPayHelper;
import com.velbemex.client.ui.component.AlwaysMarqueeTextView;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;

import kt.beldario.activity.KtBasePayActivity;
import kt.widget.pop.KtMemberBuyBottomPop;
import kt.widget.pop.KtPaidPointPop;

import okhttp3.RequestBody;

import org.parceler.apache.commons.lang.StringUtils;

import rx.schedulers.Schedulers;

public class ProductDetailActivity extends KtBasePayActivity {
    @BindView(R.id.activity_product_point_footer_price)
    TextView footerPrice;
    @BindView(R.id.activity_product_detail_coverImg)
    ImageView coverImg;
    @BindView(R.id.activity_product_detail_webView)
    BridgeWebView webview;
    @BindView(R.id.activity_product_detail_title)
    AlwaysMarqueeTextView title;
    @BindView(R.id.mCashParent)
    View mCashParent;
    @BindView(R.id.item_common_price)
    TextView mCommonPrice;
    @BindView(R.id.item_value_desc)
    TextView mValueDesc;
    @BindView(R.id.need_pay_cash)
    TextView needPayCash;

    /**
     * Taken from the "productId" extra in onFirstFocus; it stays -1 when neither a long nor a
     * non-empty string extra is present.
     */
    private Long productIdValue;
    /**
     * Null until loadProduct succeeds; isPayable refuses to continue while it is null.
     */
    private ProductVo product;
    /**
     * Written by hasValidEmail on every call, even with null. The email dialogs and payWithCash
     * read its email, avatar, description and name, so hasValidEmail must run before them.
     */
    private UserVo currentUser;
    /**
     * -1 means "not loaded yet", and isPayable treats it as still loading. It is only replaced in
     * updateBuyButton, which runs the user request only when a session is logged in.
     */
    private long userPoints = -1;
    /**
     * Set from the haveIBought request for logged-in users and left false otherwise; isPayable
     * uses it to show the already-bought dialog for non-coupon items.
     */
    private boolean hasBought = false;
    private boolean inStock = true;

    /**
     * Only clears the flag: a FINITE product with stock 0 marks the page sold out, and nothing in
     * this class sets inStock back to true. Must run before updateBuyButton, which reads inStock.
     */
    private void updateStockState() {
        if (product != null
                && product.getInStockType().equals(InStockType.FINITE)
                && product.getInStock().intValue() == 0) {
            inStock = false;
        }
    }

    private void setupCoverImage() {
        // Cover spans the screen width at a 2:1 ratio
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) coverImg
                .getLayoutParams();
        // Width is the screen width and height is half of it, e.g. a 1080 px wide screen gives a
        // 1080 by 540 cover.
        linearParams.width = AppUtils.getScreenSize(activity)[0];
        linearParams.height = AppUtils.getScreenSize(activity)[0] / 2;

        coverImg.setLayoutParams(linearParams);
    }

    /**
     * Lets the user buy again on purpose; continuing goes through the same product-type routing as
     * a first purchase.
     */
    private void showAlreadyBoughtDialog() {
        new AlertDialog.Builder(ProductDetailActivity.this)
                .setMessage("您已经购买过该商品了")
                .setPositiveButton("继续购买", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    payByProductType();
                }).setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss())
                .create().show();
    }

    /**
     * Only called after isPayable has checked that the pay type is POINTS or CASH_N_POINTS. Real
     * goods need a delivery address, and virtual goods are paid directly; any other product type
     * only gets a toast.
     */
    private void payByProductType() {
        ProductType productType = product.getProductType();

        if (productType == ProductType.REAL) {
            goRealAddress();
        } else if (productType == ProductType.VIRTUAL) {
            payVirtual();
        } else {
            ToastUtil.safeToast("请下载最新版幼师口袋！");
        }
    }

    /**
     * Unlike the inStock field, this reads the current product directly. A non-FINITE stock type
     * always counts as in stock, and a FINITE one needs a count above 0; with no product it warns
     * and returns false.
     */
    private boolean isInStock() {
        boolean stocked = false;

        if (product != null) {
            if (product.getInStockType() != InStockType.FINITE) {
                stocked = true;
            } else if (product.getInStock().intValue() > 0) {
                stocked = true;
            }
        } else {
            ToastUtil.warn("网络异常，请稍后再试");
        }

        return stocked;
    }

    /**
     * Reached only from payVirtual under isPayable's pay-type check, so the else branch here
     * handles CASH_N_POINTS products.
     */
    private void payByPointsOrCash() {
        if (product.getPayType() == PayType.POINTS) {
            exchangeByPoints();
        } else {
            payWithCash();
        }
    }

    // 积分兑换
    private void exchangeByPoints() {
        // Fetches the user fresh, and hasValidEmail stores it in currentUser. A true result (valid
        // email) leads to the confirm dialog; otherwise the email-first flow fillEmailThenExchange
        // is started.
        addSubscription(ApiClient.createService(UserAPI.class)
                        .getMyUserInfo()
                        .compose(ViewClickUtil.ioToMainTransformer())
                        .map(vo -> hasValidEmail(vo))
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()) // pop in main
                        .flatMap(needEmail -> {
                            if (needEmail) {
                                // The dialog is built inside Observable.create so the user's
                                // choice becomes the stream value. Cancel emits false, which the
                                // filter below drops, so no order is made.
                                return Observable.<Boolean>create(emitter -> {
                                    String message = String.format("将扣除%s积分兑换该商品",
                                            footerPrice.getText().toString());
                                    if (!isFinishing()) {
                                        AlertDialog dialog = new AlertDialog.Builder(this)
                                                .setMessage(message)
                                                .setPositiveButton("确定", (dialogInterface, i) -> {
                                                    emitter.onNext(true);
                                                    emitter.onCompleted();
                                                }).setNegativeButton("取消", (dialogInterface, i) -> {
                                                    emitter.onNext(false);
                                                    emitter.onCompleted();
                                                }).create();
                                        // Ties the dialog to the subscription, so unsubscribing
                                        // (for example when the activity clears its subscriptions)
                                        // dismisses it instead of leaving it showing.
                                        emitter.add(rx.subscriptions.Subscriptions.create(dialog::dismiss));
                                        dialog.show();
                                    }
                                });
                            }
                            fillEmailThenExchange();
                            return null;
                        })
                        .filter(b1 -> b1)
                        .observeOn(Schedulers.io())
                        .flatMap(b1 -> ApiClient.createService(MallAPI.class)
                                .makeOrder(OrderPayHelper.buildOrder(productIdValue, null)))
                        .flatMap(result -> {
                            // Pays with points only when the order was created. A failed order
                            // result is passed on unchanged so handleMallResult can show its
                            // error.
                            if (result.getCode() == StatusCode.OK) {
                                return ApiClient.createService(MallAPI.class).payByPoints(result.getOrderId());
                            }
                            return Observable.<MallResult>create(emitter -> {
                                emitter.onNext(result);
                            });
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()) // pop in main
                        .subscribe(new ErrorHandlingSubscriber<MallResult>() {
                            @Override
                            public void onSuccess(MallResult result) {
                                ProductDetailActivity.this.handleMallResult(result);
                            }
                        })
        );
    }

    /**
     * The address named in the exchange-success message. It is set by hasValidEmail on a match, by
     * the email dialogs from the typed text, and by payWithCash from the matched part of the
     * stored email.
     */
    private String userEmail;
    private KtPaidPointPop paidPointPop;
    /**
     * A new EditText is made each time an email dialog opens, and it is read on the io thread
     * after the user confirms.
     */
    private EditText emailInput;

    /**
     * Runs when the user has no valid email. It asks for an email on the main thread, saves it
     * through updateUserEmail on io, then shows the same points confirmation and
     * order-then-pay-by-points steps as exchangeByPoints.
     */
    private void fillEmailThenExchange() {
        addSubscription(Observable.<Boolean>create(emitter -> {
            if (isFinishing()) {
                return;
            }
            emailInput = new EditText(ProductDetailActivity.this);
            // Pre-fills any stored email, even one that failed the pattern check, and puts the
            // cursor at its end so it is easy to correct.
            if (currentUser.getEmail() != null && !currentUser.getEmail().equals("")) {
                emailInput.setText(currentUser.getEmail());
                emailInput.setSelection(emailInput.getText().length());
            }
            AlertDialog dialog = new AlertDialog.Builder(ProductDetailActivity.this)
                    .setTitle("补全信息")
                    .setMessage("电子素材将以邮件形式发送至个人邮箱，请先填写正确的邮箱地址")
                    .setView(emailInput)
                    .setPositiveButton("确定", (dialogInterface, i) -> {
                        emitter.onNext(true);
                        emitter.onCompleted();
                    })
                    .setNegativeButton("取消", (dialogInterface, i) -> {
                        emitter.onNext(false);
                        emitter.onCompleted();
                    })
                    .create();
            emitter.add(rx.subscriptions.Subscriptions.create(dialog::dismiss));
            dialog.show();
        }).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .filter(b1 -> b1)
                .observeOn(Schedulers.io()) // press in io
                .flatMap(b1 -> {
                    userEmail = emailInput.getText().toString();
                    // An empty part map is sent; the email and the unchanged profile fields travel
                    // as separate arguments.
                    HashMap<String, RequestBody> params = new HashMap<>();
                    return ApiClient.getRetrofit().create(UserAPI.class)
                            .updateUserEmail(params, currentUser.getAvatar(),
                                    currentUser.getDescription(),
                                    currentUser.getUserName(),
                                    userEmail);
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()) // pop in main
                .flatMap(user -> Observable.<Boolean>create(emitter -> {
                    if (isFinishing()) {
                        return;
                    }
                    String message = String.format("将扣除%s积分兑换该商品",
                            footerPrice.getText().toString());
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setMessage(message)
                            .setPositiveButton("确定", (dialogInterface, i) -> {
                                emitter.onNext(true);
                                emitter.onCompleted();
                            }).setNegativeButton("取消", (dialogInterface, i) -> {
                                emitter.onNext(false);
                                emitter.onCompleted();
                            }).create();
                    emitter.add(rx.subscriptions.Subscriptions.create(dialog::dismiss));
                    dialog.show();
                }))
                .filter(b1 -> b1)
                .observeOn(Schedulers.io())
                .flatMap(b1 -> ApiClient.getRetrofit().create(MallAPI.class)
                        .makeOrder(OrderPayHelper.buildOrder(productIdValue, null)))
                .flatMap(result -> {
                    if (result.getCode() == StatusCode.OK) {
                        return ApiClient.getRetrofit().create(MallAPI.class)
                                .payByPoints(result.getOrderId());
                    }
                    return Observable.<MallResult>create(emitter -> emitter.onNext(result));
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()) // pop in main
                .subscribe(new ErrorHandlingSubscriber<MallResult>() {
                    @Override
                    public void onSuccess(MallResult mallResult) {
                        ProductDetailActivity.this.handleMallResult(mallResult);
                    }
                }));
    }

    /**
     * Same email-first steps as fillEmailThenExchange, but for cash-and-points items. The
     * confirmation names both the points and the cash amount, and a true result opens the
     * payment-channel pop instead of ordering directly.
     */
    private void fillEmailThenPay() {
        addSubscription(Observable.<Boolean>create(emitter -> {
            if (isFinishing()) {
                return;
            }
            emailInput = new EditText(ProductDetailActivity.this);
            if (currentUser.getEmail() != null && !currentUser.getEmail().equals("")) {
                emailInput.setText(currentUser.getEmail());
                emailInput.setSelection(emailInput.getText().length());
            }
            AlertDialog dialog = new AlertDialog.Builder(ProductDetailActivity.this)
                    .setTitle("补全信息")
                    .setMessage("电子素材将以邮件形式发送至个人邮箱，请先填写正确的邮箱地址")
                    .setView(emailInput)
                    .setPositiveButton("确定", (dialogInterface, i) -> {
                        emitter.onNext(true);
                        emitter.onCompleted();
                    }).setNegativeButton("取消", (dialogInterface, i) -> {
                        emitter.onNext(false);
                        emitter.onCompleted();
                    }).create();
            emitter.add(rx.subscriptions.Subscriptions.create(dialog::dismiss));
            dialog.show();
        }).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .filter(b1 -> b1)
                .observeOn(Schedulers.io()) // press in io
                .flatMap(b1 -> {
                    // actually set user info here
                    userEmail = emailInput.getText().toString();
                    HashMap<String, RequestBody> params = new HashMap<>();
                    return ApiClient.createService(UserAPI.class)
                            .updateUserEmail(params, currentUser.getAvatar(),
                                    currentUser.getDescription(),
                                    currentUser.getUserName(),
                                    userEmail);
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()) // pop in main
                .flatMap(user -> Observable.<Boolean>create(emitter -> {
                    if (isFinishing()) {
                        return;
                    }
                    String message = String.format("将扣除%s积分+%s元兑换该商品",
                            footerPrice.getText().toString(), product.getCash().toString());
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setMessage(message)
                            .setPositiveButton("确定", (dialogInterface, i) -> {
                                emitter.onNext(true);
                                emitter.onCompleted();
                            }).setNegativeButton("取消", (dialogInterface, i) -> {
                                emitter.onNext(false);
                                emitter.onCompleted();
                            }).create();
                    emitter.add(rx.subscriptions.Subscriptions.create(dialog::dismiss));
                    dialog.show();
                }))
                .subscribe(new ErrorHandlingSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean) {
                            showBuyPop();
                        }
                    }
                }));
    }

    /**
     * Loads the user first so the email check uses current data; hasValidEmail also stores the
     * result in currentUser, which the matcher below reads.
     */
    public void payWithCash() {
        UserRequests.loadMyUserInfo(new ErrorHandlingSubscriber<UserVo>() {
            @Override
            public void onSuccess(UserVo userVo) {
                if (isFinishing()) {
                    return;
                }

                if (hasValidEmail(userVo)) {

                    // Same pattern as hasValidEmail: a local part, "@", and either bracketed
                    // numeric octets or dotted labels, then 2 to 4 letters or 1 to 3 digits.
                    Pattern pattern = Pattern.compile(
                            "([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)" +
                                    "|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\])?");
                    Matcher matcher = pattern.matcher(currentUser.getEmail());

                    de.greenrobot.event.EventBus.getDefault().post(new PaymentInfo());
                    if (matcher.find()) {
                        userEmail = matcher.group(0);
                    }
                    String message = String.format("将扣除%s积分+%s元兑换该商品",
                            footerPrice.getText().toString(), product.getCash().toString());
                    AlertDialog dialog = new AlertDialog.Builder(ProductDetailActivity.this)
                            .setMessage(message)
                            .setPositiveButton("确定", (dialogInterface, i) -> {
                                // The pop lets the user choose a payment channel, and that choice
                                // reaches startPay.
                                showBuyPop();
                            }).setNegativeButton("取消", (dialogInterface, i) -> {
                                dialogInterface.dismiss();
                            }).create();
                    dialog.show();
                } else {
                    // email not valid, fill email first
                    fillEmailThenPay();
                }
            }
        });
    }

    private void payCoupon() {
        // Coupons go straight to OrderPayHelper with the product's pay type, with no email step,
        // because coupons are not sent by email here.
        OrderPayHelper.startPayment(this.productIdValue, product.getPayType(), this);
    }

    private void goRealAddress() {
        if (isInStock()) {
            // Nothing happens when the item is out of stock, beyond isInStock's warning when the
            // product is missing.
            RealityProductAddressActivity.start14(this,
                    product);
        }
    }

    private void payVirtual() {
        if (ProductEntityType.COUPON
                .equals(
                        product.getEntityType())) {
            payCoupon();
        } else {
            payByPointsOrCash();
        }
    }

    /**
     * Skipped for logged-out users, so hasBought stays false for them. It runs again on
     * RefreshEvent.
     */
    private void checkBoughtStatus() {
        if (UserSession.isLoggedIn()) {
            addSubscription(
                    ApiClient.createService(MallAPI.class).haveIBought(productIdValue)
                            .compose(ViewClickUtil.ioToMainTransformer()).subscribe(
                            new ErrorHandlingSubscriber<Boolean>() {
                                @Override
                                public void onSuccess(Boolean bought) {
                                    ProductDetailActivity.this.hasBought = bought;
                                }
                            }));
        }
    }

    private void loadProduct() {
        addSubscription(
                ApiClient.createService(ProductAPI.class).find(productIdValue)
                        .compose(ViewClickUtil.ioToMainTransformer()).subscribe(
                        new ErrorHandlingSubscriber<ProductVo>() {
                            @Override
                            @SuppressLint("ClickableViewAccessibility")
                            public void onSuccess(ProductVo product) {
                                // A null body leaves the screen unfilled, and product stays null,
                                // so isPayable keeps reporting that data is still loading.
                                if (product != null) {
                                    ProductDetailActivity.this.product = product;
                                    updateStockState();
                                    updateBuyButton();
                                    ViewUtils.setText(product.getName(), title);
                                    ViewUtils.setText(product.getPoints() + "", footerPrice);
                                    bindPriceViews();
                                    loadImage(product.getImg(), coverImg);

                                    String currentUA = webview.getSettings().getUserAgentString();
                                    // Appends a marker to the existing user agent rather than
                                    // replacing it, so pages can tell this client apart from a
                                    // plain browser.
                                    webview.getSettings()
                                            .setUserAgentString(currentUA + "; bplus_android");
                                    webview.setScrollContainer(false);
                                    // Consuming ACTION_MOVE stops the WebView from scrolling
                                    // itself, while taps still pass through (false is returned for
                                    // every other action).
                                    webview.setOnTouchListener((v, event) -> {
                                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                                            return true;
                                        }
                                        return false;
                                    });

                                    // The relative href resolves against the asset base URL passed
                                    // below, so the stylesheet is loaded from the app's assets.
                                    product.setCssStr(
                                            "<link type=\"text/css\" rel=\"stylesheet\" href=\"html-editor-fix.css\"></link>");
                                    webview.loadDataWithBaseURL("file:///android_asset/",
                                            product.getCssStr() + product.getContent(),
                                            "text/html",
                                            "utf-8", null);
                                }
                            }
                        }));
    }

    /**
     * A sold-out item disables the button and shows a translucent red background. Otherwise the
     * label depends on points: for example, a 500-point item with a balance of 300 shows the
     * earn-points label, while with a balance of 800 it shows pay or exchange by pay type.
     */
    private void updateBuyButton() {
        if (!inStock) {
            ViewUtils.setText("抢光了", getPayBtn());
            getPayBtn().setEnabled(false);
            getPayBtn().setBackgroundColor(
                    Color.parseColor("#66E94653"));
            return;
        }

        if (UserSession.isLoggedIn()) {
            UserRequests.loadMyUserInfo(new ErrorHandlingSubscriber<UserVo>() {
                @Override
                public void onSuccess(UserVo userVo) {
                    if (userVo != null) {
                        userPoints = userVo.getPoints();
                        if (product.getPoints() > userPoints) {
                            ViewUtils.setText("积分不足，去赚积分",
                                    getPayBtn());
                        } else {
                            ViewUtils
                                    .setText(
                                            PayType.CASH_N_POINTS
                                                    .equals(product
                                                            .getPayType()) ?
                                                    "立即支付" : "立即兑换",
                                            getPayBtn());
                        }
                    } else {
                        // A missing user sets the balance to 0 rather than -1, so isPayable no
                        // longer waits.
                        userPoints = 0;
                    }
                }
            });
        }
    }

    @Override
    protected void onFirstFocus() {
        super.onFirstFocus();

        OnlineConfigAgent.getInstance().updateOnlineConfig(this);

        Intent intent = getIntent();
        // Callers may send the id as a long (as start does) or as a string. For example, a string
        // extra "42" gives 42, and a non-numeric string makes Long.valueOf throw a
        // NumberFormatException.
        productIdValue = intent.getLongExtra("productId", -1);
        if (productIdValue < 0) {
            String id = intent.getStringExtra("productId");
            if (StringUtils.isNotEmpty(id)) {
                productIdValue = Long.valueOf(id);
            }
        }
        // The id is passed to the base class before the product loads.
        setProductId(productIdValue);
        title.setSelected(true);
        setupCoverImage();
        loadProduct();
        checkBoughtStatus();
    }

    @Override
    public void onPaySuccess() {
        hideLoading();
        de.greenrobot.event.EventBus.getDefault().post(new PaymentInfo());
        if (ProductEntityType.COUPON.equals(product.getEntityType())) {
            ToastUtil.success("购买成功, 可在个人页面点击卡券验收");
            onBackPressed();
        } else {
            showExchangeSuccess();
        }
    }

    @OnClick
    void back() {
        onBackPressed();
    }

    @Override
    public boolean isPayable() {
        // Returns false on every path; any purchase is started here as a side effect. Both the
        // product and the point balance must be loaded first.
        if (product == null || userPoints == -1) {
            ToastUtil.safeToast("数据加载中，请稍后...");
            return false;
        }

        if (!inStock) {
            return false;
        }

        if (product.getPayType() == PayType.POINTS || product.getPayType() == PayType.CASH_N_POINTS) {
            // Coupons can be bought again without the already-bought prompt.
            if (hasBought && !ProductEntityType.COUPON
                    .equals(product.getEntityType())) {
                showAlreadyBoughtDialog();
            } else {
                payByProductType();
            }
        } else {
            ToastUtil.safeToast("请下载最新版幼师口袋，购买最新商品!");
        }

        return false;
    }

    @Override
    public void showBuyPop() {
        // The pop is created once and reused; on dismissal it re-enables the pay button.
        if (getBuyPop() == null) {
            setBuyPop(new KtMemberBuyBottomPop(this));
            getBuyPop().setOnDismissListener(() -> getPayBtn().setEnabled(true));
        }
        getBuyPop().showWithPoints(getHeaderView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public OrdersVo createOrder(long mCourId) {
        return null;
    }

    @Override
    public String getAlipayEventId() {
        return "productdetailAliPAY";
    }

    @Override
    public String getWxpayEventId() {
        return "productdetailWXPAY";
    }

    public void bindPriceViews() {
        // BigDecimal.equals compares scale as well as value, so ZERO (scale 0) and "0.00" (scale
        // 2) are both checked. For example, 29.90 shows a struck-through original price, while 0
        // or 0.00 hides the row.
        if (product.getOriginalCash() != null && !product.getOriginalCash()
                .equals(BigDecimal.ZERO) && !product.getOriginalCash()
                .equals(new BigDecimal("0.00"))) {
            ViewUtils.showView(mCashParent);
            ViewUtils.setText(
                    getResources().getString(R.string.money_tag) + product.getOriginalCash(),
                    mCommonPrice);
            if (mCommonPrice != null) {
                mCommonPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else {
            ViewUtils.hideView(mCashParent);
        }

        //如果是积分 + 现金
        if (PayType.CASH_N_POINTS
                .equals(product.getPayType())) {
            // Only cash-and-points products show the extra cash amount, e.g. "+9.9元" beside the
            // points price.
            if (product.getCash() != null) {
                ViewUtils.setText("+" + product.getCash() + "元", needPayCash);
                ViewUtils.showView(needPayCash);
            }
        }
    }

    public void showPaidPointPop() {
        // Created lazily and reused; onBackPressed closes it before leaving the screen.
        if (paidPointPop == null) {
            paidPointPop = new KtPaidPointPop(this);
        }
        paidPointPop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
    }

    public void showExchangeSuccess() {
        // Uses whatever userEmail was last set to by the email check or dialog flows.
        String message = "电子素材将在15分钟内发送至邮箱" + userEmail + "，请查收（可能在垃圾邮件）！如需帮助，请至个人页点击帮助";
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("兑换成功")
                .setMessage(message)
                .setPositiveButton("好的", (dialogInterface, i) -> onBackPressed()).create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open paid-points pop with its animation, and only otherwise leaves
        // the screen.
        if (paidPointPop != null && paidPointPop.isShowing()) {
            paidPointPop.dismissWithAnimation();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before content is set, and ButterKnife.bind needs
        // the layout in place to find the bound views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        ButterKnife.bind(this);
    }

    /**
     * Event handler named in the greenrobot EventBus style used elsewhere in this class. It
     * refreshes the button label and the bought flag after account changes.
     */
    public void onEvent(RefreshEvent event) {
        updateBuyButton();
        checkBoughtStatus();
    }

    public void onEvent(CloseEvent event) {
        onBackPressed();
    }

    /**
     * Only a paid POINTS event closes the screen with the coupon message; other PaymentInfo
     * events, including the one payWithCash posts, do nothing here.
     */
    public void onEvent(PaymentInfo event) {
        if (event.paid) {
            if (event.payType == PayType.POINTS) {
                ToastUtil.success("购买成功, 可在个人页面点击卡券验收");
                onBackPressed();
            }
        }
    }

    @Override
    public void startPay(int payWay) {
        // Only virtual products are paid here. getCashType turns the chosen payWay into the cash
        // type OrderPayHelper expects.
        if (product.getProductType() == ProductType.VIRTUAL) {
            OrderPayHelper.payOrder(productIdValue, product.getPayType(), getCashType(payWay), this, new PaymentManager.PaymentListener() {
                @Override
                public void onResult(PayResultVo payResultVo, PayQueryVo payQueryVo) {
                    // After any payment result, the loading state is cleared, the result is shown
                    // and the order list is opened.
                    ProductDetailActivity.this.hideLoading();
                    ProductDetailActivity.this.showPayResult(payResultVo, payQueryVo);
                    ProductDetailActivity.this.startActivity(new Intent(ProductDetailActivity.this, OrderListActivity.class));
                }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onPaid(long productId) {
                    // onPaid routes into onPaySuccess, which splits coupons from emailed goods.
                    ProductDetailActivity.this.onPaySuccess();
                }
            });
        }
    }

    @NonNull
    private Boolean hasValidEmail(UserVo userVo) {
        currentUser = userVo;
        if (userVo != null && userVo.getEmail() != null) {
            Pattern pattern = Pattern.compile(
                    "([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)" +
                            "|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\])?");
            Matcher matcher = pattern.matcher(userVo.getEmail());
            boolean find = matcher.find();
            if (find) {
                userEmail = currentUser.getEmail();
            }
            return find;
        } else {
            return false;
        }
    }

    public static void start(Context context, long id) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("productId", id);
        // A non-Activity context, such as an application context, has no task of its own, so
        // Android needs FLAG_ACTIVITY_NEW_TASK to start the activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The final step of both points-exchange chains: OK shows the email success dialog, and any
     * other code is passed to OrderPayHelper.showError.
     */
    public void handleMallResult(MallResult mallResult) {
        if (mallResult.getCode() == StatusCode.OK) {
            showExchangeSuccess();
        } else {
            OrderPayHelper.showError(mallResult);
        }
    }
}
