/*
 * Shows result tags as fixed-width cells sized in proportion to the real screen width, with each
 * cell's text set to the tag's name.
 */
package kt.search.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velbemex.client.R
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.entity.TagTreeVo
import kt.beldario.adapter.CommentViewHolder

class KtSearchResultTagsAdapter(context: Context) : BaseAdapter<CommentViewHolder, TagTreeVo>(context) {
    /**
     * The cell width is computed once per adapter instance and reused on every bind.
     */
    private val itemWidth: Int

    init {
        // This scales a 75-unit cell from a 375-unit-wide design to the real screen width. For
        // example, a 1080 px screen gives 1080 * 75 / 375 = 216 px. Multiplying before the integer
        // division keeps the result from truncating to zero.
        itemWidth = (ScreenUtil.getRealScreenWidth() * 75) / 375
    }

    protected override fun onBindItem(result: TagTreeVo, holder: CommentViewHolder, position: Int) {
        super.onBindItem(result, holder, position)
        // The tagName view's layout params are cast to RecyclerView.LayoutParams, so that view
        // must be the row's root child of the RecyclerView.
        val params =
            holder.itemView.findViewById<TextView>(R.id.tagName).layoutParams as RecyclerView.LayoutParams
        params.width = itemWidth
        holder.itemView.findViewById<TextView>(R.id.tagName).setLayoutParams(params)
        ViewUtils.setText(result.getName(), holder.itemView.findViewById<TextView?>(R.id.tagName))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val view = inflaterItemView(R.layout.item_search_result_tags, parent)
        return CommentViewHolder(view)
    }
}
