/*
 * Splits the spacing between neighbouring columns so that every column gives up the same total
 * width and cells stay equal. Items in the first row get no top offset.
 */
package kt.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils

/**
 * Spacing of the picked-image grid: 4dp between columns and between rows, none at the outer
 * edges.
 */
class GridItemDecoration : RecyclerView.ItemDecoration() {
    private val spacing = ConvertUtils.dp2px(4f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Without a GridLayoutManager the span count is 1: there are no side offsets, and the
        // spacing goes above every item but the first.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        val column = position % spanCount
        // With 3 spans and 12px spacing, the columns get left/right offsets of 0/8, 4/4 and 8/0.
        // Each column sums to 8, and each gap is 8 + 4 = 12.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        if (position >= spanCount) outRect.top = spacing
    }
}
