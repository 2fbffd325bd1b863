package kt.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.utils.g_2

class FirstRowTopDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.right= g_2.a(5F)
        outRect.left = g_2.a(5F)
        outRect.bottom = g_2.a(10f)
        outRect.top = 0
        // Treats positions 0..2 as the first row, which gets the larger top.
        if (position in 0..2)
            outRect.top = g_2.a(15f)
    }
}
