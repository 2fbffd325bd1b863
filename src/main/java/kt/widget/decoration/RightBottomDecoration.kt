/*
 * Gives every item 10dp on the right and 10dp below, independent of position, and leaves the left
 * and top offsets as passed in.
 */
package kt.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils

class RightBottomDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.bottom = ConvertUtils.dp2px(10f)
        outRect.right = ConvertUtils.dp2px(10f)
    }
}
