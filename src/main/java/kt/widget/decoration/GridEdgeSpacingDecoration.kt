/*
 * Lays out a two-column grid with no outer edges, using each item's adapter position parity. The
 * even item gets 5.5dp on its right and the odd item 5.5dp on its left, which makes an 11dp gap
 * between columns. Rows after the first get 11dp on top.
 */
package kt.widget.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils

/**
 *
 * description：两列流式布局间隔策略：两侧无边,中间11dp间隔
 */

class GridEdgeSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childLayoutPosition = parent.getChildAdapterPosition(view)
        // Example: position 3 gives 3 % 2 = 1, so the item is treated as the right column and gets
        // left 5.5dp and right 0.
        val isHorizontal = childLayoutPosition % 2
        outRect.left = if (isHorizontal == 0) {
            0
        } else {
            ConvertUtils.dp2px(5.5f)
        }
        outRect.right = if (isHorizontal == 0) {
            ConvertUtils.dp2px(5.5f)
        } else {
            0
        }
        // Positions 0 and 1 count as the first row only because the grid is assumed to have two
        // columns.
        if (childLayoutPosition == 0 || childLayoutPosition == 1) {
            outRect.top = 0
        } else {
            outRect.top = ConvertUtils.dp2px(11f)
        }

    }

}
