/*
 * Binds one advertised product card: cover image, title, a price text built from cash and points,
 * and a debounced click that logs an analytics event and then routes to the product's entity page.
 * Binding runs per position through the inherited bindItem hook, so every view touched here is set
 * again on each bind.
 */
package kt.beldario.adapter

import app.image.ImageLoader
import android.app.Activity
import android.content.Context
import android.widget.TextView
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ViewUtils
import java.math.BigDecimal
import kt.bean.KtAdvProductViewVo

class AdvProductAdapter(context: Context, layoutResId: Int, itemWidth: Int, itemHeight: Int) : TrackingBaseAdapter<KtAdvProductViewVo>(context, layoutResId, itemWidth, itemHeight) {
    override fun bindItem(item: KtAdvProductViewVo, holder: ItemHolder, position: Int) {
        ImageLoader.loadImage(mContext, item.coverImg, holder.itemView.findViewById(R.id.banner))
        ViewUtils.setText(item.title, holder.itemView.findViewById(R.id.desc))
//           (cash > 0 && points > 0) ¥50+XX积分  cash大于0   points小于等于0  ¥50  points大于0, cash小于等于0  XX积分
        if (item.points != null && item.points!! > 0 && item.cash != null && item.cash!!.compareTo(BigDecimal.ZERO) == 1) {
            ViewUtils.setText("¥" + item.cash + "+" + item.points.toString(), holder.itemView.findViewById(R.id.price))
            ViewUtils.showView(holder.itemView.findViewById<TextView>(R.id.tv1))
        } else if (item.points != null && item.points!! > 0) {
            ViewUtils.setText(item.points.toString(), holder.itemView.findViewById(R.id.price))
            ViewUtils.showView(holder.itemView.findViewById(R.id.tv1))
        } else {
            ViewUtils.setText("¥" + item.cash, holder.itemView.findViewById(R.id.price))
            ViewUtils.hideView(holder.itemView.findViewById(R.id.tv1))
        }

        ViewClickUtil.setOnDebouncedClickListener(holder.itemView, object : ViewClickUtil.ClickAction {
            override fun perform() {
                try {
                    extraParams.put("商品标题 ", item.title)
                    AnalyticsUtils.trackEventWithParams(eventName, extraParams)
                    if (mContext is Activity) {
                        app.image.EntityRouter.openEntity(mContext as Activity, item.entityType!!, item.url, item.entityId ?: -1)
                    }
                } catch (e: Exception) {
                }

            }
        })
    }
}
