/*
 * Shows a share sheet with four share tiles and forwards each tap to a caller-supplied
 * ShareCallback as a type string, without sharing anything itself. onInitViews fills each tile's
 * icon and label from three arrays kept in the same item0, item1, item4, item5 order, and bindAll
 * turns taps on those containers into notifyShare calls. The only state is the listener:
 * setConfirmListener should run before taps arrive, or notifyShare and bindData do nothing.
 * bindData then passes context, root view and data into the callback, which keeps them for its own
 * onShare.
 */
package kt.widget.pop.share

import android.content.Context
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow
import com.velbemex.client.widget.pop.base.BasePopWindow

open class KtShareCustomPop<T>(context: Context): BasicFunctionOnlyConfirmPopWindow(context) {
    /**
     * Null until setConfirmListener runs; clearListener puts it back to null.
     */
    private var listener: ShareCallback<T>? = null

    /**
     * The getter runs find again on every read, so each access looks the views up afresh in
     * mRootView.
     */
    private val shareIconViews: Array<ImageView>
        get() = arrayOf(find(R.id.item0),
                find(R.id.item1),
                find(R.id.item4),
                find(R.id.item5))
    /**
     * Index i labels the tile at index i of shareIconViews and getShareTextViews.
     */
    private val shareLabels: Array<String>
        get() = arrayOf("微信",
                "朋友圈",
                "微信快照",
                "朋友圈快照")

    /**
     * Order must match shareIconViews, because loadImages pairs resources and views by position.
     */
    private fun getIconResIds(): IntArray {
        return intArrayOf(R.drawable.share_wx,
                R.drawable.share_wx_circle,
                R.drawable.share_wx_snap,
                R.drawable.share_wx_circle_snap)
    }

    private fun getShareTextViews(): Array<TextView> {
        return arrayOf(findText(R.id.item0),
                findText(R.id.item1),
                findText(R.id.item4),
                findText(R.id.item5))
    }

    /**
     * The first lookup finds the tile container, and the second finds its shareText child, so each
     * tile layout must hold that id.
     */
    private fun findText(resId: Int): TextView {
        return mRootView.findViewById<View>(resId).findViewById(R.id.shareText)
    }

    private fun find(resId: Int): ImageView {
        return mRootView.findViewById<View>(resId).findViewById(R.id.shareIcon)
    }

    /**
     * Silently does nothing when no listener is set.
     */
    private fun notifyShare(shareType: String) {
        listener?.onShare(shareType)
    }

    override fun onInitViews() {
        super.onInitViews()
        loadImages(getIconResIds(), shareIconViews)
        ViewUtils.setTexts(getShareTextViews(), shareLabels)
    }

    /**
     * Tiles item4 and item5 send the snap types, which getShareTitle has no case for and so maps
     * to its fallback text.
     */
    override fun bindAll() {
        super.bindAll()
        ViewClickUtil.bindClick(mRootView.findViewById<View>(R.id.item0), object : ViewClickUtil.Callback {
            override fun willPerformClick() {
                notifyShare("SHARE_WX")
            }
        })
        ViewClickUtil.bindClick(mRootView.findViewById<View>(R.id.item1), object : ViewClickUtil.Callback {
            override fun willPerformClick() {
                notifyShare("SHARE_WX_CIRCLE")
            }
        })
        ViewClickUtil.bindClick(mRootView.findViewById<View>(R.id.item4), object : ViewClickUtil.Callback {
            override fun willPerformClick() {
                notifyShare("SHARE_WX_SNAP")
            }
        })
        ViewClickUtil.bindClick(mRootView.findViewById<View>(R.id.item5), object : ViewClickUtil.Callback {
            override fun willPerformClick() {
                notifyShare("SHARE_WX_CIRCLE_SNAP")
            }
        })
    }

    fun clearListener() {
        // The cast picks out the ShareCallback overload of setConfirmListener for the bare null.
        setConfirmListener(null as ShareCallback<T>?)
    }

    fun setConfirmListener(listener: ShareCallback<T>?) {
        this.listener = listener
    }

    /**
     * The exit set wraps showAnimation, which resolves to BasePopWindow.slideOut.
     */
    protected override fun createExitAnimation(): AnimationSet {
        val set = AnimationSet(true)
        set.addAnimation(showAnimation)
        return set
    }

    /**
     * The enter set wraps dismissAnimation, which resolves to BasePopWindow.slideIn.
     */
    protected override fun createEnterAnimation(): AnimationSet {
        val set = AnimationSet(true)
        set.addAnimation(dismissAnimation)
        return set
    }

    // Hands the context, the root view and the data over to the listener
    fun bindData(data: T) {
        // A null listener makes this a no-op, so the data is dropped.
        listener?.bind(mContext, mRootView, data)
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_feed_share
    }

    /**
     * pop is only stored here, while context and data stay null until bind is called.
     */
    abstract class ShareCallback<T>(val pop: KtShareCustomPop<T>?) {
        var context: Context? = null
        var data: T? = null
            private set

        /**
         * Worked case: "SHARE_WX" gives the WeChat-friends title, while "SHARE_WX_SNAP" matches no
         * branch and gets the fallback on the last line.
         */
        protected fun getShareTitle(shareType: String): String {
            when (shareType) {
                "SHARE_QQ_SPACE" -> return "分享平台-QQ空间"
                "SHARE_QQ" -> return "分享平台-QQ好友"
                "SHARE_WX_CIRCLE" -> return "分享平台-微信朋友圈"
                "SHARE_WX" -> return "分享平台-微信好友"
            }
            return "分享异常"
        }

        /**
         * Subclasses that override this should call super so that data and context are still
         * filled in.
         */
        open fun bind(mContext: Context, rootView: View, data: T) {
            this.data = data
            this.context = mContext
        }

        abstract fun onShare(shareType: String)
    }

    companion object {
        /**
         * Each read returns the shared BasePopWindow animation object, not a new one.
         */
        @JvmStatic
        val dismissAnimation: TranslateAnimation
            get() = BasePopWindow.slideIn
        @JvmStatic
        val showAnimation: TranslateAnimation
            get() = BasePopWindow.slideOut
    }
}
