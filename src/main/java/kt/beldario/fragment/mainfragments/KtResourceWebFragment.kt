/*
 * Hosts a web page in a BridgeWebView and, once the views exist, binds many JavaScript bridge
 * names to native handlers so the page can open app screens, share, log in and so on. Two bridge
 * calls, jsbridge_login and jsbridge_fill_personal_info, keep the page's callback in a field and
 * start an activity for a result. onActivityResult later answers that stored callback. Refresh and
 * home-tab events reload the page and inject user info again. Clicked http links that differ from
 * the current page open in a new KtWebAct. The companion object holds the factory, the register
 * helpers other web hosts can reuse, and login, cookie and navigation helpers.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.webkit.WebView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.StringUtils
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.BPlusApplication
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.entity.UserVo
import com.velbemex.client.event.CourseRefreshEvent2
import com.velbemex.client.event.HomeTabEvent
import com.velbemex.client.event.RefreshEvent
import com.velbemex.client.login.ui.LoginActivity
import com.velbemex.client.ui.neo.UserProfileNeoActivity

import de.greenrobot.event.EventBus

import app.track.TrackEvents
import app.draft2.CrashReporter

import kt.base.loadmore.LoadingCallback
import kt.bean.publish.PublishDataDto
import kt.beldario.activity.KtAlbumSelectorActivity
import kt.beldario.activity.helper.WebLinkHelper
import kt.beldario.activity.memberresource.KtMemberResourceAct
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.activity.web.fragment.KtBaseWebFragment
import kt.beldario.activity.web.fragment.KtSimpleWebFragment
import kt.search.ui.act.KtSearchActivity

import retrofit2.Response

/**
 * Gets webView, rootView, mContext and ktWebEntity from KtSimpleWebFragment. The bridge handlers
 * are bound in onViewsReady, not at construction, because they need the WebView.
 */
class KtResourceWebFragment : KtSimpleWebFragment() {

    /**
     * Adds nothing to the base setup. Handler binding waits for onViewsReady, when the WebView is
     * ready.
     */
    override fun onInitViews() {
        super.onInitViews()
    }

