/*
 * Shows a full-screen share panel for a feed item and sends it to WeChat, WeChat Moments, QQ, QQ
 * Zone, or a long-image snapshot for WeChat or Moments. bindAll maps six item views to share-type
 * strings, and shareTo routes each string to a platform path and records analytics. Before
 * showing, showAtLocation uses the host's login, attachment, teaching-plan and membership state to
 * set the visibility of the reward hint (shareDesc). That visibility later decides whether
 * WechatShare shows its own toast and whether sendShareEvent registers the share. Many members
 * cast mContext to FeedDetailActivity, ShortVideoAct, BaseActivity or Activity, so the host type
 * decides which paths can run.
 */
package kt.widget.pop.share

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.longimage.LongImageUtils
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.WechatShare
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.event.ShareCompleteEvent
import com.velbemex.client.entity.FeedDetailViewVo
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.ui.activity.FeedDetailActivity
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow
import com.velbemex.client.widget.pop.base.BasePopWindow
import com.tbruyelle.rxpermissions.RxPermissions
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kt.api.helper.MyResourceHelper
import kt.bean.KtMyResourceCreateVo
import kt.beldario.activity.helper.MiniProgramShare
import kt.beldario.activity.memberarea.KtMemberBuyActivity
import shortvideo.ShortVideoAct

/**
 * The layout, animation and sizing hooks are overridden here, while dismissal and the base show
 * logic come from the confirm pop window.
 */
open class KtFeedSharePop : BasicFunctionOnlyConfirmPopWindow{

    /**
     * This listener receives the analytics label of the chosen target from shareTo. It is called
     * inside the try block, so it is skipped when an earlier parameter lookup throws.
     */
    private var shareListener : KtFeedSharePop.ShareListener? = null

    /**
     * With this constructor vo stays null, so showAtLocation never shows the popup and shareTo
     * does nothing.
     */
    constructor(context: Context): this(context, null)

    constructor(context: Context,  vo: FeedDetailViewVo?): super(context){
        this.vo = vo
    }

    /**
     * vo can be set only inside this class. A null value makes showAtLocation and every share
     * entry point return at once.
     */
    var vo : FeedDetailViewVo?  = null
        private set

    override fun getLayoutId(): Int =R.layout.pop_feed_share

    override fun isAnimationEnabled(): Boolean = true

