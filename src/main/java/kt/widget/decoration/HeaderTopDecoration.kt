/*
 * Sets only the top offset from the adapter position and reads no adapter data; left, right and
 * bottom are left as RecyclerView passes them in.
 */
package kt.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils

class HeaderTopDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Every item gets top ConvertUtils.dp2px(20f) except positions 0..2, which stay flush.
        outRect.top = ConvertUtils.dp2px(20f)
        if (position in 0..2)
            outRect.top = 0
    }
}
