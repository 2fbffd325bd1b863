/*
 * Spaces the items of a single-row list horizontally by adapter position, with no vertical
 * offsets. The first item gets the edge gap on its left. Each later item gets the inner gap on its
 * left, and the last item also gets the edge gap on its right.
 */
package kt.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * @Description: 各种特殊的需求RecyclerView的分割线
 */
class EdgeSpacingDecoration(private var edgeSpacing: Int, private var innerSpacing: Int) : RecyclerView.ItemDecoration() {

    /**
     * @param outRect 边界
     * @param view item View
     * @param parent RecyclerView
     * @param state RecyclerView状态
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // If the adapter is null the count is 0, and the decrement below gives -1.
        var totalCount = parent.adapter?.itemCount ?:0
        //先获取当前view的位置
        val currentPosition = parent.getChildAdapterPosition(view)

        outRect.top = 0
        outRect.bottom = 0

        // The first-position test comes first, so a one-item list gets only the left edge gap and
        // no right edge gap.
        if (currentPosition == 0) { //第一位头部设置间隔
            outRect.left = edgeSpacing
            outRect.right = 0
        } else if (currentPosition == --totalCount) {   //最后一位尾部设置间隔
            outRect.left = innerSpacing
            outRect.right = edgeSpacing
        } else {
            //中间的item
            outRect.left = innerSpacing
            outRect.right = 0
        }
    }
}
