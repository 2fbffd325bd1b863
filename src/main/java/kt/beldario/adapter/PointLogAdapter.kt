/*
 * Shows point history rows, each with a title, a signed point change and the creation date, plus a
 * divider under every row except the last. bindItem first binds the data and then sets divider
 * visibility from the position. As a result, recycled holders have the divider reset on every
 * bind.
 */
package kt.beldario.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.velbemex.client.R
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.adapter.holder.ButterKnifeViewHolder
import kt.bean.KtPointLogViewVo

class PointLogAdapter(act: Activity) : BaseAdapter<PointLogAdapter.PointLogViewHolder, KtPointLogViewVo>(act) {

    override fun bindItem(result: KtPointLogViewVo, holder: PointLogViewHolder, i: Int) {
        holder.bindData(result)
        holder.setDividerVisible(!isLastPosition(i))
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): PointLogViewHolder {
        val view = inflaterItemView(R.layout.item_pointlog, parent)
        return PointLogViewHolder(view)
    }

    inner class PointLogViewHolder(item: View) : ButterKnifeViewHolder(item) {

        fun bindData(vo: KtPointLogViewVo?) {
            itemView ?: return
            vo ?: return

            itemView.run {
                findViewById<TextView>(R.id.mPointLogItemTitle).text = vo.title // 标题标签

                // Only positive changes get an explicit plus sign, while negatives already carry
                // their minus: 5 shows "+5", -3 shows "-3" and 0 shows "0".
                val score = if (vo.pointChange > 0) "+" + vo.pointChange else vo.pointChange.toString()
                findViewById<TextView>(R.id.mPointLogItemScore).text = score // 积分加减显示

                // Formats createDate as year-month-day only, dropping the time of day.
                findViewById<TextView>(R.id.mPointLogItemDate).text = TimeUtils.date2String(vo.createDate, "yyyy-MM-dd")
            }
        }


        fun setDividerVisible(isVisible: Boolean) {
            itemView ?: return
            // INVISIBLE rather than GONE keeps the last row the same height as the others.
            itemView.findViewById<View>(R.id.mPointLogItemDivider)?.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        }

    }

}
