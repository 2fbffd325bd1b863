/*
 * Runs a feed share pop-up callback. bind decides whether the membership prompt and the share
 * description appear, based on the bound feed, login state, attachments, category, membership and
 * whether a pin for this feed was already shared, then stores a flag from the description's
 * visibility. onShare dismisses the pop, runs a subclass hook, sends analytics and share stats,
 * and then dispatches on the share-type string to QQ, WeChat web-page sharing, or a snapshot path
 * that asks for storage permission and renders a long image. Share text and links come from
 * overridable getters that read the bound data, and ShareListener reports loading, finish and
 * unhandled snapshot types to the host.
 */
package kt.widget.pop.share.feed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import app.longimage.LongImageUtils

import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.Utils.WechatShare
import com.velbemex.client.entity.FeedCategory
import com.velbemex.client.entity.FeedDetailViewVo
import com.velbemex.client.entity.ShareStatsVo
import com.velbemex.client.request.StatsRequests
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.ui.activity.FeedDetailActivity
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.tbruyelle.rxpermissions.RxPermissions
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import java.util.HashMap

import kt.beldario.activity.memberarea.KtMemberBuyActivity
import kt.widget.pop.share.KtShareCustomPop

/**
 * Feed 分享弹窗。
 *
 * @param pop         父弹窗
 */
open class FeedSharePop(pop: KtShareCustomPop<FeedDetailViewVo?>?) : KtShareCustomPop.ShareCallback<FeedDetailViewVo?>(pop) {

    /**
     * Every call goes through a safe call, so leaving this null simply skips the host callbacks.
     */
    var listener: ShareListener? = null

    /**
     * Set only at the end of bind, so bind must run before onShare for finishShare and the toast
     * setting to match the views shown.
     */
    private var shareDescShown = false

    override fun bind(mContext: Context, mRootView: View, vo: FeedDetailViewVo?) {
        super.bind(mContext, mRootView, vo)
        // With no feed, the member prompt, description and the fourth and fifth share items are
        // all hidden.
        if (vo == null) {
            ViewUtils.hideView(mRootView.findViewById(R.id.rlTobeMember))
            ViewUtils.hideView(mRootView.findViewById(R.id.shareDesc))

            ViewUtils.hideView(mRootView.findViewById(R.id.item4))
            ViewUtils.hideView(mRootView.findViewById(R.id.item5))

        } else {
            // A guest, or a feed without attachments, never sees the member prompt or the
            // description.
            if (!UserSession.isLoggedIn() || !ViewFormatUtils.isCollectionNotEmpty(vo.attachments)) {
                ViewUtils.hideView(mRootView.findViewById(R.id.rlTobeMember))
                ViewUtils.hideView(mRootView.findViewById(R.id.shareDesc))

            } else {
                if (FeedCategory.TEACHING_PLAN_REAL == vo.feedCategory) {
                    //会员
                    if (UserSession.isAnyMember()) {
                        ViewUtils.hideView(mRootView.findViewById(R.id.shareDesc))
                    } else {
                        ViewUtils.showView(mRootView.findViewById(R.id.rlTobeMember))
                        //成为会员
                        if (vo.isAttachmentMemberOnly) {
                            ViewUtils.hideView(mRootView.findViewById(R.id.shareDesc))
                        } else {
                            // A missing feedId is looked up under -1L, so all feeds without an id
                            // share one pin record.
                            if (AppPreferences.hasShareFeedPin(vo.feedId ?: -1L)) {
                                ViewUtils.hideView(mRootView.findViewById(R.id.shareDesc))
                            } else {
                                ViewUtils.showView(mRootView.findViewById(R.id.shareDesc))
                            }
                        }

                        // The listener is attached only on this non-member branch; it dismisses
                        // the pop first and then opens the purchase page with a fixed source
                        // string.
                        mRootView.findViewById<RelativeLayout>(R.id.rlTobeMember).setOnClickListener {
                            pop?.dismissWithAnimation()
                            KtMemberBuyActivity.launch(mContext, "from = 分享领取教案")
                        }
                    }
                } else {
                    if (AppPreferences.hasShareFeedPin(vo.feedId ?: -1L)) {
                        ViewUtils.hideView(mRootView.findViewById(R.id.shareDesc))
                    } else {
                        ViewUtils.showView(mRootView.findViewById(R.id.shareDesc))
                    }

                }
            }
        }
        // The flag is true when the description is NOT visible. For example, an already pinned
        // feed hides the description, so the flag becomes true.
        shareDescShown = !ViewUtils.areViewsVisible(mRootView.findViewById(R.id.shareDesc))
    }

