/*
 * Shows the novice-task screen: five task rows, a banner and a bottom button for claiming the
 * reward. On every resume the server is asked about the new-user action, and dataReady becomes
 * true only when the answer is false or null. refreshItemStates then pushes that flag into the
 * rows and the button. Every click handler does nothing unless dataReady is set, apart from the
 * banner, which instead needs both URLs from loadBanner. A successful claim clears dataReady,
 * stores the done flag locally and posts a RefreshEvent. setupLayout must inflate the layout
 * before initFragment adds the hidden publish fragment into its container.
 */
package kt.beldario.activity.point

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import app.draft2.CameraLauncher
import app.longimage.Logger
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.entity.ActionCompleteVo
import com.velbemex.client.entity.ActionResultVo
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.event.RefreshEvent
import com.velbemex.client.login.ui.LoginActivity
import com.velbemex.client.request.ActionRequests
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.evtaza.jdkit_library.helper.NotificationUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.act_point_novice_task.*
import kt.base.KtSimpleNewBaseActivity
import kt.beldario.activity.userinfos.KtMyResourceActivity
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.fragment.publish.KtPublishInletNSFragment
import kt.search.ui.act.KtSearchActivity
import kt.widget.pop.novice.KtNoviceFavoritePop
import kt.widget.pop.novice.KtNoviceSuccessPop

/**
 * 新手任务
 */
class KtNoviceTaskActivity : KtSimpleNewBaseActivity() {

    /**
     * Both stay null until loadBanner succeeds and are filled from the server map.
     */
    private var introUrl: String? = null
    private var bannerUrl: String? = null

    /**
     * Gate for the task rows and the reward claim; set by loadNoviceState and cleared after a
     * successful claim.
     */
    private var dataReady = false

    //成功弹框
    private var successPop: KtNoviceSuccessPop? = null
    //收藏引导
    private var favoritePop: KtNoviceFavoritePop? = null
    //发布
    private var publishFragment: KtPublishInletNSFragment? = null