    override fun onViewsReady() {
        super.onViewsReady()
        // Each webView!! throws if the WebView does not exist yet, so this must run only
        // after the base class has built the views. Every call binds one or two JS names to a
        // native handler on this WebView.
        registerLoginSilently(webView!!, mContext)
        registerMemberOrder(webView!!, mContext)
        registerSearch(webView!!, mContext)
        registerMemberBenefits(webView!!, mContext)
        registerMemberComplement(webView!!, mContext)
        registerMemberTab(webView!!, mContext)
        // The fragment itself is passed as the LoadingCallback that this handler uses for loading
        // state. It also needs the root view.
        registerOpenMiniProgram(webView!!, rootView!!, mContext, this)
        registerGroupFeedList(webView!!, mContext)
        registerJumpSearch(webView!!, mContext)
        registerOpenFeed(webView!!, mContext)
        registerProduct(webView!!, mContext)
        registerOpenPin(webView!!, mContext)
        registerOpenCourse(webView!!, mContext)
        registerGetVersion(webView!!, mContext)
        registerOpenFolder(webView!!, mContext)
        // The third argument is passed unchanged to MemberBuyHandler as its from value, so this
        // page is labelled the same way on every jsbridge_open_member call.
        registerMember(webView!!, mContext, "资源库")
        registerNewPost(webView!!, mContext)
        registerOpenUser(webView!!, mContext)
        registerGroupAdmin(webView!!, mContext)
        registerCloseWebView(webView!!, mContext)
        registerCompleteUserInfo(webView!!, mContext)
        // This is the instance registerLogin, not a companion helper. It stores the page callback
        // in loginCallback so onActivityResult can answer it for request code 100.
        registerLogin(webView!!, mContext)
        // Also an instance method. It stores profileCallback and is answered through request code
        // 200.
        registerFillPersonalInfo(webView!!, mContext)
        registerSetting(webView!!, mContext)
        registerQrcodeScanner(webView!!, mContext)
        registerUserInfo(webView!!, mContext)
        registerMyResource(webView!!, mContext)
        registerMyCourse(webView!!, mContext)
        registerOpenAppOrder(webView!!, mContext)
        registerChangeLoginPhone(webView!!, mContext)
        registerWechatKefu(webView!!, mContext)
        registerShareFileToWx(webView!!, mContext)
        registerCallPhone(webView!!, mContext)
        registerCornerRecord(webView!!, mContext)
        registerGroupMemberCenter(webView!!, mContext)
        registerExam(webView!!, mContext)
        registerKindergartenAuth(webView!!, mContext)
        registerKindergartenPage(webView!!, mContext)
        registerKindergartenRank(webView!!, mContext)
        registerShareImg(webView!!, mContext)
        registerShareUrlToWx(webView!!, mContext)
        registerLiveCourse(webView!!, mContext)
        registerUserLearningPanel(webView!!, mContext)
        registerCornerEvaluation(webView!!, mContext)
        // Unlike registerOpenMiniProgram, this helper takes the root view as its last argument.
        registerRelateWechat(webView!!, mContext, rootView!!)
        registerRelateAppWechat(webView!!, mContext)
        registerChildEvaluationTarget(webView!!, mContext)
        registerChildEvaluationRecord(webView!!, mContext)
        registerGrowRecord(webView!!, mContext)
        registerResourceLibrary(webView!!, mContext)
        registerTeachingPlanLibrary(webView!!, mContext)
        registerPersonalMember(webView!!, mContext)
        registerTeachingPlanOrderPay(webView!!, mContext)
        registerTrainingCamp(webView!!, mContext)
        registerUpdateApp(webView!!, mContext)
        registerTrainingCenter(webView!!, mContext)
        registerCompulsoryCourse(webView!!, mContext)
        registerElectiveCourse(webView!!, mContext)
        registerLiveLesson(webView!!, mContext)
        registerCloudTeaching(webView!!, mContext)
        registerTrainingCourse(webView!!, mContext)
        registerBasicLessonPlan(webView!!, mContext)
        registerPrintMaterial(webView!!, mContext)
        registerForms(webView!!, mContext)
        registerMemberManager(webView!!, mContext)
        registerHomeContact(webView!!, mContext)
        registerAllService(webView!!, mContext)
        registerKindergartenInfo(webView!!, mContext)
        registerCompulsoryDetail(webView!!, mContext)
    }

    /**
     * Holds the callback of the latest jsbridge_login call. Each call replaces it and nothing
     * clears it, so a later RESULT_OK for code 100 answers the most recent caller, even if that
     * caller already got an answer.
     */
    private var loginCallback: CallBackFunction? = null
    /**
     * Holds the callback of the latest jsbridge_fill_personal_info call by a logged-in user. It is
     * answered for each result that arrives with request code 200.
     */
    private var profileCallback: CallBackFunction? = null

    /**
     * Set by createFragment next to the entity placed in the arguments. handleCustomUrl compares
     * against ktWebEntity.url, not this field.
     */
    var url: String = ""

    /**
     * Request codes 100 and 200 match the ones used by registerLogin and registerFillPersonalInfo.
     * Other codes reach only the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A login that ends without RESULT_OK sends nothing back, so the page's login callback
        // never fires in that case.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            loginCallback?.let {
                // The reply is a JSON object with a single key, sid, whose value is read from
                // UserSession after the login screen has finished.
                val result = JSONObject()
                result["sid"] = UserSession.getSid()
                it.onCallBack(result.toJSONString())
            }
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                profileCallback?.onCallBack("success")
            } else {
                profileCallback?.onCallBack("fail")
            }
        }
    }

    /**
     * Delivered by EventBus, for example the RefreshEvent that onLoginSuccess posts. It reloads
     * the page and then pushes the current user info into it. webView!! throws if the WebView is
     * gone.
     */
    fun onEvent(event: RefreshEvent) {
        refreshWebContent()
        KtBaseWebFragment.injectUserInfo(webView!!)
    }

    /**
     * Tells the page it is visible again by calling its jsbridge_view_did_appear handler with
     * empty data. The reply is ignored. The safe call skips this when there is no WebView.
     */
    override fun onFragmentShown() {
        super.onFragmentShown()
        webView?.callHandler("jsbridge_view_did_appear", "", CallBackFunction { })
    }