    /**
     * Dismissal, the hook, tracking and stats all happen before dispatch, so stats are posted even
     * when QQ is missing or permission is denied.
     */
    override fun onShare(shareType: String) {
        pop?.dismissWithAnimation()
        notifyBefore(shareType)
        trackPinShare(shareType)
        recordShareStats(shareType)
        // The toast is enabled exactly when the description was hidden at bind time.
        WechatShare.getInstance().setToastEnabled(shareDescShown)

        // Any other type string stops after tracking and stats, with no share.
        when (shareType) {
            "SHARE_QQ_SPACE", "SHARE_QQ" -> shareToQq(shareType)
            "SHARE_WX" -> {
                // Only plain WeChat notifies onWeChatShare, and it does so before the share is
                // sent.
                listener?.onWeChatShare()
                shareWeChat(shareType)
                finishShare()
            }
            "SHARE_WX_CIRCLE" -> {
                shareWeChat(shareType)
                finishShare()
            }
            "SHARE_WX_CIRCLE_SNAP", "SHARE_WX_SNAP" -> {

                // The catch covers exceptions thrown while requesting; errors emitted by the
                // stream are only printed.
                try {
                    RxPermissions.getInstance(context)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe({ aBoolean ->
                            if (aBoolean) {
                                shareSnap(shareType)
                            } else {
                                ToastUtil.safeToast("请允许访问手机相册")
                            }
                        }, { it.printStackTrace() })
                } catch (e: java.lang.Exception) {
                    ToastUtil.safeToast("无法访问手机相册，请重试或者进入应用设置主动授予权限")
                }
            }
        }
    }

    /** Runs before a share starts; a subclass tracks it. */
    open fun notifyBefore(shareType: String) {
    }

    protected fun shareSnap(shareType: String) {
        // These branches match only the plain WeChat types, so the snapshot types that onShare
        // passes in match neither branch and send no event here.
        when (shareType) {
            "SHARE_WX" -> AnalyticsUtils.trackEvent("shareFeedSnapWechat")
            "SHARE_WX_CIRCLE" -> AnalyticsUtils.trackEvent("shareFeedSnapWechatCircle")
        }


        // A snapshot is rendered only from the detail screen; any other host gets the type through
        // onShareType and handles it itself.
        if (context is FeedDetailActivity) {
            listener?.showLoading("快照生成中，请稍候...")

            val activity = context as FeedDetailActivity
            if (activity.isDetailReady) {
                // The image is rendered on a white background at the real screen width; the
                // callback hides loading and passes the resulting file path on.
                LongImageUtils.shareLongImage(context, activity.detailLayout, activity.guideLayout, true,
                    ScreenUtil.getRealScreenWidth(), Color.parseColor("#ffffff"),
                    {
                        listener?.hideLoading()
                        shareSnapshot(shareType, it)
                    })

            } else {
                ToastUtil.success("文章尚未加载完成，请稍候再试")
            }
        } else {
            listener?.onShareType(shareType)
        }
    }

