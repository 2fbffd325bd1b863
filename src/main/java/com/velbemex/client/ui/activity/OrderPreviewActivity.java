/*
 * Checkout screen for one product, either a course or a teaching plan, with an optional switch to
 * buying a membership instead. It shows the list price, the voucher discount, a points deduction,
 * the invoice and delivery-address sections, and finally creates and pays the order. start()
 * passes a PreviewVo in the Intent. onCreate builds the presenter, and onFirstFocus loads the
 * preview, sets up the views and asks the presenter for prices. The presenter answers through the
 * OrderPreviewView callbacks, and EventBus events from the voucher, address and invoice screens
 * feed results back. The payable amount lives in the bottomCash text, which later steps parse back
 * for the invoice threshold, free-order detection and the pay type.
 */
package com.velbemex.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.draft2.AppConfig;
import app.image.ImageLoader;
import app.checkout.OrderPreviewPresenter;
import app.checkout.OrderPreviewView;
import app.track.TrackEvents;
import app.longimage.Logger;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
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
import com.velbemex.client.entity.ExpressFeeType;
import com.velbemex.client.entity.ExpressVo;
import com.velbemex.client.entity.InvoiceVo;
import com.velbemex.client.entity.MallResult;
import com.velbemex.client.entity.OrderItemVo;
import com.velbemex.client.entity.OrderPreviewVo;
import com.velbemex.client.entity.OrdersVo;
import com.velbemex.client.entity.PayQueryVo;
import com.velbemex.client.entity.PayResultVo;
import com.velbemex.client.entity.PayType;
import com.velbemex.client.entity.PreviewVo;
import com.velbemex.client.entity.ProductEntityType;
import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.entity.UserAddressViewVo;
import com.velbemex.client.event.AddressSelectedEvent;
import com.velbemex.client.event.CouponSelection;
import com.velbemex.client.event.CouponsChangedEvent;
import com.velbemex.client.event.InvoiceClearEvent;
import com.velbemex.client.event.InvoiceSelectedEvent;
import com.velbemex.client.event.MemberRefreshEvent;
import com.velbemex.client.event.PayRetryEvent;
import com.velbemex.client.event.PurchaseSuccessEvent;
import com.velbemex.client.request.MallRequests;
import com.velbemex.client.request.PayRequests;
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow;
import com.evtaza.jdkit_library.helper.ViewFormatUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import kt.bean.KtAppConfigViewVo;
import kt.bean.KtMemberViewVo;
import kt.beldario.activity.KtBasePayActivity;
import kt.beldario.activity.memberarea.KtCompleteMemberInfoActivity;
import kt.beldario.activity.memberarea.KtMemberPIntroduceAct;
import kt.beldario.activity.web.KtSimpleWebAct;
import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.KtWebEntity;
import kt.beldario.activity.web.react.KtUserAddressListWebAct;
import kt.beldario.activity.web.react.ReactUrls;
import kt.widget.pop.KtCoursePayShowCasePop;
import kt.widget.pop.order.PointAsPriceTipsPop;

public class OrderPreviewActivity extends KtBasePayActivity implements OnWheelChangedListener, OrderPreviewView {


    /**
     * Points-deduction checkbox; showPreviewResult enables it only when redeeming is allowed and
     * the user holds at least 500 points.
     */
    @BindView(R.id.imgPointCheck)
    ImageView imgPointCheck;

    /**
     * Shown in usedVoucher when the coupon list for the current mode (normal or member) is empty.
     */
    @BindString(R.string.none_sub_vouchers)
    String noneVouchers;

    /**
     * Shown in usedVoucher when coupons exist for the current mode but none is applied.
     */
    @BindString(R.string.choosed_sub_vouchers)
    String withoutCoupons;

    @BindView(R.id.txtPointPriceTitle)
    TextView txtPointPriceTitle;

    @BindView(R.id.txtPointPriceTips)
    TextView txtPointPriceTips;
    @BindView(R.id.txtPointPrice)
    TextView txtPointPrice;

    /**
     * Root view, used only as the handler for delayed callbacks: going back after payment and
     * re-enabling the member toggle.
     */
    @BindView(R.id.root)
    View mRootView;
    @BindView(R.id.agreeMentParent)
    View agreeMentParent;

    @BindView(R.id.addAddressBtn)
    View addAddressBtn;

    @BindView(R.id.mMemberPBanner)
    ImageView mMemberPBanner;

    @BindView(R.id.addressUserName)
    TextView addressUserName;

    @BindView(R.id.addressUserPhone)
    TextView addressUserPhone;

    @BindView(R.id.addressDetail)
    TextView addressDetail;

    /**
     * Row offering the membership purchase; updateChooseState and initViews hide it for members or
     * when the member entry is hidden.
     */
    @BindView(R.id.chooseP)
    View chooseP;
    @BindView(R.id.addressDetailP)
    View addressDetailP;

    /**
     * rightPrice, rightPrice1 and rightPrice2 show crossed-out original prices; initViews sets the
     * strike-through flag on all three.
     */
    @BindView(R.id.rightPrice)
    TextView rightPrice;

    @BindView(R.id.rightPrice1)
    TextView rightPrice1;

    @BindView(R.id.rightPrice2)
    TextView rightPrice2;
    @BindView(R.id.threeLine1)
    ImageView threeLine1;

    @BindView(R.id.threeLine2)
    ImageView threeLine2;
    @BindView(R.id.productPayWarnIcon)
    ImageView productPayWarnIcon;
    @BindView(R.id.invoiceP)
    View invoiceP;
    @BindView(R.id.invoiceDesc)
    TextView invoiceDesc;
    /**
     * Cascading region picker: provinceCities is keyed by province name, cityDistricts by city
     * name, and districtCodes by district name. A province change resets the city, and a city
     * change resets the district.
     */
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    private String[] provinces;
    private String selectedProvince;
    private String selectedCity;
    private Map<String, String[]> provinceCities = new HashMap<>();
    private Map<String, String[]> cityDistricts = new HashMap<>();
    private Map<String, String> districtCodes = new HashMap<>();
    private String selectedDistrict = "";

    @BindView(R.id.memberAgreement)
    View memberAgreement;

    @BindView(R.id.memberP)
    LinearLayout memberP;

    @BindView(R.id.rlChooseCoupon)
    RelativeLayout rlChooseCoupon;

    @BindView(R.id.defaultMemChoose)
    ImageView defaultMemChoose;

