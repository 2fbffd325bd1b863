/*
 * Lists the ways to earn points as a fixed table: a header row, one row per rule and a closing
 * description row. The four companion lists are parallel and indexed directly by adapter position,
 * so they must stay the same length and in the same order. Only rule rows are bound; the header
 * and description layouts are shown as inflated.
 */
package kt.beldario.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.velbemex.client.R
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.adapter.holder.ButterKnifeViewHolder

import kt.bean.KtEarnScoreViewVo

import org.jetbrains.anko.backgroundColor

class EarnScoreAdapter(act: Activity) : BaseAdapter<EarnScoreAdapter.EarnScoreViewHolder, KtEarnScoreViewVo>(act) {

    companion object {
        /**
         * Entry 0 is an empty placeholder because position 0 is the header; colours are #rrggbb
         * strings for Color.parseColor.
         */
        val colors = listOf("", "#e34954", "#e34954", "#64ddc7", "#64ddc7", "#64ddc7", "#64ddc7", "#fbcf4d", "#fbcf4d", "#a384fb", "#a384fb", "#a384fb", "#e34954","#e34954","#e34954","#64ddc7","#64ddc7","#64ddc7")
        val titles = listOf("", "注册", "点赞", "评论", "分享", "收藏", "文章被收藏", "发布图文", "图文被推荐", "口袋被推荐", "参与活动", "邀请好友","创建班级","发班级通知","发班级打卡","发班级照片","发班级任务","推荐创建班级")
        val scores = listOf("", "100", "+1", "+2", "+5", "+2", "+1", "+10", "+15", "+20", "+50", "+300","+1000","+20","+20","+20","+20","+500")
        val limitCounts = listOf("", "无", "10", "10", "25", "10", "无", "50", "无", "无", "无", "无","无","60","60","60","60","无")
        /**
         * View type codes returned by getItemViewType and mapped to layouts by getLayoutId.
         */
        private var typeItem = 1
        private var typeDescription = 2
        private var typeHeader = 3
    }


    override fun onBindViewHolder(holder: EarnScoreAdapter.EarnScoreViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == typeItem) {
            holder.bindPosition(position)
        }
    }

    override fun getItemCount(): Int {
        // The 18 list entries cover the header and 17 rules; the extra one is the description row,
        // giving 19 rows with the description at position 18.
        return limitCounts.size + 1
    }

    // First position is the header, last is the description, the rest are score rules
    override fun getItemViewType(position: Int): Int {
        if (position == 0)
            return typeHeader

        if (isLastPosition(position))
            return typeDescription

        return typeItem
    }

    fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            typeItem -> R.layout.item_earn_score
            typeHeader -> R.layout.item_earn_score_header
            typeDescription -> R.layout.item_earn_description
            else -> R.layout.item_earn_score
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EarnScoreAdapter.EarnScoreViewHolder {
        val view = inflaterItemView(getLayoutId(viewType), parent)
        return EarnScoreViewHolder(view)
    }

    inner class EarnScoreViewHolder(view: View) : ButterKnifeViewHolder(view) {

        fun bindPosition(i: Int) {
            itemView?.let {
                // Guards against positions beyond the tables; with 18 entries, only indexes 0 to
                // 17 are filled in.
                if (i <= limitCounts.size - 1) {
                    itemView.findViewById<View>(R.id.mRect).backgroundColor = Color.parseColor(colors[i])
                    itemView.findViewById<TextView>(R.id.mEarnItemTitle).text = titles[i]
                    itemView.findViewById<TextView>(R.id.mEarnItemScore).text = scores[i]
                    itemView.findViewById<TextView>(R.id.mEarnItemLimitCount).text = limitCounts[i]
                }
            }
        }
    }
}
