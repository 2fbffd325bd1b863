/*
 * Binds feed items into a table row showing a title and either a right arrow or a red lock. Unlike
 * the other group adapters here, the click handler is set in the bindItemClick override rather
 * than in onBindItem. canRead controls both the indicator and the tap target: the table detail
 * screen, which receives the whole item, or the member purchase screen.
 */
package kt.beldario.adapter.groupadapters

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter

import kotlinx.android.synthetic.main.item_common_table.view.*

import kt.bean.KtGroupFeedViewVo
import kt.beldario.activity.KtGroupTabelDetailAct
import kt.beldario.activity.memberarea.KtMemberBuyActivity

/**
 * “表格”类型分组布局
 */
class KtCommonTableAdapter(context: Context) : BaseAdapter<KtCommonTableAdapter.TableViewHolder, KtGroupFeedViewVo>(context) {

    /**
     * super runs first so the base click behavior is kept; afterwards the login-required listener
     * is set on the whole row.
     */
    override fun bindItemClick(result: KtGroupFeedViewVo, holder: TableViewHolder, position: Int) {
        super.bindItemClick(result, holder, position)
        ViewClickUtil.setOnLoginRequiredClickListenerForContext(holder.itemView, mContext, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // The item is captured at the time of binding, so a tap acts on the item currently
                // shown in this row.
                if (result.canRead) {
                    KtGroupTabelDetailAct.start(mContext, result)
                } else {//收费提示
                    KtMemberBuyActivity.launcher.launchDefault(mContext, "资源库-加锁资源")
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TableViewHolder {
        val view = inflaterItemView(R.layout.item_common_table, parent)
        return TableViewHolder(view)
    }

    override fun onBindItem(result: KtGroupFeedViewVo, holder: TableViewHolder, position: Int) {
        super.onBindItem(result, holder, position)
        ViewUtils.setText(result.title, holder.itemView.tableTitle)
        // Both branches set both views so exactly one indicator shows, even when a recycled row
        // had the other one visible.
        if (result.canRead) {//隐藏锁显示右箭头
            ViewUtils.hideView(holder.itemView.redLock)
            ViewUtils.showView(holder.itemView.rightArrow)
        } else {//显示锁隐藏右箭头
            ViewUtils.hideView(holder.itemView.rightArrow)
            ViewUtils.showView(holder.itemView.redLock)
        }
    }


    class TableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
