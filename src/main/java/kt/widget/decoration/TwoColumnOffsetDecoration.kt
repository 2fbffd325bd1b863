package kt.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.utils.g_2

class TwoColumnOffsetDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        // Even positions form the left column: outer edge g_2.a(10F), inner edge g_2.a(4F). Odd
        // positions mirror this.
        val column = pos % 2
        outRect.left = if (column == 0)  g_2.a(10F) else g_2.a(4F)
        outRect.right= if (column == 0)  g_2.a(4F) else g_2.a(10F)
        if (pos == 0 || pos == 1){
            outRect.top = g_2.a(12f)
        }else{
            outRect.top = g_2.a(6f)
        }
    }
}