    override fun setFullScreen() {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * icons, iconViews, texts and labels are index-aligned with item0 to item5. Reordering one
     * array without the others would pair the wrong icon or label with a click target.
     */
    override fun initViews() {
        super.initViews()

        loadImages(icons ,iconViews)

        ViewUtils.setTexts(texts, labels)
    }

    /**
     * The decision tree applies only to a FeedDetailActivity whose detail is ready. Example: a
     * logged-in non-member viewing a teaching plan that is not member-only, and that has not been
     * shared before, sees both the membership banner and the reward hint. A member sees only the
     * hint hidden, while the banner keeps its layout default.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        if(vo==null)return

        // The `is` check short-circuits, so the detailActivity cast is only reached on a
        // FeedDetailActivity host.
        if(mContext is FeedDetailActivity && detailActivity.isDetailReady){
            if(UserSession.isLoggedIn()){
                if(detailActivity.hasAttachment()){
                    if(detailActivity.isTeachingPlan){
                        if(UserSession.isAnyMember()){
                            ViewUtils.hideView(contentView.findViewById(R.id.shareDesc))
                        }else{
                            ViewUtils.showView(contentView.findViewById(R.id.rlTobeMember))

                            // A null feedId is looked up as -1 in the stored list of shared feed
                            // ids, here and in every later preference call.
                            if(!vo!!.isAttachmentMemberOnly && !AppPreferences.hasShareFeedPin(vo?.feedId ?: -1)){
                                ViewUtils.showView(contentView.findViewById(R.id.shareDesc))
                            }else{
                                ViewUtils.hideView(contentView.findViewById(R.id.shareDesc))
                            }
                            contentView.findViewById<RelativeLayout>(R.id.rlTobeMember).setOnClickListener(object : View.OnClickListener{
                                override fun onClick(v: View?) {
                                    dismissWithAnimation()

                                    KtMemberBuyActivity.launcher.launch(mContext, "from = 分享领取教案")
                                }

                            })
                        }
                    }else{
                        // For a non-teaching-plan attachment, the hint stays visible until
                        // sendShareEvent has stored this feed id.
                        if(!AppPreferences.hasShareFeedPin(vo?.feedId ?: -1)){
                            ViewUtils.showView(contentView.findViewById(R.id.shareDesc))
                        }else{
                            ViewUtils.hideView(contentView.findViewById(R.id.shareDesc))
                        }
                    }
                }else{
                    ViewUtils.hideView(contentView.findViewById(R.id.rlTobeMember))
                    ViewUtils.hideView(contentView.findViewById(R.id.shareDesc))
                }
            }else{
                ViewUtils.hideView(contentView.findViewById(R.id.rlTobeMember))
                ViewUtils.hideView(contentView.findViewById(R.id.shareDesc))
            }

            super.showAtLocation(parent, gravity, x, y)
        }else{
            // Other hosts, or a detail that is not ready, also lose items 4 and 5. Those are the
            // snapshot targets that captureAndShare needs detail layouts for.
            ViewUtils.hideView(contentView.findViewById(R.id.rlTobeMember))
            ViewUtils.hideView(contentView.findViewById(R.id.shareDesc))
            ViewUtils.hideView(contentView.findViewById(R.id.item4))
            ViewUtils.hideView(contentView.findViewById(R.id.item5))

            super.showAtLocation(parent, gravity, x, y)
        }
    }

    /**
     * The strings passed to shareTo must match the when branches in shareTo, shareToWeChatFriends,
     * shareToQq, captureAndShare and getShareLabel. An unmatched string only tracks analytics and
     * dismisses the popup.
     */
    override fun bindAll() {
        super.bindAll()

        ViewClickUtil.setOnDebouncedClickListener(contentView.findViewById(R.id.item0), object : ViewClickUtil.ClickAction {
            override fun perform() {
                shareTo("SHARE_WX")
            }
        })

        ViewClickUtil.setOnDebouncedClickListener(contentView.findViewById(R.id.item1), object : ViewClickUtil.ClickAction {
            override fun perform() {
                shareTo("SHARE_WX_CIRCLE")
            }
        })

        ViewClickUtil.setOnDebouncedClickListener(contentView.findViewById(R.id.item2), object : ViewClickUtil.ClickAction {
            override fun perform() {
                shareTo("SHARE_QQ")
            }
        })

        ViewClickUtil.setOnDebouncedClickListener(contentView.findViewById(R.id.item3), object : ViewClickUtil.ClickAction {
            override fun perform() {
                shareTo("SHARE_QQ_SPACE")
            }
        })

        ViewClickUtil.setOnDebouncedClickListener(contentView.findViewById(R.id.item4), object : ViewClickUtil.ClickAction {
            override fun perform() {
                shareTo("SHARE_WX_SNAP")
            }
        })

        ViewClickUtil.setOnDebouncedClickListener(contentView.findViewById(R.id.item5), object : ViewClickUtil.ClickAction {
            override fun perform() {
                shareTo("SHARE_WX_CIRCLE_SNAP")
            }
        })
    }

    /**
     * A missing or empty cover gives null, never an empty string.
     */
    protected fun getCoverImageUrl(): String? {
        return if(!TextUtils.isEmpty(vo?.coverImg)) vo?.coverImg else null
    }

    protected fun getShareImageUrl(): String? {
        return if (vo != null && !TextUtils.isEmpty(vo!!.coverImg)) vo!!.coverImg else null
    }

    protected fun getLongTip(): String {
        return "找幼儿园环境布置、区角活动素材，就上「示例应用」"
    }

    protected fun getShortTip(): String {
        return "找环境、区角素材，就上「示例应用」"
    }

    protected fun getShareDescription(): String? {
        return if(TextUtils.isEmpty(vo?.getTitle())) {
            "快来看！这组幼儿园图片素材太棒了！"
        } else String.format("这篇【%s】，好棒！", vo?.getTitle())
    }

    /**
     * A title longer than seven UTF-16 units is cut. For example, a ten-unit title becomes its
     * first seven units plus "...". Titles of seven units or fewer are wrapped in the full praise
     * sentence.
     */
    protected fun getShareTitle(): String {
        return if (vo == null || TextUtils.isEmpty(vo?.getTitle())) {
            "这组幼儿园图片素材超赞！"
        } else if (vo?.getTitle()!!.length > 7)
            vo?.getTitle()!!.subSequence(0, 7).toString() + "..."
        else String.format("这篇【%s】，好棒！", vo?.getTitle())
    }


    /**
     * The pin id comes from the host when it is a FeedDetailActivity and from vo otherwise. A null
     * id is appended as the text "null".
     */
    protected fun getShareUrl(): String {
        val id = if(mContext is FeedDetailActivity) detailActivity.pinId  else vo?.pinId
        return (AppUtils.getApiBaseUrl()
                + "/example-web/share/#/feed/detail/" + id)
    }

    /**
     * This builds the same URL as getShareUrl. shareToWeChatSession uses this one, while
     * showShareDialog uses getShareUrl.
     */
    protected fun getWebShareUrl(): String {
        val id = if(mContext is FeedDetailActivity) detailActivity.pinId  else vo?.pinId
        return (AppUtils.getApiBaseUrl()
                + "/example-web/share/#/feed/detail/" + id)
    }

    /**
     * The analytics parameters are collected inside a swallowed try. A null title, or a null
     * feedTypeLabel on a detail host, throws at the `!!`. That skips the remaining puts and the
     * listener call, but the event is still tracked with whatever was collected. Snapshot types
     * fall to the fallback label in getShareLabel.
     */
    fun shareTo(shareType: String) {
        if(vo==null)return

        val params = HashMap<String,String>()
        try {
            params.put("title",vo!!.title)
            params.put("pinId",vo!!.pinId.toString())
            params.put("type",  if(mContext is FeedDetailActivity) feedTypeLabel!!  else vo!!.feedType.toString())
            val label = getShareLabel(shareType)
            params.put("to", label)
            shareListener?.onShared(label)

        }catch (e:Exception){}
        AnalyticsUtils.trackEventWithParams("sharePin", params)
        if(mContext is FeedDetailActivity){
            detailActivity.reportShareStats(vo?.feedId ?: -1, detailActivity.pinId, detailActivity.isPresenterReady)
        }

        // The popup is dismissed before any platform call. Its contentView is still read
        // afterwards for the shareDesc visibility.
        dismissWithAnimation()

        // WechatShare's own toast is enabled only when the reward hint is hidden. This must come
        // before the platform calls below so they see the setting.
        WechatShare.getInstance().setToastEnabled(!ViewUtils.areViewsVisible(contentView.findViewById(R.id.shareDesc)))

        when (shareType) {
            "SHARE_WX_CIRCLE" -> shareToWeChatFriends(shareType)

            "SHARE_WX" -> {
                // On a detail host with a product, this uses the regular web-link share. Otherwise
                // it uses the mini-program share, with the host's share flag set first. A
                // non-detail host is cast to ShortVideoAct and does not call sendShareEvent here.
                if (mContext is FeedDetailActivity) {
                    if (detailActivity.hasProduct()) {
                        shareToWeChatFriends(shareType)
                    } else {
                        detailActivity.setShareFlag(true)
                        shareToFeedPin()
                        sendShareEvent()
                    }
                }else{
                    shortVideoActivity.setShareFlag(true)
                    shareToFeedPin()
                }
            }

            "SHARE_QQ_SPACE", "SHARE_QQ" -> shareToQq(shareType)

            "SHARE_WX_SNAP", "SHARE_WX_CIRCLE_SNAP" ->

                    try {
                        // The snapshot writes an image, so storage permission is requested first.
                        // The grant arrives asynchronously: denial shows a toast, and only a grant
                        // starts captureAndShare. Exceptions thrown while making the request show
                        // a separate settings hint.
                        RxPermissions.getInstance(mContext)
                                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe({ granted ->
                                    if (granted) {

                                        captureAndShare(shareType)
                                    } else
                                        ToastUtil.safeToast("请允许访问手机相册")
                                }, Throwable::printStackTrace)

                    } catch (e: Exception) {
                        ToastUtil.safeToast("无法访问手机相册，请重试或者进入应用设置主动授予权限")
                    }

        }

    }

    /**
     * shareToWeChatSession runs before shareToPlatform, so the share content is supplied before
     * the target media is chosen. sendShareEvent runs after both.
     */
    protected fun shareToWeChatFriends(shareType: String) {
        shareToWeChatSession()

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

        sendShareEvent()
    }

    protected fun shareToWeChatSession() {
        if(vo==null)return
        // This uses the long tip, the description sentence, the cover and the web URL. The host
        // must be a BaseActivity for the cast to succeed.
        WechatShare.getInstance().shareFromActivityWithPoints(mContext as BaseActivity, getLongTip(), getShareDescription(), getCoverImageUrl(), getWebShareUrl(), true)
    }

    /**
     * The progress dialog and snapshot event come before the readiness check. When ready, the
     * detail and guide layouts are rendered at full screen width on white. The saved path is then
     * shared to WeChat for SHARE_WX_SNAP and to Moments for any other type.
     */
    protected fun captureAndShare(shareType: String) {
        detailActivity.showProgress("快照生成中，请稍候...")
        AnalyticsUtils.trackEvent("shareSnapshot")

        if(detailActivity.isDetailReady) {
            LongImageUtils.shareLongImage(mContext, detailActivity.detailLayout, detailActivity.guideLayout, true, ScreenUtil.getRealScreenWidth(), Color.parseColor("#ffffff"), object : LongImageUtils.OnSavedListener {
                override fun onSaved(path: String?) {
                    detailActivity.dismissProgress()

                    if (shareType == "SHARE_WX_SNAP") WechatShare.getInstance().shareLocalImage(SHARE_MEDIA.WEIXIN, path, "") else WechatShare.getInstance().shareLocalImage(SHARE_MEDIA.WEIXIN_CIRCLE, path, "")

                    sendShareEvent()
                }
            })
        }else{
            ToastUtil.success("文章尚未加载完成，请稍候再试")
        }

        when (shareType) {
            "SHARE_WX" -> AnalyticsUtils.trackEvent("shareFeedSnapWechat")

            "SHARE_WX_CIRCLE" -> AnalyticsUtils.trackEvent("shareFeedSnapWechatCircle")
        }
    }


    /**
     * Every access casts again and throws ClassCastException on a host that is not a
     * FeedDetailActivity.
     */
    private fun getFeedDetailActivity(): FeedDetailActivity {
        return mContext as FeedDetailActivity
    }

    private val detailActivity : FeedDetailActivity
        get() = getFeedDetailActivity()

    /**
     * This throws ClassCastException on a host that is not a ShortVideoAct. Only the non-detail
     * SHARE_WX branch reads it.
     */
    private val shortVideoActivity : ShortVideoAct
        get() = mContext as ShortVideoAct

    private val feedTypeLabel : String?
        get() = detailActivity.feedTypeLabel

    /**
     * Each access builds a new array.
     */
    private val icons :IntArray
        get() = intArrayOf(
            R.drawable.share_wx, R.drawable.share_wx_circle,
            R.drawable.share_qq, R.drawable.share_qq_space, R.drawable.share_wx_snap, R.drawable.share_wx_circle_snap)

    private val iconViews :Array<ImageView>
        get() = arrayOf(findShareIconView(R.id.item0), findShareIconView(R.id.item1),
        findShareIconView(R.id.item2), findShareIconView(R.id.item3), findShareIconView(R.id.item4), findShareIconView(R.id.item5))

    private val texts :Array<TextView>
    get() =arrayOf(getShareTextView(R.id.item0), getShareTextView(R.id.item1),
        getShareTextView(R.id.item2), getShareTextView(R.id.item3), getShareTextView(R.id.item4), getShareTextView(R.id.item5))

    private val labels :Array<String>
    get() = arrayOf("微信", "朋友圈", "QQ", "QQ空间", "微信快照", "朋友圈快照")

    /**
     * Each item is a container. The shared child id shareText is resolved inside that item, not
     * across the whole popup.
     */
    private fun getShareTextView(id: Int): TextView {
        return contentView.findViewById<View>(id).findViewById<View>(R.id.shareText) as TextView
    }

    private fun findShareIconView(id: Int): ImageView {
        return contentView.findViewById<View>(id).findViewById<View>(R.id.shareIcon) as ImageView
    }

    /**
     * AnimationSet(true) shares its interpolator across children. The slide itself is the base
     * window's slideIn, read fresh through the companion getter.
     */
    override fun createEnterAnimation(): AnimationSet {
        val animationSet = AnimationSet(true)

        animationSet.addAnimation(slideIn)

        return animationSet
    }

    override fun createExitAnimation(): AnimationSet {
        val animationSet = AnimationSet(true)

        animationSet.addAnimation(slideOut)

        return animationSet
    }

    /**
     * Only the four link-share types have labels. Snapshot types and anything else get the
     * fallback label.
     */
    private fun getShareLabel(symbol: String): String {
        when (symbol) {
            "SHARE_WX" -> return "分享平台-微信好友"

            "SHARE_WX_CIRCLE" -> return "分享平台-微信朋友圈"

            "SHARE_QQ" -> return "分享平台-QQ好友"

            "SHARE_QQ_SPACE" -> return "分享平台-QQ空间"

            else -> return "分享异常"
        }

    }

    /**
     * The QQ path uses this: short tip, truncated title, cover and getShareUrl. The host must be a
     * BaseActivity.
     */
    private fun showShareDialog() {
        if(vo==null)return
        WechatShare.getInstance().shareFromActivityWithPoints(mContext as BaseActivity, getShortTip(), getShareTitle(), getShareImageUrl(), getShareUrl(), true)
    }

    /**
     * The mini-program share needs a non-null vo for its pinId. The text comes from buildShareText
     * and the image from the cover.
     */
    private fun shareToFeedPin() {
        if (vo == null) return
        val text = buildShareText(vo)
        MiniProgramShare.shareAppFeed(vo!!.pinId, text, getCoverImageUrl())
    }

    /**
     * Only the title is returned when StringUtils.isEmpty holds for the user name or the title. Otherwise the user
     * name is prefixed to a recommendation sentence.
     */
    private fun buildShareText(vo : FeedDetailViewVo?): String {
        val msgPrefix = ""

        val userName = UserSession.getUserName()

        val beishare = StringUtils.isEmpty(userName)

        val feedTitle =vo?.title ?: ""

        return if (beishare || StringUtils.isEmpty(vo?.title)) "$feedTitle" else "$msgPrefix$userName" + "向你推荐这篇【$feedTitle】,建议收藏 !"

    }

    /**
     * Both QQ and QQ Zone check that the QQ client is installed. Without it, only a toast appears
     * and no share event is sent. mContext must be an Activity for the check.
     */
    private fun shareToQq(shareTo: String) {
        val umShareAPI = UMShareAPI.get(mContext)
        if (umShareAPI.isInstall(mContext as Activity, SHARE_MEDIA.QQ)) {
            showShareDialog()
            when (shareTo) {
                "SHARE_QQ_SPACE" -> {
                    AnalyticsUtils.trackEvent("shareFeedQzone")

                    WechatShare.getInstance().shareToPlatform(SHARE_MEDIA.QZONE)
                }

                "SHARE_QQ" -> {
                    AnalyticsUtils.trackEvent("shareFeedQQ")

                    WechatShare.getInstance().shareToPlatform(SHARE_MEDIA.QQ)
                }
            }
            sendShareEvent()
        } else {
            ToastUtil.safeToast("未找到QQ客户端")
        }
    }

    /**
     * A share is registered only while the reward hint is visible. On success the feed id is
     * stored, so the next showAtLocation hides the hint for this feed. Errors go to
     * ErrorHandlingSubscriber and store nothing.
     */
    private fun sendShareEvent() {
        if(vo==null)return
        if(!ViewUtils.areViewsVisible(contentView.findViewById(R.id.shareDesc)))return

        MyResourceHelper.addResourceForShare(KtMyResourceCreateVo(null, vo?.feedId ?: -1),object:ErrorHandlingSubscriber<Long>(){
            override fun onSuccess(t: Long?) {
                AppPreferences.appendShareFeedPinId(vo?.feedId ?: -1)

                // After 2000 ms a ShareCompleteEvent is sent to the host. detailActivity casts mContext, so
                // this needs a FeedDetailActivity host.
                contentView.postDelayed(object : Runnable {
                    override fun run() {
                        detailActivity.onEvent(ShareCompleteEvent(vo?.feedId ?: -1))
                    }
                }, 2000)
            }
        })

    }

    /**
     * destination is the label from getShareLabel, not the share-type string.
     */
    interface ShareListener {
        fun onShared(destination: String)
    }

    /**
     * These getters read BasePopWindow on each access, so both animation sets use whatever
     * instances it currently holds.
     */
    companion object {

        // Slide animations provided by the base pop window
        private val slideIn: TranslateAnimation
            get() = BasePopWindow.slideIn

        private val slideOut: TranslateAnimation
            get() = BasePopWindow.slideOut
    }
}
