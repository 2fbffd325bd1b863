/*
 * Shows the signed-in user's profile page: a header with avatar, name, intro and member badge,
 * follow, fan and like counts, a dot for unread notices, a prompt to bind a phone, and rows that
 * open other screens. Loading starts in onLoadData: loadUserInfo either opens the login screen or
 * calls refreshUserData, which sends separate requests for the profile, each count and the notice
 * status. Each callback updates only its own views, and EventBus events for user changes, refresh
 * requests and read notices run these same paths again. The async callbacks write the fields
 * userVo, userId, userStatus, lastNoticeDate, phoneVerified and phoneCheckDone, and the click
 * handlers read them. The icon arrays filled in initData are used later by applyIconsOnce, so they
 * must be filled first.
 */
package com.velbemex.client.ui.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import app.longimage.Logger;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.AnalyticsUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ClickUtils;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.api.FollowApi;
import com.velbemex.client.api.LikeApi;
import com.velbemex.client.api.NoticeApi;
import com.velbemex.client.api.ProfileApi;
import com.velbemex.client.api.UserApi;
import com.velbemex.client.entity.UserBasicInfo;
import com.velbemex.client.entity.UserStatus;
import com.velbemex.client.entity.UserVo;
import com.velbemex.client.event.NoticeReadEvent;
import com.velbemex.client.event.RefreshUserInfoEvent;
import com.velbemex.client.event.UserChangedEvent;
import com.velbemex.client.event.UserInfoLoadedEvent;
import com.velbemex.client.login.api.LoginApi;
import com.velbemex.client.login.ui.BindPhoneForUserSettingActivity;
import com.velbemex.client.login.ui.LoginActivity;
import com.velbemex.client.login.ui.LoginCaptchForUserSettingActivity;
import com.velbemex.client.ui.VerticalSwipeRefreshLayout;
import com.velbemex.client.ui.activity.FolderListActivity;
import com.velbemex.client.ui.activity.NoticeNewActivity;
import com.velbemex.client.ui.activity.OrdersActivity;
import com.velbemex.client.ui.activity.PostInputActivity;
import com.velbemex.client.ui.activity.PublishedPinListActivity;
import com.velbemex.client.ui.activity.UserFansActivity;
import com.velbemex.client.ui.activity.UserFollowingActivity;
import com.velbemex.client.ui.activity.UserInviteActivity;
import com.velbemex.client.ui.activity.UserLikeActivity;
import com.velbemex.client.ui.activity.UserProfileActivity;
import com.velbemex.client.ui.activity.UserSettingActivity;
import com.velbemex.client.ui.activity.VouchersActivity;
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment;
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow;
import com.velbemex.client.widget.pop.CompleteInfoPopWindow;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Date;

import app.image.ImageLoader;
import kt.bean.KtAppConfigViewVo;
import kt.config.AppConfigHelper;
import kt.beldario.activity.KtMyCertificatesAct;
import kt.beldario.activity.KtMyCourseAcitivity;
import kt.beldario.activity.KtResourcesLibAct;
import kt.beldario.activity.memberarea.KtMemberBuyActivity;
import kt.beldario.activity.point.KtMyPointLogActivity;
import kt.beldario.activity.userinfos.KtMyResourceActivity;
import kt.beldario.activity.web.KtSimpleWebAct;
import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.WebActParams;
import kt.widget.KtScrollView;

