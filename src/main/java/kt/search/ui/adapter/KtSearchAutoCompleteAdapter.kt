/*
 * Lists search suggestions, each a pair of optional strings. Each row shows the first string, or
 * the second when the first is empty, and a debounced click sends the second string to the hosting
 * search activity. The view holder is inflated from the suggestion layout, and binding then fills
 * its text, divider and click action.
 */
package kt.search.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import kt.beldario.adapter.CommentViewHolder
import kt.search.ui.act.KtBaseSearchAct

/**
 * Suggestion adapter; shows `first` (or `second` when it is empty) and submits `second` when an item is clicked.
 */
class KtSearchAutoCompleteAdapter(context: Context) : BaseAdapter<CommentViewHolder, Pair<String?, String?>>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val view = inflaterItemView(R.layout.item_search_autocomplete, parent)
        return CommentViewHolder(view)
    }

    /**
     * Binds a suggestion row. The visible text and the submitted text can differ: for example,
     * ("Math", "math grade 3") shows "Math" but submits "math grade 3".
     */
    protected override fun onBindItem(result: Pair<String?, String?>, holder: CommentViewHolder, position: Int) {
        super.onBindItem(result, holder, position)
        if (!StringUtils.isEmpty(result.first)) {
            ViewUtils.setText(result.first, holder.itemView.findViewById<TextView?>(R.id.content))
        } else {
            ViewUtils.setText(result.second, holder.itemView.findViewById<TextView?>(R.id.content))
        }
        // The last row hides its divider, so no line is drawn below the final suggestion, while
        // every other row shows one.
        if (isLastPosition(position)) {
            ViewUtils.hideView(holder.itemView.findViewById<View?>(R.id.divider))
        } else {
            ViewUtils.showView(holder.itemView.findViewById<View?>(R.id.divider))
        }
        ViewClickUtil.setOnDebouncedClickListener(holder.itemView, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // The click only acts when the adapter's context is a KtBaseSearchAct. A null
                // second string is submitted as an empty query.
                if (mContext is KtBaseSearchAct) {
                    (mContext as KtBaseSearchAct).submitQuery(result.second ?: "")
                }
            }
        })
    }
}
