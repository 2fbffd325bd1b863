/*
 * Adds vertical spacing around list items and paints a bar in the gap below each one.
 * getItemOffsets reserves the room and onDraw fills part of it, so both rely on totalSpace being
 * margin plus dividerHeight.
 */
package feed.decor

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DividerDecoration(private val margin: Int, private val dividerHeight: Int) : RecyclerView.ItemDecoration() {
    private val totalSpace: Int = margin + dividerHeight
    private val paint: Paint = Paint()

    init {
        paint!!.isAntiAlias = true
        paint!!.color = Color.parseColor("#F2F2F2")
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)

        // The first item gets only half a margin on top. For example, margin 20 and dividerHeight
        // 2 give it top 10, while every other item gets top 22.
        if (position == 0) {
            outRect.top = margin / 2
        } else {
            outRect.top = totalSpace
        }

        if (position == parent!!.getChildCount() - 1) {
            outRect.bottom = margin
        } else {
            outRect.bottom = totalSpace
        }

    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent!!.getChildCount() - 1
        // The loop stops at childCount - 1, so the last visible child gets no bar. Each bar starts
        // margin pixels below its child and spans the parent's width inside its padding.
        for (i in 0..childCount - 1) {
            var childAt = parent.getChildAt(i)
            var left = parent.paddingLeft
            var top = childAt.bottom + margin
            var right = parent.width - parent.paddingRight
            var bottom = top + dividerHeight
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
        }
    }
}
