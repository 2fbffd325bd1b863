/*
 * Binds one row per training schedule: title, user count, a rounded-up duration, exam answer count
 * and kRank. Tapping the title starts KtMemberTrainCampAct in a state chosen by comparing the
 * current time with the schedule start. Tapping the progress area opens that schedule's report
 * page.
 */
package kt.beldario.activity.memberids.adapter

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import kt.bean.kgids.CourseScheduleReportBasicViewVo
import kt.beldario.activity.memberids.KtMemberTrainCampAct
import kt.beldario.activity.web.react.ReactUrls
import kotlin.math.ceil

class TrainingPart1Adapter(layoutResId: Int, data: List<CourseScheduleReportBasicViewVo>, adapter: KtMemberIdsPageNeoAdapter<*>, parent: MultiItemEntity) : BaseQuickAdapter<CourseScheduleReportBasicViewVo, BaseViewHolder>(layoutResId, data){

    override fun convert(helper: BaseViewHolder?, item: CourseScheduleReportBasicViewVo?) {
        if(helper == null) return
        // listenMin is divided by 60 and rounded up, so 61 gives 2, 120 gives 2 and 0 gives 0.
        // item and listenMin must be non-null, because the !! throws before any view is filled.
        val minLength = ceil(item?.listenMin?.toDouble()!!/60).toInt().toString()
        ViewUtils.setText(item!!.title, helper.getView(R.id.member_center_admin_training_part1_cell_title))
        ViewUtils.setText(item.userCount.toString(), helper.getView(R.id.member_center_admin_training_part1_cell_count1))
        ViewUtils.setText(minLength, helper.getView(R.id.member_center_admin_training_part1_cell_count2))
        ViewUtils.setText(item.examAnswerCount.toString(), helper.getView(R.id.member_center_admin_training_part1_cell_count3))
        ViewUtils.setText(item.kRank.toString(), helper.getView(R.id.member_center_admin_training_part1_cell_count4))
        // The state is worked out at tap time, not bind time, so a row bound before the start
        // opens with state 1 once the start has passed. startDate is compared with the epoch
        // milliseconds from getNowMills.
        ViewClickUtil.setOnDebouncedClickListener(helper.getView(R.id.member_center_admin_training_part1_cell_title), {
            // 1 once the schedule has started, else 0
            val state = if (TimeUtils.getNowMills() < item.startDate) 0 else 1
            KtMemberTrainCampAct.start(mContext, state, item.scheduleId)
        })
        // The report URL is built from the same scheduleId that the title tap uses.
        ViewClickUtil.setOnDebouncedClickListener(helper.getView(R.id.member_center_admin_training_part1_cell_progress), { KtMemberIdsPageNeoAdapter.openUrl(mContext, ReactUrls.getKindergartenScheduleReport(item.scheduleId)) })
    }

}
