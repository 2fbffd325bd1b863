/*
 * Binds a material card: a rounded cover scaled to the holder size, whose debounced tap tracks the
 * item's pinId and opens its feed detail screen.
 */
package kt.beldario.adapter

import app.image.ImageLoader
import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import kt.bean.KtEMaterialViewVo
import kt.beldario.activity.feed.KtFeedDetailActivity

open class MaterialAdapter(context: Context, layoutResId: Int, itemWidth: Int, itemHeight: Int) : TrackingBaseAdapter<KtEMaterialViewVo>(context, layoutResId, itemWidth, itemHeight) {
    override fun bindItem(item: KtEMaterialViewVo, holder: ItemHolder, position: Int) {
        ImageLoader.loadRoundedWithRadiusPlaceholder(mContext, item.coverImg, holder.itemView.findViewById(R.id.banner), holder.width, holder.height, ConvertUtils.dp2px(5F))
        ViewClickUtil.setOnDebouncedClickListener(holder.itemView.findViewById<ImageView>(R.id.banner), object : ViewClickUtil.ClickAction {
            override fun perform() {
                // The label is empty here; unlike the search adapter, no named analytics event is
                // fired and no source is set on the launcher before start.
                trackEvent(item.pinId.toString(), "")
                KtFeedDetailActivity.launcher.start(mContext, item.pinId)
            }
        })
    }
}
