/*
 * Runs the checkout screen for buying a course, where the user can switch to buying a membership
 * product instead. onCreate creates a CheckoutPresenter, and onFirstFocus reads the course from
 * the intent and asks the presenter to load the course and the order detail. The presenter reports
 * back through the CheckoutView callbacks, which fill in prices, voucher text, the points row and
 * the address and invoice sections. EventBus onEvent handlers react to address, coupon, invoice
 * and pay-finished events. The text of the bottomCash label is shared state: the invoice checks
 * parse it as a number, and isPayable compares it with "0" or "0.00" before paying an order
 * directly.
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

import app.longimage.Logger;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.image.ImageLoader;
import app.draft2.AppConfig;
import app.checkout.CheckoutPresenter;
import app.checkout.CheckoutView;
import app.track.TrackEvents;

import com.blankj.utilcode.util.ConvertUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.AnalyticsUtils;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.Utils.OrderPayHelper;
import com.velbemex.client.Utils.PaymentManager;
import com.velbemex.client.entity.CouponForUseVo;
import com.velbemex.client.entity.CourseVo;
import com.velbemex.client.entity.ExpressFeeType;
import com.velbemex.client.entity.ExpressVo;
import com.velbemex.client.entity.InvoiceVo;
import com.velbemex.client.entity.MallResult;
import com.velbemex.client.entity.OrderItemVo;
import com.velbemex.client.entity.OrderPreviewVo;
import com.velbemex.client.entity.OrdersVo;
import com.velbemex.client.entity.PayQueryVo;
import com.velbemex.client.entity.PayResultVo;
import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.entity.UserAddressViewVo;
import com.velbemex.client.request.MallRequests;
import com.velbemex.client.request.PayRequests;
import com.velbemex.client.event.InvoiceClearEvent;
import com.velbemex.client.event.PayFinishedEvent;
import com.velbemex.client.event.CouponsChangedEvent;
import com.velbemex.client.event.AddressSelectedEvent;
import com.velbemex.client.event.PurchaseSuccessEvent;
import com.velbemex.client.event.MemberRefreshEvent;
import com.velbemex.client.event.CouponSelection;
import com.velbemex.client.event.InvoiceSelectedEvent;
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow;
import com.evtaza.jdkit_library.helper.ViewFormatUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;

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

/**
 * Implements OnWheelChangedListener for the province, city and district wheels held below, and
 * CheckoutView so the presenter can update this screen.
 */
public class CoursePayActivity extends KtBasePayActivity implements OnWheelChangedListener, CheckoutView {

    /**
     * Logs the back tap and then goes through onBackPressed, so a showing low-amount popup is
     * closed before the screen is left.
     */
    @OnClick
    void back() {
        MobclickAgent.onEvent(getApplicationContext(), "coursePayBack");
        onBackPressed();
    }


    @BindView(R.id.coursePayWarnIcon)
    ImageView coursePayWarnIcon;



    /**
     * Two pairs of fields bind the same two strings. refreshVoucherText and showMemberVoucherState
     * read noneVouchers and withoutCoupons. showPreviewEmpty reads mNoneVouchers.
     */
    @BindString(R.string.none_vouchers)
    String noneVouchers;
    @BindString(R.string.without_coupons)
    String withoutCoupons;
    @BindString(R.string.none_vouchers)
    String mNoneVouchers;
    @BindString(R.string.without_coupons)
    String mWithoutCoupons;
    @BindView(R.id.rootView)
    View mRootView;
    @BindView(R.id.rightPrice)
    TextView rightPrice;
    @BindView(R.id.rightPrice1)
    TextView rightPrice1;
    @BindView(R.id.rightPrice2)
    TextView rightPrice2;
    @BindView(R.id.addressP2)
    View addressP2;
    @BindView(R.id.ll_real_pay_invoice_warm_prompt)
    LinearLayout llRealPayInvoiceWarmPrompt;
    /**
     * The label that shows the amount to pay. checkInvoiceAvailable, updateInvoiceWarning and
     * checkInvoiceThreshold parse its text with new BigDecimal, and isPayable compares it as a
     * string, so whatever showBottomCash writes drives those checks.
     */
    @BindView(2131296819)
    TextView bottomCash;
    @BindView(R.id.memberAgreement)
    View memberAgreement;
    @BindView(R.id.txt_point_price)
    TextView txtPointPrice;
    @BindView(R.id.txt_fixed_point_title)
    TextView txtPointPriceTitle;
    @BindView(R.id.img_point_selected)
    ImageView imgPointCheck;
    @BindView(R.id.txt_point_price_tips)
    TextView txtPointPriceTips;
    /**
     * Tapping this toggles member mode. openVoucherPicker disables it, and onResume enables it
     * again one second later.
     */
    @BindView(R.id.defaultMemChoose)
    ImageView defaultMemChoose;
    @BindView(R.id.addressP)
    View addressP;
    @BindView(R.id.addAddressBtn)
    View addAddressBtn;
    @BindView(R.id.addressDetail)
    TextView addressDetail;
    @BindView(R.id.addressUserName)
    TextView addressUserName;
    @BindView(R.id.addressUserPhone)
    TextView addressUserPhone;
    @BindView(R.id.orders_title)
    TextView orderDesc;
    @BindView(R.id.orders_money)
    TextView orderPrice;
    @BindView(R.id.used_voucher)
    TextView usedVoucher;
    @BindView(R.id.orders_icon)
    ImageView orderImage;
    @BindView(R.id.threeLine1)
    ImageView threeLine1;
    @BindView(R.id.threeLine2)
    ImageView threeLine2;
    @BindView(R.id.invoiceP)
    View invoiceP;
    @BindView(R.id.invoiceDesc)
    TextView invoiceDesc;
    @BindView(R.id.addressDetailP)
    View addressDetailP;
    @BindView(R.id.course_pay_price_coupon)
    RelativeLayout rlChooseCoupon;
    @BindView(R.id.agreeMentParent)
    View agreeMentParent;
    @BindView(R.id.chooseP)
    View chooseP;
    @BindView(R.id.memberP_banner)
    ImageView mMemberPBanner;
    @BindView(R.id.memberP)
    LinearLayout memberP;

