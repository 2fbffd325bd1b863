/*
 * Spaces a two-column grid with 17dp outer edges and 5dp inner edges, giving a 10dp gap between
 * columns. Positions 0 and 1 get 15dp above and later positions 10dp, and the last two positions
 * get 15dp below.
 */
package kt.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils

class TwoColumnFooterDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        if (position % 2 == 0){
            outRect.right= ConvertUtils.dp2px(5F)
            outRect.left = ConvertUtils.dp2px(17F)
        }else{
            outRect.right= ConvertUtils.dp2px(17F)
            outRect.left = ConvertUtils.dp2px(5F)
        }
        outRect.top =  if (position in 0..1)  ConvertUtils.dp2px(15f) else ConvertUtils.dp2px(10f)
        // Requires an attached adapter, since !! throws when it is null; with 4 items, positions 2
        // and 3 match.
        if (parent.adapter!!.itemCount - 2 <=position && parent.adapter!!.itemCount - 1>= position){
            outRect.bottom = ConvertUtils.dp2px(15f)
        }
    }
}
