/*
 * Spaces a three-column grid with 3dp outer edges and 1.5dp inner edges, so adjacent items sit 3dp
 * apart, matching the edges.
 */
package kt.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils

class ThreeColumnOffsetDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        // Example: position 5 gives column 2, so 1.5dp left and 3dp right.
        val column = pos % 3
        if(column == 0) {
            outRect.left = ConvertUtils.dp2px(3f)
            outRect.right = ConvertUtils.dp2px(1.5f)
        }else if (column == 1){
            outRect.left =  ConvertUtils.dp2px(1.5f)
            outRect.right = ConvertUtils.dp2px(1.5f)
        }else {
            outRect.left = ConvertUtils.dp2px(1.5f)
            outRect.right = ConvertUtils.dp2px(3f)
        }
        // Only the first three positions get 12dp above; the rest get 3dp.
        outRect.top =  if (pos in 0..2)  ConvertUtils.dp2px(12f) else ConvertUtils.dp2px(3f)
        // Needs an attached adapter, since !! throws otherwise. The last three positions get 10dp
        // below, e.g. positions 4 to 6 when there are 7 items.
        if (parent.adapter!!.itemCount - 3 <=pos && parent.adapter!!.itemCount - 1>= pos){
            outRect.bottom = ConvertUtils.dp2px(10f)
        }
    }
}
