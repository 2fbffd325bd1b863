/*
 * Drives an order-payment screen for one product passed in as a serialized feed-detail object,
 * letting the user switch to buying a membership product, apply a coupon, or redeem points before
 * paying. The activity is the view for a PointsCheckoutPresenter that holds all selection state
 * and previews; the presenter calls back the show* and refreshView methods to redraw the voucher
 * line, points row and payable amount. The base activity's product id is swapped between the feed
 * product and the member product as the member option toggles, and createOrder, startPay and
 * onPaySuccess branch on it. Setup runs from onFirstFocus after onCreate; payment goes through
 * isPayable, startPay and submitOrder to onPaySuccess, while coupon and membership changes arrive
 * as EventBus onEvent calls.
 */
package com.velbemex.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AnalyticsUtils;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.OrderPayHelper;
import com.velbemex.client.Utils.PaymentManager;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.entity.CouponForUseVo;
import com.velbemex.client.entity.FeedDetailViewVo;
import com.velbemex.client.entity.MallResult;
import com.velbemex.client.entity.OrderItemVo;
import com.velbemex.client.entity.OrderPreviewVo;
import com.velbemex.client.entity.OrdersVo;
import com.velbemex.client.entity.PayQueryVo;
import com.velbemex.client.entity.PayResultVo;
import com.velbemex.client.entity.PayType;
import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.request.MallRequests;
import com.velbemex.client.request.PayRequests;
import com.velbemex.client.event.PinUpdateEvent;
import com.velbemex.client.event.MemberStateEvent;
import com.velbemex.client.event.CouponsChangedEvent;
import com.velbemex.client.event.CloseBuyEvent;
import com.velbemex.client.event.MemberRefreshEvent;
import com.velbemex.client.event.CouponSelection;
import com.velbemex.client.widget.TitleBar;
import com.evtaza.jdkit_library.helper.ViewFormatUtils;
import com.umeng.analytics.MobclickAgent;

import app.image.ImageLoader;
import app.checkout.PointsCheckoutPresenter;
import app.checkout.PointsCheckoutView;

import app.track.TrackEvents;
import app.draft2.AppConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import kt.api.helper.TrailHelper;
import kt.bean.KtAppConfigViewVo;
import kt.bean.KtMemberViewVo;
import kt.beldario.activity.KtBasePayActivity;
import kt.beldario.activity.memberarea.KtCompleteMemberInfoActivity;
import kt.beldario.activity.memberarea.KtMemberPIntroduceAct;
import kt.beldario.activity.userinfos.KtMyResourceActivity;
import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.KtWebEntity;
import kt.beldario.activity.web.react.ReactUrls;
import kt.widget.pop.KtCoursePayShowCasePop;
import kt.widget.pop.order.PointAsPriceTipsPop;

/**
 * 订单支付界面.
 */

public class FeedDetailOrderPayAct extends KtBasePayActivity implements PointsCheckoutView {

    @BindView(R.id.topbar)
    TitleBar titleBar;
    @BindView(R.id.tv_pay_warm_prompt)
    View tvPayWarmPrompt;
    @BindView(R.id.default_mem_choose)
    ImageView defaultMemChoose;
    @BindView(R.id.product_cover)
    ImageView productCover;
    @BindView(R.id.order_member_desc)
    TextView orderMemberDesc;
    @BindView(R.id.orders_title)
    TextView ordersTitle;
    @BindView(R.id.orders_money)
    TextView ordersMoney;
    /**
     * Besides display, isPayable reads this text back and treats exactly "0" or "0.00" as a zero
     * payable amount, so it must be written through showPayableAmount whenever the price changes.
     */
    @BindView(R.id.bottom_cash)
    TextView bottomCash;//最后一行小字费用
    @BindView(R.id.used_voucher)
    TextView usedVoucher;
    @BindView(R.id.right_price)
    TextView rightPrice;
    @BindView(R.id.right_price1)
    TextView rightPrice1;
    @BindView(R.id.right_price2)
    TextView rightPrice2;
    @BindView(R.id.choose_p)
    View chooseP;
    @BindView(R.id.coupon_p)
    View couponP;
    @BindView(R.id.ll_personal_member_benefits_introduce)
    LinearLayout llPersonalMemberBenefitsIntroduce;
    @BindView(R.id.iv_personal_member_pay_activity_bottom)
    ImageView mMemberPBanner;
    @BindView(R.id.img_point_check)
    ImageView imgPointCheck;
    @BindView(R.id.txt_point_price_title)
    TextView txtPointPriceTitle;
    @BindView(R.id.txt_point_price)
    TextView txtPointPrice;
    @BindView(R.id.txt_point_price_tips)
    TextView txtPointPriceTips;

