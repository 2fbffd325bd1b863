/*
 * Lays out a two-column feed with a 15dp outer edge and a 6dp inner edge per item, and 15dp above
 * each item. If the adapter's first item is a FeedViewVo flagged as a header, position 0 gets no
 * offsets and the column parity flips for the items after it. The items in the last row are given
 * bottomSpacing, which stays 0 here.
 */
package kt.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.entity.FeedViewVo
import com.velbemex.client.adapter.BaseAdapter

class FeedItemDecoration : RecyclerView.ItemDecoration() {
    private var largeSpacing = ConvertUtils.dp2px(6f + 6f)
    private var smallSpacing = ConvertUtils.dp2px(6f)
    /**
     * Never changes, so every bottom assignment below writes 0.
     */
    private var bottomSpacing = 0

    init {
        // This replaces the 12f start value, so large spacing is ConvertUtils.dp2px(15f).
        largeSpacing = ConvertUtils.dp2px(10f + 5f)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        //1.通过RecyclerView的child(item view) 获取position
        val itemPosition = parent.getChildAdapterPosition(view)
        //2.获取adapter
        val adapter = parent.adapter as BaseAdapter<*, *>
        // The cast on the line above throws if the adapter is not a BaseAdapter.
        if ((adapter.getItem(0) as? FeedViewVo)?.isHeader == true) {
            if (itemPosition == 0) {
                //为分割线设置偏移范围
                outRect.set(0, 0, 0, 0)
            } else {
                // With the header at 0, odd positions start each row: positions 1 and 2 form the
                // first row, 1 on the left.
                if (itemPosition % 2 != 0) {
                    outRect.left = largeSpacing
                    outRect.right = smallSpacing
                } else {
                    outRect.left = smallSpacing
                    outRect.right = largeSpacing
                }
                outRect.top = largeSpacing


                // An even count that includes the header leaves an odd number of data items, so
                // the last row holds one item. For example, a count of 6 gives rows (1,2), (3,4),
                // (5).
                if (adapter.itemCount % 2 == 0) {
                    if (itemPosition == adapter.itemCount - 1) {
                        outRect.bottom = bottomSpacing
                    }
                } else if (parent.adapter!!.itemCount - 2 <= itemPosition && parent.adapter!!.itemCount - 1 >= itemPosition) {
                    outRect.bottom = bottomSpacing
                }
            }
        } else {
            // With no header, even positions are the left column.
            if (itemPosition % 2 == 0) {
                outRect.left = largeSpacing
                outRect.right = smallSpacing
            } else {
                outRect.left = smallSpacing
                outRect.right = largeSpacing
            }
            outRect.top = largeSpacing

            // An even count fills the last row, so both of its items match, e.g. positions 4 and 5
            // of 6. An odd count leaves one item in the last row.
            if (adapter.itemCount % 2 == 0) {
                if (parent.adapter!!.itemCount - 2 <= itemPosition && parent.adapter!!.itemCount - 1 >= itemPosition) {
                    outRect.bottom = bottomSpacing
                }

            } else {
                if (itemPosition == adapter.itemCount - 1) {
                    outRect.bottom = bottomSpacing
                }
            }
        }
    }
}
