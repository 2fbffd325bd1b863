/*
 * Watches a RecyclerView's scrolling and, once a settling scroll has produced no scroll callback
 * for 20 ms, sends a synthetic ACTION_CANCEL to the list. onScrollStateChanged records the latest
 * state, onScrolled reschedules the cancel on each settling scroll, and the runnable resets the
 * state to -1 when it fires.
 */
package kt.widget.dialog

import android.os.Handler
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class ScrollTouchCancelListener(recyclerView: RecyclerView?) : RecyclerView.OnScrollListener() {
    /**
     * Handler() binds to the Looper of the constructing thread, so the listener must be created on
     * a thread with a Looper, such as the main thread.
     */
    private val handler = Handler()
    // Sends a cancel event to the list once a settling scroll has stopped
    private val cancelRunnable = Runnable {
        scrollState = -1
        if (recyclerView != null) {
            val cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
            recyclerView.dispatchTouchEvent(cancelEvent)
        }
    }

    var scrollState = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        this.scrollState = newState
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Removing the pending post first means only the latest settling scroll's post survives,
        // so the cancel runs 20 ms after the last one.
        handler.removeCallbacks(cancelRunnable)
        if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            handler.postDelayed(cancelRunnable, 20)
        }
    }
}
