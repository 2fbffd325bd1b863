/*
 * Uses the same parity rule as the edge-less grid, but with 12dp outer edges and 6dp on each inner
 * side. That gives a 12dp gap between columns. The first two positions get 20dp on top and later
 * rows get 12dp.
 */
package kt.widget.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils

/**
 *
 * description：两列流式布局间隔策略
 *
 */
class GridSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childLayoutPosition = parent.getChildAdapterPosition(view)
        // Example: position 4 gives 0, so the item is taken as the left column and gets left 12dp
        // and right 6dp.
        val isHorizontal = childLayoutPosition % 2
        outRect.left = if (isHorizontal == 0) {
            ConvertUtils.dp2px(12f)
        } else {
            ConvertUtils.dp2px(6f)
        }
        outRect.right = if (isHorizontal == 0) {
            ConvertUtils.dp2px(6f)
        } else {
            ConvertUtils.dp2px(12f)
        }
        // Treating positions 0 and 1 as the first row only holds for two columns.
        if (childLayoutPosition == 0 || childLayoutPosition == 1) {
            outRect.top = ConvertUtils.dp2px(20f)
        } else {
            outRect.top = ConvertUtils.dp2px(12f)
        }

    }

}
