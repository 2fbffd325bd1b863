/*
 * Spaces grid cells so that every cell gets right and bottom spacing, and only positions 0, 3, 6
 * and so on also get left spacing.
 */
package feed.decor

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        outRect?.apply {
            right = spacing
            bottom = spacing
            // For example, with spacing 8, position 3 gets left 8 while position 4 keeps left 0.
            // Top stays 0 from the base call.
            if (position % 3 == 0) left = spacing
        }
    }
}
