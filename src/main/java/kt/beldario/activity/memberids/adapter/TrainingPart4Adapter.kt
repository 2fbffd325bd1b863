/*
 * Binds one row per scheduled broadcast: thumbnail, title, formatted start time and reservation
 * count. A tap on the row hands the item to KtMemberIdsPageNeoAdapter.openFakeBroadcast.
 */
package kt.beldario.activity.memberids.adapter

import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import kt.bean.kgids.FakeBroadcastViewVo

class TrainingPart4Adapter(adapter: List<FakeBroadcastViewVo>, layoutResId: Int, data: List<FakeBroadcastViewVo>) : BaseQuickAdapter<FakeBroadcastViewVo, BaseViewHolder>(layoutResId, data){

    override fun convert(helper: BaseViewHolder?, item: FakeBroadcastViewVo?) {
        if(helper == null) return
        // The pattern keeps only month, day, hour and minute, with no year or seconds.
        val date = TimeUtils.date2String(item?.broadcastStartDate, "MM月dd日 HH:mm")
        ImageLoader.thumbnailRatio(mContext, item?.image, ConvertUtils.dp2px(50f), ConvertUtils.dp2px(50f), helper.getView(R.id.member_center_admin_training_part4_cell_img))
        ViewUtils.setText(item?.title, helper.getView(R.id.member_center_admin_training_part4_cell_title))
        // A fixed label comes before the date text.
        ViewUtils.setText("时间：" + date, helper.getView(R.id.member_center_admin_training_part4_cell_date))
        // kUserCount comes first, followed by a fixed suffix.
        ViewUtils.setText(item?.kUserCount.toString() + "人已预约", helper.getView(R.id.member_center_admin_training_part4_cell_count))
        // The item must be non-null when tapped, because the !! throws otherwise.
        ViewClickUtil.setOnDebouncedClickListener(helper.getView(R.id.member_center_admin_training_part4_cell_wrap), { KtMemberIdsPageNeoAdapter.openFakeBroadcast(mContext, item!!) })
    }

}
