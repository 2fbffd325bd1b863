/*
 * Shows the signed-in user's profile page: a header with avatar, name and counts, a
 * kindergarten-service section, a notice dot, a list of entry rows, and one shared banner slot
 * (mDynamicLayout) that can show one of three prompts. Loading starts from checkLoginUser on
 * fragment show or login events, which sets userId and calls refreshAll. refreshAll chains
 * fetchMyUserInfo (user info, then coupon tips and page stats, then a join check, then the banner
 * and the complete-info popup) with syncNoticeStatus. Fields such as userVo, pageStats,
 * noviceTaskPending and memberTrialPending are written by these callbacks and read by
 * checkBannerState. checkBannerState picks the banner and rebinds its click handlers each time it
 * runs. initViews must run first, because it reads memberHidden from the arguments and wires the
 * listeners that the later binding steps rely on.
 */
package kt.beldario.fragment.user

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import app.longimage.Logger
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.material.snackbar.Snackbar
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.SnackbarUtils
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.account.request.SignUpRequests
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.entity.MyPageStatsViewVo
import com.velbemex.client.entity.TALENT_LEVEL
import com.velbemex.client.entity.UserStatus
import com.velbemex.client.entity.UserType
import com.velbemex.client.entity.UserVo
import com.velbemex.client.event.BannerStateEvent
import com.velbemex.client.event.CloseBuyEvent
import com.velbemex.client.event.LoginStateEvent
import com.velbemex.client.event.NoticeRefreshEvent
import com.velbemex.client.event.RefreshUserInfoEvent
import com.velbemex.client.login.ui.BindPhoneForUserSettingActivity
import com.velbemex.client.login.ui.ILoginActivity
import com.velbemex.client.login.ui.LoginActivity
import com.velbemex.client.login.ui.LoginCaptchForUserSettingActivity
import com.velbemex.client.request.ActionRequests
import com.velbemex.client.request.CouponRequests
import com.velbemex.client.request.InteractiveNoticeRequests
import com.velbemex.client.request.NoticeRequests
import com.velbemex.client.request.UserRequests
import com.velbemex.client.ui.activity.NoticeNewActivity
import com.velbemex.client.ui.activity.OrdersActivity
import com.velbemex.client.ui.activity.PublishedPinListActivity
import com.velbemex.client.ui.activity.QrCodeScanActivity
import com.velbemex.client.ui.activity.UserFansActivity
import com.velbemex.client.ui.activity.UserFollowingActivity
import com.velbemex.client.ui.activity.UserInviteActivity
import com.velbemex.client.ui.activity.UserLikeActivity
import com.velbemex.client.ui.activity.UserSettingActivity
import com.velbemex.client.ui.activity.VouchersActivity
import com.velbemex.client.ui.neo.UserProfileNeoActivity
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow
import com.velbemex.client.widget.pop.CompleteInfoPopWindow
import com.evtaza.jdkit_library.helper.DelayedActivityHandler
import com.evtaza.jdkit_library.helper.DeviceCompat
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.tbruyelle.rxpermissions.RxPermissions
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.fragment_user_info_neo.*
import java.util.Calendar
import java.util.Date
import kt.api.helper.TrailHelper
import kt.base.baseui.SimpleBaseFragment
import kt.bean.CommonAPIResultVo
import kt.beldario.activity.KtMyCourseAcitivity
import kt.beldario.activity.helper.MiniProgramShare
import kt.beldario.activity.memberids.KtMemberIndependentAct
import kt.beldario.activity.memberinfo.KtMemberInfoNeoAct
import kt.beldario.activity.pocket.FolderListNeoActivity
import kt.beldario.activity.point.KtNoviceTaskActivity
import kt.beldario.activity.point.KtPointMallActivity
import kt.beldario.activity.userinfos.KtMyResourceActivity
import kt.beldario.activity.web.KtSimpleWebAct
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.activity.web.react.ReactUrls
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import app.image.ImageLoader
import app.draft2.CrashReporter
import app.checkout.PreviewListener
import app.track.TrackEvents
import test.TestConfigAct

/**
 * Implements PreviewListener so a preview screen can call back into the page; of its three
 * callbacks, only onCouponChanged does any work.
 */
class UserInfoNeoFragment : SimpleBaseFragment(), PreviewListener {
    /**
     * Picks the phone-binding flow from captchaLoginEnabled, which loadBindStatus or the banner
     * click loads. Until that flag arrives it is false, so the second branch runs and launches the
     * login activity with BindPhoneForUserSettingActivity and four empty strings.
     */
    private fun goBindPhone() {
        if (captchaLoginEnabled) {
            LoginCaptchForUserSettingActivity.launch(mContext)
        } else {
            ILoginActivity.launchWithCredentials(mContext, BindPhoneForUserSettingActivity::class.java, "", "", "", "")
        }
    }

