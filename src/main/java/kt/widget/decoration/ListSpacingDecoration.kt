/*
 * Gives every item 12dp below it. The item at adapter position 0 gets 20dp above it and every
 * other item 12dp, so neighbouring items sit 24dp apart.
 */
package kt.widget.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils

/**
 * 首条topSpacing20dp,bottom12，其余的topSpacing12,bottom12
 */
class ListSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The base call runs first so the assignments below replace whatever it set.
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.getChildAdapterPosition(view) == 0) {//首条列表
            outRect.top = ConvertUtils.dp2px(20f)
            outRect.bottom = ConvertUtils.dp2px(12f)
        } else {
            outRect.top = ConvertUtils.dp2px(12f)
            outRect.bottom = ConvertUtils.dp2px(12f)
        }
    }
}
