package kt.widget.scroll

import android.view.View

/**
 * Told every scroll step of a scroll view: the view, its new scroll position and the previous one.
 */
interface ScrollChangedListener {
    fun onScrollChanged(view: View, x: Int, y: Int, oldx: Int, oldy: Int)
}
