/*
 * Horizontal scroller that keeps an enclosing ViewPager from intercepting its touches and plays a
 * short bounce on its child when a release leaves it at an edge. On each finger lift,
 * dispatchTouchEvent sets canBound from the child's on-screen x. onScrollChanged reports every
 * position to the listener. It animates and calls onBoundEdge only while canBound holds and the
 * position is 0, 1 or exactly recommendHeaderItemWidth.
 */
package kt.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import android.view.animation.DecelerateInterpolator
import android.widget.HorizontalScrollView
import androidx.viewpager.widget.ViewPager
import app.longimage.Logger
import com.velbemex.client.Utils.AppUtils

class KtReboundHorizontalScrollView : HorizontalScrollView {
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {}
    constructor(context: Context) : this(context, null, 0) {}

    var canBound = false
    val location = IntArray(2)
    var recommendHeaderItemWidth = AppUtils.getScreenSize(null).get(0) / 5

    /**
     * Walks up at most nine ancestors from view and returns the first ViewPager, or null if the
     * chain ends or none is found.
     */
    private fun findViewPager(view: View?): ViewPager? {
        var parent: ViewParent = view as ViewParent
        for (i in 0..8) {
            parent = parent.parent ?: return null
            if (parent is ViewPager) {
                return parent
            }
        }
        return null
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        findViewPager(this)?.requestDisallowInterceptTouchEvent(true);
        if (ev.action == MotionEvent.ACTION_UP) {
            // canBound is true only for a child x within -recommendHeaderItemWidth..0. With a
            // width of 216, x = -100 allows the bounce and x = 10 does not. The value holds until
            // the next lift.
            getChildAt(0).getLocationOnScreen(location)
            // 从边界松手不需要惯性
            canBound = !(location[0] > 0 || location[0] < -recommendHeaderItemWidth)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        myScrollChangedListener?.onScrolled(l)
        Logger.debug("onScrollChanged - L :${l}T :${t}oldL :${oldl}oldT :${oldt}")
        if ((l > 1 && l != recommendHeaderItemWidth) || !canBound) {
            // 不在边界不触发惯性动画
            return
        }
        val childAt = getChildAt(0)
        childAt.clearAnimation()
        // At the left edge (l of 0 or 1) the child shifts 30 px right and back. Otherwise it
        // shifts 30 px left and back, over 800 ms.
        val animatorX = ObjectAnimator.ofFloat(childAt,
                "translationX",
                0f,
                0f + if (l > 1) -30f else 30f, 0f
        )
        animatorX.duration = 800
        animatorX.interpolator = DecelerateInterpolator()
        animatorX.start()

        myScrollChangedListener?.onBoundEdge(l)
    }

    var myScrollChangedListener: ScrollListener? = null

    /**
     * 自定义滑动监听
     */
    interface ScrollListener {
        fun onBoundEdge(position: Int)
        fun onScrolled(position: Int)
    }

}
