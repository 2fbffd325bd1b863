/*
 * Spaces a row of items so that each one gets 10dp on its right, and only adapter position 0 also
 * gets 12dp on its left.
 */
package feed.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils

class HorizontalSpacingDecoration : RecyclerView.ItemDecoration() {
    /**
     * Both offsets are converted to pixels once, when the decoration is created.
     */
    private var leftOffset = ConvertUtils.dp2px(12f)
    private var rightOffset = ConvertUtils.dp2px(10f)
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.right = rightOffset
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            outRect.left = leftOffset
        }
    }
}