    @BindView(R.id.llRealPayInvoiceWarmPrompt)
    LinearLayout llRealPayInvoiceWarmPrompt;
    @BindView(R.id.addressP)
    View addressP;
    @BindView(R.id.addressP2)
    View addressP2;
    /**
     * Read from the Intent in loadPreviewFromIntent; initViews, refreshProductInfo and the payment
     * methods dereference its product, so it must be set before they run.
     */
    private PreviewVo previewVo;

    /**
     * Payable amount as displayed; written only through showBottomCash with two decimals, and
     * parsed back for the invoice threshold, free-order checks and PayType.CASH.
     */
    @BindView(R.id.bottomCash)
    TextView bottomCash;
    @BindView(R.id.orderImage)
    ImageView orderImage;

    @BindView(R.id.orderDesc)
    TextView orderDesc;

    @BindView(R.id.orderPrice)
    TextView orderPrice;

    @BindView(R.id.usedVoucher)
    TextView usedVoucher;

    private KtCoursePayShowCasePop coursePayShowCasePop;
    private BasicFunctionOnlyConfirmPopWindow confirmPopWindow;

    /**
     * Set by InvoiceSelectedEvent and cleared by InvoiceClearEvent or a failed checkOrderValid;
     * while it is non-null, createOrder attaches the delivery address and this invoice.
     */
    private InvoiceVo invoiceVo;

    private OrderPreviewPresenter payPresenter;

    private PointAsPriceTipsPop pointTipsPop;

    /**
     * List price computed by refreshProductInfo for course and teaching-plan products; while null,
     * subtractDiscount returns null and refreshView's else branch shows nothing.
     */
    private BigDecimal totalPrice = null;


    /**
     * Hides the member choice for existing members, when the presenter has member cash or a
     * low-price product, or when the entry is hidden. Otherwise it shows the row and, until the
     * preference flag is set, the one-time showcase popup.
     */
    private void updateChooseState() {
        if (UserSession.isAnyMember() || payPresenter.hasMemberCash() || payPresenter.isLowPriced() || AppUtils.isMemberEntryHidden()) {
            ViewUtils.gone(chooseP);
        } else {
            ViewUtils.visible(chooseP);
            if (!AppPreferences.isCoursePayShowcaseShown()) {
                showCoursePayPop();
            } else {
                coursePayShowCasePop = null;
            }
        }
    }

    private void doNothing() {

    }

    private void checkInvoiceThreshold() {
        if (getBottomCashView() != null) {
            String cash = getBottomCashView().getText().toString().trim();

            int compared = new BigDecimal(cash).compareTo(new BigDecimal(30));
            if (compared == -1 || compared == 0) {
                doNothing();
            }
        } else {
            doNothing();
        }
    }

    private void dismissCoursePayPop() {
        if (coursePayShowCasePop != null && coursePayShowCasePop.isShowing()) {
            coursePayShowCasePop.dismiss();
        }
    }


    /**
     * Asks the presenter to open its order dialog; the null check covers calls made before
     * onCreate has built the presenter.
     */
    private void refreshPresenterData() {
        if (payPresenter != null) {
            payPresenter.openOrderDialog();
        }

    }

    /**
     * Requests price data for the preview's own product id, not the current productId, which
     * showMember may have switched to the membership product.
     */
    private void loadPreviewPrice() {
        if (payPresenter != null) {
            payPresenter.openPurchaseDialog(previewVo.getProductVo().getId(), false);
        }
    }

    /**
     * Disables the pay button while resetting productId to the preview's product and re-rendering
     * it; refreshProductInfo re-enables the button.
     */
    private void refreshOrderPreview() {
        if (payPresenter != null) {
            if (getPayBtn() != null) {
                getPayBtn().setEnabled(false);
            }
            setProductId(previewVo.getProductVo().getId());
            refreshProductInfo();
        }
    }


    @Override
    public void showError() {
        AppUtils.setText(noneVouchers, usedVoucher);
    }

    /**
     * Empty-preview fallback: restores the voucher text and bottom amount for whichever mode the
     * member toggle is in.
     */
    @Override
    public void showEmptyPreview() {
        if (payPresenter.isMemberChecked()) {
            refreshVoucherText();
        } else {
            refreshNoVoucherText();
        }

    }

    private List<CouponForUseVo> getNormalCoupons() {

        return payPresenter.getCoupons();
    }

    /**
     * Discount from whichever preview matches the member toggle (the alternate preview in member
     * mode); null when that preview is not loaded yet.
     */
    private BigDecimal getSelectedDiscount() {
        if (payPresenter.isMemberChecked()) {
            if (payPresenter.getAltOrderPreview() != null) {
                return payPresenter.getAltOrderPreview().getDiscountPrice();
            }
        } else {
            if (payPresenter.getOrderPreview() != null) {
                return payPresenter.getOrderPreview().getDiscountPrice();
            }
        }
        return null;
    }

    private List<CouponForUseVo> getVoucherCoupons() {
        return payPresenter.getAltCoupons();
    }

    private TextView getBottomCashView() {
        return bottomCash;
    }

    /**
     * List price minus the points redeem value. For example, 99.00 with a 5.00 redeem gives 94.00;
     * the result is null if either value is missing.
     */
    private BigDecimal getDeductedPrice() {
        return subtractDiscount(payPresenter.getPointRedeemValue());
    }

    /**
     * While the showcase popup is open, a tap only dismisses it. Otherwise the member toggle is
     * disabled (onResume re-enables it after a second) and the voucher list opens. The list
     * receives the coupons of the current mode plus the selected coupon id, or -1 when none is
     * applied.
     */
    private void openVoucherChooser() {
        if (coursePayShowCasePop != null && coursePayShowCasePop.isShowing()) {
            dismissCoursePayPop();
        } else {
            defaultMemChoose.setEnabled(false);
            if (payPresenter.isMemberChecked()) {
                if (payPresenter.getAltCoupon() == null) {
                    VouchersActivity.startSpecial(this, getVoucherCoupons(), false, getProductId(), -1L);
                } else {
                    VouchersActivity.startSpecial(this, getVoucherCoupons(), false, getProductId(), payPresenter.getAltCoupon().getId());
                }
            } else {
                if (payPresenter.getCoupon() == null) {
                    VouchersActivity.startSpecial(this, getNormalCoupons(), false, getProductId(), -1L);
                } else {
                    VouchersActivity.startSpecial(this, getNormalCoupons(), false, getProductId(), payPresenter.getCoupon().getId());
                }
            }
        }
    }


