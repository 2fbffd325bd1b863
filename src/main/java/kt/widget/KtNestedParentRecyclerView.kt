/*
 * Lets this RecyclerView take vertical drags from a nested scrolling child and pause a linked
 * SwipeRefreshLayout while it does. It accepts every nested scroll. In onNestedPreScroll it
 * scrolls itself by any mostly vertical step larger than the touch slop and reports that whole
 * step as consumed. Smaller or mostly horizontal steps are left to the child, and
 * onStopNestedScroll turns refreshing back on.
 */
package kt.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewConfiguration
import androidx.core.view.NestedScrollingParent2
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class KtNestedParentRecyclerView : RecyclerView, NestedScrollingParent2 {
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    // 区分swipeRefreshLayout的滑动和recyclerView的滑动
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return true
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {

    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return super.onNestedFling(target, velocityX, velocityY, consumed)
    }

    /**
     * RecyclerView滑动事件分发
     *
     *
     * 如果Y方向滑动，滑动事件由本RecyclerView消费，同时禁用SwipeRefreshLayout的刷新事件
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // 垂直滑动才处理
        if (Math.abs(dx) > Math.abs(dy)) {
            // Ties where |dx| equals |dy| count as vertical and go on to the slop check.
            return
        }
        // Steps at or under the slop, such as dy 10 against a slop of 24, are left unconsumed, so
        // the child scrolls and SwipeRefreshLayout stays as it was.
        if (Math.abs(dy) > ViewConfiguration.get(context).scaledTouchSlop) {
            // 手动滑动本RecyclerView
            scrollBy(0, dy)
            // 告知子View滑动已经消费
            consumed[0] = dx
            // dx is reported as consumed too, though this view scrolled only vertically, so the
            // child gets no part of the step.
            consumed[1] = dy
            // 垂直滑动，禁用SwipeRefreshLayout事件
            swipeRefreshLayout?.isEnabled = false
        }
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {

    }

    override fun onStopNestedScroll(target: View, type: Int) {
        // 重置SwipeRefreshLayout的事件监听
        swipeRefreshLayout?.isEnabled = true
    }

}
