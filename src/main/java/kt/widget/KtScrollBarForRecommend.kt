/*
 * Draws a small scroll thumb under a recommend list and moves it as a
 * KtReboundHorizontalScrollView scrolls. Once attach registers the bar as that view's listener,
 * onScrolled turns each horizontal offset into a start margin on the thumb, and onBoundEdge plays
 * a short sideways bounce when the list hits an edge.
 */
package kt.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import app.longimage.Logger

/**
 * 推荐内容的滚动条
 */
class KtScrollBarForRecommend : FrameLayout, KtReboundHorizontalScrollView.ScrollListener {

    ///关联
    var ktReboundHorizontalScrollView: KtReboundHorizontalScrollView? = null

    ///整个滚动条的可滚动范围
    var ABSOUT_SCROLLRANGE: Int = ConvertUtils.dp2px(14f)

    /**
     * Screen width / 5 in integer math; 1080 px gives 216.
     */
    var recommendHeaderItemWidth: Float = 0f

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.recommend_scrollbar, this)
        recommendHeaderItemWidth = (AppUtils.getScreenSize(null)[0] / 5).toFloat()
    }

    /** Follows the given scroll view: its scrolls move the thumb and its edges bounce it. */
    fun attach(scrollView: KtReboundHorizontalScrollView) {
        ktReboundHorizontalScrollView = scrollView
        // The listener is a single property, so attaching a second bar replaces the first.
        scrollView.myScrollChangedListener = this
    }

    override fun onScrolled(position: Int) {
        // Each item width scrolled moves the thumb by the full range: with 216 px items and a 42
        // px range, offset 108 gives ceil(108 * 42 / 216) = 21.
        val margin = Math.ceil(position.toDouble() * ABSOUT_SCROLLRANGE / recommendHeaderItemWidth)
        Logger.log("ScrollBar - L : $position margin : $margin")
        this.findViewById<View>(R.id.childView).clearAnimation()

        val lp = this.findViewById<View>(R.id.childView).layoutParams as ViewGroup.MarginLayoutParams
        lp.setMarginStart(margin.toInt())
        this.findViewById<View>(R.id.childView).layoutParams = lp
    }

    override fun onBoundEdge(position: Int) {
        var bias = 20f
        // Offsets of 0 or 1 count as the start edge, so the thumb bounces left there and right at
        // the far edge.
        if (position <= 1) {
            bias = -bias
        }
        val animator = ObjectAnimator.ofFloat(this.findViewById<View>(R.id.childView), "translationX"
                , 0f
                , 0f + bias, 0f)
        animator.setDuration(800)
        animator.setInterpolator(DecelerateInterpolator())
        animator.start()
    }
}
