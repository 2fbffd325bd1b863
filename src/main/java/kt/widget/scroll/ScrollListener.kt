/*
 * Declares a callback that receives a ScrollView together with its new and previous horizontal and
 * vertical scroll positions.
 */
package kt.widget.scroll

import android.widget.ScrollView

interface ScrollListener {
    fun onScrollChanged(scrollView:ScrollView,x:Int,y:Int,oldX:Int,oldY:Int)
}
