/*
 * Spaces a four-column grid by position. The first four items get 32dp above and later ones 20dp.
 * Within each row the outer edges get 16dp and inner edges 6dp, so adjacent items sit 12dp apart.
 */
package kt.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils

class FourColumnDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        if (pos in 0..3){
            outRect.top = ConvertUtils.dp2px(32f)
        }else {
            outRect.top = ConvertUtils.dp2px(20f)
        }
        // Example: position 7 gives column 3, so 6dp left and 16dp right. Position 8 gives column
        // 0 and starts a new row.
        val column = pos % 4
        if(column == 0){
            outRect.left = ConvertUtils.dp2px(16f)
            outRect.right = ConvertUtils.dp2px(6f)
        }else if(column == 3){
            outRect.left = ConvertUtils.dp2px(6f)
            outRect.right = ConvertUtils.dp2px(16f)
        }else{
            outRect.left = ConvertUtils.dp2px(6f)
            outRect.right = ConvertUtils.dp2px(6f)
        }
    }
}
