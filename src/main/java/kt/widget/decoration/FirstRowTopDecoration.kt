/*
 * Gives every item 5dp left and right margins and 10dp below. Only adapter positions 0 to 2 get
 * 15dp above; all others, including an unattached view at -1, get no top offset.
 */
package kt.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils

class FirstRowTopDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.right= ConvertUtils.dp2px(5F)
        outRect.left = ConvertUtils.dp2px(5F)
        outRect.bottom = ConvertUtils.dp2px(10f)
        outRect.top = 0
        if (position in 0..2)
            outRect.top = ConvertUtils.dp2px(15f)
    }
}
