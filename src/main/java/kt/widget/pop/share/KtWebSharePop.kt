/*
 * Runs web-page sharing from the same sheet layout, using the KtWebEntity handed to
 * setConfirmListener. initViews fills the tiles and hides the description and the two snap tiles,
 * so only item0 and item1 can be tapped. A tap goes through onShareClicked, which dismisses the
 * sheet, sets the WechatShare toast flag and sends WeChat types to shareWeixin and QQ types to
 * shareViaQq. Each of those first gives WechatShare the content, then logs an analytics event
 * through reportShare, and finally calls shareToPlatform. Title and description come from
 * shareTitle and shareDescription, which fall back to fixed defaults when the page gives none.
 */
package kt.widget.pop.share

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.Utils.WechatShare
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow
import com.velbemex.client.widget.pop.base.BasePopWindow
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kt.beldario.activity.web.KtWebEntity
import org.parceler.guava.base.Strings

open class KtWebSharePop(context: Context) : BasicFunctionOnlyConfirmPopWindow(context) {
    /**
     * Every share path dereferences this with !!, so it has to be set before any tile is tapped.
     */
    private var webPage: KtWebEntity? = null
    private val defaultDescription = "找幼儿园环境布置、区角活动素材，就上「教学百宝箱」"
    private val defaultTitle = "教学百宝箱"

    /**
     * The cast throws unless the sheet was built with a BaseActivity context.
     */
    private val activity: BaseActivity
        get() = mContext as BaseActivity

    override fun createExitAnimation(): AnimationSet {
        val set = AnimationSet(true)
        set.addAnimation(showAnimation)
        return set
    }

    override fun createEnterAnimation(): AnimationSet {
        val set = AnimationSet(true)
        set.addAnimation(dismissAnimation)
        return set
    }

    /**
     * Despite its name, this stores the page to share and registers no listener.
     */
    fun setConfirmListener(inputSharePop: KtWebEntity?) {
        this.webPage = inputSharePop
    }

    private val iconResIds: IntArray
        get() = intArrayOf(R.drawable.share_wx, R.drawable.share_wx_circle, R.drawable.share_wx_snap, R.drawable.share_wx_circle_snap)

    private val shareTextViews: Array<TextView>
        get() = arrayOf(findShareText(R.id.item0),
                findShareText(R.id.item1),
                findShareText(R.id.item4),
                findShareText(R.id.item5))
    private val shareLabels: Array<String>
        get() = arrayOf("微信",
                "朋友圈",
                "微信快照",
                "朋友圈快照")

    private fun findShareText(resId: Int): TextView {
        return mRootView.findViewById<View>(resId).findViewById(R.id.shareText)
    }

    /**
     * For the circle type, title and description are joined by a newline into the title argument,
     * while the friend type passes the title alone. Other types do nothing.
     */
    protected fun shareByType(shareType: String) {
        when (shareType) {
            "SHARE_WX_CIRCLE" -> WechatShare.getInstance().shareFromActivityWithPoints(activity,
                    shareDescription,
                    shareTitle + "\n" + shareDescription, webPage!!.summary, webPage!!.subtitle, true)

            "SHARE_WX" -> WechatShare.getInstance().shareFromActivityWithPoints(activity,
                    shareDescription, shareTitle, webPage!!.summary, webPage!!.subtitle, true)
        }
    }

    /**
     * Missing coverImage or referer become empty strings instead of null map values.
     */
    protected fun reportShare(shareType: String) {
        val shareMap = HashMap<String, String>()
        shareMap["title"] = shareTitle
        shareMap["url"] = webPage!!.coverImage ?: ""
        val sessionUserId = UserSession.getCurrentUserId()
        // A session id of -1 is taken as no signed-in user, and the id then comes from DeviceUtils.getAndroidID().
        val userId = if (sessionUserId != -1L) sessionUserId.toString() else DeviceUtils.getAndroidID()
        shareMap["userId"] = userId
        shareMap["category"] = webPage!!.referer ?: ""
        val to: String
        // Worked case: "SHARE_QQ_SPACE" is logged as the QQ-space label, and any snap type as
        // "none".
        to = when (shareType) {
            "SHARE_WX" -> "微信好友"
            "SHARE_WX_CIRCLE" -> "微信朋友圈"
            "SHARE_QQ" -> "QQ好友"
            "SHARE_QQ_SPACE" -> "QQ空间"
            else -> "none"
        }
        shareMap["to"] = to
        AnalyticsUtils.trackEventWithParams("shareUrl", shareMap)
    }

    /**
     * The sheet is dismissed before the share starts. Toasts are on only while shareDesc is not
     * reported visible, and initViews hides it. Unmatched types, such as the snap ones, only log
     * the event and dismiss.
     */
    fun onShareClicked(shareType: String) {
        AnalyticsUtils.trackEvent("shareInviteMember")
        dismissWithAnimation()
        WechatShare.getInstance().setToastEnabled(!ViewUtils.areViewsVisible(mRootView.findViewById<View>(R.id.shareDesc)))
        when (shareType) {
            "SHARE_WX" -> shareWeixin(shareType)
            "SHARE_WX_CIRCLE" -> shareWeixin(shareType)
            "SHARE_QQ" -> shareViaQq(shareType)
            "SHARE_QQ_SPACE" -> shareViaQq(shareType)
        }
    }

