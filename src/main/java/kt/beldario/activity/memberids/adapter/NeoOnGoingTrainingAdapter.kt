/*
 * Binds course schedule entries to training rows that show a fixed heading, the name, a percent
 * label, an 80x108dp cover and an action button. The button's text and click depend on where the
 * current time falls against the entry's start and end dates. Each branch launches
 * KtMemberTrainCampAct with a mode number and the entry id. Tapping the heading opens
 * KtMemberTrainingCenterAct with 2.
 */
package kt.beldario.activity.memberids.adapter

import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import kt.bean.kgids.CourseScheduleViewVo
import kt.beldario.activity.memberids.KtMemberTrainCampAct
import kt.beldario.activity.memberids.KtMemberTrainingCenterAct
import java.util.Calendar
import java.util.Date

class NeoOnGoingTrainingAdapter(layoutId: Int, data: List<CourseScheduleViewVo>?, adapter: KtMemberIdsPageNeoAdapter<*>, entity: MultiItemEntity)
    : BaseQuickAdapter<CourseScheduleViewVo, BaseViewHolder>(layoutId, data) {

    override fun convert(baseViewHolder: BaseViewHolder?, vo: CourseScheduleViewVo?) {
        baseViewHolder?.run {
            val training = this.getView<TextView>(R.id.member_center_training_cell_title)
            val title = this.getView<TextView>(R.id.member_center_training_cell_descs)
            val btnAction = this.getView<TextView>(R.id.member_center_training_cell_btn)
            val percent = this.getView<TextView>(R.id.percent)
            val imgCover = this.getView<ImageView>(R.id.teacher_cover)
            // A missing start or end falls back to the time of binding, taken just before now. A
            // missing start therefore never yields PRE, and a missing end always yields END.
            val start = vo?.startDate ?: Date()
            val end = vo?.endDate ?: Date()
            val now = Calendar.getInstance().time

            ViewUtils.setText("专题培训", training)
            ViewUtils.setText(vo?.name, title)
            ViewUtils.setText("${vo?.percent}%", percent)
            ImageLoader.loadImageWithSize(mContext, vo?.coverImg, imgCover,
                    ConvertUtils.dp2px(80f), ConvertUtils.dp2px(108f))

            // The start is inclusive and the end exclusive. For example, with a start of 10:00 and
            // an end of 12:00, a now of 09:59 gives PRE, 11:00 gives START, and exactly 12:00
            // gives END.
            val state = when {
                now.time < start.time -> "PRE"
                now.time < end.time -> "START"
                else -> "END"
            }

            // Mode 0 is passed only before the start. START and END both pass 1 and differ only in
            // the button text.
            when (state) {
                "PRE" -> {
                    ViewUtils.setText("课前预习", btnAction)
                    ViewClickUtil.setOnDebouncedClickListener(btnAction) {
                        KtMemberTrainCampAct.start(mContext, 0, vo!!.id)
                    }
                }
                "START" -> {
                    ViewUtils.setText("去学习", btnAction)
                    ViewClickUtil.setOnDebouncedClickListener(btnAction) {
                        KtMemberTrainCampAct.start(mContext, 1, vo!!.id)
                    }
                }
                "END" -> {
                    ViewUtils.setText("去回看", btnAction)
                    ViewClickUtil.setOnDebouncedClickListener(btnAction) {
                        KtMemberTrainCampAct.start(mContext, 1, vo!!.id)
                    }
                }
            }

            // The heading listener is set on every bind, whatever the state.
            ViewClickUtil.setOnDebouncedClickListener(training) {
                KtMemberTrainingCenterAct.start(mContext, 2)
            }
        }
    }
}
