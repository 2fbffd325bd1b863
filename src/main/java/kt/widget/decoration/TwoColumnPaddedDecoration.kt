package kt.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.utils.g_2

class TwoColumnPaddedDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        // Only the first row gets a top offset; later rows rely on the previous row's bottom 10F.
        if (position == 0 || position == 1){
            outRect.top = g_2.a(16F)
        }
        outRect.bottom = g_2.a(10F)
        // Odd positions are the right column.
        if (position % 2 != 0){
            outRect.left = g_2.a(5F)
            outRect.right = g_2.a(10F)
        }else{
            outRect.left = g_2.a(10F)
            outRect.right = g_2.a(0F)
        }
    }
}
