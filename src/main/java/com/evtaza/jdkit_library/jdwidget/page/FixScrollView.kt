/*
 * A NestedScrollView whose own offset is clamped to [minScrollY, maxScrollY] and whose vertical
 * drags are handled in dispatchTouchEvent rather than by the stock behaviour. On release it flings
 * its own Scroller, and computeScroll advances that fling frame by frame. Moving up, it hands the
 * rest of the fling to ScrollableHelper once the offset reaches maxScrollY. Moving down, it
 * scrolls itself only while the helper reports its container at the top. setMaxScrollY must be
 * called before use, since both bounds start at 0 and pin the offset there.
 */
package com.evtaza.jdkit_library.jdwidget.page

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.widget.Scroller
import androidx.core.widget.NestedScrollView
import com.lzy.widget.ScrollableHelper
import kotlin.math.abs

class FixScrollView : NestedScrollView {

    private val tag = "FixScrollView"

    //向上向下的两个状态常量
    private val directionUp = 1
    private val directionDown = 2

    /**
     * Only gates the MOVE log line in dispatchTouchEvent.
     */
    private var debugEnabled = false

    /**
     * While both bounds are 0, scrollTo and scrollBy clamp every target to 0.
     */
    private var maxScrollY: Int = 0//设置最大的可滑动高度
    private var minScrollY: Int = 0//设置最小的可滑动高度
    private val touchSlop: Int //手势滑动阀值
    private val minFlingVelocity: Int//手势触发最小速度
    private val maxFlingVelocity: Int//手势触发最大速度
    private val velocityTracker: VelocityTracker//手势速度计算器
    private val scroller: Scroller    //滚动计算器
    /**
     * Holds the inner container given to setCurrentScrollableContainer; isTop and smoothScrollBy
     * are delegated to it.
     */
    private val scrollable: ScrollableHelper = ScrollableHelper()

    private var lastX = 0f
    private var lastY = 0f
    private var downX = 0f
    private var downY = 0f
    private var listener: OnScrollListener? = null
    /**
     * Set by MOVE events that pass touchSlop: true for mostly vertical travel, false for mostly
     * horizontal. Reset to false on every DOWN.
     */
    private var isIntercepting = true //是否需要拦截方法
    /**
     * Scroller position from the previous computeScroll frame, used to get each frame's step while
     * flinging down.
     */
    private var lastScrollY: Int = 0
    private var flagLeaveTop = false // 构建滑顶和离顶标志,防止滑顶回调多次
    private var direction = 0// 滑动的方向, 1：向上滑，2：向下滑

    /**
     * 是否拦截竖直方向的滑动
     */
    fun shouldInterceptScroll(): Boolean {
        /**
         * 第一步：FixScrollView 没有到达最大滚动高度，就拦截
         * 第二步：FixScrollView 到达最大滚动高度时，由ScrollableHelper判断子View的状态来决定是否拦截
         */
        if (!isAtMaxScroll()) return true // 第一步判断

        // At maxScrollY, drags keep coming to this view only while the helper's isTop holds;
        // otherwise they fall through to children.
        if (isChildScrollable()) {
            return true
        } // 第二步判断

        return false
    }

    fun isChildScrollable(): Boolean = scrollable.isTop()
    /**
     * Exact equality, which holds only when pinned at the upper bound, because every scroll is
     * clamped to it.
     */
    fun isAtMaxScroll(): Boolean = scrollY == maxScrollY

    override fun computeScroll() {
        // Each invalidate below requests another frame and another call here, so the fling runs
        // until it finishes or is aborted.
        if (scroller.computeScrollOffset()) {
            val fy = scroller.currY

            if (direction == directionUp) {
                // 向上滑， 当达到最大滚动位置时，将滚动事件传递给子View进行处理
                if (isAtMaxScroll()) {
                    // Remaining distance and time go to the inner container, e.g. finalY 900,
                    // currY 600, duration 1000 ms and 400 ms passed give dy 300 over dt 600.
                    val dy = scroller.finalY - fy
                    val dt = getRemainingTime(scroller.duration, scroller.timePassed())
                    scrollable.smoothScrollBy(getScrollVelocity(dy, dt), dy, dt)
                    // 中断scroller滚动
                    scroller.abortAnimation()
                    return
                } else {
                    scrollTo(0, fy)
                    invalidate()
                }
            } else if (direction == directionDown) {
                // 向下滑， 由本View继续滚动，到达最小滚动位置后停止
                if (isChildScrollable()) {
                    // Applies the per-frame step, not the absolute position, e.g. lastScrollY 500
                    // and currY 460 lower scrollY by 40 from wherever it is.
                    val dy = fy - lastScrollY
                    scrollTo(0, scrollY + dy)
                    // 达到了顶部
                    if (scrollY <= minScrollY) {
                        // Reaching the lower bound ends the fling, so lastScrollY is not updated
                        // on this path.
                        scroller.abortAnimation()
                        return
                    }
                }
                invalidate()
            }
            lastScrollY = fy
        }
    }

