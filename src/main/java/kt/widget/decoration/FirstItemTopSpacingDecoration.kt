/*
 * Adds a 16dp top inset only to the item at adapter position 0, so the list starts 16dp below its
 * top edge.
 */
package kt.widget.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils

/**
 * @fileDescription：首条顶部间隔16dp
 */
class FirstItemTopSpacingDecoration : RecyclerView.ItemDecoration() {
    
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Other items keep whatever offsets RecyclerView passed in.
        if(parent.getChildAdapterPosition(view)==0){
            outRect.top= ConvertUtils.dp2px(16f)
        }
    }
}