    private fun shareViaQq(shareType: String) {
        val umShareAPI = UMShareAPI.get(mContext)
        // The check is on SHARE_MEDIA.QQ even when the target is QZONE.
        if (umShareAPI.isInstall(activity, SHARE_MEDIA.QQ)) {
            // This sends the plain title here, unlike the newline-joined form that shareByType
            // uses for the circle type.
            shareWebPage()
            reportShare(shareType)

            when (shareType) {
                "SHARE_QQ" -> WechatShare.getInstance().shareToPlatform(SHARE_MEDIA.QQ)
                "SHARE_QQ_SPACE" -> WechatShare.getInstance().shareToPlatform(SHARE_MEDIA.QZONE)
            }
        } else {
            ToastUtil.safeToast("未找到QQ客户端")
        }
    }

    protected fun shareWeixin(shareType: String) {
        // shareByType runs before shareToPlatform, so WechatShare receives the content before the
        // platform is chosen.
        shareByType(shareType)
        reportShare(shareType)

        when (shareType) {
            "SHARE_WX" -> WechatShare.getInstance().shareToPlatform(SHARE_MEDIA.WEIXIN)
            "SHARE_WX_CIRCLE" -> WechatShare.getInstance().shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
        }
    }

    private fun shareWebPage() {
        WechatShare.getInstance().shareFromActivityWithPoints(activity, shareDescription, shareTitle, webPage!!.summary, webPage!!.subtitle, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_feed_share
    }

    /**
     * Hiding item4 and item5 means their snap click bindings in bindAll can't fire from the UI.
     */
    override fun initViews() {
        super.initViews()
        loadImages(iconResIds, getShareIconViews())
        ViewUtils.setTexts(shareTextViews, shareLabels)
        ViewUtils.hideViews(mRootView.findViewById(R.id.shareDesc),
                mRootView.findViewById(R.id.item4),
                mRootView.findViewById(R.id.item5))
    }

    /**
     * Sets the window width and height to MATCH_PARENT, in place of any other setup the base class
     * would do.
     */
    override fun setFullScreen() {
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun bindAll() {
        super.bindAll()
        ViewClickUtil.bindClick(mRootView.findViewById<View>(R.id.item0), object : ViewClickUtil.Callback {
            override fun willPerformClick() {
                onShareClicked("SHARE_WX")
            }
        })
        ViewClickUtil.bindClick(mRootView.findViewById<View>(R.id.item1), object : ViewClickUtil.Callback {
            override fun willPerformClick() {
                onShareClicked("SHARE_WX_CIRCLE")
            }
        })
        ViewClickUtil.bindClick(mRootView.findViewById<View>(R.id.item4), object : ViewClickUtil.Callback {
            override fun willPerformClick() {
                onShareClicked("SHARE_WX_SNAP")
            }
        })
        ViewClickUtil.bindClick(mRootView.findViewById<View>(R.id.item5), object : ViewClickUtil.Callback {
            override fun willPerformClick() {
                onShareClicked("SHARE_WX_CIRCLE_SNAP")
            }
        })
    }

    private fun getShareIconViews(): Array<ImageView> {
        return arrayOf(findShareIcon(R.id.item0),
                findShareIcon(R.id.item1),
                findShareIcon(R.id.item4),
                findShareIcon(R.id.item5))
    }

    private fun findShareIcon(resId: Int): ImageView {
        return mRootView.findViewById<View>(resId).findViewById(R.id.shareIcon)
    }

    /**
     * Returning true tells the base window to apply its background.
     */
    override fun shouldSetBackground(): Boolean {
        return true
    }

    // A "bpShareTitle" query parameter of the page link wins over the page's own title
    val shareTitle: String
        get() {
            // Worked case: a subtitle ending in ?bpShareTitle=Spring gives "Spring". With no such
            // parameter, an empty displayName gives defaultTitle.
            val pageTitle = Uri.parse(webPage?.subtitle)
                    .getQueryParameter("bpShareTitle")

            if (!Strings.isNullOrEmpty(pageTitle)) {
                return pageTitle!!
            } else if (webPage != null) {
                return if (TextUtils.isEmpty(webPage!!.displayName)) defaultTitle else webPage!!.displayName!!
            }
            return defaultTitle
        }

    val shareDescription: String
        get() {
            // An empty or null content falls back to defaultDescription, as does a missing
            // webPage.
            return if (webPage != null) (if (TextUtils.isEmpty(webPage!!.content)) defaultDescription else webPage!!.content!!)
            else defaultDescription
        }

    companion object {
        /**
         * These getters return the shared BasePopWindow slide animations, not fresh objects.
         */
        @JvmStatic
        val dismissAnimation: TranslateAnimation
            get() = BasePopWindow.slideIn
        @JvmStatic
        val showAnimation: TranslateAnimation
            get() = BasePopWindow.slideOut
    }
}