    /**
     * Preference keys are read from string resources once, when the companion is first used, and
     * other screens mark tasks done through the setters below.
     */
    companion object {
        private val SP_SEARCH = ViewFormatUtils.getString(R.string.novice_sp_search)
        private val SP_STAR = ViewFormatUtils.getString(R.string.novice_sp_star)
        private val SP_PUBLIC = ViewFormatUtils.getString(R.string.novice_sp_public)
        private val SP_NOTICE =ViewFormatUtils.getString(R.string.novice_sp_notice)
        private val SP_WX = ViewFormatUtils.getString(R.string.novice_sp_wx)


        fun getPublicSpKey() = SP_PUBLIC
        fun getSearchSpKey() = SP_SEARCH
        fun getStarSpKey() = SP_STAR
        fun getWxSpKey() = SP_WX

        //启动
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, KtNoviceTaskActivity::class.java))
        }

        /**
         * 设置新手任务搜索完成
         */
        fun setSearchNoviceDone(done: Boolean) {
            // Stored per user through AppPreferences.saveUserBoolean under the search key.
            AppPreferences.saveUserBoolean(getSearchSpKey(), done)
        }

        /**
         * 设置新手任务收藏完成
         */
        fun setStarNoviceDone(done: Boolean) {
            AppPreferences.saveUserBoolean(getStarSpKey(), done)
        }

        /**
         * 设置新手任务发布完成
         */
        fun setPublicNoviceDone(done: Boolean) {
            AppPreferences.saveUserBoolean(getPublicSpKey(), done)
        }
    }


    /**
     * 开启发布页面入口
     */
    private fun openPublishInlet() {
        // Guests are sent to login before any fragment work happens.
        if (!UserSession.isLoggedIn()) {
            NewBaseActivity.launchActivity(
                mContext,
                LoginActivity::class.java
            )
            return
        }
        // Skips the fragment transaction once the activity is finishing or destroyed.
        if (isFinishing || isDestroyed) {
            Logger.log("isFinishing() && isDestroyed()")
            return
        }
        // Calls the fragment's own show(), then unhides it through the fragment manager;
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        publishFragment?.let {
            it.show()
        }
        fragmentManager
            .beginTransaction()
            .show(publishFragment)
            .commitAllowingStateLoss()
    }

    /**
     * 打开banner引导页
     */
    private fun bannerClick() {
        //统计点击
        AnalyticsUtils.trackEvent("新手任务-banner")

        // Either URL missing, for example before loadBanner returns, only shows a loading toast.
        if (StringUtils.isEmpty(introUrl) || StringUtils.isEmpty(bannerUrl)) {
            ToastUtil.safeToast("数据加载中..")
        } else {
            // The banner URL travels to the web page in the summary field.
            KtWebAct.launch(mContext, KtWebEntity().apply {
                url = introUrl
                displayName = "新手礼包"
                summary = bannerUrl
            })
        }
    }

    /**
     * 加载新手状态
     */
    private fun loadNoviceState() {
        addSubscription(ActionRequests.hasJoinedNewUserAction(object :
            ErrorHandlingSubscriber<Boolean>() {
            override fun onSuccess(data: Boolean?) {
                // A response of false gives dataReady true, true gives false, and null also gives
                // true.
                dataReady = data == null || !data
                refreshItemStates()
            }
        }))
    }

    /**
     * 领取奖励
     */
    private fun claimReward() {
        // The action name is a fixed string and is sent with the current session's user id.
        val actionComplete = ActionCompleteVo()
        actionComplete.actionName = "NEW_USER_2019"
        actionComplete.userId = UserSession.getCurrentUserId()
        addSubscription(ActionRequests.completeAction(actionComplete, object :
            ErrorHandlingSubscriber<ActionResultVo>() {
            override fun onSuccess(actionResult: ActionResultVo?) {
                actionResult?.let {
                    // Only OK and ACTION_TASK_NOT_COMPLETE get a response; any other code is
                    // ignored silently.
                    when (it.getCode()) {
                        StatusCode.OK -> {
                            // Clearing dataReady disables every row and the button, so repeated
                            // clicks stop claiming.
                            dataReady = false
                            refreshItemStates()

                            //更新本地状态为true
                            AppPreferences.saveNoviceTaskDone(true)
                            //发送刷新
                            EventBus.getDefault().post(RefreshEvent())

                            //显示领取成功弹框
                            showSuccessPop {
                                // Confirming the success popup opens the resource page.
                                KtMyResourceActivity.startPage(mContext)
                            }
                        }
                        StatusCode.ACTION_TASK_NOT_COMPLETE -> {

                            ToastUtil.safeToast("任务尚未完成")
                        }
                        else -> {}
                    }

                }
            }
        }))
    }

    /**
     * 加载banner
     */
    private fun loadBanner() {
        addSubscription(ActionRequests.getNewUserTasks(object :
            ErrorHandlingSubscriber<Map<String, String>>() {
            override fun onSuccess(t: Map<String, String>?) {
                t?.let {
                    // A missing key leaves the URL null, which keeps bannerClick on its loading
                    // toast.
                    bannerUrl = it["bannerUrl2019"]
                    introUrl = it["introUrl2019"]

                    //加载banner
                    Glide
                        .with(this@KtNoviceTaskActivity)
                        .load(bannerUrl)
                        .into(img_novice_banner)
                }
            }
        }))
    }

    /**
     * 领取礼包
     */
    private fun getBag() {
        // Analytics and the claim run only for logged-in users; guests go to the login screen
        // instead.
        if (UserSession.isLoggedIn()) {
            //统计点击
            AnalyticsUtils.trackEvent("新手任务-领取礼包")
            //领取
            if (dataReady)
                // Without dataReady the click is tracked but nothing is claimed.
                claimReward()
        } else {
            NewBaseActivity.launchActivity(
                this,
                LoginActivity::class.java
            )
        }
    }

    /**
     * 更新底部的按钮
     */
    private fun updateConfirmButton() {
        //当item没有动作的时候，底部按钮可点击
        btn_bottom_confirm.isEnabled = !item_novice_search.hasActionKey() &&
                !item_novice_star.hasActionKey() &&
                !item_novice_public.hasActionKey() &&
                !item_novice_notice.hasActionKey() &&
                !item_novice_wx.hasActionKey()&&
                !AppPreferences.isNoviceTaskDone()
    }

    /**
     * 初始化
     */
    private fun initFragment() {
        // Created once, added to layout_container and hidden at once, so openPublishInlet only has
        // to unhide it; layout_container must already be inflated.
        publishFragment = KtPublishInletNSFragment()
        fragmentManager.beginTransaction()
            .add(layout_container.id, publishFragment)
            .hide(publishFragment)
            .commitAllowingStateLoss()
    }

    /**
     * 刷新item状态
     */
    private fun refreshItemStates() {
        //修改是否完成的状态
        item_novice_search.setViewByBool(dataReady &&  item_novice_search.hasActionKey())
        item_novice_star.setViewByBool(dataReady &&  item_novice_star.hasActionKey())
        item_novice_public.setViewByBool(dataReady &&  item_novice_public.hasActionKey())
        // The notice row follows whether system notifications are off rather than an action key,
        // so enabling them in settings clears it on the next resume.
        item_novice_notice.setViewByBool(dataReady && !NotificationUtils.isNotificationEnabled())
        item_novice_wx.setViewByBool(dataReady &&  item_novice_wx.hasActionKey())
        // The button is enabled only when no row reports an action key and the local novice-done
        // flag is false.
        updateConfirmButton()
    }

    /**
     * 打开通知
     */
    private fun itemClickNotice() {
        //统计点击
        AnalyticsUtils.trackEvent("新手任务-通知")
        if (dataReady)
            // Opens system settings; the row is rechecked when onResume calls loadNoviceState on
            // return.
            NotificationUtils.openNotificationSettings(mContext)
    }

    /**
     * 打开发布
     */
    private fun itemClickPublic() {
        //统计点击
        AnalyticsUtils.trackEvent("新手任务-发布")

        if (dataReady) 
            // Login and lifecycle checks happen inside openPublishInlet.
            openPublishInlet()
    }

    /**
     * 打开搜索页面
     */
    private fun itemClickSearch() {
        //统计
        AnalyticsUtils.trackEvent("新手任务-搜索")
        
        if (dataReady)
            // Opens search only while tasks are active.
            KtSearchActivity.startSearch(mContext)
    }

    /**
     * 打开收藏
     */
    private fun itemClickStar() {
        //统计
        AnalyticsUtils.trackEvent("新手任务-收藏")

        if (dataReady)
            // Shows the favourite guide only while tasks are active.
            showFavoritePop()
    }

    /**
     * 关注公众号
     */
    private fun itemClickWx() {
        //统计
        AnalyticsUtils.trackEvent("新手任务-关注公众号")

        if (dataReady) {
            // Shows a tip, copies the account name to the clipboard and then switches to WeChat.
            ToastUtil.success(ViewFormatUtils.getString(R.string.novice_wxbj_tips))
            AppUtils.copyTextToClipboard("示例公众号")
            NotificationUtils.openWeChat(mContext)

            // After 2000 ms on headerView's handler, false is saved under the wx key and the rows
            // are refreshed.
            headerView.postDelayed({
                //保存微信关注
                AppPreferences.saveUserBoolean(getWxSpKey(),false)
                //刷新状态
                refreshItemStates()
            },2000)
        }
    }

    /**
     * 显示收藏的提示pop
     */
    private fun showFavoritePop() {
        // Created lazily on first use and reused afterwards; its confirm button only dismisses it.
        if (null == favoritePop) {
            favoritePop = KtNoviceFavoritePop(mContext)
            favoritePop?.setConfirmListener(object :
                BasicFunctionPopWindow.ConfirmListener {
                override fun onConfirm() {
                    favoritePop?.dismissWithAnimation()
                }
            })
        }
        // Centered over headerView with no offset.
        favoritePop?.showAtLocation(headerView, Gravity.CENTER, 0, 0)
    }

    /**
     * The title bar's back button finishes the activity.
     */
    override fun initTitleBar() {
        super.initTitleBar()
        //设置点击
        titleBar.setBackClickListener(::finish)
    }

    override fun initView() {
        super.initView()
    }

    override fun loadData() {
        super.loadData()

        //加载banner
        loadBanner()
        //统计
        AnalyticsUtils.trackEvent("新手任务")
    }

    override fun initListener() {
        super.initListener()
        // All seven views route clicks through ViewClickUtil.setOnLoginRequiredClickListener with
        // this activity; the handlers then apply their own dataReady or URL checks.
        ViewClickUtil.setOnLoginRequiredClickListener(img_novice_banner, this, ::bannerClick)
        ViewClickUtil.setOnLoginRequiredClickListener(item_novice_search, this, ::itemClickSearch)
        ViewClickUtil.setOnLoginRequiredClickListener(item_novice_star, this, ::itemClickStar)
        ViewClickUtil.setOnLoginRequiredClickListener(item_novice_public, this, ::itemClickPublic)
        ViewClickUtil.setOnLoginRequiredClickListener(item_novice_notice, this, ::itemClickNotice)
        ViewClickUtil.setOnLoginRequiredClickListener(item_novice_wx, this, ::itemClickWx)
        ViewClickUtil.setOnLoginRequiredClickListener(btn_bottom_confirm, this, ::getBag)
    }

    /**
     * 初始化布局
     */
    override fun setupLayout() {
        // Must come before initFragment, which needs layout_container to exist.
        setContentView(R.layout.act_point_novice_task)
        initFragment()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped before the camera request check.
        if (resultCode != Activity.RESULT_OK)
            return

        // Camera results are handed back to the CameraLauncher that started them.
        if (requestCode == CameraLauncher.RequestCodes.getRequestCode()) {
            CameraLauncher.RequestCodes.getLauncher().returnResult(CameraLauncher.RequestCodes.getResultCode())
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the rows after the user returns from search,
        // settings, WeChat or publishing.
        loadNoviceState()
    }

    private fun showSuccessPop(callback: (() -> Unit)?) {
        // The callback is bound only when the popup is first created, so callbacks passed on later
        // calls are never used.
        if (null == successPop) {
            successPop = KtNoviceSuccessPop(mContext)
            successPop?.setConfirmListener(object :
                BasicFunctionPopWindow.ConfirmListener {
                override fun onConfirm() {
                    callback?.invoke()
                }

            })
        }
        successPop?.showAtLocation(headerView, Gravity.CENTER, 0, 0)
    }
}