    /**
     * Shown in usedVoucher when the relevant coupon list is empty; the string below is shown when
     * coupons exist but none is applied.
     */
    @BindString(R.string.no_pay_with_voucher)
    String noneVouchers;
    @BindString(R.string.choose_voucher_num)
    String withoutCoupons;
    /**
     * Owns member, coupon and balance selection plus the order previews; it is created in
     * onCreate, and most methods here dereference it without a null check.
     */
    private PointsCheckoutPresenter payHelper;

    /**
     * Read from the "pinvo" extra in loadProduct and stays null until onFirstFocus runs.
     */
    private FeedDetailViewVo pinVo;

    /**
     * Set once in fillOrderInfo; it is the base for point subtraction and for the payable amount
     * when points are off, and stays null before that call.
     */
    private BigDecimal totalPrice;

    /**
     * Both pop-ups are created on first use and reused on later calls.
     */
    private KtCoursePayShowCasePop coursePayPop;
    private PointAsPriceTipsPop pointTipsPop;

    private List<CouponForUseVo> getAvailableCoupons() {
        return payHelper.getMemberCoupons();
    }

    /**
     * Total minus the presenter's points discount, or null if either is null; for example a total
     * of 30.00 with a 5.00 points discount gives 25.00.
     */
    private BigDecimal getPriceAfterPoints() {
        return subtractFromTotal(payHelper.getPointsDiscountAmount());
    }

    /**
     * With the member option on, the discount comes from the course preview, otherwise from the
     * member preview; showPrice falls back to the coupon's own deduct when this returns null.
     */
    private BigDecimal getCouponDiscountPrice() {
        if (payHelper.isMemberSelected()) {
            return payHelper.getCoursePreview() != null
                    ? payHelper.getCoursePreview().getDiscountPrice()
                    : null;
        }
        return payHelper.getMemberPreview() != null
                ? payHelper.getMemberPreview().getDiscountPrice()
                : null;
    }

    /**
     * Coupon list used by the chooser while the member option is selected; getAvailableCoupons
     * supplies the list otherwise.
     */
    private List<CouponForUseVo> getCandidateCoupons() {
        return payHelper.getCoursePreviewCoupons();
    }

    /**
     * Waits 1000 ms on the title bar's handler, then opens the resources page and closes this
     * screen.
     */
    private void exitToMemberResources() {
        titleBar.postDelayed(() -> {
            KtMyResourceActivity.Companion.startPage(activity);
            finish();
        }, 1000L);
    }

    private void showVoucherChooser() {
        // The member toggle stays disabled while the chooser is open; onResume re-enables it one
        // second after returning, so the selection mode cannot change under the chooser.
        defaultMemChoose.setEnabled(false);
        boolean isMember = payHelper.isMemberSelected();
        if (isMember) {
            if (payHelper.getCourseCoupon() == null) {
                // -1 is passed as the preselected coupon id when no coupon is applied yet;
                // otherwise the applied coupon's id is passed.
                VouchersActivity.startSpecial(this, getCandidateCoupons(), false, getProductId(), -1);
            } else {
                VouchersActivity.startSpecial(this, getCandidateCoupons(), false, getProductId(), payHelper.getCourseCoupon().getId());
            }
        } else {
            if (payHelper.getMemberCoupon() == null) {
                VouchersActivity.startSpecial(this, getAvailableCoupons(), false, getProductId(), -1);
            } else {
                VouchersActivity.startSpecial(this, getAvailableCoupons(), false, getProductId(), payHelper.getMemberCoupon().getId());
            }
        }
    }