public class UserInfoFragment extends ExpandBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Scroll distance in pixels (150dp converted once when the class loads) at which the title bar
     * background becomes fully opaque white.
     */
    private static final int scrollMaxOffset = SizeUtils.dp2px(150.0F);

    /**
     * Entry rows whose clicks are set up in bindClickListeners; each one opens another screen or
     * shows a popup.
     */
    @BindView
    LinearLayout
            mAttention, mFans, mBePraised, mPublish, mPocket, mLike, mInvite, mHelp, mCardCoupons, mPoint, mBindPhoneNotice, mOrders;
    @BindView
    ImageView mNotice, mSetting, mCloseSetUponPhone, mAvatar, mMember_tag, mAvatarBg;
    @BindView(R.id.scrollView)
    KtScrollView scrollView;
    @BindView
    TextView mAttentionCount, mPraisedCount, mFansCount, mNickname, mSinglLineIntro, tv1, memberDesc;
    @BindView
    ImageView bindNoice, arrow, crown, like, pocket, publish, help, invite, couponUser, point, pointGift, certificate, course, order, beMember, resource;
    /**
     * sHelp is passed along with the help page address when the help row is tapped.
     */
    @BindString
    String mDefaultIntro, sHelp;
    @BindView
    View child1Parent, headerChild2, spot;
    @BindView(R.id.refresh_layout)
    VerticalSwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.user_info_certificate)
    LinearLayout userInfoCertificate;
    @BindView(R.id.user_info_courses)
    LinearLayout userInfoCourses;
    @BindView(R.id.user_info_resources_libll)
    LinearLayout resourcesLibll;    //资料库入口
    @BindView(R.id.user_info_resources)
    LinearLayout mResource;         //我的资料
    @BindView(R.id.user_mall_orders)
    LinearLayout userMallOrders;    //有赞订单

    @BindView(R.id.beMemberParent)
    LinearLayout beMemberParent;

    /*
     *  请求用户信息接口后的 userVo
     */
    private UserVo userVo;
    /**
     * Created again on each tap of the likes row; cleared by dismissPraisedPopup and when the view
     * is destroyed.
     */
    private BasicFunctionOnlyConfirmPopWindow praisedPopWindow;
    /**
     * Set each time the complete-info popup is shown; dismissCompleteInfoPopup clears it only if
     * close succeeds.
     */
    private CompleteInfoPopWindow completeInfoPopWindow;
    /**
     * Set by loadUserInfo from the stored basic info, with 0 meaning no known user; the count
     * requests run only when it is positive, and click handlers pass it to the screens they open.
     */
    private long userId;
    /**
     * Today's formatted date, stored when the unread count last loaded; markNoticeRead writes it
     * into the stored status.
     */
    String lastNoticeDate;
    /**
     * Stored notice status of the current user, kept from the last successful unread-count load;
     * null until then.
     */
    UserStatus userStatus;

    /**
     * Makes applyIconsOnce load the background and icons only once per fragment instance, even
     * though onLoadData can run again.
     */
    private boolean iconsApplied;

    /**
     * Result of the last bound-phone check; it only has meaning once phoneCheckDone is true.
     */
    private boolean phoneVerified;

    /**
     * Runs the full load again, including the login redirect when no user is stored.
     */
    public void onEvent(UserChangedEvent event) {
        loadUserInfo();
    }

    /**
     * Goes straight to refreshUserData without rereading userId, so the counts use whichever id
     * was stored last.
     */
    public void onEvent(RefreshUserInfoEvent event) {
        Logger.debug("RefreshUserInfoEvent");
        refreshUserData();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }


    /**
     * Saves the last-seen date and hides the dot, the same way tapping the notice icon does.
     */
    public void onEvent(NoticeReadEvent event) {
        markNoticeRead(userStatus, lastNoticeDate);
    }

    @Override
    protected void initData() {
        // The phone check starts first so its result may already be cached when the bind-phone row
        // is tapped.
        checkPhoneBindState();
        initListeners();
        initIconLists();
        bindClickListeners();
    }

    //========== Initialization Sub-methods ==========

    private void initListeners() {
        setupSwipeRefresh();
        setScrollListener();
    }

    // 标题栏背景随滚动距离渐变为白色
    private void setScrollListener() {
        // Between the two limits the alpha grows linearly; for example, with scrollMaxOffset at
        // 450 px, scrollY 225 gives 255 * 225 / 450 = 127. Multiplying before dividing keeps
        // integer division from truncating to 0.
        scrollView.setOnScrollListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // At or past the limit the bar is opaque white, and at or above the top it is fully
            // transparent.
            if (scrollY >= scrollMaxOffset) {
                child1Parent.setBackgroundColor(Color.parseColor("#ffffff"));
            } else if (scrollY <= 0) {
                child1Parent.setBackgroundColor(Color.parseColor("#00ffffff"));
            } else {
                int alphe = 255 * scrollY / scrollMaxOffset;
                child1Parent.setBackgroundColor(Color.argb(alphe, 255, 255, 255));
            }
        });
    }

    private void setupSwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        // Pull-to-refresh calls back into onRefresh on this fragment.
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initIconLists() {
        fillIconResources();
        fillIconViews();
    }

    /**
     * Six groups whose lengths are 3, 2, 2, 3, 4 and 5. Each array is paired by index with the
     * ImageView array of the same group in fillIconViews, so both lists must keep the same group
     * order and lengths.
     */
    private void fillIconResources() {
        //first group
        iconResIds.add(new int[]{R.drawable.setting, R.drawable.notice, R.drawable.arrow_right});
        //second group
        iconResIds.add(new int[]{R.drawable.user_info_notice, R.drawable.close_setupon_phone});
        //third group
        int beMemberRes = UserSession.isAnyMember() ? R.drawable.rebuy : R.drawable.be_member;
        iconResIds.add(new int[]{R.drawable.member_crown_1, beMemberRes});
        //forth group
        iconResIds.add(new int[]{R.drawable.publish, R.drawable.pocket, R.drawable.like});
        //fifth group
        iconResIds.add(new int[]{R.drawable.resource, R.drawable.course, R.drawable.user_info_certificate, R.drawable.order});
        //sixth group
        iconResIds.add(new int[]{R.drawable.point, R.drawable.coupon_user, R.drawable.invite, R.drawable.point_gift, R.drawable.help});
    }

    /**
     * The order of groups and of the views inside each group must match fillIconResources exactly.
     */
    private void fillIconViews() {
        iconViews.add(new ImageView[]{mSetting, mNotice, arrow});
        iconViews.add(new ImageView[]{bindNoice, mCloseSetUponPhone});
        iconViews.add(new ImageView[]{crown, beMember});
        iconViews.add(new ImageView[]{publish, pocket, like});
        iconViews.add(new ImageView[]{resource, course, certificate, order});
        iconViews.add(new ImageView[]{point, couponUser, invite, pointGift, help});
    }

    @Override
    protected void onLoadData() {
        // Icons are applied before the user load, so the header has its images even when the user
        // is sent to login.
        applyIconsOnce();
        loadUserInfo();
        if (UserSession.isLoggedIn()) {
            // The root view is the anchor for the complete-info popup if the check decides to show
            // it.
            showCompleteInfoIfNeeded(mRootView);
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
    }

    /**
     * When the two lists differ in size, no icon is loaded, but the flag is still set, so this is
     * not tried again.
     */
    private void applyIconsOnce() {
        if (!iconsApplied) {
            loadBackgroundRes(R.drawable.user_info_bg, mAvatarBg);
            if (iconResIds.size() == iconViews.size()) {
                for (int i = 0; i < iconResIds.size(); i++) {
                    loadIcons(iconResIds.get(i), iconViews.get(i));
                }
            }
            iconsApplied = true;
        }
    }

    @Override
    protected boolean needsLazyLoad() {
        return true;
    }

    /**
     * The server answers with a Boolean; the popup is shown only when the answer is false and the
     * user has not opted out in preferences.
     */
    private void showCompleteInfoIfNeeded(final View view) {
        addSubscription(ProfileApi.checkInfoComplete(new ErrorHandlingSubscriber<Boolean>() {
            @Override
            public void onSuccess(Boolean isChatUser) {
                if (!isChatUser && !isCompleteInfoNoMoreShow()) {
                    showCompleteInfoPopup(view);
                }
            }
        }));
    }

    /**
     * Reads the opt-out flag from the user preferences, which defaults to false when the key is
     * absent.
     */
    private boolean isCompleteInfoNoMoreShow() {
        SharedPreferences prefs = UserSession.getUserPreferencesInstance();
        return prefs.getBoolean("completeInfoNoMoreShow", false);
    }

    private void showCompleteInfoPopup(View view) {
        // A new popup is built on each call, replacing any earlier reference.
        completeInfoPopWindow = new CompleteInfoPopWindow(mContext, R.drawable.complete_info_image);
        completeInfoPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        // Confirming opens the post input screen first and then closes the popup.
        ClickUtils.setOnClick(completeInfoPopWindow.getConfirmView(), new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                startActivity(new Intent(mContext, PostInputActivity.class));
                dismissCompleteInfoPopup();
            }
        });
    }

    /**
     * Returns at once when there is no popup or it is hidden. If close throws, the fallback tries
     * dismiss and the reference is kept.
     */
    private void dismissCompleteInfoPopup() {
        if (completeInfoPopWindow == null || !completeInfoPopWindow.isShowing()) return;
        try {
            completeInfoPopWindow.close();
            completeInfoPopWindow = null;
        } catch (Exception e) {
            if (completeInfoPopWindow != null && completeInfoPopWindow.isShowing()) {
                completeInfoPopWindow.dismiss();
            }
        }
    }

    /**
     * Reads the id from the session and either opens login (id 0) or refreshes all data; in the
     * login case the views keep whatever they showed before.
     */
    private void loadUserInfo() {
        UserBasicInfo userBasicInfo = UserSession.getUserBasicInfo();
        if (userBasicInfo != null) {
            userId = userBasicInfo.getId();
        } else {
            userId = 0;
        }

        // userId is reset to zero when no basic info is stored. Zero means no known user, so
        // data is refreshed only for a nonzero id.
        if (userId == 0) {
            LoginActivity.start(mContext, LoginActivity.class);
        } else {
            refreshUserData();
        }
    }

    /**
     * Called once from initData; each helper sets up one group of rows.
     */
    private void bindClickListeners() {
        bindHeaderClicks();
        bindSocialClicks();
        bindPhoneClicks();
        bindMemberClick();
        bindResourceLibClick();
        bindContentClicks();
        bindToolClicks();
        bindPointClicks();
    }

    //个人主页的资料库点击
    private void bindResourceLibClick() {
        ClickUtils.setOnClick(resourcesLibll, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                KtResourcesLibAct.Companion.start(mContext);
            }
        });
    }

    private void bindHeaderClicks() {
        ClickUtils.setOnClick(mSetting, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                UserSettingActivity.start(mContext, userVo);
            }
        });
        ClickUtils.setOnClick(mNotice, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                onNoticeClicked();
            }
        });
        ClickUtils.setOnClick(headerChild2, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                UserProfileActivity.start(mContext, false);
            }
        });
        // A long press on the avatar shows the current userId in a toast.
        mAvatar.setOnLongClickListener(v -> {
            ToastUtil.showToast("userId = " + userId);
            return true;
        });
    }

    /**
     * Saves the last-seen date, opens the notice list, and resets the stored "news_unread" count
     * to 0. The dot ends invisible but keeps its space, because invisibleView runs after the gone
     * call inside markNoticeRead.
     */
    private void onNoticeClicked() {
        markNoticeRead(userStatus, lastNoticeDate);
        NoticeNewActivity.start(mContext);
        ViewUtils.invisibleView(spot);
        UserSession.getUserPreferencesInstance().edit().putInt("news_unread", 0).apply();
    }

    private void bindSocialClicks() {
        ClickUtils.setOnClick(mAttention, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                UserFollowingActivity.start(mContext, userId, true);
            }
        });
        ClickUtils.setOnClick(mFans, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                UserFansActivity.start(mContext, userId);
            }
        });
        ClickUtils.setOnClick(mBePraised, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                showPraisedPopup();
            }
        });
    }

    private void bindPhoneClicks() {
        ClickUtils.setOnClick(mBindPhoneNotice, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                onBindPhoneClick();
            }
        });
        ClickUtils.setOnClick(mCloseSetUponPhone, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                dismissPhoneNotice();
            }
        });
    }

    /**
     * Uses the cached result when an earlier check succeeded; otherwise it asks the server, caches
     * the answer, and then navigates.
     */
    void onBindPhoneClick() {
        if (phoneCheckDone) {
            goBindPhoneOrCaptcha();
        } else {
            addSubscription(LoginApi.checkPhoneBound(new ErrorHandlingSubscriber<Boolean>() {
                @Override
                public void onSuccess(Boolean isBind) {
                    phoneVerified = isBind;
                    phoneCheckDone = true;
                    goBindPhoneOrCaptcha();
                }
            }));
        }
    }

    /**
     * A user with a bound phone goes to the captcha screen; otherwise the bind screen opens with
     * four empty string arguments.
     */
    private void goBindPhoneOrCaptcha() {
        if (phoneVerified) {
            LoginCaptchForUserSettingActivity.start(mContext);
        } else {
            BindPhoneForUserSettingActivity.start(mContext, BindPhoneForUserSettingActivity.class, "", "", "", "");
        }
    }

    private void bindMemberClick() {
        ClickUtils.setOnClick(beMemberParent, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                // The label string passed here tells the purchase screen that it was opened from
                // this page.
                KtMemberBuyActivity.Companion.start(mContext, "from = 个人页");
            }
        });
    }

    private void bindContentClicks() {
        ClickUtils.setOnClick(mPublish, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                PublishedPinListActivity.start(mContext, userId);
            }
        });
        ClickUtils.setOnClick(mPocket, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                FolderListActivity.start(mContext, userId, true);
            }
        });
        ClickUtils.setOnClick(mLike, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                UserLikeActivity.start(mContext, userId);
            }
        });
    }

    private void bindToolClicks() {
        ClickUtils.setOnClick(mResource, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                // The analytics event is sent before the screen opens.
                AnalyticsUtils.onEvent("ZYK", "from[个人页]");
                startActivity(new Intent(mContext, KtMyResourceActivity.class));
            }
        });
        ClickUtils.setOnClick(userInfoCourses, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                startActivity(new Intent(mContext, KtMyCourseAcitivity.class));
            }
        });
        ClickUtils.setOnClick(userInfoCertificate, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                startActivity(new Intent(mContext, KtMyCertificatesAct.class));
            }
        });
        ClickUtils.setOnClick(userMallOrders, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                // Uses the URL stored under the remote config key "youzanOrders" when present,
                // otherwise the helper's default orders URL.
                KtAppConfigViewVo configViewVo = AppConfigHelper.Companion.getConfig("youzanOrders");
                String youzanOrdersUrl = configViewVo == null ? AppConfigHelper.Companion.getOrdersUrl() : configViewVo.getValue();
                WebActParams webActParams = new WebActParams();
                webActParams.setUrl(youzanOrdersUrl);
                KtWebAct.Companion.start(mContext, webActParams);
            }
        });
        ClickUtils.setOnClick(mOrders, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                OrdersActivity.start(mContext);
            }
        });
    }

    private void bindPointClicks() {
        ClickUtils.setOnClick(mPoint, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                startActivity(new Intent(mContext, KtMyPointLogActivity.class));
            }
        });
        ClickUtils.setOnClick(mCardCoupons, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                // The analytics event uses the application context.
                MobclickAgent.onEvent(mContext.getApplicationContext(), "clickCoupons");
                VouchersActivity.start(mContext);
            }
        });
        ClickUtils.setOnClick(mInvite, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                UserInviteActivity.start(mContext);
            }
        });
        ClickUtils.setOnClick(mHelp, new ClickUtils.ClickListener() {
            @Override
            public void onClick() {
                KtSimpleWebAct.Companion.start(mContext, "http://static.helpcenter.example/help/index.html", sHelp);
            }
        });
    }

    /**
     * Records the closing in the session so updateBindPhoneNotice will not show the notice again,
     * then removes it from the layout.
     */
    private void dismissPhoneNotice() {
        UserSession.closeBindPhonePrompt();
        ViewUtils.gone(mBindPhoneNotice);
    }

    /**
     * The text is built from the current label, so it shows the last loaded count, or the layout's
     * default text before any load.
     */
    private void showPraisedPopup() {
        String text = "已收到" + mPraisedCount.getText() + "个赞";
        praisedPopWindow = new BasicFunctionOnlyConfirmPopWindow(mContext, text, "好的", null);
        // Posting to the view's queue delays showing until the current UI work is done; the popup
        // is centered over the refresh layout.
        mBePraised.post(() -> {
            praisedPopWindow.showAtLocation(mSwipeRefreshLayout, Gravity.CENTER, 0, 0);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the likes popup is closed here.
        if (praisedPopWindow != null && praisedPopWindow.isShowing()) {
            praisedPopWindow.close();
            praisedPopWindow = null;
        }
    }

    /**
     * Returns true when either popup is showing, checking the likes popup first; the inner returns
     * just repeat that state.
     */
    public boolean isPopupShowing() {
        if (praisedPopWindow != null && praisedPopWindow.isShowing()) {
            return praisedPopWindow.isShowing();
        }
        if (completeInfoPopWindow != null && completeInfoPopWindow.isShowing()) {
            return completeInfoPopWindow.isShowing();
        }
        return false;
    }

    public void dismissPraisedPopup() {
        if (praisedPopWindow != null && praisedPopWindow.isShowing()) {
            praisedPopWindow.close();
        }
        // The reference is cleared even when the popup was not showing.
        praisedPopWindow = null;
    }

    public void dismissAllPopups() {
        dismissPraisedPopup();
        hideCompleteInfoPopup();
    }

    /**
     * Unlike dismissCompleteInfoPopup, this keeps the reference after closing.
     */
    private void hideCompleteInfoPopup() {
        if (completeInfoPopWindow != null && completeInfoPopWindow.isShowing()) {
            completeInfoPopWindow.close();
        }
    }

    @Override
    public void onRefresh() {
        refreshUserData();
        // The spinner stops as soon as the requests are sent, not when their responses arrive.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Five independent requests with no set order between their callbacks. The profile request
     * always runs, while the three counts run only for a positive userId.
     */
    private void refreshUserData() {
        loadUserVo();
        refreshPraisedCount();
        refreshFansCount();
        refreshAttentionCount();
        refreshNoticeStatus();
    }

    private void refreshNoticeStatus() {
        // When no status is stored for the current user, no request is made and the dot keeps its
        // current state.
        UserStatus localStatus = AppUtils.getUserStatus(Long.valueOf(UserSession.getCurrentUserId()));
        String todayDate = AppUtils.formatDate(new Date());

        if (localStatus != null) {
            // Asks for the count of notices between the last-seen date and today. Errors are
            // ignored, so the dot stays as it was.
            NoticeApi.getUnreadCount(todayDate, getLastNoticeDateOrDefault(localStatus), new ErrorHandlingSubscriber<Integer>() {
                @Override
                public void onSuccess(Integer unreadCount) {
                    onNoticeStatusLoaded(unreadCount, localStatus, todayDate);
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }
    }

    /**
     * Keeps the status and today's date so a later read mark stores today as last seen. For
     * example, a count of 3 shows the dot and 0 hides it.
     */
    private void onNoticeStatusLoaded(Integer count, UserStatus status, String todayDate) {
        userStatus = status;
        lastNoticeDate = todayDate;
        if (count > 0) {
            ViewUtils.visible(spot);
        } else {
            ViewUtils.gone(spot);
        }
    }

    /**
     * The parameters hide the fields of the same names. The date is saved only when both values
     * are present, which needs a successful notice load first, but the dot is hidden in every
     * case.
     */
    private void markNoticeRead(UserStatus userStatus, String lastNoticeDate) {
        if (userStatus != null && !TextUtils.isEmpty(lastNoticeDate)) {
            userStatus.setLastNoticeDate(lastNoticeDate);
            AppUtils.saveUserStatus(userStatus);
        }
        ViewUtils.gone(spot);
    }

    /**
     * A user with no stored date gets the formatted epoch (new Date(0)), so every notice up to
     * today counts toward the unread number.
     */
    private String getLastNoticeDateOrDefault(UserStatus localStatus) {
        String lastNoticeDate = localStatus.getLastNoticeDate();
        return lastNoticeDate == null ? AppUtils.formatDate(new Date(0)) : lastNoticeDate;
    }

    /**
     * A null count leaves the label as it was; the same pattern is used for fans and likes.
     */
    private void refreshAttentionCount() {
        if (userId > 0) {
            FollowApi.getFollowingCount(userId, new ErrorHandlingSubscriber<Integer>() {
                @Override
                public void onSuccess(Integer attentionCount) {
                    if (attentionCount != null) {
                        mAttentionCount.setText(attentionCount + "");
                    }
                }
            });
        }
    }

    private void refreshFansCount() {
        if (userId > 0) {
            FollowApi.getFansCount(userId, new ErrorHandlingSubscriber<Integer>() {
                @Override
                public void onSuccess(Integer fansCount) {
                    if (fansCount != null) {
                        mFansCount.setText(fansCount + "");
                    }
                }
            });
        }
    }

    private void refreshPraisedCount() {
        if (userId > 0) {
            LikeApi.getPraisedCount(userId, new ErrorHandlingSubscriber<Integer>() {
                @Override
                public void onSuccess(Integer likeCount) {
                    if (likeCount != null) {
                        mPraisedCount.setText(likeCount + "");
                    }
                }
            });
        }
    }

    /**
     * A null profile is ignored. Otherwise it is saved in the field and the session,
     * UserInfoLoadedEvent is posted, and only then are the views updated.
     */
    private void loadUserVo() {
        ErrorHandlingSubscriber<UserVo> subscriber = new ErrorHandlingSubscriber<UserVo>() {
            @Override
            public void onSuccess(UserVo userVo) {
                if (userVo != null) {
                    // The class-qualified name is needed because the callback parameter hides the
                    // field.
                    UserInfoFragment.this.userVo = userVo;
                    UserSession.saveUserSession(userVo);
                    EventBus.getDefault().post(new UserInfoLoadedEvent());
                    applyUserVo();
                }
            }
        };
        UserApi.getUserInfo(subscriber);
    }

    /**
     * Needs a non-null userVo, which the only caller ensures. The role is saved before the badge,
     * text and tag are updated, and those read membership through UserSession.
     */
    private void applyUserVo() {
        loadAvatar();
        ViewUtils.setText(userVo.getUserName(), mNickname);
        ViewUtils.setText(userVo.getDescription(), mSinglLineIntro);
        UserSession.saveUserRole(userVo);
        updateMemberBadge();
        updateMemberText();
        updateMemberTag();
        updateBindPhoneNotice();
    }

    /**
     * For members, P1 gets the individual label and any other member gets the institution label,
     * with the due date as yyyy-MM-dd when it is known. Non-members get the individual label and a
     * promotional string.
     */
    private void updateMemberText() {
        if (UserSession.isAnyMember()) {
            if (UserSession.isMemberP1()) {
                ViewUtils.setText("APP个⼈会员", tv1);
            } else {
                ViewUtils.setText("园所会员", tv1);
            }
            if (userVo != null && userVo.memberDueDate != null) {
                ViewUtils.setText(com.blankj.utilcode.util.TimeUtils.date2String(userVo.memberDueDate, "yyyy-MM-dd") + " 到期", memberDesc);
            }
        } else {
            ViewUtils.setText("APP个⼈会员", tv1);
            ViewUtils.setText(getString(R.string.material_and_real_stuff), memberDesc);
        }
    }

    /**
     * Loads the avatar as a square whose side comes from the dimension resource.
     */
    private void loadAvatar() {
        String avatarUrl = userVo.getAvatar();
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.user_image_size_for_long_image);
        ImageLoader.Companion.loadImage(mContext, avatarUrl, size, size, mAvatar);
    }

    /**
     * Picks a first badge from membership: P1 gets rebuy, other members get check_rights when G1
     * and rebuy otherwise, and non-members get be_member. A known due date then overrides this
     * choice.
     */
    private void updateMemberBadge() {
        int memberBadge = R.drawable.be_member;
        if (UserSession.isMemberP1()) {
            memberBadge = R.drawable.rebuy;
        } else if (UserSession.isAnyMember()) {
            memberBadge = UserSession.isMemberG1() ? R.drawable.check_rights : R.drawable.rebuy;
        }

        // 会员剩余不足 30 天时显示续费
        if (userVo != null && userVo.memberDueDate != null) {
            // For example, a due date 10 days away or already past gives a remaining time of at
            // most 30 days and shows rebuy; one 45 days away shows check_rights.
            Date memberDueDate = userVo.memberDueDate;
            long curTime = new Date().getTime();
            // 30 * 24 * 60 * 60 is 2,592,000, which fits in an int; the long 1000 then makes the
            // product 2,592,000,000 a long, which is above the int maximum of 2,147,483,647.
            long monthTime = 30 * 24 * 60 * 60 * 1000l;
            long remainTime = memberDueDate.getTime() - curTime;
            Logger.debug((remainTime - monthTime) + "");
            Logger.debug((remainTime <= monthTime) + "");
            memberBadge = remainTime <= monthTime ? R.drawable.rebuy : R.drawable.check_rights;
        }
        loadImageRes(memberBadge, beMember);

    }


    /**
     * P1 takes priority over G1; a user with neither tag has it made invisible, so its space is
     * kept.
     */
    private void updateMemberTag() {
        if (UserSession.isMemberP1()) {
            ViewUtils.visible(mMember_tag);
            loadImageRes(R.drawable.member_p1, mMember_tag);
        } else {
            if (UserSession.isMemberG1()) {
                ViewUtils.visible(mMember_tag);
                loadImageRes(R.drawable.member_g1, mMember_tag);
            } else {
                ViewUtils.invisibleView(mMember_tag);
            }
        }

    }

    //检测是否绑定了手机号
    protected void checkPhoneBindState() {
        // Runs only when logged in; a successful answer is cached so onBindPhoneClick can skip its
        // own request.
        if (UserSession.isLoggedIn()) {
            addSubscription(LoginApi.checkPhoneBound(new ErrorHandlingSubscriber<Boolean>() {
                @Override
                public void onSuccess(Boolean isBind) {
                    phoneVerified = isBind;
                    phoneCheckDone = true;
                }
            }));
        }
    }

    /**
     * Set true only by a successful check, so after a failed check a tap on the row asks the
     * server again.
     */
    private boolean phoneCheckDone;

    /**
     * An empty loginId counts as no bound phone. The notice is then shown unless the user closed
     * it, and false is saved; otherwise the notice is removed and true is saved. Nothing changes
     * while userVo is null.
     */
    private void updateBindPhoneNotice() {
        if (userVo != null) {
            if (TextUtils.isEmpty(userVo.getLoginId())) {
                if (!UserSession.isBindPhoneClosed()) {
                    ViewUtils.visible(mBindPhoneNotice);
                }
                UserSession.setBindPhone(false);
            } else {
                ViewUtils.gone(mBindPhoneNotice);
                UserSession.setBindPhone(true);
            }
        }
    }

}
