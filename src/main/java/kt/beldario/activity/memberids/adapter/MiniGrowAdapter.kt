/*
 * Binds one row per class in a growth summary: the class name plus medal, record and
 * recorded-child counts. A tap anywhere on the row opens that class's growth evaluation web page
 * through KtMemberIdsPageNeoAdapter.openUrl.
 */
package kt.beldario.activity.memberids.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.MemberCenterPageV5ClassViewVo
import kt.beldario.activity.web.react.ReactUrls

class MiniGrowAdapter(layoutResId: Int, data: List<MemberCenterPageV5ClassViewVo>, adapter: KtMemberIdsPageNeoAdapter<*>, parent: MultiItemEntity) : BaseQuickAdapter<MemberCenterPageV5ClassViewVo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: MemberCenterPageV5ClassViewVo?) {
        if(helper == null) return
        ViewUtils.setText(item?.name, helper.getView(R.id.member_center_admin_mini_grow_cell_class))
        ViewUtils.setText(item?.giveMedalCount.toString(), helper.getView(R.id.member_center_admin_mini_grow_cell_count1))
        ViewUtils.setText(item?.giveRecordCount.toString(), helper.getView(R.id.member_center_admin_mini_grow_cell_count2))
        ViewUtils.setText(item?.recordChildCount.toString(), helper.getView(R.id.member_center_admin_mini_grow_cell_count3))
        // Only rows marked isLastItem get the alternate background on the class label.
        if(item!!.isLastItem) helper.getView<TextView>(R.id.member_center_admin_mini_grow_cell_class).setBackgroundResource(R.drawable.fffaef_left_bottom_corner_6dp)
        // The whole itemView is the click target. growEvaluationHomeUrl is a format template, and
        // its placeholder is filled with the item's classId.
        ViewClickUtil.setOnDebouncedClickListener(helper.itemView, { KtMemberIdsPageNeoAdapter.openUrl(mContext, ReactUrls.growEvaluationHomeUrl.format(item.classId)) })
    }

}
