/*
 * Extends SwipeRefreshLayout so that only drags that are more vertical than horizontal can be
 * intercepted for pull-to-refresh. onInterceptTouchEvent stores each event's position in mLastX
 * and mLastY, compares every move against the previous one, and logs the decision with a flag
 * value.
 */
package kt.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.longimage.Logger

class OnlyVerticalScrollRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {
    var mLastX = 0f
    var mLastY = 0f
    val TAG = "OnlyVerticalScrollRefreshLayout"
    var mTouchSlop = 0

    // Moves that are mostly horizontal are not intercepted, so children keep them
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // The superclass sees every event first, so its own gesture tracking stays in step even
        // when the result is replaced below.
        var result = super.onInterceptTouchEvent(event)
        val currentX = event.x
        val currentY = event.y
        val flag: Int
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mLastX = currentX
                mLastY = currentY
                flag = 0
                result = false
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = currentX - mLastX
                val deltaY = currentY - mLastY
                // For example, a move of 10px across and 4px down gives 10 >= 4 and is not
                // intercepted. Equal changes also stay with the child, and each change is measured
                // from the previous event, not from the down.
                result = if(Math.abs(deltaX) >= Math.abs(deltaY) ){
                    flag = 1
                    false
                }else{
                    flag = 2
                    super.onInterceptTouchEvent(event)
                }
            }
            else -> {
                flag = 0
            }
        }
        mLastX = currentX
        mLastY = currentY
        Logger.log(TAG, "$result flag $flag")
        return result
    }

    init {
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }
}