    /**
     * Both branches show the coupon row. A non-empty prompt from the server becomes its right-hand
     * tip, and an empty or null prompt clears the tip. The subscription is registered through
     * addSubscription so the base fragment can manage it.
     */
    private fun refreshCouponTips() {
        addSubscription(CouponRequests.getMyPrompt(object : ErrorHandlingSubscriber<String>() {
            override fun onSuccess(t: String?) {
                if (!ViewFormatUtils.isEmpty(t)) {
                    ViewUtils.showView(mMyCouponItem)
                    mMyCouponItem?.setRightTips(t)
                } else {
                    ViewUtils.showView(mMyCouponItem)
                    mMyCouponItem?.setRightTips("")
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        }))
    }

    /**
     * Without arguments, memberHidden keeps its default of false; otherwise it takes the boolean
     * stored under the "hiddenHuiyuantong" key, defaulting to false.
     */
    private fun readArguments() {
        if (arguments == null) {
            return
        }
        memberHidden = arguments!!.getBoolean("hiddenHuiyuantong", false)
    }

    /**
     * Last user returned by fetchMyUserInfo and null until its first success. It is passed to the
     * settings screen and read by checkBannerState and the complete-info popup check.
     */
    private var userVo: UserVo? = null

    /**
     * Filled by checkLoginUser from the session, where 0 means no signed-in user. Click handlers
     * read it at click time when opening the following, fans, folder, like and publish lists.
     */
    private var userId: Long = 0

    /**
     * When true, hideMemberLabels resizes the member views, bindClickListeners skips their
     * listener, and bindPageStats does not show mGroupMember again.
     */
    private var memberHidden: Boolean = false

    /**
     * Holds the "now" timestamp sent with the latest notice count query. markNoticeRead writes it
     * into UserStatus, so the next count only covers notices after that moment.
     */
    private var lastNoticeDate: String? = null

    /**
     * Set to true when the join check in fetchMyUserInfo returns false; dismissNoviceTip clears
     * it.
     */
    private var noviceTaskPending: Boolean = false

    /**
     * Set from the hasJoinedUserInfoAction result in showCompletePopupIfNeeded and cleared by
     * hideMemberTrialTip, which only resets it until the next refresh.
     */
    private var memberTrialPending: Boolean = false

    // Set once the captcha-login state has been fetched
    private var hasBoundPhone: Boolean = false

    /**
     * Server flag from checkCaptchaEnabled; it decides which flow goBindPhone opens.
     */
    private var captchaLoginEnabled: Boolean = false

    /**
     * Latest stats from fetchPageStats. While it is null, showUnreadCount leaves the tips text
     * unchanged when the count is zero.
     */
    private var pageStats: MyPageStatsViewVo? = null

    /**
     * A new popup is created on every tap of mliner_four and replaces this reference;
     * dismissConfirmPopup and onDestroyView close it.
     */
    private var confirmPopup: BasicFunctionOnlyConfirmPopWindow? = null

    /**
     * Created lazily by showCompleteInfoPopup and reused on later shows.
     */
    private var completeInfoPopup: CompleteInfoPopWindow? = null

    /**
     * Looked up again on every read for the current session user id, so callers see the latest
     * saved status. It can be null, and every caller checks for that.
     */
    private val userStatus: UserStatus?
        get() = AppUtils.findUserStatus(UserSession.getCurrentUserId())

    /**
     * Writes each count into its header text by prefixing it with an empty string. For the novice
     * flags it passes true when the count is zero or less (for example publishCount 0 gives
     * setPublicNoviceDone(true)). It then hands the stats to bindPageStats for the member section.
     */
    private fun fetchPageStats() {
        UserRequests.loadMyPageStats(object : ErrorHandlingSubscriber<MyPageStatsViewVo>() {
            override fun onSuccess(t: MyPageStatsViewVo?) {
                if (t != null) {
                    ViewUtils.setText("" + t.followCount, mTxtHeadAttentionNum)
                    ViewUtils.setText("" + t.fansCount, mTxtHeadFasNum)
                    ViewUtils.setText("" + t.likedCount, mTxtPraiseNum)
                    ViewUtils.setText("" + t.publishCount.toString(), mTxtPublishNum)
                    ViewUtils.setText("" + t.likeCount.toString(), mTxtLikeNum)
                    ViewUtils.setText("" + t.folderCount.toString(), mTxtFolderNum)
                    KtNoviceTaskActivity.setPublicNoviceDone(t.publishCount <= 0)
                    KtNoviceTaskActivity.setStarNoviceDone(t.folderCount <= 0)
                    bindPageStats(t)
                }
            }
        })

    }

    /**
     * An RxJava chain on the main thread. The first flatMap stores and saves the user, posts
     * CloseBuyEvent and binds the header, and then always starts the coupon and stats refreshes,
     * even for a null user. The join result then sets noviceTaskPending and triggers the banner
     * and popup checks. An error at any step skips the rest of the chain and goes to the
     * ErrorHandlingSubscriber.
     */
    private fun fetchMyUserInfo() {
        UserRequests.userApi.getMyUserInfo().compose(ViewClickUtil
                .ioToMainTransformer<UserVo>()).flatMap { t: UserVo? ->
            if (t != null) {
                userVo = t
                UserSession.saveUserSession(userVo)
                EventBus.getDefault().post(CloseBuyEvent())
                bindUserProfile()
            }
            refreshCouponTips()
            fetchPageStats()
            // The join check only starts after the user info has been handled, so checkBannerState
            // sees the fresh userVo when it evaluates the member-trial condition.
            return@flatMap ActionRequests.actionApi.haveIJoin("NEW_USER_2019").compose(ViewClickUtil
                    .ioToMainTransformer<Boolean>())
        }.flatMap { ih: Boolean? ->
            if (ih != null) {
                noviceTaskPending = !ih
                checkBannerState()
                // mRootView serves as the anchor view for the complete-info popup.
                showCompletePopupIfNeeded(mRootView)
            }
            // Emits one value without completing, only so the final subscriber can log.
            return@flatMap Observable.create(Observable.OnSubscribe<Int> {
                it.onNext(1)
            })
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : ErrorHandlingSubscriber<Int>() {
            override fun onSuccess(t: Int?) {
                Logger.debug("BplusObserver: " + t!!.toString() + "thread: " + Thread.currentThread().name)
            }

        })
    }

    /**
     * Runs only for a signed-in user. It preloads the captcha flag so a later banner tap can go
     * straight to goBindPhone. The !! assumes the server never sends null.
     */
    protected fun loadBindStatus() {
        if (UserSession.isLoggedIn()) {
            addSubscription(SignUpRequests.checkCaptchaEnabled(object : ErrorHandlingSubscriber<Boolean>() {
                override fun onSuccess(enabled: Boolean?) {
                    captchaLoginEnabled = enabled!!
                    hasBoundPhone = true
                }
            }))
        }
    }

    /**
     * Priority order: novice prompt, then member-trial prompt, then the bind-phone tip. Both show
     * methods always return true, so the first condition that holds ends the method. For example,
     * a member with a pending novice task who has not finished it sees the novice banner even when
     * memberTrialPending is also true. The method can run twice per refresh (join check and popup
     * check), and the later call decides the banner.
     */
    fun checkBannerState() {
        if (noviceTaskPending && !AppPreferences.isNoviceTaskDone() && UserSession.isAnyMember() && showNoviceTrialDialog()) {
            return
        }
        if (memberTrialPending && userVo != null && !userVo!!.isInAuthedKindergarten && showMemberTrialComplete()) {
            return
        }

        showBindPhoneTip()
    }

    /**
     * Clears the flag only in memory, so the next fetch can set it again from the server.
     */
    private fun hideMemberTrialTip() {
        memberTrialPending = false
        ViewUtils.hideView(mDynamicLayout)
    }

    /**
     * Saves the done state in preferences, so the novice condition in checkBannerState fails on
     * every later refresh.
     */
    private fun dismissNoviceTip() {
        noviceTaskPending = false
        AppPreferences.saveNoviceTaskDone(true)
        ViewUtils.hideView(mDynamicLayout)
    }

    /**
     * Replaces the click handlers on the shared banner views. If the captcha flag has not arrived
     * yet, the tap fetches it first and opens the flow from that callback.
     */
    private fun bindDynamicBanner() {
        ViewClickUtil.setOnDebouncedClickListener(mDynamicLayout) {
            trackEvent("")
            if (hasBoundPhone) {
                goBindPhone()
            } else {
                addSubscription(SignUpRequests.checkCaptchaEnabled(object : ErrorHandlingSubscriber<Boolean>() {
                    override fun onSuccess(enabled: Boolean?) {
                        captchaLoginEnabled = enabled!!
                        hasBoundPhone = true
                        goBindPhone()
                    }
                }))
            }
        }
        ViewClickUtil.setOnDebouncedClickListener(mImgDynamicClose) {
            dismissDynamicBanner()
        }
    }

    /**
     * Records the closed prompt in the session; showBindPhoneTip reads it through
     * isBindPhoneClosed and keeps the banner hidden afterwards.
     */
    private fun dismissDynamicBanner() {
        UserSession.closeBindPhonePrompt()
        ViewUtils.hideView(mDynamicLayout)
    }

    /**
     * Rebinds the shared banner so a tap opens the novice task screen and the close icon persists
     * the novice task as done.
     */
    private fun bindNoviceBanner() {
        ViewClickUtil.setOnDebouncedClickListener(mDynamicLayout) {
            trackEvent("")
            KtNoviceTaskActivity.startActivity(mContext)
        }
        ViewClickUtil.setOnDebouncedClickListener(mImgDynamicClose) {
            dismissNoviceTip()
        }
    }

    /**
     * No action is taken for this PreviewListener callback.
     */
    override fun onAddressChanged() {

    }

    /**
     * Requests a trial through TrailHelper and reports the result by toast. On the success branch
     * it also sets the session member-trial flag; otherwise it shows the server message when one
     * exists.
     */
    override fun onCouponChanged() {
        Logger.info("立即领取试用")
        addSubscription(TrailHelper.loadTrail(object : ErrorHandlingSubscriber<CommonAPIResultVo>() {
            override fun onSuccess(data: CommonAPIResultVo) {
                if (ViewFormatUtils.isEmpty(data.code)) {
                    if (data.code.contains("")) {
                        ToastUtil.safeToast(ViewFormatUtils.getString(R.string.feed_pop_probation_title))
                        UserSession.setMemberTrail(true)
                    } else if (data.code.contains("FAIL") && !StringUtils.isEmpty(data.msg)) {
                        ToastUtil.safeToast(data.msg)
                    }
                }
            }
        }))

    }

    override fun onMemberChanged() {

    }

    /**
     * Rebinds the shared banner so a tap opens the member info screen and the close icon clears
     * memberTrialPending.
     */
    private fun bindMemberBanner() {
        ViewClickUtil.setOnDebouncedClickListener(mDynamicLayout) {
            trackEvent("")
            KtMemberInfoNeoAct.LAUNCHER.launch(mContext)
        }

        ViewClickUtil.setOnDebouncedClickListener(mImgDynamicClose) {
            hideMemberTrialTip()
        }

    }

    /**
     * Always returns true so checkBannerState stops after showing this prompt.
     */
    private fun showMemberTrialComplete(): Boolean {
        ViewUtils.showView(mDynamicLayout)
        ViewUtils.setText(ViewFormatUtils.getString(R.string.user_member_trial_message_complete), mTxtDynamic)
        bindMemberBanner()
        return true
    }

    /**
     * Always returns true so checkBannerState stops after showing this prompt.
     */
    private fun showNoviceTrialDialog(): Boolean {
        ViewUtils.showView(mDynamicLayout)
        ViewUtils.setText(ViewFormatUtils.getString(R.string.user_member_trial_message_novice), mTxtDynamic)
        bindNoviceBanner()
        return true
    }

    /**
     * Binds the bind-phone handlers and text before deciding visibility. An empty login id shows
     * the banner unless the user closed it before, and records the phone as unbound. A non-empty
     * id hides the banner and records it as bound.
     */
    private fun showBindPhoneTip() {
        bindDynamicBanner()
        val phone = UserSession.getLoginId()
        ViewUtils.setText(ViewFormatUtils.getString(R.string.user_member_trial_message_bindphone), mTxtDynamic)
        if (StringUtils.isEmpty(phone)) {
            if (!UserSession.isBindPhoneClosed()) {
                ViewUtils.showView(mDynamicLayout)
            }

            UserSession.setBindPhone(false)
        } else {
            ViewUtils.hideView(mDynamicLayout)
            UserSession.setBindPhone(true)
        }
    }

    /**
     * Starts both the user-info chain and the notice count; the two run independently.
     */
    private fun refreshAll() {
        fetchMyUserInfo()
        syncNoticeStatus()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_info_neo
    }

    /**
     * Left empty; pull-to-refresh is handled by the listener set in initSwipeAndScroll.
     */
    override fun onRefresh() {

    }

    /**
     * readArguments must come before hideMemberLabels and bindClickListeners, because both read
     * memberHidden.
     */
    override fun initViews() {
        readArguments()
        initSwipeAndScroll()
        hideMemberLabels()
        bindClickListeners()
        loadBindStatus()
    }

    /**
     * Returns at once unless memberHidden is set. Each member view gets zero padding, zero margins
     * and a zero height. The layoutParams cast requires a ConstraintLayout parent, and assigning
     * layoutParams back applies the change.
     */
    private fun hideMemberLabels() {
        if (!memberHidden) {
            return
        }

        ViewUtils.hideView(txt_flipper_interactive_notice_not_read_red_dot)
        ViewUtils.hideView(mGroupMember)

        ViewUtils.hideView(mImgAdminMark)
        mLinearMemberGradenTips.setPadding(0, 0, 0, 0)
        mLinearMemberGradenTips.apply {
            val l =layoutParams as ConstraintLayout.LayoutParams
            l.setMargins(0, 0, 0, 0)
            l.height = 0
            layoutParams = l
        }


        mLinerMemberGraden.setPadding(0, 0, 0, 0)
        mLinerMemberGraden.apply {
            val l =layoutParams as ConstraintLayout.LayoutParams
            l.setMargins(0, 0, 0, 0)
            l.height = 0
            layoutParams = l
        }


        mImgMemberGraden.setPadding(0, 0, 0, 0)
        mImgMemberGraden.apply {
            val l =layoutParams as ConstraintLayout.LayoutParams
            l.setMargins(0, 0, 0, 0)
            l.height = 0
            layoutParams = l
        }

        txt_flipper_interactive_notice_not_read_red_dot.setPadding(0, 0, 0, 0)
        txt_flipper_interactive_notice_not_read_red_dot.apply {
            val l =layoutParams as ConstraintLayout.LayoutParams
            l.setMargins(0, 0, 0, 0)
            l.height = 0
            layoutParams = l
        }

        mImgAdminMark.setPadding(0, 0, 0, 0)
        mImgAdminMark.apply {
            val l =layoutParams as ConstraintLayout.LayoutParams
            l.setMargins(0, 0, 0, 0)
            l.height = 0
            layoutParams = l
        }
        // Only reached on the hidden path, so here the first data load starts during initViews;
        // otherwise it waits for onFragmentShown.
        refreshAll()
    }

    /**
     * The swipe spinner is stopped at once and refreshAll runs in the background. The header fades
     * in with the scroll position: with scrollThreshold at 300 px (100 dp at 3x density), scrollY
     * 150 gives alpha 150*255/300 = 127. Values at or past the threshold give solid white, and
     * values at or below 0 give full transparency.
     */
    fun initSwipeAndScroll() {
        mSwipe.setColorSchemeResources(R.color.common_red)
        mSwipe.setOnRefreshListener {
            mSwipe.isRefreshing = false
            refreshAll()
        }
        mScrollView.setOnScrollChangeListener({ v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            when {
                scrollY >= scrollThreshold -> mHeader.setBackgroundColor(Color.parseColor("#ffffff"))
                scrollY <= 0 -> mHeader.setBackgroundColor(Color.parseColor("#00ffffff"))
                else -> mHeader.setBackgroundColor(Color.argb(scrollY * 255 / scrollThreshold, 255, 255, 255))
            }
        })
        ImageLoader.loadResId(mContext, R.drawable.user_info_bg, mImgHeadBg)
    }

    /**
     * Enables EventBus delivery, so the onEvent overloads below receive login, refresh, notice and
     * banner events.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Each handler records an analytics event through trackEvent and then navigates. Handlers that
     * pass userId read it at click time, so they use whatever checkLoginUser stored last.
     */
    fun bindClickListeners() {
        ViewClickUtil.setOnDebouncedClickListener(mImgSetting) {
            trackEvent("")
            UserSettingActivity.launchWithUser(mContext, userVo)
        }
        ViewClickUtil.setOnDebouncedClickListener(mImgScanQrCode) {
            trackEvent("")
            requestCameraAndScan()
        }
        ViewClickUtil.setOnDebouncedClickListener(mImgNotice) {
            trackEvent("")
            onNoticeClicked()
        }
        ViewClickUtil.setOnDebouncedClickListenersVarargs( { trackEvent("")
            UserProfileNeoActivity.launcher.launch(mContext, false)
        }, mTxtHeadName, mImgHeadAvatar)

        // Toasts the numeric userId held at click time.
        ViewClickUtil.setOnDelayedClickListener(mImgHeadAvatar) { ToastUtil.showLongToast("userId = $userId") }

        // Wrapped in a login-required listener and tracked under the talent event id instead of
        // the default settings id.
        ViewClickUtil.setOnLoginRequiredClickListener(layout_mark_expert, mContext) {
            trackEvent("", TrackEvents.getTalentEventId())
            AppUtils.openWebView(mContext, ReactUrls.talentUrl, "")
        }

        ViewClickUtil.setOnDebouncedClickListener(mTxtHeadAttentionNum) {
            trackEvent("")
            UserFollowingActivity.start(mContext, userId, true)
        }

        ViewClickUtil.setOnDebouncedClickListener(mTxtHeadFasNum) {
            trackEvent("")
            UserFansActivity.start(mContext, userId)
        }

        ViewClickUtil.setOnDebouncedClickListener(mliner_one) {
            trackEvent("")
            FolderListNeoActivity.start(mContext, userId, true)
        }

        ViewClickUtil.setOnDebouncedClickListener(mliner_two) {
            trackEvent("")
            UserLikeActivity.start(mContext, userId)
        }

        ViewClickUtil.setOnDebouncedClickListener(mliner_three) {
            trackEvent("")
            PublishedPinListActivity.start(mContext, userId)
        }

        // Builds a fresh confirm popup showing the current praise count text and centres it on the
        // root view.
        ViewClickUtil.setOnDebouncedClickListener(mliner_four) {
            trackEvent("")
            confirmPopup = BasicFunctionOnlyConfirmPopWindow(mContext
                    , "" + mTxtPraiseNum!!.text + "", "", null)
            confirmPopup?.showAtLocation(mRootView, Gravity.CENTER, 0, 0)

        }

        // Skipped when memberHidden is set. A tap clears the admin-pop preference and hides the
        // admin mark before opening the member screen.
        if (!memberHidden) {
            ViewClickUtil.setOnDebouncedClickListeners(arrayOf<View>(mLinearMemberGradenTips
                    , mLinerMemberGraden
                    , mImgMemberGraden)) {
                AppPreferences.clearAdminPop()
                ViewUtils.hideView(mImgAdminMark)
                trackEvent("")
                KtMemberIndependentAct.launch(mContext)
            }
        }


        ViewClickUtil.setOnDebouncedClickListener(mMyResourceItem) {
            trackEvent("")
            KtMyResourceActivity.launcher.startPage(mContext)
        }

        ViewClickUtil.setOnDebouncedClickListener(mMyCourseItem) {
            trackEvent("")
            KtMyCourseAcitivity.start(mContext)
        }



        ViewClickUtil.setOnDebouncedClickListener(mMyPointItem) {
            trackEvent("")
            startActivity(Intent(mContext, KtPointMallActivity::class.java))
        }

        ViewClickUtil.setOnDebouncedClickListener(mMyAppOrderItem) {
            trackEvent("")
            OrdersActivity.launch(mContext)
        }

        ViewClickUtil.setOnDebouncedClickListener(mMyMallOrderItem) {
            MiniProgramShare.launchMiniProgram("packages/trade/order/list/index?miniprogName=YSKDYX", null)
        }
        ViewClickUtil.setOnDebouncedClickListener(mMyCouponItem) {
            trackEvent("")
            VouchersActivity.startFromUserInfo(mContext)

        }

        ViewClickUtil.setOnDebouncedClickListener(mMyInviteItem) {
            trackEvent("")
            UserInviteActivity.start(mContext)
        }
        ViewClickUtil.setOnDebouncedClickListener(mMyHelpItem) {
            trackEvent("")
            KtSimpleWebAct.launcher.startWithUrlAndTitle(mContext, "http://static.appsite.example/help/index.html", "")
        }

    }

    /**
     * Saves lastNoticeDate into the user status first, so the next syncNoticeStatus counts only
     * newer notices. It then opens the notice list, hides the dot and resets the "news_unread"
     * preference to 0.
     */
    private fun onNoticeClicked() {
        val status = userStatus
        if (status != null) {
            markNoticeRead(status, lastNoticeDate)
        }

        NoticeNewActivity.launch(mContext)

        ViewUtils.invisibleView(mSpot)
        UserSession.getGlobalPreferences().edit().putInt("news_unread", 0).apply()
    }

    /**
     * Counts notices between the stored last date (or the epoch) and now. The "now" string is kept
     * through updateNoticeBadge, so marking notices read later stores the time of this query.
     * Errors are ignored, and nothing happens without a user status.
     */
    private fun syncNoticeStatus() {
        val status = userStatus
        val nowDateStr = AppUtils.formatDateTime(Date())
        if (status != null) {
            NoticeRequests.countMyNotices(nowDateStr, getLastNoticeDateOrDefault(status), object : ErrorHandlingSubscriber<Int>() {
                override fun onSuccess(t: Int?) {
                    updateNoticeBadge(t, status, nowDateStr)
                }

                override fun onError(e: Throwable) {
                }
            })
        }
    }

    /**
     * A signed-out user gets a count of 0, which hides the red dot. Otherwise the server count is
     * applied only when it is non-null.
     */
    private fun loadUnreadCount() {
        if (!UserSession.isLoggedIn()) {
            showUnreadCount(0)
            return
        }
        InteractiveNoticeRequests.countUnreadNotices(object : ErrorHandlingSubscriber<Int>() {
            override fun onSuccess(t: Int?) {
                if (t != null) {
                    showUnreadCount(t)
                }
            }
        })
    }

    /**
     * Reads the preference that stops the complete-info popup; no method in this class writes it.
     */
    private fun isCompleteInfoDismissed(): Boolean {
        return UserSession.getGlobalPreferences().getBoolean("completeInfoNoMoreShow", false)
    }

    /**
     * Organization, famous-teacher and invited-media users have the whole member section hidden
     * and return before the unread count loads. For everyone else the section is shown
     * (mGroupMember only when not hidden). The admin mark is shown only for a paid admin whose
     * admin-pop preference is set. The tips show the kindergarten name or a fixed promotional
     * line.
     */
    private fun bindPageStats(stats: MyPageStatsViewVo) {
        pageStats = stats
        if (pageStats!!.userType != null) {
            when (pageStats!!.userType) {
                UserType.AUTHED_ORGANIZATION,
                UserType.FAMOUS_TEACHER,
                UserType.INVITED_MEDIA -> {
                    ViewUtils.hideView(mGroupMember)
                    ViewUtils.hideView(mImgAdminMark)
                    ViewUtils.hideView(mTxtMemberTipsLayout)
                    return
                }
                else -> {
                }
            }
        }

        if(!memberHidden) {
            ViewUtils.showView(mGroupMember)
        }
        ViewUtils.showView(mTxtMemberTipsLayout)
        if (pageStats!!.paidKindergartenServiceAdmin) {
            if (AppPreferences.isAdminPopShown()) {
                ViewUtils.showView(mImgAdminMark)
            } else {
                ViewUtils.hideView(mImgAdminMark)
            }
        }

        if (pageStats!!.paidKindergartenService || pageStats!!.inAuthedKindergarten) {
            // A null kindergarten name yields empty text.
            mTxtMemberTips.text = "${pageStats!!.kindergartenName ?: ""}"
        } else {
            mTxtMemberTips.text = "开通园所服务，提升幼师能力并享诸多权益"
        }
        loadUnreadCount()
    }

    /**
     * Also clears the reference, so a closed popup is not kept.
     */
    fun dismissConfirmPopup() {

        if (confirmPopup != null) {
            if (confirmPopup!!.isShowing) {
                confirmPopup!!.dismissWithAnimation()
            }
        }
        confirmPopup = null
    }

    /**
     * Keeps the instance after dismissing, so showCompleteInfoPopup can reuse it.
     */
    private fun dismissCompleteInfoPopup() {
        if (completeInfoPopup != null) {
            if (completeInfoPopup!!.isShowing) {
                completeInfoPopup!!.dismissWithAnimation()
            }
        }
    }

    /**
     * Closes both popups that this page can show.
     */
    fun dismissPopups() {
        dismissConfirmPopup()
        dismissCompleteInfoPopup()
    }

    /**
     * The !! assumes stored basic info always has an id. With no user, userId becomes 0, the login
     * screen opens and no refresh runs.
     */
    private fun checkLoginUser() {
        val user = UserSession.getUserBasicInfo()
        if (user != null) {
            userId = user.id!!
        } else {
            userId = 0L
        }
        if (userId == 0L) {
            NewBaseActivity.launchActivity(mContext, LoginActivity::class.java)
            return
        }
        refreshAll()
    }

    /**
     * Always shows the talent badge layout; only MONTHLY_TALENT passes true to setTrialVisible.
     */
    private fun bindTalentBadge(currentTalent: TALENT_LEVEL?) {
        ViewUtils.showView(layout_mark_expert)
        if (TALENT_LEVEL.MONTHLY_TALENT == currentTalent) {
            setTrialVisible(true)
            Calendar.getInstance().get(Calendar.MONTH)
        } else {
            setTrialVisible(false)
        }
    }

    private fun setTrialVisible(visible: Boolean) {
    }

    /**
     * Closes a visible confirm popup as the view goes away and drops the reference.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (confirmPopup != null) {
            if (confirmPopup!!.isShowing) {
                confirmPopup!!.dismissWithAnimation()
                confirmPopup = null
            }
        }
    }

    /**
     * After a login state change, checks the session again, which either refreshes the page or
     * opens login.
     */
    fun onEvent(event: LoginStateEvent) {
        checkLoginUser()
    }

    /**
     * Refreshes the interactive-notice count each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        loadUnreadCount()
    }

    /**
     * Runs on every show: the login check (which refreshes data), the one-time scan tip and the
     * test-config entry.
     */
    override fun onFragmentShown() {
        checkLoginUser()
        showScanTips()
        showTestConfigEntry()
    }

    /**
     * While the preference flag is set, shows the scan tip for 2000 ms, then clears the flag and
     * hides the tip, so it appears once.
     */
    private fun showScanTips() {
        if (AppPreferences.isScanPopShown()) {
            ViewUtils.showView(mImgScanTips)
            DelayedActivityHandler.getInstance().postDelayedForActivity(2000L, mContext) {
                AppPreferences.clearScanPop()
                ViewUtils.hideView(mImgScanTips)
            }
        }
    }

    /**
     * The entry is visible and clickable only in the test environment; elsewhere it is hidden.
     */
    private fun showTestConfigEntry() {
        if (AppConstants.isTestEnvironment()) {
            ViewUtils.showView(mTestConfig)
            ViewClickUtil.setOnDebouncedClickListener(mTestConfig) {
                TestConfigAct.start(mContext)
            }
        } else {
            ViewUtils.hideView(mTestConfig)
        }
    }

    /**
     * Counts above 99 are capped, so 150 shows "99+" and 7 shows "7". A non-zero count goes into
     * the member tips view with the red dot. At zero the dot is hidden, and once pageStats exists
     * one of three fixed labels is chosen: the trial flag first, then paid service or admin, then
     * the default.
     */
    private fun showUnreadCount(count: Int) {
        if (count > 0) {
            ViewUtils.setText(((if (count > 99) "99+" else count.toString())) + "", mLinearMemberGradenTips)
            ViewUtils.showView(txt_flipper_interactive_notice_not_read_red_dot)

        } else {
            ViewUtils.hideView(txt_flipper_interactive_notice_not_read_red_dot)
            if (pageStats == null) {
                return
            }
            if (UserSession.isMemberGTrail()) {
                ViewUtils.setText("智慧办园一站通，试用中", mLinearMemberGradenTips)

            } else {
                if (pageStats!!.paidKindergartenService || pageStats!!.paidKindergartenServiceAdmin)
                {
                    ViewUtils.setText("智慧办园一站通", mLinearMemberGradenTips)
                } else {
                    ViewUtils.setText("智慧办园一站通，去申请", mLinearMemberGradenTips)
                }


            }
        }
    }

    /**
     * When the scroll view exists, the refresh is delayed by 500 ms through it; otherwise it runs
     * immediately.
     */
    fun onEvent(event: RefreshUserInfoEvent) {
        Logger.debug("RefreshUserInfoEvent")
        val nestedScrollView = mScrollView
        if (null != nestedScrollView) {
            nestedScrollView.postDelayed({ refreshAll() }, 500)
        } else {
            refreshAll()
        }
    }

    /**
     * With no saved date it falls back to the formatted epoch, so the first count covers every
     * notice.
     */
    private fun getLastNoticeDateOrDefault(status: UserStatus): String {
        var lastNoticeDate = status.lastNoticeDate
        if (null == lastNoticeDate) {
            lastNoticeDate = AppUtils.formatDateTime(Date(0))
        }
        return lastNoticeDate!!
    }

    /**
     * Stores the query time for markNoticeRead and treats a null count as 0, so the dot only shows
     * for a positive count.
     */
    private fun updateNoticeBadge(count: Int?, status: UserStatus?, lastNoticeDate: String?) {
        this.lastNoticeDate = lastNoticeDate
        if (count ?: 0 > 0) {
            ViewUtils.showView(mSpot)
        } else {
            ViewUtils.hideView(mSpot)
        }
    }

    /**
     * Marks notices as read the same way a click does, but without opening the notice list.
     */
    fun onEvent(event: NoticeRefreshEvent) {
        val status = userStatus
        if (status != null) {
            markNoticeRead(status, lastNoticeDate)
        }
    }

    /**
     * Lets other screens ask the page to pick its banner again from the current flags.
     */
    fun onEvent(event: BannerStateEvent){
        checkBannerState()
    }

    /**
     * Saves the date only when both the status and the date are present, but hides the dot in
     * every case.
     */
    private fun markNoticeRead(status: UserStatus?, lastNoticeDate: String?) {
        if (status != null && !TextUtils.isEmpty(lastNoticeDate)) {
            status.lastNoticeDate = lastNoticeDate
            AppUtils.saveUserStatus(status)
        }

        ViewUtils.hideView(mSpot)
    }

    /**
     * A true result (joined) clears memberTrialPending, while false or null sets it. The banner is
     * then rechecked. The popup opens only when the user has not joined, has not dismissed it and
     * is not in an authed kindergarten.
     */
    private fun showCompletePopupIfNeeded(view: View) {
        addSubscription(ActionRequests.hasJoinedUserInfoAction(object : ErrorHandlingSubscriber<Boolean>() {
            override fun onSuccess(t: Boolean?) {
                memberTrialPending = !(t ?: false)
                checkBannerState()
                if (t != true && !isCompleteInfoDismissed()) {
                    val user = userVo
                    if (user != null && !user.isInAuthedKindergarten) {
                        showCompleteInfoPopup(view)
                    }
                }
            }
        }))
    }

    /**
     * Centres the popup on the given anchor and rebinds its action button on every show. The
     * button opens member info and then dismisses the popup.
     */
    private fun showCompleteInfoPopup(view: View) {
        if (completeInfoPopup == null) {
            completeInfoPopup = CompleteInfoPopWindow(mContext, R.drawable.complete_info_image)
        }
        completeInfoPopup?.showAtLocation(view, Gravity.CENTER, 0, 0)
        ViewClickUtil.setOnDebouncedClickListener(completeInfoPopup?.getCompleteInfoView()) {
            KtMemberInfoNeoAct.LAUNCHER.launch(mContext)
            dismissCompletePopupSafely()
        }
    }

    /**
     * Tries the animated dismiss and drops the reference. If that throws, it falls back to a plain
     * dismiss and keeps the instance.
     */
    private fun dismissCompletePopupSafely() {
        if (completeInfoPopup != null) {

            if (completeInfoPopup!!.isShowing) {
                try {
                    completeInfoPopup?.dismissWithAnimation()
                    completeInfoPopup = null
                } catch (e: Exception) {
                    if (completeInfoPopup != null) {
                        if (completeInfoPopup!!.isShowing) {
                            completeInfoPopup?.dismiss()
                        }
                    }
                }
            }
        }
    }

    /**
     * True when either popup is showing; the confirm popup is checked first.
     */
    val isPopupShowing: Boolean
        get() {
            return if (confirmPopup != null && confirmPopup!!.isShowing) {
                confirmPopup!!.isShowing
            } else completeInfoPopup != null && completeInfoPopup!!.isShowing
        }

    /**
     * Draws the avatar at 60 dp with level, talent and type decorations. It then shows the name
     * and the point balance, saves the role to the session and updates the talent badge.
     */
    private fun bindUserProfile() {
        mImgHeadAvatar.loadAvatar(ConvertUtils.dp2px(60f),
                userVo?.avatar,
                userVo?.level,
                userVo?.currentTalent,
                userVo?.userType)
        ViewUtils.setText(userVo?.userName, mTxtHeadName)

        val points = userVo?.points
        mMyPointItem.setRightTips(points.toString() + "")

        UserSession.saveUserRole(userVo)
        val curTalent = userVo?.currentTalent
        bindTalentBadge(curTalent)
    }

    /**
     * On Android M and later, when the camera permission is missing, an indefinite snackbar
     * explains the need before the request; this cast requires mContext to be an Activity. A grant
     * opens the scanner and a denial shows a toast. Completion dismisses the snackbar and errors
     * go to CrashReporter.
     */
    fun requestCameraAndScan() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val cameraPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    SnackbarUtils.showSnackbar(mContext as Activity, null, "", "为了扫描二维码，需要打开相机权限", Snackbar.LENGTH_INDEFINITE)
                }
            }
            RxPermissions.getInstance(mContext)
                    .request(Manifest.permission.CAMERA)
                    .subscribe(object : Subscriber<Boolean>() {
                        override fun onNext(hasStored: Boolean?) {
                            if (hasStored!!) {
                                QrCodeScanActivity.start(mContext)
                            } else {
                                ToastUtil.safeToast("为了扫描二维码，需要在系统设置中打开相机权限")
                            }
                        }

                        override fun onCompleted() {
                            SnackbarUtils.dismissSnackbar()
                        }

                        override fun onError(e: Throwable) {
                            CrashReporter.report(e)
                        }
                    })
        } catch (e: Exception) {
            ToastUtil.safeToast("")
        }

    }

    /**
     * Shared helpers: a scroll threshold, a factory, two web launchers and analytics tracking.
     */
    companion object {

        /**
         * Computed once as 100 dp in pixels and used as the full-opacity point for the header
         * fade.
         */
        val scrollThreshold = ConvertUtils.dp2px(100f)

        /**
         * A null bundle is allowed; readArguments then keeps memberHidden false.
         */
        fun newInstance(bundle: Bundle?): UserInfoNeoFragment {
            val _fragment = UserInfoNeoFragment()
            _fragment.arguments = bundle
            return _fragment
        }

        /**
         * Same entity as openWebPage except that fullScreen is left unset; the title is also sent
         * as jsonData.
         */
        fun openWebPageSimple(mContext: Context, url: String, title: String) {
            val entity = KtWebEntity()
            entity.url = url
            entity.canGoBack = false
            entity.title = title
            entity.jsonData = title
            entity.isShowRightButton = true
            KtWebAct.LAUNCHER.launchWithAnimation(mContext, entity)
        }

        /**
         * The tag defaults to the settings event id, so most calls in this class send only a
         * label.
         */
        fun trackEvent(value: String, tag: String = TrackEvents.getSettingsEventId()) {
            AnalyticsUtils.trackEventWithLabel(tag, value)
        }

        /**
         * Opens the web screen full screen, without back navigation and with the right-hand button
         * shown.
         */
        fun openWebPage(mContext: Context, url: String, title: String) {
            val entity = KtWebEntity()
            entity.url = url
            entity.canGoBack = false
            entity.title = title
            entity.jsonData = title
            entity.isShowRightButton = true
            entity.fullScreen = true

            KtWebAct.LAUNCHER.launchWithAnimation(mContext, entity)
        }
    }



}
