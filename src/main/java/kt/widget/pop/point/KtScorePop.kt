/*
 * Shows a popup announcing points earned for an action, with a title chosen by PointType and a
 * "+N" line for the score. onInitViews looks up the two text views from pop_score_detail, and
 * setScoreInfo writes into them, so calling setScoreInfo before the views are found leaves both
 * texts unset. The popup spans the full width, wraps its height and has no background. It enters
 * with a vertical slide plus fade-in and exits with the reverse, and when shown from an Activity
 * it dismisses itself.
 */
package kt.widget.pop.point

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationSet
import android.widget.PopupWindow
import android.widget.TextView
import com.velbemex.client.R
import com.velbemex.client.Utils.AnimationHelper
import com.velbemex.client.entity.PointType
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.velbemex.client.widget.pop.base.BasePopWindow
import com.evtaza.jdkit_library.helper.DelayedActivityHandler

class KtScorePop(context: Context) : BasicFunctionPopWindow(context) {
    /**
     * One shared instance serves every KtScorePop, and installing it in setScoreInfo replaces any
     * dismiss listener set before.
     */
    object DismissListener : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            // Nothing to do when the popup goes away.
        }

    }

    private var titleText: TextView? = null
    private var subtitleText: TextView? = null
    /**
     * Returns this so a show call can be chained onto it.
     */
    fun setScoreInfo(type: PointType?, score: Int): BasicFunctionPopWindow {
        var title = ""
        // A null type or any type not listed here leaves the title empty.
        when (type) {
            PointType.SIGNUP -> title = "注册成功"
            PointType.ACTION -> title = "参与活动成功"
            PointType.LIKE -> title = "点赞成功"
            PointType.COMMENT -> title = "评论成功"
            PointType.FEEDPUBLISH -> title = "发布成功"
            PointType.SHARE -> title = "分享成功"
            PointType.PIN_OTHERS -> title = "收纳成功"
            PointType.USER_INVITE -> title = "邀请好友成功"
            else -> {}
        }
        titleText?.setText(title)
        // The score is concatenated as is, so 10 gives "+10积分" and -5 gives "+-5积分".
        subtitleText?.setText("+" + score + "积分")
        setOnDismissListener(DismissListener)
        return this
    }

    override fun createExitAnimation(): AnimationSet {
        val set = AnimationSet(true)
        // Pairs a translate from 0f to -1f with the shared fade-out, and AnimationSet(true) makes
        // both children share the set's interpolator.
        val animation1 = AnimationHelper.createTranslateYAnimation(BasePopWindow.exitDuration, 0f, -1f, true)
        val alpha = BasePopWindow.fadeOut
        set.addAnimation(animation1)
        set.addAnimation(alpha)
        return set
    }

    override fun createEnterAnimation(): AnimationSet {
        val set = AnimationSet(true)
        // Mirrors the exit: the translate runs from -1f to 0f over the enter duration, together
        // with the shared fade-in.
        val animation1 = AnimationHelper.createTranslateYAnimation(BasePopWindow.enterDuration, -1f, 0f, true)
        val alpha = BasePopWindow.fadeIn
        set.addAnimation(animation1)
        set.addAnimation(alpha)
        return set
    }

    override fun shouldSetBackground(): Boolean {
        return false
    }

    override fun setFullScreen() {
        // Width fills the parent while height wraps the layout, so the popup is only as tall as
        // its content.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_score_detail
    }

    override fun onInitViews() {
        // Both lookups are null-safe, so a missing root view or id leaves the fields null and
        // setScoreInfo skips the text.
        titleText = mRootView?.findViewById<TextView>(R.id.txt_score_title)
        subtitleText = mRootView?.findViewById<TextView>(R.id.txt_score_subtitle)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        // With any context that is not an Activity, no delayed dismiss is scheduled and the popup
        // stays open.
        if (mContext is Activity) {
            // Dismiss automatically after two seconds.
            val handler: DelayedActivityHandler = DelayedActivityHandler.getInstance()
            handler.postDelayedForActivity(2000, mContext as Activity) {
                dismissWithAnimation()
            }
        }
    }
}