    /**
     * A missing extra leaves pinVo null and the NullPointerException lands in the catch, so both a
     * failed cast and an absent extra end in showDataError, which toasts and leaves the screen.
     */
    private void loadProduct() {
        try {
            pinVo = (FeedDetailViewVo) getIntent().getSerializableExtra("pinvo");
            if (pinVo.getProductViewVo() == null) {
                showDataError();
            } else {
                setProductId(pinVo.getProductViewVo().getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            showDataError();
        }
    }

    private void setupMemberBanner() {
        String post = UserSession.getUserPost();
        ViewGroup.LayoutParams bannerParams = mMemberPBanner.getLayoutParams();
        // The banner spans the screen width minus a 12dp margin on each side, with height at a
        // 70:351 ratio; for example a 1080px screen at 3x density gives 1080 - 72 = 1008px wide
        // and 1008 * 70 / 351 = 201px high after integer division.
        int bannerWidth = ScreenUtil.getRealScreenWidth() - ConvertUtils.dp2px(12.0F) * 2;
        int bannerHeight = bannerWidth * 70 / 351;
        bannerParams.width = bannerWidth;
        bannerParams.height = bannerHeight;
        mMemberPBanner.setLayoutParams(bannerParams);
        // Two post values get the config-driven banner that opens a web page; every other post
        // gets a banner that opens the member introduction. If the config entry is absent, no
        // image is loaded and no click is bound.
        if (post.equals("园长") || post.equals("保教主任")) {
            KtAppConfigViewVo bannerConfig = AppConfig.AppConfigAccessor.getConfig("order_banner_for_president");
            if (bannerConfig != null) {
                // The configured value is used as an image URL with "@.png" appended.
                ImageLoader.Companion.loadImage(activity, bannerConfig.getValue() + "@.png", mMemberPBanner);
                ViewClickUtil.setOnDebouncedClickListener(mMemberPBanner, () -> {
                    String url = ReactUrls.Companion.getMemberExclusiveService();
                    KtWebEntity webEntity = new KtWebEntity();
                    webEntity.setUrl(url);
                    webEntity.setCanGoBack(false);
                    KtWebAct.Companion.start(activity, webEntity);
                    trackMemberEntry(activity);
                });
            }
        } else {
            KtAppConfigViewVo bannerConfig = AppConfig.AppConfigAccessor.getConfig("order_banner_for_teacher");
            if (bannerConfig != null) {
                ImageLoader.Companion.loadImage(activity, bannerConfig.getValue() + "@.png", mMemberPBanner);
                ViewClickUtil.setOnDebouncedClickListener(mMemberPBanner, () -> KtMemberPIntroduceAct.Companion.launch(activity, "课程下单页banner"));
            }
        }
    }

    private void fillOrderInfo() {
        // 如果原本已经是会员或者已经有会员现金价，就隐藏成为会员选择按钮
        if (UserSession.isAnyMember() || hasMemberCashPrice() || AppUtils.isAlwaysEnabled()) {
            ViewUtils.hideView(chooseP);
        } else {
            if (!AppPreferences.isCoursePayShowcaseShown()) {
                showCoursePayPop();
            }
        }
        ViewUtils.setText(getString(R.string.to_be_personal_member_enjoy_massive_resources_material_pay), orderMemberDesc);
        ImageLoader.Companion.loadResizedImage(activity, pinVo.getProductViewVo().getImg(), productCover, ConvertUtils.dp2px(72.0F), ConvertUtils.dp2px(72.0F));
        ViewUtils.setText(pinVo.getProductViewVo().getName(), ordersTitle);
        // The "membertrial" extra set by launch changes how the presenter prices the product; the
        // result becomes totalPrice.
        totalPrice = payHelper.calculatePrice(pinVo.getProductViewVo(), getIntent().getBooleanExtra("membertrial", false));
        ViewUtils.setText("¥" + totalPrice, ordersMoney);
        if (pinVo.getProductViewVo().getMemberCash() != null) {
            ViewUtils.hideView(llPersonalMemberBenefitsIntroduce);
        }
        // setFlags replaces all paint flags with strike-through rather than adding to them.
        rightPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        rightPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        rightPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        if (UserSession.isAnyMember()) {
            ViewUtils.hideView(mMemberPBanner);
        } else {
            setupMemberBanner();
        }

        // Listeners are bound only after the views above are filled, since they act on the
        // presenter state prepared here.
        bindClickListeners();
    }

    /**
     * Asks whether a trial is possible; null, false or an error lead to the resources page after a
     * delay, while true simply closes this screen.
     */
    private void queryPaymentResult() {
        TrailHelper.Companion.checkCanTrail(new ErrorHandlingSubscriber<Boolean>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                exitToMemberResources();
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean == null || !aBoolean) {
                    exitToMemberResources();
                } else {
                    finish();
                }
            }
        });
    }


    /**
     * compareTo is used so that 0.00 also counts as zero; BigDecimal.equals would treat 0 and 0.00
     * as different.
     */
    private boolean hasMemberCashPrice() {
        return pinVo != null && pinVo.getProductViewVo() != null
                && pinVo.getProductViewVo().getMemberCash() != null
                && pinVo.getProductViewVo().getMemberCash().compareTo(BigDecimal.ZERO) != 0;
    }

    /**
     * Used while the member option is selected: picks the voucher label from the course preview's
     * coupons and shows the presenter's member cash as the payable amount.
     */
    private void refreshVoucherUsage() {
        if (payHelper.getCoursePreviewCoupons().isEmpty()) {
            AppUtils.setTextIfNotEmpty(noneVouchers, usedVoucher);
        } else {
            AppUtils.setTextIfNotEmpty(withoutCoupons, usedVoucher);
        }
        showPayableAmount(payHelper.getMemberCash());
    }

    /**
     * The member tick toggles membership, the coupon row opens the chooser, the points title shows
     * the points tips pop-up and the points tick toggles balance use; all clicks are debounced.
     */
    private void bindClickListeners() {
        titleBar.setBackClickListener(this::onBackPressed);
        ViewClickUtil.setOnDebouncedClickListener(defaultMemChoose, () -> payHelper.toggleMember());
        ViewClickUtil.setOnDebouncedClickListener(couponP, this::showVoucherChooser);
        ViewClickUtil.setOnDebouncedClickListener(txtPointPriceTitle, this::bindRetryListeners);
        ViewClickUtil.setOnDebouncedClickListener(imgPointCheck, () -> payHelper.toggleBalance());
    }

    /**
     * Red text and a red tick mark points as applied; gray marks them off.
     */
    private void updatePointCheckState() {
        if (payHelper.isBalanceSelected()) {
            ViewUtils.setTextColorRes(txtPointPrice, R.color.commen_red);
            ViewUtils.setImageResource(imgPointCheck, R.drawable.common_red_gou);
        } else {
            ViewUtils.setTextColorRes(txtPointPrice, R.color.text_gray);
            ViewUtils.setImageResource(imgPointCheck, R.drawable.gray_gou);
        }
    }

    /**
     * Used while the member option is off: sets the voucher label from the feed product's coupons,
     * then refreshView recomputes the payable amount and points row.
     */
    private void refreshVouchersAndPrice() {
        if (payHelper.getMemberCoupons().isEmpty()) {
            AppUtils.setTextIfNotEmpty(noneVouchers, usedVoucher);
        } else {
            AppUtils.setTextIfNotEmpty(withoutCoupons, usedVoucher);
        }
        refreshView();
    }

    private void showDataError() {
        ToastUtil.safeToast("数据异常");
        onBackPressed();
    }

    /**
     * Asks the presenter for the feed product's preview; the result comes back through showPreview
     * and related callbacks.
     */
    private void loadOrderPreview() {
        if (payHelper != null) {
            payHelper.showOrderDetail(getProductId(), false);
        }
    }

    private void refreshPayState() {
        if (payHelper != null) {
            payHelper.openOrderPage();
        }
    }


    @Override
    public void showMemberCleared() {
        setProductId(pinVo.getProductViewVo().getId());
        ViewUtils.setImageResource(defaultMemChoose, R.drawable.gray_gou);
        ViewUtils.showView(tvPayWarmPrompt);
        ViewUtils.hideView(llPersonalMemberBenefitsIntroduce);
        if (payHelper.getMemberCoupon() != null) {
            AppUtils.setTextIfNotEmpty("-" + payHelper.getMemberDiscount().toString(), usedVoucher);
            showPayableAmount(payHelper.getMemberFinalPrice());
        } else {
            refreshVouchersAndPrice();
        }
    }

    @Override
    protected void onFirstFocus() {
        super.onFirstFocus();
        loadProduct();
        if (pinVo == null || pinVo.getProductViewVo() == null) {
            return;
        }
        fillOrderInfo();
        loadOrderPreview();
        refreshPayState();
    }

    @Override
    public void onPaySuccess() {
        LogUtils.d("buySuccessLogic 支付成功");
        if (getPayBtn() != null) {
            getPayBtn().setEnabled(true);
            ToastUtil.success("购买成功");
        }
        if (getProductId() == payHelper.getMemberProductId() && payHelper.isMemberSelected()) {
            EventBus.getDefault().post(new MemberRefreshEvent());
            EventBus.getDefault().post(new CloseBuyEvent());
            KtCompleteMemberInfoActivity.Companion.start(activity);
            titleBar.postDelayed(this::onBackPressed, 1000L);
        } else {
            EventBus.getDefault().post(new PinUpdateEvent(pinVo.getPinId()));
            queryPaymentResult();
        }

    }

    @Override
    public boolean isPayable() {
        AnalyticsUtils.trackEvent(TrackEvents.Companion.payClickEvent());
        
        if (payHelper.isMemberSelected()) {  //是不是要购买会员
            AnalyticsUtils.trackEventWithLabel("lizf_dj", TrackEvents.Companion.params("商品类型", "其他"));
            if (payHelper.getCourseCoupon() != null && payHelper.getCoursePreview() != null) {
                if (payHelper.getCoursePreview().getFinalPrice() != null && payHelper.getCoursePreview().getFinalPrice().compareTo(BigDecimal.ZERO) == 0
                        && (TextUtils.equals("0", ViewUtils.getTextTrimmed(bottomCash)) || TextUtils.equals("0.00", ViewUtils.getTextTrimmed(bottomCash)))) { //会员券+优惠券,实际支付的钱为0元,不调用支付
                    payOrderById(payHelper.getMemberProductId(), -1);
                    return false;
                }
            }
            if (payHelper.getMemberProductId() == -1) {
                return false;
            }
        } else {
            AnalyticsUtils.trackEventWithLabel("lizf_dj", TrackEvents.Companion.params("商品类型", "电子素材"));
            if (payHelper.getMemberCoupon() != null && payHelper.getMemberPreview() != null) {
                if (payHelper.getMemberPreview().getFinalPrice() != null && payHelper.getMemberPreview().getFinalPrice().compareTo(BigDecimal.ZERO) == 0
                        && (TextUtils.equals("0", ViewUtils.getTextTrimmed(bottomCash)) || TextUtils.equals("0.00", ViewUtils.getTextTrimmed(bottomCash)))) { //优惠券,实际支付的钱为0元,不调用支付
                    payOrderById(getProductId(), -1);
                    return false;
                }
            }
            // The points-only case is checked only when no coupon is applied and the total after
            // points is exactly zero.
            BigDecimal afterPoint = getPriceAfterPoints();

            if (payHelper.isBalanceSelected() && payHelper.getMemberCoupon() == null &&
                    (afterPoint != null && afterPoint.compareTo(BigDecimal.ZERO) == 0) &&
                    (TextUtils.equals("0", ViewUtils.getTextTrimmed(bottomCash)) || TextUtils.equals("0.00", ViewUtils.getTextTrimmed(bottomCash)))) {
                payOrderById(getProductId(), -1);
                return false;
            }

            // Any remaining zero amount is submitted with the cash pay type set through
            // payOrderWithCash.
            if (TextUtils.equals("0", ViewUtils.getTextTrimmed(bottomCash)) || TextUtils.equals("0.00", ViewUtils.getTextTrimmed(bottomCash))) {
                payOrderWithCash(getProductId(), -1, true);
                return false;
            }
        }
        return true;

    }

    /**
     * Shows the points explanation pop-up centered over the header view, creating it on first use.
     */
    public void bindRetryListeners() { //说明开启事件:
        if (pointTipsPop == null) {
            pointTipsPop = new PointAsPriceTipsPop(activity);
        }
        pointTipsPop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feeddetail_orderpay);
        // The presenter is created before ButterKnife binds the views, so it exists before any
        // click or callback can reach it.
        payHelper = new PointsCheckoutPresenter(this);
        ButterKnife.bind(this);
    }


    @Override
    public String getAlipayEventId() {
        return null;
    }

    @Override
    public String getWxpayEventId() {
        return null;
    }

    public void onEvent(CouponSelection event) {
        // A null event or one flagged as selected clears the applied coupon. A coupon in the event
        // is applied to the current product id; with no coupon, the member state or the plain
        // preview is reloaded depending on the member option.
        if (event == null || event.selected) {
            payHelper.clearCoupon();
            return;
        }
        if (event.coupon != null) {
            payHelper.selectCoupon(event.coupon, getProductId());
        } else if (payHelper.isMemberSelected()) {
            payHelper.refreshMember();
        } else {
            loadOrderPreview();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the member toggle one second after resuming if showVoucherChooser disabled
        // it.
        if (!defaultMemChoose.isEnabled())
            titleBar.postDelayed(() -> defaultMemChoose.setEnabled(true), 1000L);
    }

    public void showCoursePayPop() {
        // Anchored below the member toggle; marking it shown stops fillOrderInfo from opening it
        // again.
        if (coursePayPop == null) {
            coursePayPop = new KtCoursePayShowCasePop(this);
        }
        coursePayPop.showAsDropDown(defaultMemChoose);
        AppPreferences.markCoursePayShowcaseShown();
    }

    private void trackMemberEntry(Context context) {
        // Any failure from the analytics call is swallowed so tracking cannot break the banner
        // click.
        try {
            Map<String, String> values = new HashMap<>();
            values.put("from", "电子素材下单页banner");
            MobclickAgent.onEvent(context, "enter_gmember_from", values);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showPreviewEmpty() {
        AppUtils.setTextIfNotEmpty(noneVouchers, usedVoucher);
    }

    @Override
    public void startPay(int cashType) {
        if (getProductId() <= 0) {
            ToastUtil.showToast("购买异常, 产品 id 未初始化");
            return;
        }
        if (getPayBtn() != null) {
            getPayBtn().setEnabled(false);
        }

        // Membership purchases go through payOrderById with the member product id; otherwise an
        // order for the current product is built and submitted directly.
        if (payHelper.isMemberSelected()) {
            payOrderById(payHelper.getMemberProductId(), cashType);
        } else {
            OrdersVo orders = createOrder(getProductId());
            submitOrder(orders, cashType);

        }
    }

    /**
     * The "pinvo", "membertrial" and "usepoint" extras are read by loadProduct, fillOrderInfo and
     * showMemberPreview respectively.
     */
    public static void launch(Context context, FeedDetailViewVo feedDetailViewVo, boolean isMemberTrial, boolean usePoint) {
        context.startActivity(new Intent(context, FeedDetailOrderPayAct.class)
                .putExtra("pinvo", feedDetailViewVo)
                .putExtra("membertrial", isMemberTrial)
                .putExtra("usepoint", usePoint)
        );
    }

    @Override
    public void showCouponEmpty() {
        if (payHelper.isMemberSelected()) {
            refreshVoucherUsage();
        } else {
            refreshVouchersAndPrice();
        }

    }

    /**
     * The pay button stays disabled until the request fails, the payment result returns, or
     * onPaySuccess re-enables it. Orders that need cash go to PaymentManager with a prepay entity
     * for the new order id; orders that need none are settled through checkMallResult.
     */
    private void submitOrder(OrdersVo orders, int cashType) {
        getPayBtn().setEnabled(false);
        MallRequests.makeOrder(orders, new ErrorHandlingSubscriber<MallResult>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getPayBtn() != null) {
                    getPayBtn().setEnabled(true);
                }
            }

            @Override
            public void onSuccess(MallResult mallResult) {
                if (mallResult.isNeedPayCash()) {
                    PaymentManager.getInstance().pay(OrderPayHelper.createPrepayForEntity(mallResult.getOrderId(), getCashType(cashType)), activity, new PaymentManager.PaymentListener() {
                        @Override
                        public void onResult(PayResultVo resultVo, PayQueryVo payQueryVo) {
                            // After any result the orders list is opened, but only when the pay
                            // button still exists; onPaid is what triggers onPaySuccess.
                            showPayResult(resultVo, payQueryVo);
                            if (getPayBtn() != null) {
                                getPayBtn().setEnabled(true);
                                OrdersActivity.launch(activity);
                            }
                        }

                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onPaid(long orderId) {
                            onPaySuccess();
                        }

                    });
                } else {
                    checkMallResult(mallResult);
                }
            }
        });
    }

    private void showPayableAmount(BigDecimal amount) {
        if (amount != null) {
            // setScale(2) without a rounding mode keeps two decimals, so 12.5 is shown as 12.50;
            // it throws if nonzero digits would be dropped.
            AppUtils.setDecimalText(amount.setScale(2), bottomCash);
        }

    }

    @Override
    public void showPreview(OrderPreviewVo previewVo) { //显示折扣信息

        // With the member option on, the preview argument is ignored and the member selection is
        // redrawn from presenter state.
        if (payHelper.isMemberSelected()) {
            showMemberSelected(true);
            showMember(payHelper.getMember());
        } else {
            // A missing recommendation or coupon list shows the no-voucher label; otherwise the
            // preview's discount, if any, is shown as a negative amount.
            if (previewVo.getRecommend() == null || previewVo.getCoupons() == null) {
                showPreviewEmpty();
            }else if (previewVo.getDiscountPrice()!=null) {
                AppUtils.setTextIfNotEmpty("-" + previewVo.getDiscountPrice().toString(), usedVoucher);
            }

            showMemberPreview(previewVo); //显示积分抵扣信息
            showPayableAmount(payHelper.getMemberFinalPrice());
        }
    }

    @Override
    public void showMemberPreview(OrderPreviewVo previewVo) {
        updatePointCheckState();
        // Cases are checked in order: no preview, no redeem support or member selected; redeem
        // already used today; coupon applied; at least 500 points; otherwise too few points. Only
        // the 500-point branch enables the points tick.
        if (previewVo == null || !previewVo.isSupportRedeem() || payHelper.isMemberSelected()) {
            imgPointCheck.setEnabled(false);
            ViewUtils.hideViews(imgPointCheck, txtPointPrice);
            //不支持积分抵扣
            ViewUtils.setText(ViewFormatUtils.Companion.getString(R.string.order_point_comfirm_notsupport), txtPointPriceTips);
        } else if (previewVo.isRedeemUsedToday()) {
            imgPointCheck.setEnabled(false);
            ViewUtils.hideViews(imgPointCheck, txtPointPrice);
            // The user's points and the fixed value 50 are passed to the format string.
            ViewUtils.setText(String.format(ViewFormatUtils.Companion.getString(R.string.format_feed_order_detail_pointasprice_today),
                    String.valueOf(previewVo.getUserPoints()),
                    String.valueOf(50)
            ), txtPointPriceTips);
        } else if (payHelper.getMemberCoupon() != null) {
            imgPointCheck.setEnabled(false);
            ViewUtils.hideViews(imgPointCheck, txtPointPrice);
            //已有优惠券
            ViewUtils.setText(ViewFormatUtils.Companion.getString(R.string.order_point_comfirm_notuse_withcoupon), txtPointPriceTips);
        } else if (previewVo.getUserPoints() >= 500) {
            imgPointCheck.setEnabled(true);
            ViewUtils.showViews(imgPointCheck, txtPointPrice);
            // The "usepoint" extra triggers one automatic tick 200 ms later; it is reset in the
            // intent first so later previews do not toggle points again.
            if (getIntent().getBooleanExtra("usepoint", false)) {
                getIntent().putExtra("usepoint", false);
                new Handler().postDelayed(() -> imgPointCheck.performClick(), 200);
            }
            ViewUtils.setText(String.format(ViewFormatUtils.Companion.getString(R.string.format_feed_order_detail_pointasprice),
                    String.valueOf(previewVo.getUserPoints()),
                    String.valueOf(previewVo.getPointRedeemMax())
            ), txtPointPriceTips);
            // Shows the points discount as "- ¥" plus a two-decimal amount.
            ViewUtils.setText("- ¥" + payHelper.getPointsDiscountAmount().setScale(2), txtPointPrice);
        } else {
            imgPointCheck.setEnabled(false);
            ViewUtils.hideViews(imgPointCheck, txtPointPrice);
            ViewUtils.setText(String.format(ViewFormatUtils.Companion.getString(R.string.format_feed_order_detail_pointasprice_fill),
                    String.valueOf(previewVo.getUserPoints()),
                    String.valueOf(500)
            ), txtPointPriceTips);
        }

    }

    public void onEvent(CouponsChangedEvent event) {
        // Reloading the preview redraws the voucher label and prices after coupons change
        // elsewhere.
        loadOrderPreview();
    }

    public void onEvent(MemberStateEvent event) {
        // Without a member cash price the membership change is treated as a completed purchase;
        // otherwise the whole setup reruns so prices reflect the new membership.
        if (!hasMemberCashPrice()) {
            onPaySuccess();
        } else {
            onFirstFocus();
        }
    }

    /**
     * Builds the order for the given id, which decides which coupon createOrder attaches, logs it
     * and submits it.
     */
    private void payOrderById(long productId, int cashType) {

        OrdersVo orderVo = createOrder(productId);

        LogUtils.i("payOrder:  " + orderVo.toString());

        submitOrder(orderVo, cashType);
    }


    private void payOrderWithCash(long productId, int cashType, boolean isCheck) {

        OrdersVo orderVo = createOrder(productId);
        // Only with isCheck set is the order marked as a cash payment.
        if (isCheck) {
            orderVo.setPayType(PayType.CASH);
        }

        LogUtils.i("payOrder:  " + orderVo.toString());

        //最终调用的接口
        submitOrder(orderVo, cashType);
    }

    private void checkMallResult(MallResult mallResult) {
        // A null order id is sent as 0. A null response is ignored; the OK status counts as
        // success, and any other status toasts, opens the orders list, re-enables payment and
        // leaves the screen.
        PayRequests.payCashZero(mallResult.getOrderId() == null ? 0 : mallResult.getOrderId(), new ErrorHandlingSubscriber<MallResult>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getPayBtn() != null) {
                    getPayBtn().setEnabled(true);
                }
            }

            @Override
            public void onSuccess(MallResult mallResult) {
                if (mallResult == null)
                    return;
                if (StatusCode.OK.equals(mallResult.getCode())) {
                    onPaySuccess();
                } else {
                    ToastUtil.showToast("购买失败");
                    OrdersActivity.launch(activity);
                    if (getPayBtn() != null) {
                        getPayBtn().setEnabled(true);
                    }
                    onBackPressed();
                }
            }
        });
    }


    @Override
    public OrdersVo createOrder(long productId) {
        //订单的商品信息
        OrderItemVo orderItemVo = new OrderItemVo();
        orderItemVo.setCount(1);
        orderItemVo.setProductId(productId);

        List<OrderItemVo> orderItemVos = new ArrayList<>();
        orderItemVos.add(orderItemVo);

        //进行订单
        OrdersVo orderVo = new OrdersVo();
        orderVo.setItems(orderItemVos);
        orderVo.setUserId(UserSession.getCurrentUserId());

        List<CouponForUseVo> couponForUseVos = new ArrayList<>(1);

        boolean isBuyingMember = productId == payHelper.getMemberProductId();
        if (isBuyingMember) {
            if (payHelper.getCourseCoupon() != null) {
                couponForUseVos.add(payHelper.getCourseCoupon());
                orderVo.setCouponForUseVos(couponForUseVos);
            }
        } else if (payHelper.getMemberCoupon() != null) {
            couponForUseVos.add(payHelper.getMemberCoupon());
            orderVo.setCouponForUseVos(couponForUseVos);
        } else if (payHelper.isBalanceSelected()) {
            orderVo.setRedeemPoints(payHelper.getMaxRedeemablePoints());
        }
        return orderVo;
    }

    @Override
    public void showPrice(CouponForUseVo couponForUseVo, BigDecimal availablePrice) { //可以使用优惠券
        BigDecimal discountPrice = couponForUseVo.getDeduct();
        if (discountPrice == null || availablePrice == null) {
            return;
        }
        if (availablePrice.compareTo(BigDecimal.ZERO) < 0) {
            availablePrice = new BigDecimal(0);
        }
        BigDecimal comfirmDiscountPrice = getCouponDiscountPrice();
        AppUtils.setTextIfNotEmpty("-" + (comfirmDiscountPrice == null ? discountPrice : comfirmDiscountPrice), usedVoucher);//减多少钱
        showPayableAmount(availablePrice);
    }

    @Override
    public void showMember(KtMemberViewVo memberViewVo) {
        long memberPid = memberViewVo.getProductId();
        // Choosing the member option switches the product id to the member product. startPay and
        // onPaySuccess compare against this id.
        setProductId(memberPid);
        ViewUtils.setImageResource(defaultMemChoose, R.drawable.common_red_gou);
        ViewUtils.showView(llPersonalMemberBenefitsIntroduce);
        ViewUtils.hideView(tvPayWarmPrompt);
        // With a course coupon applied the course preview's discount and final price are shown;
        // otherwise the label and member cash are refreshed.
        if (payHelper.getCourseCoupon() != null) {
            ViewUtils.setText("-" + (payHelper.getCoursePreviewDiscount().toString()), usedVoucher);
            showPayableAmount(payHelper.getFinalPrice());
        } else {
            refreshVoucherUsage();
        }
    }

    @Override
    public void showMemberSelected(boolean isSelected) {
        // Only forwards the flag to the base activity's selection state.
        setSelected(isSelected);

    }

    @Override
    public void refreshView() {
        // With points on, the payable amount is the total after points, or the member final price
        // if that total cannot be computed; with points off it is the undiscounted totalPrice. The
        // points row is then redrawn from the member preview.
        if (payHelper.isBalanceSelected()) {
            BigDecimal afterPoint = getPriceAfterPoints();
            showPayableAmount(afterPoint == null ? payHelper.getMemberFinalPrice() : afterPoint);
        } else {
            showPayableAmount(totalPrice);
        }

        OrderPreviewVo preview = payHelper.getMemberPreview();
        showMemberPreview(preview);
    }

    /**
     * Returns null if either value is null and does not clamp the result, so 10 minus 12 gives -2.
     */
    private BigDecimal subtractFromTotal(BigDecimal subtrahend) {
        BigDecimal minuend = totalPrice;
        if (minuend == null || subtrahend == null) {
            return null;
        }
        return minuend.subtract(subtrahend);
    }
}