    /**
     * Always lets children see the event and returns true, except on the cancelling UP path below.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        val action = ev.action
        val nowX = ev.x
        val nowY = ev.y
        // Distances are measured from the DOWN point, not from the previous event.
        val dx = abs(nowX - downX)
        val dy = abs(nowY - downY)
        var dealt = 0

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch stops a running fling so the finger takes over.
                if (!scroller.isFinished) {
                    scroller.abortAnimation()
                }
                velocityTracker.addMovement(ev)
                lastX = nowX
                lastY = nowY
                downX = nowX
                downY = nowY
                // 每次down的时候都需要重置isIntercepting的值
                isIntercepting = false
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker.addMovement(ev)
                // Positive when the finger moved down since the previous event.
                val tempY = (nowY - lastY)

                // With touchSlop 8, a move of dx 20 and dy 5 clears isIntercepting, and dx 3 and
                // dy 15 sets it. Within the slop the previous value stays.
                if (dx > touchSlop && dx > dy) {
                    //横向滑动，不拦截
                    isIntercepting = false
                } else if (dy > touchSlop && dy > dx) {
                    // 是本ScrollView的滑动的话
                    isIntercepting = true
                }

                // 控制滑顶滑底回调
                if (isAtMaxScroll()) {
                    // 在达到顶部之后，表明已经在最顶部了，可以向上滚了，向下滚的时候，需要离开顶部才能重新出发回调
                    flagLeaveTop = true
                } else if (tempY > 0 && flagLeaveTop) {
                    // 设置已经离开顶部，要执行一次复位操作
                    listener?.onLeaveTop()
                    flagLeaveTop = false
                }


                // The delta is negated so a finger moving down lowers scrollY, and the 0.5 rounds
                // before truncation, e.g. tempY 3.6 gives scrollBy(0, -4).
                if (isIntercepting && shouldInterceptScroll()) {
                    // 竖直滑动事件交给本类处理
                    scrollBy(0, -(tempY + 0.5).toInt())
                    invalidate()
                    // dealt only feeds the debug log; the event still goes to super afterwards.
                    dealt = 1// 自己处理事件
                }
                if (debugEnabled) {
                    Log.e(tag, " dispatchTouchEvent - MOVE $dealt $scrollY")
                }
            }
            MotionEvent.ACTION_UP -> {
                velocityTracker.addMovement(ev)
                if (isIntercepting) {
                    // The velocity is in pixels per second, capped at maxFlingVelocity. A positive
                    // value means the finger moved down, which selects directionDown.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                    val velocityY = velocityTracker.yVelocity
                    direction = if (velocityY > 0) {
                        directionDown
                    } else {
                        directionUp
                    }
                    //处理自己的惯性滑动
                    scroller.fling(0, scrollY, 0, -velocityY.toInt(), 0, 0, -Int.MAX_VALUE, Int.MAX_VALUE)
                    // Seeds the per-frame step so the first downward frame is measured from the
                    // current offset.
                    lastScrollY = scrollY
                    invalidate()

                    // After a real drag that this view still claims, children get ACTION_CANCEL
                    // instead of UP, so the drag does not end as a tap on a child. The action is
                    // then put back so the event is left as it came in.
                    if ((dx > touchSlop || dy > touchSlop) && shouldInterceptScroll()) {
                        val downAction = ev.action
                        // 向子View发送取消事件
                        ev.action = MotionEvent.ACTION_CANCEL
                        val handled = super.dispatchTouchEvent(ev)
                        ev.action = downAction
                        return handled
                    }
                    //需要重置速度才可以
                    velocityTracker.clear()
                }
            }
        }
        lastX = nowX
        lastY = nowY
        super.dispatchTouchEvent(ev)
        return true
    }

    fun setFlagLeaveTop(v: Boolean) {
        flagLeaveTop = v
    }

    fun getFlagLeaveTop() = flagLeaveTop

    /**
     * A value other than 1 or 2 makes computeScroll neither scroll nor request another frame.
     */
    fun setMDirection(v: Int) {
        direction = v
    }

