/*
 * Binds a home mall card that shows a rounded cover and a cash price, with a debounced tap on the
 * cover that routes to the linked entity.
 */
package kt.beldario.adapter

import app.image.ImageLoader
import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import kt.bean.KtHomeMallViewVo

class HomeMallAdapter(context: Context, layoutResId: Int, itemWidth: Int, itemHeight: Int) : TrackingBaseAdapter<KtHomeMallViewVo>(context, layoutResId, itemWidth, itemHeight) {
    override fun bindItem(item: KtHomeMallViewVo, holder: ItemHolder, position: Int) {
        // The cover's layout size is set to the holder's width and height on every bind, so the
        // view matches the size passed to the loader, including when a view is reused.
        holder.itemView.findViewById<ImageView>(R.id.coverImg).layoutParams.width = holder.width
        holder.itemView.findViewById<ImageView>(R.id.coverImg).layoutParams.height = holder.height
        ImageLoader.loadRoundedWithRadiusPlaceholder(mContext, item.coverImg, holder.itemView.findViewById(R.id.coverImg), holder.width, holder.height, ConvertUtils.dp2px(3F));
        ViewUtils.setText("¥" + item.cash, holder.itemView.findViewById(R.id.cash))
        ViewClickUtil.setOnDebouncedClickListener(holder.itemView.findViewById<ImageView>(R.id.coverImg), object : ViewClickUtil.ClickAction {
            override fun perform() {
                // Routing is skipped when entityType is null or the context is not an Activity;
                // entityId is passed on unchanged.
                if (item.entityType != null && mContext is Activity) {
                    app.image.EntityRouter.openEntity(mContext as Activity, item.entityType!!, item.url, item.entityId)
                }
            }
        })
    }
}