    /**
     * The course price computed in bindCourseInfo. It stays null until the course has loaded, and
     * while it is null subtractFromTotal and getDeductedPrice return null.
     */
    private BigDecimal totalPrice;
    /**
     * The presenter holds member or course mode, the selected coupons, the points choice, the
     * previews and the address. It is created in onCreate and read by almost every method here.
     */
    private CheckoutPresenter payHelper;
    /**
     * Comes from the intent, with -1 when the extra is absent. reloadCourseOrder runs only when
     * this value is positive.
     */
    private Long courseId;
    private CourseVo course;
    private InvoiceVo invoice;
    private PointAsPriceTipsPop pointTipsPop;


    /**
     * Reads the course id and the serialized CourseVo from the intent. If reading throws, the
     * error toast is shown and the screen goes back.
     */
    private void readIntentExtras() {
        try {
            Intent intent = getIntent();
            courseId = intent.getLongExtra("courseId", -1);
            course = (CourseVo) intent.getSerializableExtra("courseVo");
        } catch (Exception e) {
            e.printStackTrace();
            showCourseEmpty();
        }
    }

    /**
     * Members, and builds where AppUtils.isAlwaysEnabled() is true, never see the member option.
     * Otherwise the agreement row loses its bottom margin. The member banner is set up only for
     * non-members.
     */
    private void initLayout() {
        if (UserSession.isAnyMember() || AppUtils.isAlwaysEnabled()) {
            ViewUtils.hideView(chooseP);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) agreeMentParent.getLayoutParams();
            if(layoutParams!=null){
                layoutParams.bottomMargin = 0;
                agreeMentParent.setLayoutParams(layoutParams);
            }
        }
        loadImages(new int[]{
                R.drawable.three_line,
                R.drawable.three_line
        }, new ImageView[]{
                threeLine1,
                threeLine2,
        });
        // Draws the three comparison prices with a strike-through.
        rightPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        rightPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        rightPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        layoutWarnIcon();