    fun getMDirection() = direction

    fun getMListener() = listener

    fun setMListener(l: OnScrollListener?) {
        listener = l
    }

    fun getMScroller() = scroller

    fun getMTouchSlop() = touchSlop

    fun getMMinimumVelocity() = minFlingVelocity

    fun getMMaximumVelocity() = maxFlingVelocity

    fun getMVelocityTracker() = velocityTracker

    fun getMScrollable() = scrollable

    fun getMaxScrollY() = maxScrollY

    fun setMaxScrollY(maxScrollY: Int) {
        this.maxScrollY = maxScrollY
    }

    fun getMinScrollY() = minScrollY

    fun setMinScrollY(minScrollY: Int) {
        this.minScrollY = minScrollY
    }

    fun getTAG() = tag

    /**
     * onScrollChanged gets each clamped target from scrollTo, even when it equals the current
     * offset. onLeaveTop fires once per downward drag away from maxScrollY.
     */
    interface OnScrollListener {
        fun onScrollChanged(y: Int, maxY: Int)
        fun onLeaveTop()
    }


    /**
     * Trims the delta to stay inside the bounds, e.g. with max 300, scrollY 280 and y 50 give dy
     * 20, and at 300 it gives 0.
     */
    override fun scrollBy(x: Int, y: Int) {
        var dy = y
        val toY = scrollY + dy
        if (toY >= maxScrollY) {
            dy = if (scrollY == maxScrollY) {
                0
            } else {
                maxScrollY - scrollY
            }
        } else if (toY <= minScrollY) {
            dy = if (scrollY == minScrollY) {
                0
            } else {
                minScrollY - scrollY
            }
        }
        super.scrollBy(x, dy)
    }

    /**
     * Max is checked first, e.g. 350 becomes 300 with max 300, and the listener hears the clamped
     * value before the scroll happens.
     */
    override fun scrollTo(x: Int, y: Int) {
        var fy = y
        if (fy >= maxScrollY) {
            fy = maxScrollY
        } else if (fy <= minScrollY) {
            fy = minScrollY
        }
        listener?.onScrollChanged(fy, maxScrollY)
        super.scrollTo(x, fy)
    }

    fun setCurrentScrollableContainer(c: ScrollableHelper.ScrollableContainer) {
        scrollable.setCurrentScrollableContainer(c)
    }

    fun setOnScrollListener(onScrollListener: OnScrollListener) {
        this.listener = onScrollListener
    }

    @SuppressLint("NewApi")
    private fun getScrollVelocity(dy: Int, dt: Int): Int {
        return scroller?.let {
            // From API 14 the scroller's current velocity is used and dy and dt are ignored; below
            // that it is distance over remaining time.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                it.currVelocity.toInt() //>= 14，直接就可以从scroller中获取速率
            } else {
                dy / dt //< 14的话，根据传入的距离和时间计算即可
            }
        } ?: 0  //如果scroller本身就等于null，那么一切速率就为0吧
    }

    /**
     * 计算剩余的滚动时间
     *
     * @param startTime          滚动总时长，单位毫秒
     * @param toTimestampInMills 已经滚动的时间，单位毫秒
     * @return 剩余时间，单位毫秒
     */
    private fun getRemainingTime(startTime: Int, toTimestampInMills: Int): Int {
        return startTime - toTimestampInMills
    }

    /**
     * Both shorter constructors chain to the three-argument one, so every instance gets its
     * configuration values, tracker and scroller.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Slop and fling limits come from ViewConfiguration, scaled for screen density.
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        maxFlingVelocity = configuration.scaledMaximumFlingVelocity
        minFlingVelocity = configuration.scaledMinimumFlingVelocity
        // One tracker is obtained per view and reused across gestures.
        velocityTracker = VelocityTracker.obtain()
        scroller = Scroller(context)
        // The first gesture starts as intercepting, but DOWN resets it.
        isIntercepting = true
    }
}
