/*
 * Holds an optional list of course schedule entries as one serializable multi-item adapter entry.
 */
package kt.bean.kgids

import com.chad.library.adapter.base.entity.MultiItemEntity
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter
import java.io.Serializable

/**
 * 培训安排数据
 */
data class MemberCenterTrainingVo(
    var list: List<CourseScheduleViewVo>? = null
) : Serializable, MultiItemEntity {
    /**
     * Every instance reports the same ongoing-training view type.
     */
    override fun getItemType(): Int = KtMemberIdsPageNeoAdapter.TYPE_ONGOING_TRAINING
}
