package kt.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils

/**
 * Default Spacing Between Cells: 6 dp
 * Edge Spacing: 0 dp
 */
class ParityEdgeDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        // set bottom padding for each item
        outRect.bottom = ConvertUtils.dp2px(8f)

        // Spacing is only on the inner side, so the columns sit flush with the edges and have a 6f
        // gap between them.
        if (position % 2 == 0) {
            outRect.left = ConvertUtils.dp2px(0f)
            // default spacing on right
            outRect.right = ConvertUtils.dp2px(6f)
        } else {
            outRect.left = ConvertUtils.dp2px(6f)
            outRect.right = ConvertUtils.dp2px(0f)
        }
    }
}