        if(UserSession.isAnyMember()){
            ViewUtils.hideView(mMemberPBanner);
        }else{
            setupMemberBanner();
        }
    }

    /**
     * The member option is shown only when all four checks pass: the user is not a member, the
     * presenter has no positive member cash, the course is not low-priced, and isAlwaysEnabled is
     * false. The guide popup appears on the first such visit. Later visits set showCasePop to
     * null, so openVoucherPicker does not try to dismiss it.
     */
    private void updateMemberChooseVisibility() {
        if (!UserSession.isAnyMember() && !payHelper.hasPositiveMemberCash()
                && !payHelper.isLowPriceCourse() && !AppUtils.isAlwaysEnabled()) {
            ViewUtils.showView(chooseP);
            // the guide pop is only shown once
            if (!AppPreferences.isCoursePayShowcaseShown()) {
                showShowCasePop();
            } else {
                showCasePop = null;
            }
        } else {
            ViewUtils.hideView(chooseP);
        }
    }

    /**
     * The banner is as wide as the screen minus a 12dp margin on each side, and its height keeps a
     * 351:70 ratio. For example, a 1080px screen at density 3 loses 72px, giving a width of 1008
     * and a height of 1008*70/351 = 201 after integer division.
     */
    private void setupMemberBanner(){
        String userPost = UserSession.getUserPost();
        ViewGroup.LayoutParams layoutParams = mMemberPBanner.getLayoutParams();
        int realScreenWidth = ScreenUtil.getRealScreenWidth() - ConvertUtils.dp2px(12.0F) * 2;
        int i = realScreenWidth * 70 / 351;
        layoutParams.width = realScreenWidth;
        layoutParams.height = i;
        mMemberPBanner.setLayoutParams(layoutParams);
        // Users whose post equals either of the two listed values get the
        // "order_banner_for_president" image. Tapping it opens the member exclusive service page
        // with back navigation disabled and logs the entry. If that config is missing, the banner
        // gets no image or click action.
        if(userPost.equals("园长")||userPost.equals("保教主任")){
            KtAppConfigViewVo president = AppConfig.factory.getConfig("order_banner_for_president");
            if(president!=null){
                ImageLoader.Companion.loadUrl(activity,president.getValue()+"@.png",mMemberPBanner);
                ViewClickUtil.setOnDebouncedClickListener(mMemberPBanner, new ViewClickUtil.ClickAction() {
                    @Override
                    public void perform() {
                        String url = ReactUrls.Companion.getMemberExclusiveService();
                        KtWebEntity entity = new KtWebEntity();
                        entity.setUrl(url);
                        entity.setCanGoBack(false);
                        KtWebAct.LAUNCHER.start(activity,entity);
                        logMemberEntryEvent(activity);
                    }
                });
            }
            return;
        }   // for teacher
        // All other posts get the teacher banner, which opens the member introduction screen
        // tagged with this page as its source.
        KtAppConfigViewVo teacher = AppConfig.factory.getConfig("order_banner_for_teacher");
        if(teacher!=null){
            ImageLoader.Companion.loadUrl(activity,teacher.getValue()+"@.png",mMemberPBanner);
            ViewClickUtil.setOnDebouncedClickListener(mMemberPBanner, new ViewClickUtil.ClickAction() {
                @Override
                public void perform() {
                    KtMemberPIntroduceAct.Companion.launch(activity,"课程下单页banner");
                }
            });
        }
    }
    /**
     * Sends the banner-entry analytics event. Any exception is swallowed, so a failed event does
     * not stop the banner click.
     */
    private void logMemberEntryEvent(Context ctx){
        try{
            Map<String, String> pars = new HashMap<>();
            pars.put("from","课程下单页banner");
            MobclickAgent.onEvent(ctx, "enter_gmember_from", pars);
        }catch (Exception e){

        }
    }

    /**
     * Sizes the warning image to the same margined width, with height = width*294/1053. For
     * example, a width of 1008 gives 296352/1053 = 281. The drawable is then loaded at exactly
     * that size.
     */
    private void layoutWarnIcon() {
        ViewGroup.LayoutParams layoutParams = coursePayWarnIcon.getLayoutParams();
        int screenWidth = ScreenUtil.getRealScreenWidth();
        int width = screenWidth - ConvertUtils.dp2px(12.0F) * 2;
        int height = width * 294 / 1053;
        layoutParams.width = width;
        layoutParams.height = height;
        coursePayWarnIcon.setLayoutParams(layoutParams);
        ImageLoader.Companion.loadResIdSized(activity, R.drawable.course_pay_warn, width, height, coursePayWarnIcon);
    }

    /**
     * All listeners are debounced. A tap on the invoice row opens the invoice form only when
     * checkInvoiceAvailable(true, true) passes, which means an amount below 30 shows the popup
     * instead. A tap on the points title shows the points tips popup.
     */
    private void bindClickListeners() {
        ViewClickUtil.setOnDebouncedClickListener(rlChooseCoupon, () -> openVoucherPicker());
        ViewClickUtil.setOnDebouncedClickListener(memberAgreement, () -> KtSimpleWebAct.launcher.start(activity, "http://static.vendor.example/vip-agreement.html", "示例会员用户协议"));
        ViewClickUtil.setOnDebouncedClickListener(defaultMemChoose, () -> {
            payHelper.toggleMember();
        });
        ViewClickUtil.setOnDebouncedClickListener(invoiceP, () -> {
            if (checkInvoiceAvailable(true,true)) {
                MobclickAgent.onEvent(getApplicationContext(), "clickNeedInvoice");
                AddInvoiceActivity.start2((BaseActivity) activity);
            }
        });

        ViewClickUtil.setOnDebouncedClickListener(txtPointPriceTitle, () -> {
            bindRetryListeners();
        });

        ViewClickUtil.setOnDebouncedClickListener(imgPointCheck, () -> {
            payHelper.toggleBalance();
        });
    }

    /**
     * If the guide popup is showing, the first tap only dismisses it. Otherwise the voucher list
     * opens for the current mode, with the selected coupon id or -1 for none. Member mode pairs
     * getMemberCoupons() with payHelper.getCourseCoupon(). Course mode pairs getAvailableCoupons()
     * with payHelper.getMemberCoupon(). createOrder, isPayable and the show methods use the same
     * pairing.
     */
    private void openVoucherPicker() {
        if (showCasePop != null && showCasePop.isShowing()) {
            dismissShowCasePop();
        } else {
            defaultMemChoose.setEnabled(false);
            if (payHelper.isMemberSelected()) {
                if (payHelper.getCourseCoupon() == null) {
                    VouchersActivity.startSpecial(this, getMemberCoupons(), false, getProductId(), -1L);
                } else {
                    VouchersActivity.startSpecial(this, getMemberCoupons(), false, getProductId(), payHelper.getCourseCoupon().getId());
                }
            } else {
                if (payHelper.getMemberCoupon() == null) {
                    VouchersActivity.startSpecial(this, getAvailableCoupons(), false, getProductId(), -1L);
                } else {
                    VouchersActivity.startSpecial(this, getAvailableCoupons(), false, getProductId(), payHelper.getMemberCoupon().getId());
                }
            }
        }
    }

    /**
     * Colours the points amount and its tick red when points are chosen, and gray when they are
     * not.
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

    // intentionally does nothing
    private void emptyInvoiceCheck() {
    }

    /**
     * Reads back the amount shown at the bottom and does nothing when it is empty. For example,
     * "29.99" compares below 30, so the invoice row is disabled and the gray note is shown.
     * "30.00" compares as 0, so the row is enabled. Text that BigDecimal cannot parse throws
     * NumberFormatException.
     */
    private void updateInvoiceWarning() {
        if (this.getBottomCashView() == null) {
            return;
        }

        String s = this.getBottomCashView().getText().toString().trim();
        if (TextUtils.isEmpty(s)) return;

        int compareResult = new BigDecimal(s).compareTo(new BigDecimal(30));

        if (compareResult == -1) {
            invoiceP.setEnabled(false);
            ViewUtils.setText("实付金额低于30元, 不提供发票", invoiceDesc);
            ViewUtils.setTextColor(invoiceDesc, Color.parseColor("#999999"));
            ViewUtils.showView(invoiceDesc);
        } else {
            invoiceP.setEnabled(true);
            ViewUtils.hideView(invoiceDesc);
        }
    }

    /**
     * The total minus the points discount. For example, 99.00 - 5.00 = 94.00. The result is null
     * when either value is null.
     */
    private BigDecimal getDeductedPrice() {
        BigDecimal deductedPrice = subtractFromTotal(payHelper.getPointsDiscountAmount());
        return deductedPrice;
    }

    // utils

    private String[] provinces;
    /**
     * Province, city and district wheels. The cascade runs through citiesByProvince (province to
     * cities), districtsByCity (city to districts) and codesByDistrict (district to code).
     */
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    private Map<String, String[]> citiesByProvince = new HashMap<String, String[]>();
    private Map<String, String[]> districtsByCity = new HashMap<String, String[]>();
    private Map<String, String> codesByDistrict = new HashMap<String, String>();
    private String selectedProvince;
    private String selectedCity;
    private String selectedDistrict = "";

    /**
     * Loads the cities of the chosen province, falling back to a single empty entry so the wheel
     * always has one item. It then resets the city wheel to its first entry and cascades into the
     * district wheel.
     */
    private void updateCityWheel() {
        int v = provinceWheel.getCurrentItem();
        selectedProvince = provinces[v];
        String[] cities = citiesByProvince.get(selectedProvince);
        if (cities == null) {
            cities = new String[]{""};
        }
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        cityWheel.setCurrentItem(0);
        selectedCity = cities[0];
        updateDistrictWheel();
    }


    /**
     * Resolves the chosen city from the current province's list, loads its districts with the same
     * one-empty-entry fallback, and selects the first district.
     */
    private void updateDistrictWheel() {
        int v = cityWheel.getCurrentItem();
        selectedCity = citiesByProvince.get(selectedProvince)[v];
        String[] districts = districtsByCity.get(selectedCity);
        if (districts == null) {
            districts = new String[]{""};
        }
        districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, districts));
        districtWheel.setCurrentItem(0);
        selectedDistrict = districts[0];
        String districtZipcode = codesByDistrict.get(selectedDistrict);
    }

    /**
     * Only creates the presenter and binds the views here. Loading waits until the window first
     * gets focus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_pay);
        payHelper = new CheckoutPresenter(this);
        ButterKnife.bind(this);
    }

    /**
     * The order matters: the intent extras must be read before any load uses courseId, and
     * requestOrderPreview disables the pay button until showCourse enables it again.
     * onEvent(PayFinishedEvent) can run this whole sequence a second time.
     */
    @Override
    protected void onFirstFocus() {
        super.onFirstFocus();

        readIntentExtras();
        initLayout();
        bindClickListeners();
        requestOrderPreview();
        reloadCourseOrder();

        disposePresenter();
    }

    /**
     * Asks the presenter to openAddressPicker, if the presenter exists.
     */
    private void disposePresenter() {
        if (payHelper != null) {
            payHelper.openAddressPicker();
        }
    }

    /**
     * Disables the pay button while the course loads. bindCourseInfo enables it again once
     * showCourse arrives.
     */
    private void requestOrderPreview() {
        if (payHelper != null) {
            if (getPayBtn() != null) {
                getPayBtn().setEnabled(false);
            }
            payHelper.loadCourse(courseId);
        }
    }

    /**
     * Skipped when courseId is -1 or 0. Otherwise it asks for the course product's order detail
     * with the flag false.
     */
    private void reloadCourseOrder() {
        if (courseId > 0L) {
            payHelper.showOrderDetail(course.getProductId(), false);
        }
    }

    private KtCoursePayShowCasePop showCasePop;
    private BasicFunctionOnlyConfirmPopWindow lowAmountPopWindow;


    private void dismissShowCasePop() {
        if (showCasePop != null && showCasePop.isShowing())
            showCasePop.dismiss();
    }

    /**
     * Reuses one popup anchored below the member toggle and records in the preferences that it was
     * shown, so updateMemberChooseVisibility skips it next time.
     */
    private void showShowCasePop() {
        if (showCasePop == null) {
            showCasePop = new KtCoursePayShowCasePop(this);
        }
        showCasePop.showAsDropDown(findViewById(R.id.defaultMemChoose));
        AppPreferences.markCoursePayShowcaseShown();
    }

    /**
     * Returns false with no invoice unless configCheckToo is set, true when there is no bottomCash
     * view, and false for empty text. Below 30 it returns false and, if alwaysShowToast is set,
     * shows the popup, with a toast as fallback if posting throws. At 30 or more it returns true.
     * The invoice tap passes (true, true). showAddress passes (false, false), so it decides
     * silently and only for an existing invoice.
     */
    private boolean checkInvoiceAvailable(boolean configCheckToo,boolean alwaysShowToast) {
        // 当前没有 提供发票 直接 返回
        if (invoice == null && !configCheckToo) return false;

        if (this.getBottomCashView() == null) {
            return true;
        }

        String s = this.getBottomCashView().getText().toString().trim();
        if (TextUtils.isEmpty(s)) return false;

        int compareResult = new BigDecimal(s).compareTo(new BigDecimal(30));

        if (compareResult == -1) {
            if (lowAmountPopWindow == null)
                lowAmountPopWindow = new BasicFunctionOnlyConfirmPopWindow(this, "实付金额低于30元, 无法开具发票");
            if (alwaysShowToast) {
                try {
                    invoiceP.post(() -> {
                        lowAmountPopWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
                    });
                } catch (Exception e) {
                    ToastUtil.safeToast("实付金额低于30元, 无法开具发票");
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * If the voucher picker disabled the member toggle, it is enabled again one second after the
     * screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!defaultMemChoose.isEnabled()) {
            mRootView.postDelayed(() -> {
                defaultMemChoose.setEnabled(true);
            }, 1000);
        }

    }

    /**
     * A product id of 0 or less only shows a toast. Member mode pays the member product through
     * payOrderById, which has no address check. Course mode builds the order and stops when
     * checkAddressFilled fails, and that method enables the button again itself.
     */
    @Override
    public void startPay(int cashType) {
        if (getProductId() <= 0) {
            ToastUtil.showToast("购买异常, 产品 id 未初始化");
        } else {
            if (getPayBtn() != null) {
                getPayBtn().setEnabled(false);
            }
            if (payHelper.isMemberSelected()) {
                payOrderById(payHelper.getMemberProductId(), cashType);
            } else {
                OrdersVo order = createOrder(getProductId());
                if (!checkAddressFilled(order)) return;
                payOrder(order, cashType);
            }
        }
    }

    /**
     * Creates the order on the server, and any error enables the pay button again. If cash is due,
     * it saves the order time under courseId and starts payment. onPaid runs onPaySuccess, and
     * onResult shows the result, enables the button and opens the order list. If no cash is due,
     * the order is settled through checkOrderStatus.
     */
    private void payOrder(OrdersVo order, int cashType) {
        AnalyticsUtils.event("XTXD_GMHY");
        getPayBtn().setEnabled(false);
        MallRequests.makeOrder(order, new ErrorHandlingSubscriber<MallResult>() {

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
                    AppPreferences.saveOrderTime(mallResult.getOrderId(), courseId);
                    PaymentManager.getInstance().pay(OrderPayHelper.createPrepayForEntity(mallResult.getOrderId(), getCashType(cashType)), activity, new PaymentManager.PaymentListener() {
                        @Override
                        public void onPaid(long orderId) {
                            onPaySuccess();
                        }

                        @Override
                        public void onResult(PayResultVo payResultVo, PayQueryVo payQueryVo) {
                            showPayResult(payResultVo, payQueryVo);
                            if (getPayBtn() != null) {
                                getPayBtn().setEnabled(true);
                                OrdersActivity.launch(activity);
                            }
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                } else {
                    checkOrderStatus(mallResult);
                }
            }
        });
    }

    /**
     * The success toast shows only while the pay button exists. A member purchase, where member
     * mode is on and the product id is the member product, also refreshes member data and opens
     * the member-info completion screen. Both paths close this screen after one second.
     */
    @Override
    public void onPaySuccess() {
        Logger.debug("buySuccessLogic 支付成功");
        if (getPayBtn() != null) {
            getPayBtn().setEnabled(true);
            ToastUtil.success("购买成功");
        }

        EventBus.getDefault().post(new PurchaseSuccessEvent());

        if (payHelper.isMemberSelected() && getProductId() == payHelper.getMemberProductId()) {
            Logger.debug("payForFree 购买个人会员，购买成功");
            EventBus.getDefault().post(new MemberRefreshEvent());
            KtCompleteMemberInfoActivity.Companion.start(activity);
            mRootView.postDelayed(this::onBackPressed, 1000);
        } else {
            mRootView.postDelayed(this::onBackPressed, 1000);
        }

    }

    /**
     * The first back press only dismisses the low-amount popup and drops it, so the next press
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (lowAmountPopWindow != null && lowAmountPopWindow.isShowing()) {
            lowAmountPopWindow.dismiss();
            lowAmountPopWindow = null;
        } else
            super.onBackPressed();
    }

    /**
     * Dismisses the low-amount popup before the activity is destroyed, so its window is not left
     * attached.
     */
    @Override
    protected void onDestroy() {
        if (lowAmountPopWindow != null && lowAmountPopWindow.isShowing()) {
            lowAmountPopWindow.dismiss();
            lowAmountPopWindow = null;
        }
        super.onDestroy();
    }

    /**
     * Null when either operand is null, so callers can fall back to another price.
     */
    private BigDecimal subtractFromTotal(BigDecimal subtractor) {
        if (totalPrice == null || subtractor == null) return null;
        return totalPrice.subtract(subtractor);
    }

    /**
     * Returns false both when paying is impossible and when this method has already started a
     * zero-cash payment, with cashType -1. In member mode a zero course-preview final price with a
     * course coupon pays the member product, and a member product id of -1 blocks payment. In
     * course mode a missing address blocks payment, and a zero member-preview price with a coupon
     * pays directly. The bottom text must read exactly "0" or "0.00".
     */
    @Override
    public boolean isPayable() {

        boolean payable = true;

        if (payHelper.isMemberSelected()) {
            AnalyticsUtils.trackEventWithLabel("lizf_dj", TrackEvents.Companion.params("商品类型","其他"));
            /** 支付金额用0元购买个人会员时 */
            if (payHelper.getCourseCoupon() != null &&
                    payHelper.getCoursePreview()!= null &&
                    payHelper.getCoursePreview().getFinalPrice()!= null && payHelper.getCoursePreview().getFinalPrice().compareTo(BigDecimal.ZERO)==0) {
                if(TextUtils.equals("0",ViewUtils.getTextTrimmed(bottomCash)) || TextUtils.equals("0.00",ViewUtils.getTextTrimmed(bottomCash))){
                    payOrderById(payHelper.getMemberProductId(),-1);
                    payable = false;
                    return payable;
                }
            }
            if(payHelper.getMemberProductId() == -1L){
                payable = false;
                return payable;
            }

        } else {
            AnalyticsUtils.trackEventWithLabel("lizf_dj", TrackEvents.Companion.params("商品类型","学堂"));
            OrdersVo order = this.createOrder(getProductId());
            if (!checkAddressFilled(order)) {
                payable = false;
                return payable;
            }

            /** 支付金额用0元购买学堂产品时。 0.00 或 0*/
            if (payHelper.getMemberCoupon() != null &&
                    payHelper.getMemberPreview() != null &&
                    payHelper.getMemberPreview().getFinalPrice() != null &&
                    payHelper.getMemberPreview().getFinalPrice().compareTo(BigDecimal.ZERO) == 0) {
                if(TextUtils.equals("0",ViewUtils.getTextTrimmed(bottomCash)) || TextUtils.equals("0.00",ViewUtils.getTextTrimmed(bottomCash))){
                    payOrderById(getProductId(),-1);
                    payable = false;
                    return payable;
                }
            }
            // Points can make the course free. For example, a total of 20.00 minus a points
            // discount of 20.00 gives 0.00, and compareTo ignores scale, so it equals ZERO. With
            // no coupon and the bottom label reading "0.00", the order is paid without cash.
            BigDecimal deducted = getDeductedPrice();
            if (payHelper.isBalanceSelected() &&
                    payHelper.getMemberCoupon() == null &&
                    deducted != null && deducted.compareTo(BigDecimal.ZERO) == 0) {
                if (TextUtils.equals("0", ViewUtils.getTextTrimmed(bottomCash)) || TextUtils.equals("0.00", ViewUtils.getTextTrimmed(bottomCash))) {
                    payOrderById(getProductId(), -1);
                    payable = false;
                    return payable;
                }
            }
        }

        return payable;
    }

    /**
     * Shows the points-as-price tips popup centred over the header, creating it once and reusing
     * it.
     */
    public void bindRetryListeners() {
        if (pointTipsPop == null) {
            pointTipsPop = new PointAsPriceTipsPop(this.activity);
        }
        pointTipsPop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Passes the selected address id on. An id of -1 clears the address.
     */
    public void onEvent(AddressSelectedEvent event) {
        if (event != null) {
            applyCouponId(event.addressId);
        }
    }

    /**
     * Despite its name, this method receives the address id: -1 clears the presenter's address,
     * and any other value loads that address.
     */
    private void applyCouponId(long couponId) {
        if (couponId != -1L) {
            payHelper.loadAddressById(couponId);
        } else {
            payHelper.clearAddress();
        }
    }

    /**
     * Coupons changed elsewhere, so the course and the order detail are loaded again.
     */
    public void onEvent(CouponsChangedEvent event) {
        requestOrderPreview();
        reloadCourseOrder();
    }

    /**
     * With positive member cash the whole first-focus setup runs again to rebuild the screen.
     * Otherwise the finished payment counts as a successful purchase.
     */
    public void onEvent(PayFinishedEvent event) {
        if (payHelper.hasPositiveMemberCash()) {
            onFirstFocus();
        } else {
            onPaySuccess();
        }
    }

    @Override
    public void showCourseEmpty() {
        ToastUtil.success("课程信息获取出错");
        onBackPressed();
    }

    /**
     * Sets the product id before binding, so createOrder and startPay use the course product until
     * member mode replaces it.
     */
    @Override
    public void showCourse(CourseVo course) {
        setProductId(course.getProductId());
        bindCourseInfo(course);
    }

    /**
     * Enables the pay button that requestOrderPreview disabled. The total is computed from the
     * product, the "membertrial" extra (false by default) and the authority types, and shown with
     * a ¥ sign. Loading the address last leads to showAddress.
     */
    private void bindCourseInfo(CourseVo course) {
        updateMemberChooseVisibility();
        getPayBtn().setEnabled(true);
        ImageLoader.Companion.loadUrlWithSize(activity, course.getProductVo().getImg(), orderImage, ConvertUtils.dp2px(144.0F), ConvertUtils.dp2px(72.0F));
        ViewUtils.setText(course.getTitle(), orderDesc);
        totalPrice = payHelper.calculatePrice(course.getProductVo(), getIntent().getBooleanExtra("membertrial", false), course.getAuthorityTypes());
        ViewUtils.setText("¥" + totalPrice, orderPrice);
        payHelper.loadAddress();
    }

    /**
     * The list for course mode comes from the presenter's getMemberCoupons.
     */
    private List<CouponForUseVo> getAvailableCoupons() {
        return payHelper.getMemberCoupons();
    }

    /**
     * The list for member mode comes from the course preview's coupons.
     */
    private List<CouponForUseVo> getMemberCoupons() {
        return payHelper.getCoursePreviewCoupons();
    }

    /**
     * When selected is false and a coupon is given, that coupon is applied to the current product.
     * When selected is false and the coupon is null, prices are reloaded for the current mode.
     * When selected is true, or the event is null, the presenter resets the coupon.
     */
    public void onEvent(CouponSelection event) {
        if (event != null && !event.selected) {
            CouponForUseVo couponVo = event.coupon;
            if (couponVo != null) {
                payHelper.selectCoupon(couponVo, getProductId());
            } else {
                if (payHelper.isMemberSelected()) {
                    payHelper.reloadMemberProduct();
                } else {
                    reloadCourseOrder();
                }
            }
        } else {
            payHelper.resetCoupon();
        }
    }

    /**
     * Clears the invoice and hides its note, then redraws the address section, whose visibility
     * depends on the invoice.
     */
    public void onEvent(InvoiceClearEvent event) {
        invoice = null;
        ViewUtils.hideViews(invoiceDesc);
        showAddress(payHelper.getAddress());
    }

    /**
     * Keeps the chosen invoice, shows the gray "filled" note, and redraws the address section so a
     * shipping address can be entered.
     */
    public void onEvent(InvoiceSelectedEvent event) {
        if (event != null) {
            InvoiceVo invoice = event.invoice;
            if (invoice != null) {
                this.invoice = invoice;
                ViewUtils.setText("发票信息已填", invoiceDesc);
                ViewUtils.setTextColor(invoiceDesc, Color.parseColor("#999999"));
                ViewUtils.showView(invoiceDesc);
                showAddress(payHelper.getAddress());
            }
        }
    }

    /**
     * The address row is hidden when the order has no handout and checkInvoiceAvailable(false,
     * false) fails, which happens with no invoice or with an amount below 30. When it is shown, a
     * null address shows the add button in place of the details. A tap opens the address list page
     * with back navigation disabled.
     */
    @Override
    public void showAddress(UserAddressViewVo address) {
        if (!payHelper.hasHandout() && !checkInvoiceAvailable(false, false)) {
            ViewUtils.hideView(addressP);
        } else {
            ViewUtils.showView(addressP);
            if (address == null) {
                ViewUtils.hideView(addressDetailP);
                ViewUtils.showView(addAddressBtn);
            } else {
                ViewUtils.showView(addressDetailP);
                ViewUtils.hideView(addAddressBtn);
                ViewUtils.setText(address.realName, addressUserName);
                ViewUtils.setText(address.phone, addressUserPhone);
                ViewUtils.setText(address.city + " " + address.district + " " + address.addressDetail, addressDetail);
            }
            ViewClickUtil.setOnDebouncedClickListener(addressP, () -> {
                KtWebEntity entity = new KtWebEntity();
                entity.setUrl(ReactUrls.Companion.getAddressList());
                entity.setCanGoBack(false);
                KtUserAddressListWebAct.Companion.start(activity, entity);
            });
        }
    }

    /**
     * Acts only when the coupon carries a deduct value. A negative price is shown as 0, for
     * example -3 becomes 0. The discount label prefers the preview's discount price and falls back
     * to the coupon's deduct.
     */
    @Override
    public void showPrice(CouponForUseVo couponVo, BigDecimal deductPrice) {
        BigDecimal deduct = couponVo.getDeduct();
        if (deduct != null) {
            deductPrice = (deductPrice.compareTo(BigDecimal.ZERO) < 0) ? new BigDecimal(0) : deductPrice;
            BigDecimal discountPrice2 = getDiscountPrice2();
            AppUtils.setTextIfNotEmpty("-" + (discountPrice2 == null ? deduct : discountPrice2), usedVoucher);
            showBottomCash(deductPrice);
        }

        if (!payHelper.isMemberSelected())
            checkInvoiceThreshold();
    }

    /**
     * Member mode shows the member panel. In course mode, a preview with no recommendation or no
     * coupon list gets the "no vouchers" text, and otherwise its discount is shown. The points row
     * and the member final price follow.
     */
    @Override
    public void showPreview(OrderPreviewVo preview) {
        if (payHelper.isMemberSelected()) {
            showMemberSelected(true);
            showMember(payHelper.getMember());
        } else {
            if (preview.getRecommend() == null || preview.getCoupons() == null) {
                showPreviewEmpty();
            } else {
                if (preview.getDiscountPrice() != null) {
                    AppUtils.setTextIfNotEmpty("-" + preview.getDiscountPrice().toString(), usedVoucher);
                }
            }
            showMemberPreview(preview);
            showBottomCash(payHelper.getMemberFinalPrice());
        }
    }

    /**
     * Picks the voucher text for the current mode.
     */
    @Override
    public void showCouponEmpty() {
        if (payHelper.isMemberSelected()) {
            showMemberVoucherState();
        } else {
            refreshVoucherText();
        }
    }

    /**
     * Event ids this screen returns for its Alipay and WeChat Pay analytics.
     */
    @Override
    public String getAlipayEventId() {
        return "courseAlipay";
    }

    @Override
    public String getWxpayEventId() {
        return "courseWXpay";
    }


    /**
     * An empty list shows noneVouchers, and a list with no coupon chosen shows withoutCoupons.
     * refreshView then recomputes the bottom total.
     */
    private void refreshVoucherText() {
        if (payHelper.getMemberCoupons().isEmpty()) {
            AppUtils.setTextIfNotEmpty(noneVouchers, usedVoucher);
        } else {
            AppUtils.setTextIfNotEmpty(withoutCoupons, usedVoucher);
        }
        refreshView();
    }

    /**
     * The member-mode version checks the course preview's coupons and shows the member cash as the
     * total.
     */
    private void showMemberVoucherState() {
        if (payHelper.getCoursePreviewCoupons().isEmpty()) {
            AppUtils.setTextIfNotEmpty(noneVouchers, usedVoucher);
        } else {
            AppUtils.setTextIfNotEmpty(withoutCoupons, usedVoucher);
        }
        showBottomCash(payHelper.getMemberCash());
    }

    @Override
    public void showMemberSelected(boolean selected) {
        setSelected(selected);
    }

    /**
     * Switches the product id to the member product, ticks the toggle, shows the member panel and
     * hides the invoice prompt. With a course coupon chosen, its discount and the final price are
     * shown.
     */
    @Override
    public void showMember(KtMemberViewVo vo) {
        setProductId(vo.getProductId());
        defaultMemChoose.setImageResource(R.drawable.common_red_gou);
        ViewUtils.showView(memberP);
        ViewUtils.hideView(llRealPayInvoiceWarmPrompt);
        if (payHelper.getCourseCoupon() != null) {
            ViewUtils.setText("-" + payHelper.getCoursePreviewDiscount().toString(), usedVoucher);
            showBottomCash(payHelper.getFinalPrice());
        } else {
            showMemberVoucherState();
        }
    }

    /**
     * Returns to course mode: the product id comes from the intent's CourseVo, the toggle turns
     * gray and the invoice prompt returns. The member coupon's discount is shown when one is
     * chosen.
     */
    @Override
    public void showMemberState() {
        setProductId(course.getProductId());
        ViewUtils.setImageResource(defaultMemChoose, R.drawable.gray_gou);
        ViewUtils.showView(llRealPayInvoiceWarmPrompt);
        ViewUtils.hideView(memberP);
        if (payHelper.getMemberCoupon() != null) {
            AppUtils.setTextIfNotEmpty("-" + payHelper.getMemberDiscount().toString(), usedVoucher);
            showBottomCash(payHelper.getMemberFinalPrice());
        } else {
            refreshVoucherText();
        }
    }


    /**
     * Calls emptyInvoiceCheck when the bottom amount is 30 or less, or when there is no bottom
     * view.
     */
    private void checkInvoiceThreshold() {
        if (getBottomCashView() != null) {
            int compareResult = new BigDecimal(getBottomCashView().getText().toString().trim()).compareTo(new BigDecimal(30));
            if (compareResult == -1 || compareResult == 0) {
                emptyInvoiceCheck();
            }
        } else {
            emptyInvoiceCheck();
        }
    }

    /**
     * Checks run in this order: no preview, no redeem support or member mode; then already
     * redeemed today; then a coupon chosen; then the 500-point minimum. Each of these hides the
     * points row with its own message. For example, 499 points hides the row and 500 shows it.
     * updatePointCheckState runs first, so the colours always match the current choice.
     */
    @Override
    public void showMemberPreview(OrderPreviewVo preview) {
        updatePointCheckState();
        if (preview == null || !preview.isSupportRedeem() || payHelper.isMemberSelected()) {
            imgPointCheck.setEnabled(false);
            ViewUtils.hideViews(imgPointCheck, txtPointPrice);
            ViewUtils.setText(ViewFormatUtils.Companion.getString(R.string.order_point_comfirm_notsupport), txtPointPriceTips);
            return;
        }
        if (preview.isRedeemUsedToday()) {
            imgPointCheck.setEnabled(false);
            ViewUtils.hideViews(imgPointCheck, txtPointPrice);
            ViewUtils.setText(String.format(ViewFormatUtils.Companion.getString(R.string.format_feed_order_detail_pointasprice_today), String.valueOf(preview.getUserPoints()), String.valueOf(50)), txtPointPriceTips);
        } else {
            if (payHelper.getMemberCoupon() != null) {
                imgPointCheck.setEnabled(false);
                ViewUtils.hideViews(imgPointCheck, txtPointPrice);
                ViewUtils.setText(ViewFormatUtils.Companion.getString(R.string.order_point_comfirm_notuse_withcoupon), txtPointPriceTips);
            } else {
                if (preview.getUserPoints() >= 500) {
                    imgPointCheck.setEnabled(true);
                    ViewUtils.showViews(imgPointCheck, txtPointPrice);
                    // The "isPointExchange" extra is cleared before the delayed click, so points
                    // are chosen automatically only once even though this method runs again on
                    // later refreshes.
                    if (getIntent().getBooleanExtra("isPointExchange", false)) {
                        getIntent().putExtra("isPointExchange", false);
                        new Handler().postDelayed(() -> imgPointCheck.performClick(), 200);
                    }
                    ViewUtils.setText(String.format(ViewFormatUtils.Companion.getString(R.string.format_feed_order_detail_pointasprice), String.valueOf(preview.getUserPoints()), String.valueOf(preview.getPointRedeemMax())), txtPointPriceTips);
                    ViewUtils.setText("- ¥" + payHelper.getPointsDiscountAmount().setScale(2), txtPointPrice);
                } else {
                    imgPointCheck.setEnabled(false);
                    ViewUtils.hideViews(imgPointCheck, txtPointPrice);
                    ViewUtils.setText(String.format(ViewFormatUtils.Companion.getString(R.string.format_feed_order_detail_pointasprice_fill), String.valueOf(preview.getUserPoints()), String.valueOf(500)), txtPointPriceTips);
                }

            }
        }
    }

    @Override
    public void showPreviewEmpty() {
        AppUtils.setTextIfNotEmpty(mNoneVouchers, usedVoucher);
    }

    /**
     * The null checks made by callers go through this getter.
     */
    private TextView getBottomCashView() {
        return bottomCash;
    }

    /**
     * Builds a one-item order for the product. The member product gets only the course coupon.
     * Other products get the member coupon, or, with no coupon and points chosen, the maximum
     * redeemable points, so a coupon and points are never sent together.
     */
    @Override
    public OrdersVo createOrder(long productId) {
        OrderItemVo orderItem = new OrderItemVo();
        orderItem.setCount(1);
        orderItem.setProductId(productId);
        List<OrderItemVo> orderItems = new ArrayList<>();
        orderItems.add(orderItem);
        List<CouponForUseVo> couponList;
        OrdersVo orders = new OrdersVo();
        orders.setItems(orderItems);
        orders.setUserId(UserSession.getCurrentUserId());
        couponList = new ArrayList<>(1);
        if (productId == payHelper.getMemberProductId()) {
            if (payHelper.getCourseCoupon() != null) {
                couponList.add(payHelper.getCourseCoupon());
                orders.setCouponForUseVos(couponList);
            }
        } else {
            if (payHelper.getMemberCoupon() != null) {
                couponList.add(payHelper.getMemberCoupon());
                orders.setCouponForUseVos(couponList);
            } else if (payHelper.isBalanceSelected()) {
                orders.setRedeemPoints(payHelper.getMaxRedeemablePoints());
            }
            // Shipping with a FREE fee type and the invoice are attached only when an address
            // exists. Without one the express info stays null, and checkAddressFilled rejects the
            // order.
            if (invoice != null || payHelper.hasHandout()) {
                UserAddressViewVo addressVo = payHelper.getAddress();
                if (addressVo != null) {
                    ExpressVo express = new ExpressVo();
                    express.setRealName(addressVo.realName);
                    express.setPhone(addressVo.phone);
                    express.setProvince(addressVo.province);
                    express.setCity(addressVo.city);
                    express.setDistrict(addressVo.district);
                    express.setAddress(addressVo.addressDetail);
                    express.setExpressFeeType(ExpressFeeType.FREE);
                    orders.setExpressVo(express);
                    orders.setInvoiceVo(invoice);
                }
            }
        }
        return orders;
    }

    /**
     * With points chosen, the total is the deducted price, or the member final price when that is
     * null. Otherwise it is the plain course total. The points row is refreshed after the total.
     */
    @Override
    public void refreshView() {
        if (payHelper.isBalanceSelected()) {
            BigDecimal deducted = getDeductedPrice();
            showBottomCash(deducted == null ? payHelper.getMemberFinalPrice() : deducted);
        } else {
            showBottomCash(totalPrice);
        }
        showMemberPreview(payHelper.getMemberPreview());
    }


    /**
     * A null price leaves the previous total in place. The price is scaled to two decimals, for
     * example 30 becomes 30.00, before it is written, and the invoice warning is then recomputed
     * from the new text.
     */
    private void showBottomCash(BigDecimal bottomPrice) {
        if (bottomPrice != null) {
            AppUtils.setPriceText(bottomPrice.setScale(2), bottomCash);
            updateInvoiceWarning();
        }
    }

    /**
     * The province wheel refreshes cities and districts, and the city wheel refreshes districts. A
     * change on the district wheel only records the district at the new index.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            updateCityWheel();
        } else if (wheel == cityWheel) {
            updateDistrictWheel();
        } else if (wheel == districtWheel) {
            selectedDistrict = districtsByCity.get(selectedCity)[newValue];
            String districtZipcode = codesByDistrict.get(selectedDistrict);
        }
    }

    /**
     * Returns the discount price of the preview for the current mode, or null when that preview
     * has not loaded.
     */
    private BigDecimal getDiscountPrice2() {
        if (payHelper.isMemberSelected()) {
            if (payHelper.getCoursePreview() != null) {
                return payHelper.getCoursePreview().getDiscountPrice();
            }
        } else {
            if (payHelper.getMemberPreview() != null) {
                return payHelper.getMemberPreview().getDiscountPrice();
            }
        }
        return null;
    }

    /**
     * Builds the order for the given product and pays it. checkAddressFilled is not called on this
     * path.
     */
    private void payOrderById(long pId, int cashType) {
        OrdersVo order = createOrder(pId);
        Logger.info("payOrder:  " + order.toString());
        payOrder(order, cashType);
    }

    /**
     * Settles an order that needs no cash. An OK code finishes as a success. Any other code shows
     * a failure toast, opens the order list, enables the button and leaves the screen. A null
     * result does nothing.
     */
    private void checkOrderStatus(MallResult mallResult) {

        PayRequests.payCashZero(mallResult.getOrderId(), new ErrorHandlingSubscriber<MallResult>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getPayBtn() != null) {
                    getPayBtn().setEnabled(true);
                }
            }

            @Override
            public void onSuccess(MallResult result) {
                if (result != null) {
                    if (StatusCode.OK.equals(result.getCode())) {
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
     * An address is required when there is an invoice or a handout. If the order has no express
     * info, it shows a toast, enables the pay button again and returns false.
     */
    private boolean checkAddressFilled(OrdersVo order) {
        if ((invoice != null || payHelper.hasHandout()) && order.getExpressVo() == null) {
            ToastUtil.safeToast("未填写寄送地址");
            if (getPayBtn() != null) {
                getPayBtn().setEnabled(true);
            }
            return false;
        }
        return true;
    }

}
