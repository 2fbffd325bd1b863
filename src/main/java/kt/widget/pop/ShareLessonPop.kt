/*
 * Popup offering to share a lesson to WeChat chat or WeChat Moments. bindAll wires the two icons
 * to onShareClicked, which logs an analytics event labelled with the share title, dismisses, then
 * hands the title, image and lesson link to WechatShare before sharing to the chosen platform.
 * Setters let the caller change lesson id, title and image after construction, and each share
 * reads the current values.
 */
package kt.widget.pop

import android.content.Context
import android.view.animation.AnimationSet

import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.WechatShare
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 类名：ShareLessonPop
 */
class ShareLessonPop(
    context: Context,
    private var lessonId: Long,
    private var shareTitle: String,
    shareContent: String,
    private var shareImageUrl: String
) : BasicFunctionPopWindow(context) {

    fun setLessonId(lessonId: Long) {
        this.lessonId = lessonId
    }

    fun setShareContent(shareContent: String) {

    }

    fun setShareImageUrl(shareImageUrl: String) {
        this.shareImageUrl = shareImageUrl
    }

    fun setShareTitle(shareTitle: String) {
        this.shareTitle = shareTitle
    }

    override fun createEnterAnimation() = AnimationSet(true).also {
        it.addAnimation(slideIn)
    }

    override fun createExitAnimation() = AnimationSet(true).also {
        it.addAnimation(slideOut)
    }

    override fun bindAll() {
        super.bindAll()

        ViewClickUtil.setOnDebouncedClickListener(contentView.findViewById(R.id.ivWeChatShare), object : ViewClickUtil.ClickAction {
            override fun perform() = onShareClicked("SHARE_WX")
        })
        ViewClickUtil.setOnDebouncedClickListener(contentView.findViewById(R.id.ivFriendCircleShare), object : ViewClickUtil.ClickAction {
            override fun perform() = onShareClicked("SHARE_WX_CIRCLE")
        })
    }

    override fun getLayoutId() = R.layout.pop_share_lesson

    fun onShareClicked(shareType: String) {
        AnalyticsUtils.trackEventWithLabel("xt_djfx", shareTitle)

        dismissWithAnimation()

        // Any other type is still tracked and dismisses the popup but shares nothing.
        when (shareType) {
            "SHARE_WX", "SHARE_WX_CIRCLE" -> { shareToPlatform(shareType) }
        }
    }

    private fun shareToPlatform(shareType: String) {
        // shareFromActivity is called with the lesson content first, then shareToPlatform targets
        // the SHARE_MEDIA value matching the same type.
        performShare(shareType)

        when (shareType) {
            "SHARE_WX" -> WechatShare.getInstance().shareToPlatform(SHARE_MEDIA.WEIXIN)
            "SHARE_WX_CIRCLE" -> WechatShare.getInstance().shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
        }
    }

    private fun performShare(shareType: String) {
        // Both branches need the popup's context to be a BaseActivity; the Moments branch appends
        // the default slogan to the title on a new line, while the chat branch passes the title
        // alone.
        when (shareType) {
            "SHARE_WX" ->
                WechatShare.getInstance().shareFromActivity(
                    mContext as BaseActivity, getDefaultShareContent(),
                    shareTitle,
                    shareImageUrl,
                    buildLessonUrl()
                )
            "SHARE_WX_CIRCLE" ->
                WechatShare.getInstance().shareFromActivity(
                    mContext as BaseActivity, getDefaultShareContent(),
                    shareTitle + "\n" + getDefaultShareContent(),
                    shareImageUrl,
                    buildLessonUrl()
                )
        }
    }

    private fun buildLessonUrl(): String {
        // The lesson id is substituted into the format string supplied by AppUtils, so a
        // setLessonId call changes the link of the next share.
        return String.format(AppUtils.getLessonShareUrlFormat(), lessonId)
    }

    private fun getDefaultShareContent() = "口袋学堂，名师就在你身旁！"
}
