/*
 * Binds the user's own bargain entries, followed by an empty trailing item that shows the no-more
 * footer. refreshData builds the list page by page: it clears on page 0 and moves the footer to
 * the end after each append. onBindItem fills each entry with its cover, its name and a status
 * derived from finished and timeLeft. Tapping an entry opens the info screen by its id.
 */
package kt.crowdfunding.adapter

import android.content.Context
import android.graphics.Color

import app.image.ImageLoader

import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.holder.ButterKnifeViewHolder
import com.velbemex.client.ui.activity.BaseActivity

import kt.base.KtSimpleBaseAdapter
import kt.bean.KtUserGroupBargainViewVo
import kt.crowdfunding.activity.KtCrowdfundingInfoAct

class KtMyCrowdfundingsAdapter(context: Context) : KtSimpleBaseAdapter<KtUserGroupBargainViewVo>(context) {

    private val coverSize = ConvertUtils.dp2px(115f)

    override fun getItemViewType(position: Int): Int {
        if (isLastPosition(position)) {
            // Marks only the final row, which getItemLayout maps to the no-more layout.
            return 1122
        } else {
            return super.getItemViewType(position)
        }
    }

    override fun refreshData(list: MutableList<KtUserGroupBargainViewVo>?, position: Int) {
        if (position == 0) {
            // Clearing happens before the empty check, so an empty first page leaves no rows at
            // all, not even the footer.
            clearData()
        }
        if (list == null || list.isEmpty()) {
            return
        }

        // an empty trailing item serves as the "no more" footer; drop the previous one before appending
        list.add(KtUserGroupBargainViewVo())
        // Example: data [a, b, F] and list [c] first become [c, F'], then F is removed, and the
        // result is [a, b, c, F']. The caller's list itself is modified.
        if (data.isNotEmpty()) {
            data.removeAt(data.size - 1)
        }
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindItem(item: KtUserGroupBargainViewVo, holder: ButterKnifeViewHolder, position: Int) {
        super.onBindItem(item, holder, position)

        if (isLastPosition(position)) {
            // The footer item is empty, so binding returns before any product field is read.
            return
        }

        ImageLoader.loadRounded(context, item.groupBargainProductViewVo.outerImg, holder.itemView.findViewById(R.id.myCrowdfundingsCoverimg), coverSize, coverSize)
        ViewUtils.setText(item.groupBargainProductViewVo.name, holder.itemView.findViewById(R.id.myCrowdfundingsTitle))

        var statusText: String? = null
        var statusColorStr = "#E84653"
        if (item.finished) {
            statusText = "砍价成功"
        } else if (item.timeLeft > 0) {
            statusText = "砍价中"
        } else {
            statusText = "砍价失败"
            statusColorStr = "#999999"
        }

        ViewUtils.setText(statusText, holder.itemView.findViewById(R.id.myCrowdfundingsStatus))
        ViewUtils.setTextColor(holder.itemView.findViewById(R.id.myCrowdfundingsStatus), Color.parseColor(statusColorStr))

        ViewClickUtil.setOnDebouncedClickListener(holder.itemView, object : ViewClickUtil.ClickAction {
            override fun perform() {
                KtCrowdfundingInfoAct.launch(context as BaseActivity, item.id)
            }
        })
    }

    override fun getItemLayout(viewType: Int): Int {
        if (viewType == 1122) {
            return R.layout.adapter_my_crowdfundings_nomoreroot
        } else {
            return R.layout.adapter_my_crowdfundings
        }
    }

}
