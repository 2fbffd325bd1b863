/*
 * Spaces a two-column grid by position parity, leaving 8dp between the two columns. The first two
 * positions get 12dp above and all later ones 6dp. Bottom offsets are left as passed in, so rows
 * are separated only by these top gaps.
 */
package kt.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils

class TwoColumnOffsetDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        // Even positions form the left column: outer edge ConvertUtils.dp2px(10F), inner edge ConvertUtils.dp2px(4F). Odd
        // positions mirror this.
        val column = pos % 2
        outRect.left = if (column == 0)  ConvertUtils.dp2px(10F) else ConvertUtils.dp2px(4F)
        outRect.right= if (column == 0)  ConvertUtils.dp2px(4F) else ConvertUtils.dp2px(10F)
        if (pos == 0 || pos == 1){
            outRect.top = ConvertUtils.dp2px(12f)
        }else{
            outRect.top = ConvertUtils.dp2px(6f)
        }
    }
}