    /**
     * Only delegates to the base class.
     */
    override fun onPageStarted3(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted3(view, url, favicon)
    }

    /**
     * Returning true stops the WebView from loading the URL in place. handleCustomUrl returns true
     * only after it has opened a new KtWebAct.
     */
    override fun shouldOverrideUrl(view: WebView?, url: String?): Boolean {
        return handleCustomUrl(url, view)
    }

    /**
     * The BridgeHandler ignores the data the page sends. If the host activity is already
     * destroyed, the callback is not stored and the page gets no reply. Any exception is recorded
     * to CrashReporter and also leaves the page without a reply.
     */
    private fun registerLogin(webView: BridgeWebView?, hostActivity: Activity) {
        webView!!.registerHandler("jsbridge_login", BridgeHandler { _, function ->
            try {
                if (!hostActivity.isDestroyed) {
                    loginCallback = function
                    // Started from the fragment, not the activity, so the result comes back to
                    // this fragment's onActivityResult with request code 100.
                    startActivityForResult(Intent(hostActivity, LoginActivity::class.java), 100)
                }
            } catch (e: Exception) {
                CrashReporter.recordException(e)
            }
        })
    }

    // 链接需要新开网页时，打开新的网页页面
    fun handleCustomUrl(targetUrl: String?, view: WebView?): Boolean {
        // A null targetUrl throws here. A URL that isSameUrl treats as the current page returns
        // false, so the WebView keeps loading it itself.
        if (KtSimpleWebFragment.isSameUrl(targetUrl!!, ktWebEntity.url)) {
            return false
        }
        // Non-http links, and any link isHttpUrl rejects, also return false and stay with the
        // WebView.
        if (KtSimpleWebFragment.isHttpUrl(targetUrl)) {
            val entity = KtWebEntity()
            entity.url = targetUrl
            // This early fullScreen value is overwritten four lines down, so only shouldHideNav
            // decides it. For example, a link carrying bpHideNav=true opens full screen.
            entity.fullScreen = false
            entity.title = ""
            entity.canGoBack = true
            entity.supportZoom = true
            entity.fullScreen = shouldHideNav(targetUrl)
            // The new screen always gets an empty title, back navigation and zoom.
            KtWebAct.launch(mContext, entity)
            return true
        }
        return false
    }

    /**
     * Handled the same way as RefreshEvent: reload, then inject user info again.
     */
    fun onEvent(event: HomeTabEvent) {
        refreshWebContent()
        KtBaseWebFragment.injectUserInfo(webView!!)
    }

    /**
     * hostActivity is used only for the login intent. The profile screen is launched through this
     * fragment so its result returns here.
     */
    private fun registerFillPersonalInfo(webView: BridgeWebView, hostActivity: Activity) {
        webView.registerHandler("jsbridge_fill_personal_info", BridgeHandler { _, function ->
            try {
                // A logged-out user is sent to login without a request code. The callback is not
                // stored, so the page gets no reply for that call.
                if (UserSession.isLoggedIn()) {
                    profileCallback = function
                    UserProfileNeoActivity.launchForFragmentResult(this, 200, false)
                } else {
                    startActivity(Intent(hostActivity, LoginActivity::class.java))
                }
            } catch (e: Exception) {
                CrashReporter.recordException(e)
            }
        })
    }