    fun shareSnapshot(shareType: String?, imgPath: String?) {
        // A null or empty path returns without sharing and without calling finishShare.
        if (StringUtils.isEmpty(imgPath)) {
            return
        }
        // Every type other than SHARE_WX_SNAP goes to WeChat Moments.
        if ("SHARE_WX_SNAP" == shareType) {
            WechatShare.getInstance().shareLocalImage(SHARE_MEDIA.WEIXIN, imgPath, "")
        } else {
            WechatShare.getInstance().shareLocalImage(SHARE_MEDIA.WEIXIN_CIRCLE, imgPath, "")
        }

        finishShare()
    }

    fun finishShare() {
        // onFinished fires only when the description was visible at bind time, which is the
        // opposite case from the toast setting.
        if (!shareDescShown) {
            listener?.onFinished()
        }
    }

    protected fun shareWeChat(shareType: String) {
        // The page content is set before the platform call, and a type outside the two branches
        // sets content only.
        shareWebPageToWeChat()
        when (shareType) {
            "SHARE_WX" -> {
                AnalyticsUtils.trackEvent("shareFeedWechat")
                WechatShare.getInstance().shareToPlatform(SHARE_MEDIA.WEIXIN)
            }
            "SHARE_WX_CIRCLE" -> {
                AnalyticsUtils.trackEvent("shareFeedWechatCircle")
                WechatShare.getInstance().shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
            }
        }
    }

    protected fun shareWebPageToWeChat() {
        // The context must be a BaseActivity, because the cast throws otherwise. WeChat uses the
        // detail URL, the cover getter and shareDescription.
        WechatShare.getInstance().shareFromActivityWithPoints(
            context as BaseActivity,
            getWeChatDescription(),
            shareDescription,
            getCoverImage(),
            getDetailUrl(),
            true)
    }

    private fun shareToQq(shareType: String) {
        // The install check uses QQ for both QQ and Qzone; when QQ is missing, only a toast is
        // shown and finishShare is skipped.
        if (UMShareAPI.get(context).isInstall(context as Activity, SHARE_MEDIA.QQ)) {

            shareWebPageToQq()
            when (shareType) {
                "SHARE_QQ_SPACE" -> {
                    AnalyticsUtils.trackEvent("shareFeedQzone")
                    WechatShare.getInstance().shareToPlatform(SHARE_MEDIA.QZONE)
                }
                "SHARE_QQ" -> {
                    AnalyticsUtils.trackEvent("shareFeedQQ")
                    WechatShare.getInstance().shareToPlatform(SHARE_MEDIA.QQ)
                }
            }
            finishShare()
        } else {
            ToastUtil.safeToast("未找到QQ客户端")
        }
    }

    private fun shareWebPageToQq() {
        // Unlike the WeChat path, QQ uses shareTitle, shareLink and coverImageUrl, so subclasses
        // can vary each platform separately.
        WechatShare.getInstance().shareFromActivityWithPoints(
            context as BaseActivity,
            getQqDescription(),
            shareTitle,
            coverImageUrl,
            shareLink,
            true)
    }

    open fun getQqDescription(): String {
        return "找环境、区角素材，就上「园丁百宝箱」"
    }

    open fun getWeChatDescription(): String {
        return "找幼儿园环境布置、区角活动素材，就上「园丁百宝箱」"
    }

    open fun getCoverImage(): String? {
        // An empty cover is turned into null rather than being passed on as an empty string.
        return if (!TextUtils.isEmpty(data?.coverImg)) data?.coverImg else null
    }

    open val coverImageUrl: String?
        get() = if (data == null || TextUtils.isEmpty(data?.coverImg)) {
            null
        } else data?.coverImg

    open val shareLink: String
        get() = AppUtils.getApiBaseUrl() + "/example-web/share/#/feed/detail/" + data?.pinId

