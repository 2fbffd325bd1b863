package kt.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.utils.g_2

class ThreeColumnOffsetDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        // Outer edges get 3f and inner edges 1.5f, so two neighbours meet with a 3f gap, the same
        // as the outer edges.
        val column = pos % 3
        if(column == 0) {
            outRect.left = g_2.a(3f)
            outRect.right = g_2.a(1.5f)
        }else if (column == 1){
            outRect.left =  g_2.a(1.5f)
            outRect.right = g_2.a(1.5f)
        }else {
            outRect.left = g_2.a(1.5f)
            outRect.right = g_2.a(3f)
        }
        outRect.top =  if (pos in 0..2)  g_2.a(12f) else g_2.a(3f)
        // The last three positions get a bottom offset, e.g. itemCount 10 gives positions 7, 8 and
        // 9.
        if (parent.adapter!!.itemCount - 3 <=pos && parent.adapter!!.itemCount - 1>= pos){
            outRect.bottom = g_2.a(10f)
        }
    }
}
