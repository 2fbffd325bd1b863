/*
 * Spaces a two-column grid with 10dp below every item and 16dp above only positions 0 and 1; other
 * items' top is not set here.
 */
package kt.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils

class TwoColumnPaddedDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        if (position == 0 || position == 1){
            outRect.top = ConvertUtils.dp2px(16F)
        }
        outRect.bottom = ConvertUtils.dp2px(10F)
        // An odd position sits in the right column with 5dp left and 10dp right. An even position
        // gets 10dp left and no right offset, so the pair is 5dp apart.
        if (position % 2 != 0){
            outRect.left = ConvertUtils.dp2px(5F)
            outRect.right = ConvertUtils.dp2px(10F)
        }else{
            outRect.left = ConvertUtils.dp2px(10F)
            outRect.right = ConvertUtils.dp2px(0F)
        }
    }
}
