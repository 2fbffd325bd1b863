/*
 * One adapter row heading the training plan: a preset title plus nullable training and compulsory
 * lists.
 */
package kt.bean.kgids

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter

data class MemberCenterTrainingHeadVo(
    var title: String? = "本月园所培训计划",
    var trainingList: List<CourseScheduleViewVo>? = null,
    var compulsoryList: List<CourseCompulsoryViewVo>? = null
) : Serializable, MultiItemEntity {
    /**
     * Returns TYPE_TRAINING_PLAN_TITLE so the adapter renders this row as the section header.
     */
    override fun getItemType(): Int {
        return KtMemberIdsPageNeoAdapter.TYPE_TRAINING_PLAN_TITLE
    }
}
