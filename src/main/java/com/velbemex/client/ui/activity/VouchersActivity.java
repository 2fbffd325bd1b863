/*
 * Shows the user's coupons in a swipe-to-refresh list and handles code redemption and coupon
 * selection. Intent extras pick one of two modes. Normal mode loads valid coupons from the server.
 * Special mode, started by startSpecial for one product, shows the coupon list passed in, marks
 * the preselected coupon, and after a successful redemption fetches an order preview for that
 * product to get the new list. Adapter callbacks drive the rest: a chosen coupon or a "select all"
 * result is posted on EventBus and the activity finishes, and the count callback toggles the
 * pre-vouchers row.
 */
package com.velbemex.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.WrapContentLinearLayoutManager;
import com.velbemex.client.adapter.VouchersAdapter;
import com.velbemex.client.entity.CouponForUseVo;
import com.velbemex.client.entity.OrderItemVo;
import com.velbemex.client.entity.OrderPreviewVo;
import com.velbemex.client.entity.OrdersVo;
import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.event.CouponSelection;
import com.velbemex.client.event.CouponsChangedEvent;
import com.velbemex.client.request.CouponRequests;
import com.velbemex.client.request.MallRequests;
import com.velbemex.client.ui.VerticalSwipeRefreshLayout;

import de.greenrobot.event.EventBus;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kt.beldario.activity.memberarea.KtPersonalMemberBuyActivity;
import kt.beldario.activity.web.KtSimpleWebAct;
import kt.widget.pop.KtCannotExchangePersonalMemberPop;
import kt.widget.pop.KtVoucherPop;

