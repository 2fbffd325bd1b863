/*
 * A RecyclerView that, on every touch event it receives, asks the closest enclosing ViewPager not
 * to intercept touches. Gestures that start in the list therefore stay with the list.
 */
package kt.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

class KtCustomRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                         defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        setNestedScrollingEnabled(true)
    }


    // Looks up to nine ancestors for an enclosing ViewPager
    private fun findParentViewPager(view: View?): ViewPager? {
        var parent: ViewParent? = view as ViewParent
        var viewPager: ViewPager? = null
        for (i in 0..8) {

            // The first step moves to the direct parent, so the view itself is never tested. At
            // the top of the hierarchy, the safe call keeps parent null.
            parent = parent?.parent
            if (parent is ViewPager) {

                viewPager = parent
                break
            }
        }

        return viewPager
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val parentViewPager = findParentViewPager(this)
        // ViewGroup clears the disallow flag when a new gesture starts, so the request is repeated
        // on every event.
        parentViewPager?.requestDisallowInterceptTouchEvent(true)

        return super.dispatchTouchEvent(ev)
    }
}