    /**
     * Renders title, image and list price for the preview, then asks the presenter for the
     * address. For courses the price depends on the course authority types and the image loads at
     * 144x72 dp. Teaching plans get a portrait 67x91 dp cover, so the image view is resized before
     * loading.
     */
    private void refreshProductInfo() {
        updateChooseState();
        getPayBtn().setEnabled(true);
        ViewUtils.setText(previewVo.getTitle(), orderDesc);
        switch (previewVo.getProductVo().getEntityType()) {
            case COURSE:
                totalPrice = payPresenter.getProductPrice((previewVo.getProductVo()), previewVo.getCourseVo().getAuthorityTypes());
                ImageLoader.Companion.load(activity, previewVo.getProductVo().getImg(), orderImage,
                        ConvertUtils.dp2px(144),
                        ConvertUtils.dp2px(72));
                break;
            case TEACHING_PLAN_SELECTED:
                totalPrice = payPresenter.getProductPrice((previewVo.getProductVo()), null);
                ViewGroup.LayoutParams layoutParams = orderImage.getLayoutParams();
                layoutParams.width = ConvertUtils.dp2px(67.f);
                layoutParams.height = ConvertUtils.dp2px(91.f);
                orderImage.setLayoutParams(layoutParams);

                ImageLoader.Companion.load(activity, previewVo.getTeachingPlanSelectedVo().getCoverImg(),
                        orderImage,
                        layoutParams.width,
                        layoutParams.height);
                break;
            default:
                break;
        }
        ViewUtils.setText("¥" + totalPrice, orderPrice);
        payPresenter.loadAddress();
    }