    companion object {

        /**
         * Returns false for every message, so a Handler built with it still passes each message on
         * to its own handleMessage.
         */
        val handlerCallback: Handler.Callback = Handler.Callback { false }

        /**
         * A null value is sent as the text "null", because toString on a null receiver returns
         * "null".
         */
        fun trackEvent(value: String?) {
            AnalyticsUtils.onEvent(TrackEvents.webEventKey(), value.toString())
        }

        /**
         * Shorthand for createFragment with an empty title and showStatus true.
         */
        fun newInstance(url : String) : KtResourceWebFragment {
            return createFragment(url, "")
        }


        /**
         * The entity and the status flag go into the arguments under the keys the base class
         * reads. The url is also copied to the url field of the new instance.
         */
        fun createFragment(url: String, title: String = "", showStatus: Boolean = true): KtResourceWebFragment {
            val fragment = KtResourceWebFragment()
            val b = Bundle()
            val entity = KtWebEntity()
            entity.url = url
            entity.title = title
            b.putSerializable("extra_web_entity", entity)
            b.putBoolean("extra_web_settings_showstatus", showStatus)
            fragment.arguments = b
            fragment.url = url
            return fragment
        }

        //解析Cookie的sid
        fun extractSidCookie(response: Response<UserVo>): String {
            response.headers().values("set-cookie").forEach { rawCookie ->
                if (rawCookie.contains("sid") && !rawCookie.contains("1970") && !rawCookie.contains("deleteMe")) {
                    rawCookie.split(";").forEach {
                        if (it.trim().startsWith("sid=")) {
                            // This return exits extractSidCookie itself, not just the lambda,
                            // because forEach is inline, so the first match wins.
                            return it.trim()
                        }
                    }
                }
            }
            return ""
        }

        /**
         * Saves the session and user info first, then posts RefreshEvent. A subscribed instance of
         * this fragment then reloads and injects the newly saved user info.
         */
        fun onLoginSuccess(userVo: UserVo) {
            UserSession.saveUserSession(userVo)
            UserSession.saveUserInfo(userVo)
            EventBus.getDefault().post(RefreshEvent(userVo.id))
        }

        /**
         * Clears the crash-reporting user, then posts CourseRefreshEvent2. This fragment has no
         * handler for that event.
         */
        fun onLogout(mContext: Activity) {
            CrashReporter.resetUser(mContext)
            EventBus.getDefault().post(CourseRefreshEvent2())
        }

        /**
         * The index is stored on the application instance before the search screen starts.
         */
        fun openSearch(index: Int, mContext: Activity) {
            BPlusApplication.getInstance().activityCount = index
            KtSearchActivity.startSearchFromMem(mContext)
        }

        /**
         * Maps the page's tab name to a position. For example, "TAB_COURSE" gives 1. Any name not
         * listed, including one with different case, leaves -1, and that -1 is still passed on to
         * KtMemberResourceAct.
         */
        fun openMemberResourceTab(tabStr: String, markName: String, mContext: Activity) {
            var index = -1
            when (tabStr) {
                "TAB_SUBJECT" -> index = 0
                "TAB_COURSE" -> index = 1
                "TAB_EMATERIAL" -> index = 2
                "TAB_TEACHING_PLAN" -> index = 3
                "TAB_PHOTO_GALLARY" -> index = 4
            }

            KtMemberResourceAct.startWithSubName(mContext, index, markName)
        }

        fun registerAllService(webView: BridgeWebView, mContext: Activity) {
            //全部服务
            webView.registerHandler("jsbridge_all_service", OpenCommonServiceHandler(mContext))
        }

        fun registerMember(webView: BridgeWebView, mContext: Activity, from: String) {
            //开通会员
            webView.registerHandler("jsbridge_open_member", MemberBuyHandler(mContext, from))
        }

        fun registerShare(webView: BridgeWebView, mRootView: View, mContext: Activity) {
            //分享网页
            webView.registerHandler("jsbridge_open_share", ShareWebPageHandler(mContext, mRootView))
        }

        fun registerOpenMiniProgram(webView: BridgeWebView, mRootView: View, mContext: Context, loadingcallback: LoadingCallback) {
            //打开微信小程序
            webView.registerHandler("jsbridge_open_miniprog", OpenWxMiniProgramHandler(mRootView, mContext, loadingcallback))
        }

        fun registerRelateWechat(webView: BridgeWebView, mContext: Activity, mRootView: View) {
            //关联微信
            webView.registerHandler("jsbridge_relate_wechat", WechatBindHandler(mRootView, mContext))
        }

        fun registerBasicLessonPlan(webView: BridgeWebView, mContext: Activity) {
            //基础备课
            webView.registerHandler("jsbridge_basic_lesson_plan", OpenTrainingCenterHandler(mContext))
        }

        fun registerCallPhone(webView: BridgeWebView, mContext: Activity) {
            //拨打电话
            webView.registerHandler("jsbridge_call_phone", DialPhoneHandler(mContext))
        }

        fun registerMemberManager(webView: BridgeWebView, mContext: Activity) {
            //会员管理
            webView.registerHandler("jsbridge_member_manager", OpenMemberCenterHandler(mContext))
        }

        fun registerKindergartenInfo(webView: BridgeWebView, mContext: Activity) {
            //我的幼儿园信息
            webView.registerHandler("jsbridge_my_kindergarten_info", OpenKindergartenInfoHandler(mContext))
        }

        /**
         * Binds two names: the short name "post" and jsbridge_new_post, each to its own handler
         * class.
         */
        fun registerNewPost(webView: BridgeWebView, mContext: Activity) {
            //打开发布页面
            webView.registerHandler("post", OpenRawPageHandler(mContext))

            webView.registerHandler("jsbridge_new_post", ForwardPageHandler(mContext))
        }

        fun registerOpenAppOrder(webView: BridgeWebView, mContext: Activity) {
            //打开app订单
            webView.registerHandler("jsbridge_open_app_order", OpenOrdersHandler(mContext))
        }

        fun registerUpdateApp(webView: BridgeWebView, mContext: Activity) {
            //更新app
            webView.registerHandler("jsbridge_open_browser_to_update_app", OpenAppStoreHandler(mContext))
        }

        fun registerChangeLoginPhone(webView: BridgeWebView, mContext: Activity) {
            //更新登录手机号
            webView.registerHandler("jsbridge_open_change_login_phone", ChangePhoneHandler(mContext))
        }

        fun registerMemberComplement(webView: BridgeWebView, mContext: Activity) {
            //会员，完善信息页面
            webView.registerHandler("jsbridge_open_member_complement", OpenCompleteMemberInfoHandler(mContext))
        }

        fun registerOpenCourse(webView: BridgeWebView, mContext: Activity) {
            //打开课程详情
            webView.registerHandler("jsbridge_open_course", OpenCourseDetailHandler(mContext))
        }

        fun registerOpenPin(webView: BridgeWebView, mContext: Activity) {
            // Shares OpenFeedDetailHandler with no other name. The id-based feed opening is bound
            // separately as openFeed.
            webView.registerHandler("jsbridge_open_pin", OpenFeedDetailHandler(mContext))
        }

        fun registerOpenFeed(webView: BridgeWebView, mContext: Activity) {
            //打开feed
            webView.registerHandler("openFeed", OpenFeedDetailByIdHandler(mContext))

        }

        /**
         * Binds the plain name openFolder and the JSON-based jsbridge_open_folder to two different
         * handlers.
         */
        fun registerOpenFolder(webView: BridgeWebView, mContext: Activity) {
            //打开文件夹详情
            webView.registerHandler("openFolder", OpenFolderDetailHandler(mContext))
            webView.registerHandler("jsbridge_open_folder", OpenFolderDetailFromJsonHandler(mContext))
        }

        fun registerGroupAdmin(webView: BridgeWebView, mContext: Activity) {
            webView.registerHandler("jsbridge_jump_gmember_admin", OpenGardenCenterHandler(mContext))
        }

        fun registerGroupFeedList(webView: BridgeWebView, mContext: Activity) {
            webView.registerHandler("jsbridge_open_group_feed_list", OpenGroupTagDetailHandler(mContext))
        }

        fun registerGrowRecord(webView: BridgeWebView, mContext: Activity) {
            //打开成长记录
            webView.registerHandler("jsbridge_open_grow_record", OpenRecordHandler(mContext))
        }

        fun registerPersonalMember(webView: BridgeWebView, mContext: Activity) {
            //个人会员
            webView.registerHandler("jsbridge_open_personal_member", MemberIntroduceHandler(mContext))
        }

        fun registerMemberOrder(webView: BridgeWebView, mContext: Activity) {
            //会员订单
            webView.registerHandler("jsbridge_open_member_order", PersonalMemberBuyHandler(mContext))
        }

        fun registerMemberTab(webView: BridgeWebView, mContext: Activity) {
            //会员，跳转到指定tab
            webView.registerHandler("jsbridge_jump_member_tab", TabNavigationHandler(mContext))
        }

        fun registerMemberBenefits(webView: BridgeWebView, mContext: Activity) {
            //会员权益
            webView.registerHandler("jsbridge_open_member_benefits", MemberBenefitsWebHandler(mContext))
        }

        fun registerMyCourse(webView: BridgeWebView, mContext: Activity) {
            //我的课程
            webView.registerHandler("jsbridge_open_my_course", OpenMyCourseHandler(mContext))
        }

        fun registerMyResource(webView: BridgeWebView, mContext: Activity) {
            //我的资源
            webView.registerHandler("jsbridge_open_my_resource", OpenMyResourceHandler(mContext))
        }

        fun registerCompleteUserInfo(webView: BridgeWebView, mContext: Activity) {
            //用户，完善资料
            webView.registerHandler("jsbridge_open_complete_user_info", OpenMemberInfoHandler(mContext))
        }

        fun registerProduct(webView: BridgeWebView, mContext: Activity) {
            //打开商品
            webView.registerHandler("jsbridge_open_product", OpenProductDetailHandler(mContext))
        }

        fun registerQrcodeScanner(webView: BridgeWebView, mContext: Activity) {
            //打开二维码扫描
            webView.registerHandler("jsbridge_open_qrcode_scanner", ScanQrCodeHandler(mContext))
        }

        fun registerResourceLibrary(webView: BridgeWebView, mContext: Activity) {
            //资源库
            webView.registerHandler("jsbridge_open_resource_library", OpenTrainingCenterZeroHandler(mContext))
        }

        fun registerSearch(webView: BridgeWebView, mContext: Activity) {
            //搜索
            webView.registerHandler("jsbridge_open_search", OpenResourcePageHandler(mContext))
        }

        fun registerJumpSearch(webView: BridgeWebView, mContext: Activity) {
            //跳转搜索
            webView.registerHandler("jsbridge_jump_search", SearchResultHandler(mContext))
        }

        fun registerSetting(webView: BridgeWebView, mContext: Activity) {
            //打开设置
            webView.registerHandler("jsbridge_open_setting", OpenUserSettingsHandler(mContext))
        }

        fun registerTeachingPlanLibrary(webView: BridgeWebView, mContext: Activity) {
            //教案库
            webView.registerHandler("jsbridge_open_teaching_plan_library", OpenTrainingCenterSecondHandler(mContext))
        }

        fun registerTeachingPlanOrderPay(webView: BridgeWebView, mContext: Activity) {
            //教案订单支付
            webView.registerHandler("jsbridge_open_teaching_plan_orderpay", OpenOrderPreviewHandler(mContext))
        }

        fun registerChildEvaluationTarget(webView: BridgeWebView, mContext: Activity) {
            //儿童评价，添加目标
            webView.registerHandler("jsbridge_child_evaluation_add_target", PostTargetListEventHandler)
        }

        fun registerTrainingCamp(webView: BridgeWebView, mContext: Activity) {
            //训练营
            webView.registerHandler("jsbridge_open_training_camp", OpenTrainCampHandler(mContext))
        }

        fun registerChildEvaluationRecord(webView: BridgeWebView, mContext: Activity) {
            //儿童评价，关联记录
            webView.registerHandler("jsbridge_child_evaluation_relate_record", PublishRecordHandler)
        }

        fun registerOpenUser(webView: BridgeWebView, mContext: Activity) {
            //打开用户详情
            webView.registerHandler("jsbridge_open_user", OpenUserHandler(mContext))
        }

        fun registerCloudTeaching(webView: BridgeWebView, mContext: Activity) {
            //云教学
            webView.registerHandler("jsbridge_cloud_teaching", OpenTrainingCenterFourHandler(mContext))
        }

        fun registerUserInfo(webView: BridgeWebView, mContext: Activity) {
            //个人资料
            webView.registerHandler("jsbridge_open_user_info", OpenUserInfoNeoHandler(mContext))
        }

        fun registerCompulsoryCourse(webView: BridgeWebView, mContext: Activity) {
            //必修课
            webView.registerHandler("jsbridge_compulsory_course", OpenTrainingCenterNoFlagHandler(mContext))
        }

        fun registerWechatKefu(webView: BridgeWebView, mContext: Activity) {
            //打开微信客服
            webView.registerHandler("jsbridge_open_wechat_kefu", ResetSessionHandler)
        }

        fun registerElectiveCourse(webView: BridgeWebView, mContext: Activity) {
            //选修课
            webView.registerHandler("jsbridge_elective_course", OpenTrainingCenterHandler2(mContext))
        }

        fun registerPrintMaterial(webView: BridgeWebView, mContext: Activity) {
            //打印材料
            webView.registerHandler("jsbridge_print_material", OpenTrainingCenterOtherHandler(mContext))
        }

        fun registerCornerEvaluation(webView: BridgeWebView, mContext: Activity) {
            //区角评价
            webView.registerHandler("jsbridge_open_corner_evaluation", OpenSelectChildHandler(mContext))
        }

        fun registerCornerRecord(webView: BridgeWebView, mContext: Activity) {
            //区角记录
            webView.registerHandler("jsbridge_open_corner_record", OpenTeacherCommentHandler(mContext))
        }

        fun registerCloseWebView(webView: BridgeWebView, mContext: Activity) {
            //关闭webview
            webView.registerHandler("jsbridge_close_web_view", FinishActivityHandler(mContext))
        }

        fun registerRelateAppWechat(webView: BridgeWebView, mContext: Activity) {
            // Only this registration is wrapped. If constructing the handler or binding it throws,
            // the error goes to CrashReporter and jsbridge_relate_app_wechat stays unbound, while
            // onViewsReady goes on with the remaining registrations.
            try {
                webView.registerHandler("jsbridge_relate_app_wechat", DialogBridgeHandler(mContext))
            } catch (e: Exception) {
                CrashReporter.recordException(e)
            }

        }

        fun registerForms(webView: BridgeWebView, mContext: Activity) {
            //表单
            webView.registerHandler("jsbridge_forms", OpenTrainingCenterCourseHandler(mContext))
        }

        fun registerShareFileToWx(webView: BridgeWebView, mContext: Activity) {
            //分享文件到微信
            webView.registerHandler("jsbridge_share_file_2_WX", FileDownloadHandler(mContext))
        }

        fun registerGetVersion(webView: BridgeWebView, mContext: Activity) {
            // Binds under the plain name getVersion, without the jsbridge_ prefix most others use.
            webView.registerHandler("getVersion", GetAppVersionHandler(mContext))
        }

        fun registerShareImg(webView: BridgeWebView, mContext: Activity) {
            //分享图片
            webView.registerHandler("jsbridge_open_share_img", SaveImageHandler)
        }

        fun registerToolsJob(webView: BridgeWebView, mContext: Activity) {
            //实用工具，招聘
            webView.registerHandler("jsbridge_tools_job", OpenRecruitWebHandler(mContext))
        }

        fun registerShareUrlToWx(webView: BridgeWebView, mContext: Activity) {
            //分享链接到微信
            webView.registerHandler("jsbridge_share_url_2_WX", ShareHandler)
        }

        fun registerGoBack(webView: BridgeWebView, mContext: Activity) {
            //返回
            webView.registerHandler("jsbridge_go_back", GoBackHandler(mContext))
        }

        fun registerCompulsoryDetail(webView: BridgeWebView, mContext: Activity) {
            //必修课详情
            webView.registerHandler("jsbridge_compulsory_course_detail", RequiredCourseHandler(mContext))
        }

        fun registerToolsIntegral(webView: BridgeWebView, mContext: Activity) {
            //打开积分
            webView.registerHandler("jsbridge_tools_integral", OpenPointMallHandler(mContext))
        }

        fun registerTrainingCenter(webView: BridgeWebView, mContext: Activity) {
            //训练中心
            webView.registerHandler("jsbridge_training_center", TrainingCenterHandler(mContext))
        }

        fun registerToolsStory(webView: BridgeWebView, mContext: Activity) {
            //故事
            webView.registerHandler("jsbridge_tools_story", NoOpBridgeHandler)
        }

        fun registerTrainingCourse(webView: BridgeWebView, mContext: Activity) {
            //训练课程
            webView.registerHandler("jsbridge_training_course", OpenTrainingCenterHandler3(mContext))
        }

        fun registerHomeContact(webView: BridgeWebView, mContext: Activity) {
            //联系我们
            webView.registerHandler("jsbridge_home_contact", CommonServiceBridgeHandler(mContext))
        }

        fun registerKindergartenAuth(webView: BridgeWebView, mContext: Activity) {
            //园所认证
            webView.registerHandler("jsbridge_kindergarten_auth_apply", MemberInfoHandler(mContext))
        }

        fun registerKindergartenPage(webView: BridgeWebView, mContext: Activity) {
            //园所主页
            webView.registerHandler("jsbridge_kindergarten_page", MemberApproveHandler(mContext))
        }

        fun registerGroupMemberCenter(webView: BridgeWebView, mContext: Activity) {
            //打开群组会员中心
            webView.registerHandler("jsbridge_open_group_member_center", IndependentCenterHandler(mContext))
        }

        fun registerExam(webView: BridgeWebView, mContext: Activity) {
            webView.registerHandler("jsbridge_open_exam", PublishRecordHandler2(mContext))
        }

        fun registerKindergartenRank(webView: BridgeWebView, mContext: Activity) {
            //打开园所排行
            webView.registerHandler("jsbridge_open_kindergarten_rank", OpenMemberIdsMoreHandler(mContext))
        }

        fun registerUserLearningPanel(webView: BridgeWebView, mContext: Activity) {
            //打开个人学习面板
            webView.registerHandler("jsbridge_open_user_learning_panel", OpenMemberIdsByUserHandler(mContext))
        }

        fun registerLiveCourse(webView: BridgeWebView, mContext: Activity) {
            //打开直播课程
            webView.registerHandler("jsbridge_open_live_course", LoadCarouselHandler(mContext))
        }

        fun registerLiveLesson(webView: BridgeWebView, mContext: Activity) {
            //直播课
            webView.registerHandler("jsbridge_live_lesson", OpenTrainingCenterTabThreeHandler(mContext))
        }

        fun registerLoginSilently(webView: BridgeWebView, mContext: Activity) {
            //app获取登录信息
            webView.registerHandler("jsbridge_login_silently", LoginHandler(mContext))
        }

        /**
         * Reads the tag field and joins it to an empty string. {"tag":"art"} gives "art", while a
         * missing or null tag gives the text "null", which openAlbumSelector then turns into an
         * empty tag.
         */
        fun openAlbumFromJson(activity: Activity, tagJsonStr: String) {
            openAlbumSelector(activity, "" + JSON.parseObject(tagJsonStr).get("tag"))
        }

        /**
         * A logged-out user is sent to the login screen, and the tag is dropped rather than kept
         * for after login.
         */
        private fun openAlbumSelector(activity: Activity, tagStr: String?) {
            if (UserSession.isLoggedIn()) {
                // A tagStr for which StringUtils.isEmpty is true, or equal to the literal "null", becomes an empty tag.
                // The !! is reached only after those checks pass.
                val tag = if (!StringUtils.isEmpty(tagStr) && !TextUtils.equals("null", tagStr)) {
                    tagStr!!
                } else {
                    ""
                }
                // The chosen tag, or "", is carried as originalTag into the album selector, which
                // is opened with the extra_from_mediafirst source key.
                val publishDataDto = PublishDataDto()
                publishDataDto.originalTag = tag
                KtAlbumSelectorActivity.launch(activity, publishDataDto, "extra_from_mediafirst")
            } else {
                val i = Intent(activity, LoginActivity::class.java)
                activity.startActivity(i)
            }
        }

        /**
         * Decides whether a new web screen opens full screen. A null URL gives false.
         */
        fun shouldHideNav(url: String?): Boolean {
            if (url == null) {
                return false
            }
            val paramList = url.split("[&]".toRegex()).dropLastWhile { it.isEmpty() }.toList()

            // Whatever findParamValue returns for bpHideNav must equal "true" exactly, with the
            // same case, to hide the navigation. Any other value, or no value, gives false.
            val bphidenavActual = WebLinkHelper.findParamValue("bpHideNav", paramList)
            if (bphidenavActual != null) {
                return TextUtils.equals("true", bphidenavActual)
            } else {
                return false
            }
        }
    }
}