public class VouchersActivity extends BaseActivity implements VouchersAdapter.CountListener,SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.vouchers_recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.vs_refresh_layout)
    VerticalSwipeRefreshLayout mSwipeRefreshLayout;

    VouchersAdapter adapter;

    private Unbinder unbinder;
    
    /**抵用券是否正在使用*/
    private boolean useCoupon;

    /**
     * This is set only in special mode, and it must be positive there or the screen backs out.
     */
    private long productId;

    @BindView(R.id.pre_vouchers_parent)
    RelativeLayout mPreVouchers;
    
    @BindView(2131296740)
    ImageView mBack;
    
    @BindView(R.id.know_more_help)
    TextView mMoreHelp;
    
    /**
     * This is true only when the activity was started through startSpecial. It decides whether
     * refreshes hit the server list or the stored list.
     */
    private boolean special;
    
    /**
     * In special mode this holds the coupons passed in the intent, and it is replaced when an
     * order preview returns a non-empty list.
     */
    private List<CouponForUseVo> coupons;

    private KtVoucherPop voucherPop;
    
    /**
     * This holds the id of the coupon to mark as selected in special mode; -1 means none.
     */
    private long couponId;
    
    private KtCannotExchangePersonalMemberPop cannotExchangePop;
    
    @BindString(R.string.coupon_violate_issue_strat)
    String mCouponViolateIssueStrat;
    @BindString(R.string.coupon_violate_account_unique)
    String mCouponViolateAccountUnique;
    @BindString(R.string.coupon_outof_date)
    String mCouponOutOfDate;
    @BindString(R.string.coupon_bind)
    String mCouponBind;
    @BindString(R.string.coupon_not_exist)
    String mCouponNotExist;
    @BindString(R.string.coupon_ok)
    String mCouponOK;
    @BindString(R.string.coupon_used)
    String mCouponUsed;
    @BindString(R.string.coupon_pity)
    String mCouponPity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vouchers);
        // The extras must be read before the adapter is built, because the adapter constructor
        // takes the special and useCoupon flags.
        readIntentExtras(getIntent());
        unbinder = ButterKnife.bind(this);
        adapter = new VouchersAdapter(this, special, useCoupon);
        layoutManager = new WrapContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        setupListeners();
        setupPreVouchers();
        refreshCoupons();
    }

    private WrapContentLinearLayoutManager layoutManager;
    
    private void loadValidCoupons(){
        // The list is hidden while the old data is cleared and the request runs. Both the error
        // and success paths make it visible again, so a failed request does not leave it hidden.
        mRecyclerView.setVisibility(View.INVISIBLE);
        adapter.clearData();
        addSubscription(CouponRequests.getValidCoupons(new ErrorHandlingSubscriber<List<CouponForUseVo>>() {

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(List<CouponForUseVo> couponForUseVos) {
                // A null response leaves the list empty but still shows it.
                if (couponForUseVos != null) {
                    adapter.addAllData(couponForUseVos);
                }
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        }));
    }
    
    

    private void showStoredCoupons(){
        if (coupons != null) {
            adapter.clearData();
            // The loop marks only the first coupon whose id matches, then stops. For example,
            // couponId 42 with ids [7, 42, 42] selects index 1 only.
            if (couponId != -1) {
                for (int i = 0; i < coupons.size(); i ++) {
                    CouponForUseVo vo = coupons.get(i);
                    if (vo.getId() == couponId) {
                        vo.setSelected(true);
                        coupons.set(i, vo);
                        break;
                    }
                }
            }
            adapter.addAllData(coupons);
            
        }
        // The list is made visible even when coupons is null, so in that case it shows whatever
        // the adapter already holds.
        mRecyclerView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Normal mode reloads from the server, while special mode redraws the locally stored list.
     */
    private void refreshCoupons(){
        if (!special) {
            loadValidCoupons();
        } else {
            showStoredCoupons();
        }
    }

    private void openHelp() {
        KtSimpleWebAct.Companion.start(activity, "http://docs.example/help/index.html", "帮助");
    }
    
    private void setupPreVouchers(){
        ViewClickUtil.setOnDebouncedClickListener(mPreVouchers, () -> PreVouchersActivity.start(VouchersActivity.this));
    }

    private void setupListeners(){
        mSwipeRefreshLayout.setOnRefreshListener(this);
        adapter.setCountListener(this);
        // The adapter reports redemption codes, coupon taps and the "select all" result through
        // these method references.
        adapter.setExchangeListener(this::exchangeCode);
        adapter.setCouponListener(this::selectCoupon);
        adapter.setSelectAllListener(this::finishOnUseResult);
        ViewClickUtil.setOnDebouncedClickListener(mBack, this::onBackPressed);
        ViewClickUtil.setOnDebouncedClickListener(mMoreHelp, () -> openHelp());
    }

    private void exchangeCode(String code) {
        // The code is upper-cased before it is sent, so "abc12" goes out as "ABC12".
        addSubscription(CouponRequests.bindCouponByCode(code.toUpperCase(), new ErrorHandlingSubscriber<StatusCode>() {
            @Override
            public void onSuccess(StatusCode statusCode) {
                // A null status shows no message at all.
                if (statusCode != null) {
                    // After a successful redemption, normal mode reloads valid coupons. Special
                    // mode instead re-fetches the order preview, because its list comes from that
                    // response.
                    if (statusCode.equals(StatusCode.OK)) { 
                        ToastUtil.showToast(mCouponOK);
                        if (!special) {
                            onRefresh();
                        } else {
                            loadOrderPreview();
                        }
                    } else if (statusCode.equals(StatusCode.COUPON_BIND)) {
                        ToastUtil.showToast(mCouponBind);
                    } else if (statusCode.equals(StatusCode.COUPON_NOT_EXIST)) {
                        ToastUtil.showToast(mCouponNotExist);
                    } else if (statusCode.equals(StatusCode.COUPON_USED)) {
                        ToastUtil.showToast(mCouponUsed);
                    } else if (statusCode.equals(StatusCode.COUPON_VIOLATE_ISSUE_STRAT)) {
                        ToastUtil.showToast(mCouponViolateIssueStrat);
                    } else if (statusCode.equals(StatusCode.COUPON_OUT_OF_DATE)) {
                        ToastUtil.showToast(mCouponOutOfDate);
                    } else if (statusCode.equals(StatusCode.COUPON_VIOLATE_ACCOUNT_UNIQUE)) {
                        ToastUtil.showToast(mCouponViolateAccountUnique);
                    } else if (statusCode.equals(StatusCode.COUPON_BIND_FOR_EXCHANGE)) {
                        // This status opens the membership pop-up instead of showing a toast.
                        showCannotExchangePop();
                    } else {
                        //use default
                        ToastUtil.showToast(mCouponViolateIssueStrat);
                    }
                }
            }
        }));
    }
    
    private void showCannotExchangePop(){
        // The pop-up is built once and reused. Its confirm action opens the member purchase screen
        // and then leaves this screen.
        if (cannotExchangePop == null) {
            cannotExchangePop = new KtCannotExchangePersonalMemberPop(this);
            cannotExchangePop.setConfirmListener(() -> {
                KtPersonalMemberBuyActivity.Companion.start(activity, -1L, null, "VouchersActivity");
                onBackPressed();
            });
        }
        cannotExchangePop.showAtLocation(getHeaderView(), Gravity.CENTER,0,0);

    }

    private void loadOrderPreview() {
        // The preview request is for a one-item order of the current product, built by buildOrder.
        MallRequests.previewOrder(buildOrder(productId), new ErrorHandlingSubscriber<OrderPreviewVo>() {
            @Override
            public void onSuccess(OrderPreviewVo orderPreviewVo) {
                if (orderPreviewVo != null) {
                    // The stored coupons are replaced only when the preview has a recommendation
                    // and a non-empty coupon list. Every other case shows the same warning and
                    // leaves the stored list unchanged.
                    if (orderPreviewVo.getRecommend() != null && orderPreviewVo.getCoupons() != null) {
                        if (orderPreviewVo.getCoupons().size() > 0) {
                            coupons = orderPreviewVo.getCoupons();
                            // The change is posted on the default EventBus before the list is
                            // redrawn.
                            EventBus.getDefault().post(new CouponsChangedEvent());
                            showStoredCoupons();
                        } else {
                            Toasty.warning(VouchersActivity.this, mCouponPity, Toast.LENGTH_SHORT, true).show();
                        }
                    } else {
                        Toasty.warning(VouchersActivity.this, mCouponPity, Toast.LENGTH_SHORT, true).show();
                    }
                } else {
                    Toasty.warning(VouchersActivity.this, mCouponPity, Toast.LENGTH_SHORT, true).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses the voucher pop-up if it is showing, and leaves the screen only
        // when no pop-up is open.
        if (voucherPop != null && voucherPop.isShowing()) {
            voucherPop.dismissWithAnimation();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding releases the views bound in onCreate.
        unbinder.unbind();
    }

    /**同步刷新*/
    @Override
    public void onRefresh() {
        if (adapter != null) {
            // The redemption input is cleared before the list reloads.
            adapter.clearInput();
        }
        refreshCoupons();
        // The spinner stops at once, while a server reload may still be running in the background.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 从用户信息页进来
     * @param context
     */
    public static void startFromUserInfo(Context context) {
        // This extra makes selectCoupon ignore coupon taps, so the screen opened this way only
        // lists coupons.
        context.startActivity(new Intent(context, VouchersActivity.class).putExtra("isLaunchFromUserInfoFragment", true));
    }
    
    private void finishOnUseResult(boolean used){
        // A false result does nothing, and the screen stays open.
        if(used){
            EventBus.getDefault().post(new CouponSelection(null, true));
            finish();
        }
    }

    @Override
    public void onCountChanged(int count) {
        // The pre-vouchers row shows only for 1 to 3 coupons. A count of 0, 4 or more hides it;
        // for example, a count of 4 takes the second branch and sets the row to GONE.
        if(count > 0 && count <= 3){
            mPreVouchers.setVisibility(View.VISIBLE);
        }else if(count > 3){
            mPreVouchers.setVisibility(View.GONE);
        }else{
            mPreVouchers.setVisibility(View.GONE);
        }
    }

    /**
     * @param context
     * @param $coupons
     * @param use
     * @param productId
     * @param couponId 当前已选中的抵用券id
     */
    public static void startSpecial(Context context, List<CouponForUseVo> $coupons , boolean use, long productId, long couponId) {
        Intent intent = new Intent(context, VouchersActivity.class);
        intent.putExtra("special", true);
        // The cast throws at run time if the list class is not Serializable; an ArrayList passes.
        intent.putExtra("special_datas", (Serializable) $coupons);
        intent.putExtra("productid", productId);
        intent.putExtra("use", use);
        intent.putExtra("EXTRA_COUPON_ID", couponId);
        context.startActivity(intent);
    }

    private boolean launchedFromUserInfo;
    
    private void readIntentExtras(Intent intent) {
        special = intent.getBooleanExtra("special", false);
        launchedFromUserInfo = intent.getBooleanExtra("isLaunchFromUserInfoFragment", false);
        if (special) {
            useCoupon = intent.getBooleanExtra("use", false);
            // Any exception while reading the list leaves coupons null, and then showStoredCoupons
            // adds nothing.
            try{
                coupons = (List<CouponForUseVo>) intent.getSerializableExtra("special_datas");
            }catch (Exception e){}
            productId = intent.getLongExtra("productid", -1L);
            // A missing product id reads as -1, so it takes this branch, shows the toast and goes
            // back.
            if(productId <= 0){
                ToastUtil.safeToast("数据异常，请稍后再试");
                onBackPressed();
            }
            // The default of -1 means no coupon is preselected in showStoredCoupons.
            couponId = intent.getLongExtra("EXTRA_COUPON_ID", -1);
        }
    }
    
    private void selectCoupon(CouponForUseVo forUseVo){
        // A tap does nothing when the coupon is null or the screen was opened from user info.
        // Otherwise the choice is posted as a non-"all" selection and the screen closes.
        if (forUseVo != null && !launchedFromUserInfo) {
            EventBus.getDefault().post(new CouponSelection(forUseVo, false));
            finish();
        }
    }

    /**
     * Builds a preview order for the current user holding exactly one unit of the given product.
     */
    private OrdersVo buildOrder(long productId) {
        OrdersVo vo = new OrdersVo();
        vo.setUserId(UserSession.getCurrentUserId());
        List<OrderItemVo> list = new ArrayList<>();
        OrderItemVo item = new OrderItemVo();
        item.setProductId(productId);
        item.setCount(1);
        list.add(item);
        vo.setItems(list);
        return vo;
    }
}