    /**
     * For non-members the agreement block loses its bottom margin, and the member banner is set up
     * only for non-members. The strike-through marks the original prices.
     */
    private void initViews() {
        if (UserSession.isAnyMember() || AppUtils.isMemberEntryHidden()) {
            ViewUtils.gone(chooseP);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) agreeMentParent.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.bottomMargin = 0;
                agreeMentParent.setLayoutParams(layoutParams);
            }
        }
        loadImages(new int[]{R.drawable.three_line, R.drawable.three_line}, new ImageView[]{threeLine1, threeLine2});
        rightPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        rightPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        rightPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        initPayWarnIcon();


        if (UserSession.isAnyMember()) {
            ViewUtils.gone(mMemberPBanner);
        } else {
            initMemberBanner();
        }
    }

    /**
     * Any failure reading or casting the extra ends in an error toast and leaving the screen; the
     * preview is also handed to the presenter.
     */
    private void loadPreviewFromIntent() {
        try {
            PreviewVo previewVo = (PreviewVo) getIntent().getSerializableExtra("previewVo");
            this.previewVo = previewVo;
            payPresenter.setPreview(previewVo);
        } catch (Exception e) {
            e.printStackTrace();
            showProductLoadError();
        }
    }


    /**
     * Sizes the banner to the screen width minus 12 dp on each side, at a 351:70 aspect. Example:
     * a 1080 px screen at 3x density gives 1080 - 72 = 1008 px wide and 1008 * 70 / 351 = 201 px
     * high (integer division). Which app-config entry and click target are used depends on the
     * user post; nothing is loaded or bound when that config is absent.
     */
    private void initMemberBanner() {

        String userPost = UserSession.getUserPost();

        ViewGroup.LayoutParams layoutParams = mMemberPBanner.getLayoutParams();
        int screenWidth = ScreenUtil.getScreenWidth();
        int imageWidth = screenWidth - (ConvertUtils.dp2px(12) * 2);
        int imageHeight = imageWidth * 70 / 351;
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        mMemberPBanner.setLayoutParams(layoutParams);

        // The two listed posts get the president banner, which opens the member exclusive-service
        // web page; every other post gets the teacher banner, which opens the member introduction.
        if (userPost.equals("园长") || userPost.equals("保教主任")) {
            KtAppConfigViewVo memberBanner = AppConfig.AppConfigAccessor.getConfig("order_banner_for_president");

            if (memberBanner != null) {
                ImageLoader.Companion.load(activity, memberBanner.getValue() + "@.png", mMemberPBanner);
                ViewClickUtil.setOnClick(mMemberPBanner, new ViewClickUtil.ClickAction() {
                    @Override
                    public void perform() {
                        String url = ReactUrls.Companion.getMemberExclusiveService();
                        KtWebEntity ktWebEntity = new KtWebEntity();
                        ktWebEntity.setUrl(url);
                        ktWebEntity.setCanGoBack(false);
                        KtWebAct.Companion.start(activity, ktWebEntity);
                        trackGMemberEnter(activity);
                    }
                });
            }
        } else {
            KtAppConfigViewVo memberBanner = AppConfig.AppConfigAccessor.getConfig("order_banner_for_teacher");

            if (memberBanner != null) {
                ImageLoader.Companion.load(activity, memberBanner.getValue() + "@.png", mMemberPBanner);
                ViewClickUtil.setOnClick(mMemberPBanner, new ViewClickUtil.ClickAction() {
                    @Override
                    public void perform() {
                        KtMemberPIntroduceAct.Companion.launch(activity, "课程下单页banner");
                    }
                });
            }
        }

    }


    /**
     * Same width as the member banner at a 1053:294 aspect; for example 1008 px wide gives 1008 *
     * 294 / 1053 = 281 px high. Only course and teaching-plan products get an image.
     */
    private void initPayWarnIcon() {
        ViewGroup.LayoutParams layoutParams = productPayWarnIcon.getLayoutParams();
        int width = ScreenUtil.getScreenWidth() - ConvertUtils.dp2px(12) * 2;
        int height = width * 294 / 1053;
        layoutParams.width = width;
        layoutParams.height = height;
        productPayWarnIcon.setLayoutParams(layoutParams);
        switch (previewVo.getProductVo().getEntityType()) {
            case COURSE:

                ImageLoader.Companion.loadResource(activity, R.drawable.course_pay_warn,
                        width, height,
                        productPayWarnIcon);
                break;
            case TEACHING_PLAN_SELECTED:
                ImageLoader.Companion.loadResource(activity, R.drawable.teaching_plan_pay_warn,
                        width, height,
                        productPayWarnIcon);
                break;
            default:
                break;
        }
    }

    /**
     * Member-mode voucher text, then the bottom amount becomes the presenter's member price.
     */
    private void refreshVoucherText() {
        if (payPresenter.getAltCoupons().isEmpty()) {
            AppUtils.setText(noneVouchers, usedVoucher);
        } else {
            AppUtils.setText(withoutCoupons, usedVoucher);
        }


        showBottomCash(payPresenter.getMemberCash());
    }

    /**
     * Normal-mode voucher text, then refreshView recomputes the bottom amount including any points
     * deduction.
     */
    private void refreshNoVoucherText() {
        if (payPresenter.getCoupons().isEmpty()) {
            AppUtils.setText(noneVouchers, usedVoucher);
        } else {
            AppUtils.setText(withoutCoupons, usedVoucher);
        }


        refreshView();
    }

    /**
     * Clicks pass through ViewClickUtil. The member toggle and the points checkbox only flip
     * presenter state; the screen is updated by the presenter's callbacks.
     */
    private void bindClickListeners() {
        ViewClickUtil.setOnClick(rlChooseCoupon, new ViewClickUtil.ClickAction() {
            @Override
            public void perform() {
                openVoucherChooser();
            }
        });
        ViewClickUtil.setOnClick(memberAgreement, new ViewClickUtil.ClickAction() {
            @Override
            public void perform() {
                KtSimpleWebAct.Companion.start(activity, "http://static.mall.example/vip-agreement.html", "示例会员用户协议");
            }
        });
        ViewClickUtil.setOnClick(defaultMemChoose, new ViewClickUtil.ClickAction() {
            @Override
            public void perform() {
                payPresenter.toggleMemberChecked();
            }
        });


        // The invoice editor opens only when the payable amount is at least 30; passing true skips
        // the need for an existing invoice.
        ViewClickUtil.setOnClick(invoiceP, new ViewClickUtil.ClickAction() {
            @Override
            public void perform() {
                if (checkInvoiceReady(true)) {
                    MobclickAgent.onEvent(getApplicationContext(), "clickNeedInvoice");
                    AddInvoiceActivity.start2((BaseActivity) activity);
                }
            }
        });

        // Tapping the points title shows the points tips popup.
        ViewClickUtil.setOnClick(txtPointPriceTitle, new ViewClickUtil.ClickAction() {
            @Override
            public void perform() {
                bindRetryListeners();
            }
        });

        ViewClickUtil.setOnClick(imgPointCheck, new ViewClickUtil.ClickAction() {
            @Override
            public void perform() {
                payPresenter.toggleCashChecked();
            }
        });

    }


    /**
     * Runs after every bottomCash update. Below 30 the invoice row is disabled and a grey notice
     * is shown; at 30 or more the row is enabled and the notice hidden. Example: "29.99" disables
     * it and "30.00" enables it. Empty text leaves the row unchanged.
     */
    private void updateInvoiceState() {
        if (getBottomCashView() != null) {
            String cash = getBottomCashView().getText().toString().trim();

            if (TextUtils.isEmpty(cash)) {
                return;
            }

            if (new BigDecimal(cash).compareTo(new BigDecimal(30)) < 0) {
                invoiceP.setEnabled(false);
                ViewUtils.setText("实付金额低于30元, 不提供发票", invoiceDesc);
                ViewUtils.setTextColor(invoiceDesc, Color.parseColor("#999999"));
                ViewUtils.visible(invoiceDesc);
            } else {
                invoiceP.setEnabled(true);
                ViewUtils.gone(invoiceDesc);
            }
        }
    }

    /**
     * Records that the showcase was shown, so updateChooseState does not show it again; it anchors
     * below the member toggle.
     */
    private void showCoursePayPop() {
        if (coursePayShowCasePop == null) {
            coursePayShowCasePop = new KtCoursePayShowCasePop(this);
        }
        coursePayShowCasePop.showAsDropDown(findViewById(R.id.defaultMemChoose));
        AppPreferences.markCoursePayShowcaseShown();
    }

    /**
     * Red text and tick when points are checked, grey otherwise.
     */
    private void updatePointPriceState() {
        if (payPresenter.isCashChecked()) {
            ViewUtils.setTextColorRes(txtPointPrice, R.color.commen_red);
            ViewUtils.setImageRes(imgPointCheck, R.drawable.common_red_gou);
        } else {
            ViewUtils.setTextColorRes(txtPointPrice, R.color.text_gray);
            ViewUtils.setImageRes(imgPointCheck, R.drawable.gray_gou);
        }
    }

    /**
     * Receives the id carried by AddressSelectedEvent; -1 means no selection, so the presenter's
     * address is cleared instead of loaded.
     */
    private void applyCouponId(long couponId) {
        if (couponId != -1) {
            payPresenter.loadAddressById(couponId);
        } else {
            payPresenter.clearAddress();
        }
    }

    /**
     * With false, an invoice must already be chosen. In both modes the payable amount must parse
     * to at least 30. It returns false for a missing view or empty text. Example: an invoice is
     * set and the amount is "45.00", giving true.
     */
    private boolean checkInvoiceReady(boolean isTestEnabled) {
        if (invoiceVo == null && !isTestEnabled) {
            return false;
        }
        if (getBottomCashView() != null) {
            String cash = getBottomCashView().getText().toString().trim();

            if (TextUtils.isEmpty(cash)) {
                return false;
            }

            if (new BigDecimal(cash).compareTo(new BigDecimal(30)) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The city index selects from the current province's city array. A city without districts gets
     * one empty entry, so the wheel is never empty and districts[0] exists. The district resets to
     * the first item.
     */
    private void updateDistrictWheel() {
        int newCity = cityWheel.getCurrentItem();
        selectedCity = provinceCities.get(selectedProvince)[newCity];
        String[] districts = cityDistricts.get(selectedCity);
        if (districts == null) {
            districts = new String[]{""};
        }

        districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(OrderPreviewActivity.this, districts));
        districtWheel.setCurrentItem(0);


        selectedDistrict = districts[0];
        String districtCode = districtCodes.get(selectedDistrict);
    }

    /**
     * Same cascade one level up: pick the province, reset the city wheel to its first entry, then
     * rebuild the districts for that city.
     */
    private void updateCityWheel() {
        int newProvince = provinceWheel.getCurrentItem();
        selectedProvince = provinces[newProvince];
        String provinceName = selectedProvince;
        String[] cities = provinceCities.get(provinceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(OrderPreviewActivity.this, cities));
        cityWheel.setCurrentItem(0);

        selectedCity = cities[0];

        updateDistrictWheel();
    }


    /**
     * Dispatches by wheel identity; a district change reads the district straight from the
     * selected city's array at the new index.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            updateCityWheel();
        } else if (wheel == cityWheel) {
            updateDistrictWheel();
        } else if (wheel == districtWheel) {
            selectedDistrict = cityDistricts.get(selectedCity)[newValue];
            String districtCode = districtCodes.get(selectedDistrict);
        }
    }


    /**
     * Order matters: the preview must be loaded before initViews (initPayWarnIcon reads its entity
     * type) and before the product info and prices are requested. PayRetryEvent also re-runs this
     * whole sequence.
     */
    @Override
    protected void onFirstFocus() {
        super.onFirstFocus();
        loadPreviewFromIntent();
        initViews();
        bindClickListeners();
        refreshOrderPreview();
        loadPreviewPrice();
        refreshPresenterData();
    }

    /**
     * A null preview is ignored. isPointExchange makes showPreviewResult tick the points checkbox
     * automatically, once.
     */
    public static void start(Context ctx, PreviewVo previewVo, boolean isPointExchange) {
        if (previewVo == null) {
            return;
        }
        Intent intent = new Intent(ctx, OrderPreviewActivity.class);
        intent.putExtra("previewVo", previewVo);
        intent.putExtra("isPointExchange", isPointExchange);
        ctx.startActivity(intent);
    }

    /**
     * Member mode pays the membership product directly; normal mode builds the order and checks
     * the address and invoice rules first. The pay button stays disabled until a result or error
     * re-enables it.
     */
    @Override
    public void startPay(int cashType) {
        if (getProductId() <= 0) {
            ToastUtil.showToast("购买异常, 产品 id 未初始化");
            return;
        }
        if (getPayBtn() != null) {
            getPayBtn().setEnabled(false);
        }
        if (payPresenter.isMemberChecked()) {
            payOrderById(payPresenter.getMemberProductId(), cashType);
        } else {
            OrdersVo orderVo = createOrder(getProductId());
            if (!checkOrderValid(orderVo)) return;
            payOrder(orderVo, cashType);
        }
    }


    /**
     * Course purchases post PurchaseSuccessEvent. A membership purchase (productId equal to the
     * member product id) also refreshes member state and opens the member-info screen. In both
     * branches the screen goes back after one second.
     */
    @Override
    public void onPaySuccess() {
        Logger.debug("buySuccessLogic 支付成功");
        if (getPayBtn() != null) {
            getPayBtn().setEnabled(true);
            ToastUtil.success("购买成功");
        }
        if (previewVo.getProductVo().getEntityType() == ProductEntityType.COURSE) {
            EventBus.getDefault().post(new PurchaseSuccessEvent());
        }

        if (payPresenter.isMemberChecked() && getProductId() == payPresenter.getMemberProductId()) {
            Logger.debug("payForFree 购买个人会员，购买成功");
            EventBus.getDefault().post(new MemberRefreshEvent());
            KtCompleteMemberInfoActivity.Companion.start(activity);
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            }, 1000);
        } else {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            }, 1000);
        }

    }

    @OnClick
    void back() {
        MobclickAgent.onEvent(getApplicationContext(), "coursePayBack");
        onBackPressed();
    }


    /**
     * Analytics event id for Alipay; course products get their own id.
     */
    @Override
    public String getAlipayEventId() {
        if (previewVo.getProductVo().getEntityType() == ProductEntityType.COURSE) {
            return "courseAlipay";
        }
        return "alipay";
    }

    /**
     * Analytics event id for WeChat Pay; course products get their own id.
     */
    @Override
    public String getWxpayEventId() {
        if (previewVo.getProductVo().getEntityType() == ProductEntityType.COURSE) {
            return "courseWXpay";
        }
        return "Wxpay";
    }

    /**
     * Logs purchase analytics, then handles orders whose payable amount is zero. When the final
     * price is zero and bottomCash reads "0" or "0.00", it pays at once with cash type -1 and
     * returns false. A missing member product id (-1) or an order that fails checkOrderValid also
     * returns false; only the remaining cases return true.
     */
    @Override
    public boolean isPayable() {

        switch (previewVo.getProductVo().getEntityType()) {
            case COURSE:
                if (previewVo.getCourseVo().getScheduleId() != null) {
                    AnalyticsUtils.track(TrackEvents.payScheduledCourse());
                } else {
                    AnalyticsUtils.track(TrackEvents.payCourse());
                }
                break;
            case TEACHING_PLAN_SELECTED:
                AnalyticsUtils.track(TrackEvents.payTeachingPlan());
                break;
            default:
                break;
        }

        if (payPresenter.isMemberChecked()) {
            AnalyticsUtils.track("lizf_dj", TrackEvents.params("商品类型", "其他"));

            // Member mode: the zero-price shortcut applies only with a member coupon applied and
            // the alternate preview's final price exactly zero.
            if (payPresenter.getAltCoupon() != null) {
                if (payPresenter.getAltOrderPreview() != null && payPresenter.getAltOrderPreview().getFinalPrice() != null && payPresenter.getAltOrderPreview().getFinalPrice().compareTo(BigDecimal.ZERO) == 0) {
                    if (TextUtils.equals("0", ViewUtils.getText(bottomCash)) || TextUtils.equals("0.00", ViewUtils.getText(bottomCash))) {
                        payOrderById(payPresenter.getMemberProductId(), -1);
                        return false;
                    }
                }
            }

            if (payPresenter.getMemberProductId() == -1) {
                return false;
            }
        } else {
            AnalyticsUtils.track("lizf_dj", TrackEvents.params("商品类型", "学堂"));
            OrdersVo orderVo = createOrder(getProductId());
            if (!checkOrderValid(orderVo)) {
                return false;
            }

            // Normal mode with a coupon: the order preview's final price must be zero and the
            // displayed amount must agree.
            if (payPresenter.getCoupon() != null && payPresenter.getOrderPreview() != null) {
                BigDecimal finalPrice = payPresenter.getOrderPreview().getFinalPrice();

                if (finalPrice != null && finalPrice.compareTo(BigDecimal.ZERO) == 0) {
                    if (TextUtils.equals("0", ViewUtils.getText(bottomCash)) || TextUtils.equals("0.00", ViewUtils.getText(bottomCash))) {
                        payOrderById(getProductId(), -1);
                        return false;
                    }
                }
            }

            // Points without a coupon. Example: list price 10.00 and a redeem value of 10.00 give
            // 0, and with "0.00" displayed the order is paid at once.
            BigDecimal finalPrice = getDeductedPrice();

            if (payPresenter.isCashChecked() && payPresenter.getCoupon() == null) {
                if (finalPrice != null && finalPrice.compareTo(BigDecimal.ZERO) == 0 && (TextUtils.equals("0", ViewUtils.getText(bottomCash)) || TextUtils.equals("0.00", ViewUtils.getText(bottomCash)))) {
                    payOrderById(getProductId(), -1);
                    return false;
                }
            }


        }
        return true;
    }

    /**
     * Creates the points tips popup on first use and centres it over the header.
     */
    public void bindRetryListeners() {
        if (pointTipsPop == null) {
            pointTipsPop = new PointAsPriceTipsPop(activity);
        }

        pointTipsPop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
    }


    /**
     * Leaves member mode: productId returns to the preview's product, the invoice prompt reappears
     * and the member panel hides. The normal coupon's deduction and final price are shown, or the
     * no-voucher text when no coupon is applied.
     */
    @Override
    public void clearMemberSelection() {
        setProductId(previewVo.getProductVo().getId());
        ViewUtils.setImageRes(defaultMemChoose, R.drawable.gray_gou);
        ViewUtils.visible(llRealPayInvoiceWarmPrompt);
        ViewUtils.gone(memberP);

        if (payPresenter.getCoupon() != null) {
            AppUtils.setText("-" + payPresenter.getCoupon().getDeduct().toString(), usedVoucher);
            showBottomCash(payPresenter.getFinalPrice());
        } else {
            refreshNoVoucherText();
        }
    }


    /**
     * An open confirm popup takes the back press first and is dropped; only otherwise does the
     * screen close.
     */
    @Override
    public void onBackPressed() {
        if (confirmPopWindow != null && confirmPopWindow.isShowing()) {
            confirmPopWindow.dismiss();
            confirmPopWindow = null;
        } else {
            super.onBackPressed();
        }
    }


    /**
     * The presenter is created before ButterKnife binds the views; both exist before onFirstFocus
     * uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_preview);
        payPresenter = new OrderPreviewPresenter(this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        if (confirmPopWindow != null && confirmPopWindow.isShowing()) {
            confirmPopWindow.dismiss();
            confirmPopWindow = null;
        }
        super.onDestroy();
    }


    /**
     * A null event or one flagged selected clears the coupon. A carried coupon is applied against
     * the current productId. Otherwise prices are reloaded for the current mode.
     */
    public void onEvent(CouponSelection event) {
        if (event == null || event.selected) {
            payPresenter.clearCoupon();
        } else if (event.coupon != null) {
            payPresenter.applyCouponById(event.coupon, getProductId());
        } else {
            if (payPresenter.isMemberChecked()) {
                payPresenter.refreshMemberProduct();
            } else {
                loadPreviewPrice();
            }
        }
    }

    /**
     * Without member cash a retry counts as success; otherwise the first-focus set-up and price
     * loading run again.
     */
    public void onEvent(PayRetryEvent event) {
        if (!payPresenter.hasMemberCash()) {
            onPaySuccess();
        } else {
            onFirstFocus();
        }
    }


    public void onEvent(AddressSelectedEvent event) {
        if (event != null) {
            applyCouponId(event.addressId);
        }
    }

    /**
     * The coupon set changed, so the product is re-rendered and its prices reloaded.
     */
    public void onEvent(CouponsChangedEvent event) {
        refreshOrderPreview();
        loadPreviewPrice();

    }


    /**
     * Dropping the invoice can hide the address section, so showAddress re-evaluates visibility.
     */
    public void onEvent(InvoiceClearEvent event) {
        invoiceVo = null;
        ViewUtils.hideAll(invoiceDesc);
        showAddress(payPresenter.getAddress());
    }

    /**
     * Stores the chosen invoice, shows the "filled in" note, and re-evaluates the address section,
     * which now requires the 30 minimum.
     */
    public void onEvent(InvoiceSelectedEvent event) {
        if (event != null && event.invoice != null) {
            invoiceVo = event.invoice;
            ViewUtils.setText("发票信息已填", invoiceDesc);
            ViewUtils.setTextColor(invoiceDesc, Color.parseColor("#999999"));
            ViewUtils.visible(invoiceDesc);
            showAddress(payPresenter.getAddress());
        }
    }


    /**
     * openVoucherChooser disabled the member toggle; re-enabling it one second after returning
     * keeps it from reacting right away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!defaultMemChoose.isEnabled()) {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    defaultMemChoose.setEnabled(true);
                }
            }, 1000);
        }
    }

    public void showProductLoadError() {
        ToastUtil.success("商品信息获取出错");
        onBackPressed();
    }

    /**
     * Builds a one-item order (count 1), adding the schedule id for scheduled courses. For the
     * membership product, only the member coupon is attached. Otherwise a coupon takes precedence
     * over points (the redeem maximum). The delivery address and invoice are attached when an
     * invoice exists or the product is a real course, and only if an address is loaded. Finally
     * the pay type becomes CASH when the displayed amount is zero or less, e.g. "0.00".
     */
    @Override
    public OrdersVo createOrder(long productId) {
        OrderItemVo item = new OrderItemVo();
        item.setCount(1);
        item.setProductId(productId);

        if (previewVo.getCourseVo() != null && previewVo.getCourseVo().getScheduleId() != null) {
            item.setScheduleId(previewVo.getCourseVo().getScheduleId());
        }

        List<OrderItemVo> itemList = new ArrayList<>();
        itemList.add(item);

        OrdersVo ordersVo = new OrdersVo();
        ordersVo.setItems(itemList);
        ordersVo.setUserId(UserSession.getCurrentUserId());
        List<CouponForUseVo> couponForUseVos = new ArrayList<>(1);

        if (productId == payPresenter.getMemberProductId()) {
            if (payPresenter.getAltCoupon() != null) {
                couponForUseVos.add(payPresenter.getAltCoupon());
                ordersVo.setCouponForUseVos(couponForUseVos);
            }
        } else {
            if (payPresenter.getCoupon() != null) {
                couponForUseVos.add(payPresenter.getCoupon());
                ordersVo.setCouponForUseVos(couponForUseVos);
            } else if (payPresenter.isCashChecked()) {
                ordersVo.setRedeemPoints(payPresenter.getPointRedeemMax());
            }

            if (invoiceVo != null || payPresenter.isRealCourse()) {
                UserAddressViewVo addressVo = payPresenter.getAddress();
                if (addressVo != null) {
                    ExpressVo expressVo = new ExpressVo();
                    expressVo.setRealName(addressVo.realName);
                    expressVo.setPhone(addressVo.phone);
                    expressVo.setProvince(addressVo.province);
                    expressVo.setCity(addressVo.city);
                    expressVo.setDistrict(addressVo.district);
                    expressVo.setAddress(addressVo.addressDetail);
                    // Delivery is marked free of charge; the invoice is attached next to the
                    // address, and it may be null for a real course without an invoice.
                    expressVo.setExpressFeeType(ExpressFeeType.FREE);
                    ordersVo.setExpressVo(expressVo);
                    ordersVo.setInvoiceVo(invoiceVo);
                }
            }
        }

        String deductPrice = "";
        if (getBottomCashView() != null) {
            deductPrice = getBottomCashView().getText().toString().trim();
            BigDecimal deductPriceB = TextUtils.isEmpty(deductPrice) ? null : new BigDecimal(deductPrice);
            if (deductPriceB != null && deductPriceB.compareTo(BigDecimal.ZERO) <= 0) {
                ordersVo.setPayType(PayType.CASH);
            }
        }

        return ordersVo;
    }

    /**
     * Branches in priority order: redeem unsupported, missing preview or member mode; redeem
     * already used today (limit 50); a coupon applied; 500 or more points, which enables the
     * checkbox; otherwise a notice with the 500-point threshold. Every disabled branch hides the
     * checkbox and the deduction text.
     */
    @Override
    public void showPreviewResult(OrderPreviewVo orderPreviewVo) {
        updatePointPriceState();
        if (orderPreviewVo == null || !orderPreviewVo.isSupportRedeem() || payPresenter.isMemberChecked()) {
            imgPointCheck.setEnabled(false);
            ViewUtils.hideAll(imgPointCheck, txtPointPrice);
            ViewUtils.setText(ViewFormatUtils.Companion.getString(R.string.order_point_comfirm_notsupport), txtPointPriceTips);
        } else if (orderPreviewVo.isRedeemUsedToday()) {
            imgPointCheck.setEnabled(false);
            ViewUtils.hideAll(imgPointCheck, txtPointPrice);
            ViewUtils.setText(String.format(ViewFormatUtils.Companion.getString(R.string.format_feed_order_detail_pointasprice_today),
                    String.valueOf(orderPreviewVo.getUserPoints()), String.valueOf(50)), txtPointPriceTips);
        } else if (payPresenter.getCoupon() != null) {
            // points cannot be combined with a coupon
            imgPointCheck.setEnabled(false);
            ViewUtils.hideAll(imgPointCheck, txtPointPrice);
            ViewUtils.setText(ViewFormatUtils.Companion.getString(R.string.order_point_comfirm_notuse_withcoupon), txtPointPriceTips);
        } else if (orderPreviewVo.getUserPoints() >= 500) {
            imgPointCheck.setEnabled(true);
            ViewUtils.showAll(imgPointCheck, txtPointPrice);
            // The flag is reset before the delayed click, so the automatic tick happens only once
            // even if this method runs again.
            if (getIntent().getBooleanExtra("isPointExchange", false)) {
                getIntent().putExtra("isPointExchange", false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imgPointCheck.performClick();
                    }
                }, 200);
            }
            ViewUtils.setText(String.format(ViewFormatUtils.Companion.getString(R.string.format_feed_order_detail_pointasprice),
                    String.valueOf(orderPreviewVo.getUserPoints()), String.valueOf(orderPreviewVo.getPointRedeemMax())), txtPointPriceTips);
            // The deduction is shown with two decimals, e.g. 5 becomes "- ¥5.00".
            ViewUtils.setText("- ¥" + payPresenter.getPointRedeemValue().setScale(2), txtPointPrice);
        } else {
            imgPointCheck.setEnabled(false);
            ViewUtils.hideAll(imgPointCheck, txtPointPrice);
            ViewUtils.setText(String.format(ViewFormatUtils.Companion.getString(R.string.format_feed_order_detail_pointasprice_fill),
                    String.valueOf(orderPreviewVo.getUserPoints()), String.valueOf(500)), txtPointPriceTips);
        }
    }

    /**
     * Failures while logging the banner entry are swallowed so they cannot break the click.
     */
    private void trackGMemberEnter(Context context) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("from", "课程下单页banner");
            MobclickAgent.onEvent(context, "enter_gmember_from", map);
        } catch (Exception e) {

        }
    }

    /**
     * Passes when neither an invoice nor delivery is needed, or when the order carries an address.
     * An address attached only because of an invoice, with the amount below 30, clears both the
     * address and the invoice and fails. A required address that is missing fails with a toast and
     * re-enables the pay button.
     */
    private boolean checkOrderValid(OrdersVo orderVo) {
        // an address is required once an invoice is requested or the product needs delivery
        if ((invoiceVo == null && !payPresenter.isRealCourse()) || orderVo.getExpressVo() != null) {
            if (orderVo.getExpressVo() != null && !payPresenter.isRealCourse() && !isInvoiceAmountValid()) {
                if (!payPresenter.isRealCourse()) {
                    payPresenter.clearAddress();
                    invoiceVo = null;
                }
                return false;
            }
            return true;
        }

        ToastUtil.safeToast("未填写寄送地址");
        if (getPayBtn() != null) {
            getPayBtn().setEnabled(true);
        }
        return false;
    }

    /**
     * Member mode turns the selection on and shows the member panel. Normal mode shows the
     * discount only when both a recommendation and coupons came back (otherwise the no-voucher
     * text), then the points row and the final price.
     */
    @Override
    public void showOrderPreview(OrderPreviewVo orderPreviewVo) {
        if (payPresenter.isMemberChecked()) {
            setCashChecked(true);
            showMember(payPresenter.getMember());
        } else {
            if (orderPreviewVo.getRecommend() != null && orderPreviewVo.getCoupons() != null) {
                if (orderPreviewVo.getDiscountPrice() != null) {
                    AppUtils.setText("-" + orderPreviewVo.getDiscountPrice().toString(), usedVoucher);
                }
            } else {
                showError();
            }
            showPreviewResult(orderPreviewVo);
            showBottomCash(payPresenter.getFinalPrice());
        }
    }

    /**
     * With points checked the amount is the list price minus the redeem value, falling back to the
     * presenter's final price when that is null; otherwise it is the plain list price. The points
     * row is then re-rendered.
     */
    @Override
    public void refreshView() {
        if (payPresenter.isCashChecked()) {
            BigDecimal deductedPrice = getDeductedPrice();
            if (deductedPrice == null) {
                showBottomCash(payPresenter.getFinalPrice());
            } else {
                showBottomCash(deductedPrice);
            }
        } else {
            showBottomCash(totalPrice);
        }
        showPreviewResult(payPresenter.getOrderPreview());
    }

    /**
     * Creates the order on the server. If cash is due, a prepay request goes to PaymentManager,
     * whose onPaid leads to onPaySuccess and whose onResult shows the outcome and opens the orders
     * list. Orders needing no cash go through checkPayResult. Errors re-enable the pay button.
     */
    private void payOrder(OrdersVo ordersVo, int cashType) {
        AnalyticsUtils.track("XTXD_GMHY");
        OrderPreviewActivity.this.getPayBtn().setEnabled(false);
        MallRequests.makeOrder(ordersVo, new ErrorHandlingSubscriber<MallResult>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getPayBtn() != null) {
                    getPayBtn().setEnabled(true);
                }
            }

            @Override
            public void onSuccess(MallResult data) {
                if (data.isNeedPayCash()) {

                    PaymentManager.getInstance().pay(OrderPayHelper.createPrepayForEntity(data.getOrderId(), getCashType(cashType)), activity, new PaymentManager.PaymentListener() {
                        @Override
                        public void onResult(PayResultVo payResult, PayQueryVo payQuery) {
                            showPayResult(payResult, payQuery);
                            if (getPayBtn() != null) {
                                getPayBtn().setEnabled(true);
                                OrdersActivity.launch(activity);
                            }
                        }

                        @Override
                        public void onPaid(long orderId) {
                            onPaySuccess();
                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                } else {
                    checkPayResult(data);
                }
            }
        });
    }

    /**
     * The id passed in is used as the product id when the order is built.
     */
    private void payOrderById(long orderId, int cashType) {
        OrdersVo ordersVo = createOrder(orderId);

        Logger.info("payOrder:  " + ordersVo.toString());

        payOrder(ordersVo, cashType);
    }

    /**
     * Confirms a zero-cash order. An OK code counts as a successful purchase; any other code shows
     * a failure toast, opens the orders list and leaves the screen. A null result does nothing.
     */
    private void checkPayResult(MallResult data) {
        PayRequests.payCashZero(data.getOrderId(), new ErrorHandlingSubscriber<MallResult>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getPayBtn() != null) {
                    getPayBtn().setEnabled(true);
                }
            }

            @Override
            public void onSuccess(MallResult data) {
                if (data != null) {
                    if (StatusCode.OK.equals(data.getCode())) {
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
            }
        });
    }

    /**
     * A null amount leaves the previous text. Otherwise it shows two decimals, e.g. 94.5 becomes
     * "94.50", and then re-checks the invoice threshold.
     */
    private void showBottomCash(BigDecimal money) {
        if (money != null) {
            AppUtils.setText(money.setScale(2).toString(), bottomCash);
            updateInvoiceState();
        }
    }

    /**
     * Same 30 minimum as checkInvoiceReady, but empty or low amounts also show the below-30 notice
     * as a toast; a missing view returns false silently.
     */
    private boolean isInvoiceAmountValid() {
        if (getBottomCashView() != null) {
            String bottomCash = getBottomCashView().getText().toString().trim();

            if (TextUtils.isEmpty(bottomCash)) {
                ToastUtil.safeToast("实付金额低于30元, 不提供发票");
                return false;
            }

            if (new BigDecimal(bottomCash).compareTo(new BigDecimal(30)) < 0) {
                ToastUtil.safeToast("实付金额低于30元, 不提供发票");
                return false;
            }

            return true;

        }
        return false;
    }

    /**
     * The section shows only for real courses or when an invoice is chosen and the amount reaches
     * 30; otherwise it hides and stops. A null address shows the add button instead of the
     * details. The whole section opens the address-list web page.
     */
    @Override
    public void showAddress(UserAddressViewVo addressViewVo) {
        if (payPresenter.isRealCourse() || checkInvoiceReady(false)) {
            ViewUtils.visible(addressP);
        } else {
            ViewUtils.gone(addressP);
            return;
        }

        if (addressViewVo == null) {
            ViewUtils.gone(addressDetailP);
            ViewUtils.visible(addAddressBtn);
        } else {
            ViewUtils.visible(addressDetailP);
            ViewUtils.gone(addAddressBtn);
            ViewUtils.setText(addressViewVo.realName, addressUserName);
            ViewUtils.setText(addressViewVo.phone, addressUserPhone);
            ViewUtils.setText(addressViewVo.city + " " + addressViewVo.district + " " + addressViewVo.addressDetail, addressDetail);
        }

        ViewClickUtil.setOnClick(addressP, new ViewClickUtil.ClickAction() {
            @Override
            public void perform() {
                KtWebEntity webEntity = new KtWebEntity();

                webEntity.setUrl(ReactUrls.Companion.getAddressList());

                webEntity.setCanGoBack(false);

                KtUserAddressListWebAct.Companion.start(activity, webEntity);
            }
        });
    }


    @Override
    public void setCashChecked(boolean cashChecked) {
        setSelected(cashChecked);
    }


    /**
     * A negative payable amount is shown as 0.00. The discount text prefers the loaded preview's
     * discount over the coupon's own deduct value. When the coupon has no deduct value, neither
     * the text nor the amount is updated.
     */
    @Override
    public void showCouponPrice(CouponForUseVo vouchers, BigDecimal must) {

        BigDecimal voucherPrice = vouchers.getDeduct();
        if (voucherPrice != null) {
            if (must.compareTo(BigDecimal.ZERO) < 0) {
                must = new BigDecimal(0);
            }
            BigDecimal selectedDiscount = getSelectedDiscount();
            if (selectedDiscount != null) {
                voucherPrice = selectedDiscount;
            }
            AppUtils.setText("-" + voucherPrice.toString(), usedVoucher);
            showBottomCash(must);
        }

        if (!payPresenter.isMemberChecked()) {
            checkInvoiceThreshold();
        }
    }

    /**
     * Switches productId to the membership product, so createOrder later takes the member-coupon
     * branch; it shows the member coupon's deduction and price, or the voucher text when none is
     * applied.
     */
    @Override
    public void showMember(KtMemberViewVo ktMemberViewVo) {
        setProductId(ktMemberViewVo.getProductId());
        defaultMemChoose.setImageResource(R.drawable.common_red_gou);
        ViewUtils.visible(memberP);
        ViewUtils.gone(llRealPayInvoiceWarmPrompt);

        if (payPresenter.getAltCoupon() != null) {
            ViewUtils.setText("-" + payPresenter.getAltCoupon().getDeduct().toString(), usedVoucher);
            showBottomCash(payPresenter.getAltFinalPrice());
        } else {
            refreshVoucherText();
        }

    }

    /**
     * Null when either the list price or the amount to subtract is missing, which lets callers
     * fall back to another price.
     */
    private BigDecimal subtractDiscount(BigDecimal decimal) {
        if (totalPrice == null || decimal == null) {
            return null;
        }
        return totalPrice.subtract(decimal);
    }
}
