package feed.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.utils.g_2

/**
 * Only the first adapter item gets a left inset. Every item gets a right inset, so that inset
 * alone spaces the items.
 */
class HorizontalSpacingDecoration : RecyclerView.ItemDecoration() {
    private var leftOffset = g_2.a(12f)
    private var rightOffset = g_2.a(10f)
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.right = rightOffset
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            outRect.left = leftOffset
        }
    }
}
