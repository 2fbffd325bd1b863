/*
 * Full-screen share sheet that slides in and out and shows four share items wired to WeChat
 * targets. Items 4 and 5 and the share description are hidden by default. Each tap goes through
 * onShareItemClick: it records an event, dismisses the pop, sets the share toast flag, then hands
 * off to the WeChat or QQ path. Those paths load title, text, image and URL into the WechatShare
 * singleton, then send to a platform. Subclasses change the content through the open getters and
 * initShareViews.
 */
package kt.widget.pop.share

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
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

open class KtBaseSharePop(context: Context) : BasicFunctionOnlyConfirmPopWindow(context) {
    /**
     * Both formats take the current user name for their %s.
     */
    private val inviteMessageFormat = "好友%s邀请您成为示例APP个人会员，畅享海量素材、优质课程，接受TA的邀请，额外享受1个月会员福利"
    private val shareTitleFormat = "%s有海量素材&名师课程要与您分享～"

    open fun getShareImageUrl(): String?{
        return null
    }
    open fun getShareContentText():String{
        return getDefaultShareDesc()
    }
    /**
     * Only works when the pop was built with a BaseActivity context; any other context throws
     * ClassCastException here.
     */
    private fun getBaseActivity(): BaseActivity {
        return mContext as BaseActivity
    }
    /**
     * These four arrays are parallel, so entry i of each must match: item0 pairs with share_wx and
     * the label 微信, and item5 pairs with share_wx_circle_snap and 朋友圈快照.
     */
    private fun getShareIconResIds():IntArray{
        return intArrayOf(R.drawable.share_wx,R.drawable.share_wx_circle,R.drawable.share_wx_snap,R.drawable.share_wx_circle_snap)
    }
    private fun getShareIconViews():Array<ImageView>{
        return arrayOf(getShareIcon(R.id.item0),getShareIcon(R.id.item1),getShareIcon(R.id.item4),getShareIcon(R.id.item5))
    }
    private fun getShareTextViews():Array<TextView>{
        return arrayOf(getShareText(R.id.item0),getShareText(R.id.item1),getShareText(R.id.item4),getShareText(R.id.item5))
    }
    open fun getWechatEventName():String{
        return "shareInviteMemberWechat"
    }

    private fun getShareLabels():Array<String>{
        return arrayOf("微信","朋友圈","微信快照","朋友圈快照")
    }
    /**
     * After the icons and labels are set, only item0 and item1 stay visible. Subclasses can
     * override this to show the snapshot items or the description.
     */
    open fun initShareViews(){
        loadImages(getShareIconResIds(),getShareIconViews())
        ViewUtils.setTexts(getShareTextViews(),getShareLabels())
        ViewUtils.hideViews(contentView.findViewById(R.id.shareDesc),contentView.findViewById(R.id.item4),contentView.findViewById(R.id.item5))
    }


    /**
     * Each call wraps the shared slide-out animation from the companion in a new set; the enter
     * animation below is built the same way with slide-in.
     */
    override fun createExitAnimation(): AnimationSet {
        val set = AnimationSet(true)
        set.addAnimation(getExitAnimation())
        return set
    }

    override fun createEnterAnimation(): AnimationSet {
        val set = AnimationSet(true)
        set.addAnimation(getEnterAnimation())
        return set
    }

    /**
     * Loads invite content: the user-name message, the default description, a null image and the
     * invite URL.
     */
    private fun shareWebLink() {
        WechatShare.getInstance().shareFromActivity(getBaseActivity(), getInviteMessage(), getDefaultShareDesc(), getNoContent(), getInviteUrl())
    }
    /**
     * The circle variant shows the content text, a newline and then the title, e.g. 好友送来你的专属优惠
     * followed by the formatted title. Any other key loads nothing.
     */
    protected fun shareWebPage(typeName: String) {
        if (typeName == KtBaseSharePop.Companion.getShareWx()) {
            WechatShare.getInstance().shareFromActivity(getBaseActivity(), getShareTitle(), getShareContentText(), getShareImageUrl(), getShareUrl())
        } else if (typeName == KtBaseSharePop.Companion.getShareWxCircle()) {
            WechatShare.getInstance().shareFromActivity(getBaseActivity(), getShareTitle(), getShareContentText()+"\n"+getShareTitle(), getShareImageUrl(), getShareUrl())
        }
    }

    /**
     * The QQ client is checked through UMShareAPI first; without it only a toast is shown. With
     * it, invite content is loaded and then sent to QQ or QZone by key.
     */
    private fun shareToQq(typeName: String) {
        if (UMShareAPI.get(mContext).isInstall(getBaseActivity(), SHARE_MEDIA.QQ)) {
            shareWebLink()
            if (typeName == KtBaseSharePop.Companion.getShareQq()) {
                AnalyticsUtils.trackEvent("shareInviteMemberQQ")
                WechatShare.getInstance().shareToPlatform(SHARE_MEDIA.QQ)
            } else if (typeName == KtBaseSharePop.Companion.getShareQqSpace()) {
                AnalyticsUtils.trackEvent("shareInviteMemberQzone")
                WechatShare.getInstance().shareToPlatform(SHARE_MEDIA.QZONE)
            }
        } else {
            ToastUtil.safeToast("未找到QQ客户端")
        }
    }

