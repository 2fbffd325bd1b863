package kt.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Two-column album list: edgeSpacing at the outer edges, innerSpacing on each inner side (the
 * columns end up twice that apart) and bottomSpacing under every item.
 */
class KtMiniAlbumItemDecoration(private val edgeSpacing: Int, private val innerSpacing: Int, private val bottomSpacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        if (position % 2 == 0) {
            outRect.left = edgeSpacing
            outRect.right = innerSpacing
        } else {
            outRect.left = innerSpacing
            outRect.right = edgeSpacing
        }
        outRect.bottom = bottomSpacing
    }
}
