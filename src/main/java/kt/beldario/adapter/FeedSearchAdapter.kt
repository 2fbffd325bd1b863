/*
 * Lists feed search results in which some rows are headers: the item's isHeader flag picks the
 * view type, the view type picks the layout, and bindItem fills either the header message or a
 * clickable cover. The header message reads headerText at bind time, so setHeaderText must be
 * called before the header row is bound, or the row shows whatever text was set earlier.
 */
package kt.beldario.adapter

import app.image.ImageLoader
import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.FeedViewVo
import kt.beldario.activity.feed.KtFeedDetailActivity

open class FeedSearchAdapter(context: Context, layoutResId: Int, itemWidth: Int, itemHeight: Int) : TrackingBaseAdapter<FeedViewVo>(context, layoutResId, itemWidth, itemHeight) {
    private var headerText = ""
    fun setHeaderText(string: String) {
        headerText = string
    }

    private val TYPE_HEADER = 0x111
    private val TYPE_ITEM = 0x222

    override fun getLayoutResId(viewType: Int): Int {
        // Only TYPE_ITEM uses the layout given to the adapter; any other view type, including
        // TYPE_HEADER, gets the fixed header layout.
        return if (viewType == TYPE_ITEM) {
            super.getLayoutResId(viewType)
        } else
            R.layout.item_mem_list_vertical_header
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).isHeader) TYPE_HEADER else TYPE_ITEM
    }

    override fun bindItem(item: FeedViewVo, holder: ItemHolder, position: Int) {
        if (!item.isHeader) {
            ImageLoader.loadRoundedWithRadiusPlaceholder(mContext, item.coverImg, holder.itemView.findViewById(R.id.banner), holder.width, holder.height, ConvertUtils.dp2px(5F))
            ViewClickUtil.setOnDebouncedClickListener(holder.itemView.findViewById<ImageView>(R.id.banner), object : ViewClickUtil.ClickAction {
                override fun perform() {
                    AnalyticsUtils.trackEvent("ss_scnr_dj")
                    trackEvent(item.pinId.toString(), "")
                    KtFeedDetailActivity.launcher.setFrom("搜索结果进入")
                    KtFeedDetailActivity.launcher.start(mContext, item.pinId)
                }
            })
        } else {
            // E.g. a headerText of cat yields the query in double quotes, followed by a fixed
            // two-line note.
            var s = "\"$headerText\"相关的素材内容较少\n看看以下人气内容吧～"
            ViewUtils.setText(s, holder.itemView.findViewById(R.id.headerTv))
        }
    }
}