    open val shareTitle: String
        get() {
            val title = data?.title
            return if (data == null || TextUtils.isEmpty(title)) {
                "这组幼儿园图片素材超赞！"
            } else {
                // Titles over seven characters are cut to the first seven plus "...", with no
                // template, so a ten-character title becomes its first seven characters followed
                // by "...". A six-character title is wrapped in the template instead.
                if (title!!.length > 7) {
                    val substring = title.subSequence(0, 7).toString()
                    "$substring..."
                } else {
                    java.lang.String.format("这篇【%s】，好棒！", title)
                }
            }
        }

    open fun getDetailUrl(): String {
        return AppUtils.getApiBaseUrl() + "/example-web/share/#/feed/detail/" + data?.pinId
    }

    open val shareDescription: String
        get() = if (TextUtils.isEmpty(data?.title)) {
            "快来看！这组幼儿园图片素材太棒了！"
        } else {
            // Unlike shareTitle, the full title is used here without any cut.
            String.format("这篇【%s】，好棒！", data?.title)
        }

    /**
     * 打点，分享feed PIN，名字。
     */
    open fun trackPinShare(shareType: String) {
        val map = HashMap<String, String>()
        // The parent's share label is computed before the try block, so it is available even when
        // data is incomplete.
        val s = getShareTitle(shareType)
        try {
            // Fields are filled in order. A null data throws at the first key and leaves the map
            // empty, but the event is still sent with whatever was filled.
            map["title"] = data!!.title
            map["pinId"] = data!!.pinId.toString()
            // This class's feedTypeLabel never returns null, so the raw feedType is used only when
            // a subclass returns null.
            val typeStr = feedTypeLabel ?: data!!.feedType.toString()
            map["type"] = typeStr
            map["to"] = s
        } catch (e: Exception) {
            // 数据不全时仍上报已填入的字段
        }

        AnalyticsUtils.trackEventWithParams("sharePin", map)
    }

    open val feedTypeLabel: String?
        get() = if (data != null) {
            // Attachments take priority over a product, so a feed that has both is labelled as a
            // free attachment.
            if (ViewFormatUtils.isCollectionNotEmpty(data?.attachments)) {
                "免费附件"
            } else if (data?.productViewVo != null) {
                "电子素材"
            } else "普通"
        } else "数据异常"


    interface ShareListener {
        fun showLoading(msg: String?)

        fun hideLoading()

        fun onFinished()

        fun onWeChatShare()

        fun onShareType(shareType: String)
    }

    /**
     * Its methods are open no-ops, so a subclass overrides only the callbacks it needs.
     */
    open class EmptyShareListener : ShareListener {
        override fun showLoading(msg: String?) {
        }

        override fun hideLoading() {
        }

        override fun onFinished() {
        }

        override fun onWeChatShare() {
        }

        override fun onShareType(shareType: String) {
        }
    }

    /**
     * 分享反馈
     */
    private class ShareStatsCallback : ErrorHandlingSubscriber<Void>() {
        /**
         * A successful stats post needs no action.
         */
        override fun onSuccess(result: Void?) {}

    }

    companion object {

        fun buildShareText(title: String?): String {
            val userName = UserSession.getUserName()
            // A text is built only when both the user name and the title are non-empty; otherwise
            // the raw title, or "", is returned.
            return if (!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(title)) {
                "" + userName + "向你推荐这篇【" + (if (title == null) "" else title) + "】,建议收藏 !"
            } else title ?: ""
        }
    }

    open fun recordShareStats(shareType: String) {
        val vo = ShareStatsVo()
        vo.feedId = data?.feedId
        vo.pinId = data?.pinId
        val me = UserSession.getCurrentUserId()
        val master = data?.userId

        // The feed counts as the user's own only when the current id is non-null and equals the
        // feed owner's id.
        vo.isMyFeed = me != null && me == master
        val platformName = "android"
        vo.platform = platformName

        // Guests send stats without a userId.
        if (UserSession.isLoggedIn()){
            vo.userId = UserSession.getCurrentUserId()
        }


        StatsRequests.addShareStats(vo, ShareStatsCallback())
    }

}
