/*
 * Shows teaching-plan search results and can mix in a header row that has its own layout. The
 * header says the keyword has few matches and that popular content follows. Other rows use the
 * parent's layout and binding, with a flattened description and an analytics event when a detail
 * is opened.
 */
package kt.search.ui.adapter

import android.content.Context
import android.text.TextUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ViewUtils
import kt.bean.KtTeachingPlanVo
import kt.beldario.adapter.TrackingBaseAdapter
import kt.beldario.adapter.membersadapters.TeachingPlanAdapter

/**
 * 搜索-教案
 */
class KtSearchTeachingPlanAdapter(context: Context, layoutResId: Int, imageWidth: Int = 0, topTipHeight: Int = 0) :
    TeachingPlanAdapter(context, layoutResId, topTipHeight, imageWidth) {

    /**
     * This is the search keyword quoted in the header text. The fragment sets it before data
     * arrives.
     */
    var keyword = ""
    override fun getLayoutResId(viewType: Int): Int {
        // Only the item type uses the parent layout. Any other view type, including the header
        // type 273, gets the header layout.
        return if (viewType == itemViewType) {
            super.getLayoutResId(viewType)
        } else {
            R.layout.item_mem_list_vertical_header
        }
    }

    private val headerViewType = 273
    /**
     * The item type is 273 * 2 = 546, so the two view types never collide.
     */
    private val itemViewType = headerViewType * 2
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).isHeader) headerViewType else itemViewType
    }

    override fun onBindItem(result: KtTeachingPlanVo, holder: TrackingBaseAdapter.ItemHolder, position: Int) {
        if (result.isHeader) {
            // The header text wraps the current keyword in double quotes and breaks onto a second
            // line.
            val firstTip = "\"" + keyword + "\"" + "相关的教案内容较少\n看看以下人气内容吧～"
            ViewUtils.setText(firstTip, holder.itemView.findViewById(R.id.headerTv))
        } else {
            super.onBindItem(result, holder, position)
        }
    }

    override fun bindExtra(result: KtTeachingPlanVo, holder: TrackingBaseAdapter.ItemHolder) {
        super.bindExtra(result, holder)
        if (!TextUtils.isEmpty(result.description)) {
            // Newlines are removed so the description stays on one line. An empty or null
            // description leaves whatever the parent bound.
            val desc = result.description.replace("\n", "")
            ViewUtils.setText(desc, holder.itemView.findViewById(R.id.desc))
        }
    }

    override fun openDetail(result: KtTeachingPlanVo) {
        super.openDetail(result)
        // The event is tracked after the parent opens the detail.
        AnalyticsUtils.trackEvent("ss_janr_dj")
    }
}