    /**
     * Toasts from WechatShare are turned on only while shareDesc is hidden, which is the default
     * after initShareViews.
     */
    fun onShareItemClick(typeName: String) {
        AnalyticsUtils.trackEvent("shareInviteMember")
        dismissWithAnimation()
        WechatShare.getInstance().setToastEnabled(!ViewUtils.areViewsVisible(contentView.findViewById(R.id.shareDesc)))
        if (typeName == KtBaseSharePop.Companion.getShareWx() || typeName == KtBaseSharePop.Companion.getShareWxCircle()) {
            shareViaWechat(typeName)
        } else if (typeName == KtBaseSharePop.Companion.getShareQq() || typeName == KtBaseSharePop.Companion.getShareQqSpace()) {
            shareToQq(typeName)
        }
    }

    /**
     * Loads the content with shareWebPage before calling shareToPlatform, so the send uses the
     * content just set. A WeChat tap records the overridable event name; a circle tap uses a fixed
     * one.
     */
    protected fun shareViaWechat(typeName: String) {
        shareWebPage(typeName)
        if (typeName == KtBaseSharePop.Companion.getShareWx()) {
            AnalyticsUtils.trackEvent(getWechatEventName())
            WechatShare.getInstance().shareToPlatform(SHARE_MEDIA.WEIXIN)
        } else if (typeName == KtBaseSharePop.Companion.getShareWxCircle()) {
            AnalyticsUtils.trackEvent("shareInviteMemberWechatCircle")
            WechatShare.getInstance().shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
        }
    }

    override fun setFullScreen() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Runs after super.initViews so the share views set up by the base class can be filled.
     */
    override fun initViews() {
        super.initViews()
        initShareViews()
    }

    /**
     * item0 passes getShareWxKey, which returns the same key as getShareWx. Items 4 and 5 get
     * listeners even while hidden.
     */
    override fun bindAll() {
        super.bindAll()
        ViewClickUtil.setOnDebouncedClickListener(contentView.findViewById(R.id.item0), object : 
            ViewClickUtil.ClickAction {
            override fun perform() {
                onShareItemClick(getShareWxKey())
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(contentView.findViewById(R.id.item1), object : ViewClickUtil.ClickAction {
            override fun perform() {
                onShareItemClick(getShareWxCircle())
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(contentView.findViewById(R.id.item4), object : ViewClickUtil.ClickAction {
            override fun perform() {
                onShareItemClick(getShareWxSnap())
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(contentView.findViewById(R.id.item5), object : ViewClickUtil.ClickAction {
            override fun perform() {
                onShareItemClick(getShareWxCircleSnap())
            }
        })
    }
    protected fun getInviteMessage(): String {
    return String.format(inviteMessageFormat, UserSession.getUserName())
}



   /**
    * Each item view holds a child with id shareIcon. If it is missing, the non-null assertion
    * throws.
    */
   private fun getShareIcon(resId:Int):ImageView{
        return contentView.findViewById<View>(resId).findViewById<ImageView>(R.id.shareIcon)!!
    }

    private fun getShareText(resId:Int): TextView {
        return contentView.findViewById<View>(resId).findViewById(R.id.shareText)
    }
    /**
     * The link embeds the current user id. getShareUrl below builds the same link by default, but
     * subclasses may override it.
     */
    protected fun getInviteUrl(): String {
    return String.format("https://www.sample-app.example/portal-web/phone/member/explain?inviteBy=%s", UserSession.getCurrentUserId())
  }
    open fun getShareUrl():String{
        return String.format("https://www.sample-app.example/portal-web/phone/member/explain?inviteBy=%s", UserSession.getCurrentUserId())
    }
    protected fun getDefaultShareDesc():String{
        return "好友送来你的专属优惠"
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_feed_share
    }

    override fun shouldSetBackground(): Boolean {
        return true
    }
    open fun getShareTitle():String{
        return String.format(shareTitleFormat, UserSession.getUserName())
    }

    /**
     * Keys for share targets, compared by string equality in the dispatch methods. The slide
     * animations returned below are shared instances taken from BasePopWindow.
     */
    companion object {
        private  var shareWx="SHARE_WX"
        private  var shareWxCircle="SHARE_WX_CIRCLE"
        private  var shareQq="SHARE_QQ"
        private  var shareQqSpace="SHARE_QQ_SPACE"
        private var shareWxSnap="SHARE_WX_SNAP"
        private var shareWxCircleSnap="SHARE_WX_CIRCLE_SNAP"

        fun getShareWx(): String {
            return shareWx
        }

        fun getShareWxCircle(): String {
            return shareWxCircle
        }

        fun getShareQq(): String {
            return shareQq
        }

        fun getShareQqSpace(): String {
            return shareQqSpace
        }

        fun getShareWxCircleSnap():String{
            return shareWxCircleSnap
        }

        fun getShareWxSnap():String{
            return shareWxSnap
        }




        fun getEnterAnimation(): TranslateAnimation {
            return BasePopWindow.slideIn
        }


        fun getExitAnimation():TranslateAnimation{
            return BasePopWindow.slideOut
        }
        fun getShareWxKey():String{
            return shareWx
        }
    }
    /**
     * The return type Nothing? allows only null, so shareWebLink always passes no image.
     */
    protected fun getNoContent(): Nothing? {
        return null
    }

}
