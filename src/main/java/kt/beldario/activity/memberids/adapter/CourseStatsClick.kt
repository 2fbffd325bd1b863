/*
 * Click action that opens KtMemberIdsMoreAct with reservedCode and the row's course id, taking the
 * context from the page adapter through KtMemberIdsPageAdapter.contextOf.
 */
package kt.beldario.activity.memberids.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.Utils.ViewClickUtil
import kt.bean.kgids.CourseCompulsoryLevelStatsVo
import kt.beldario.activity.memberids.KtMemberIdsMoreAct

/**
 * getCourseId is read only when perform runs, so the click uses the course id the stats object
 * holds at that moment.
 */
internal class CourseStatsClick(private val statsVo: CourseCompulsoryLevelStatsVo, private val adapter: KtMemberIdsPageNeoAdapter<*>, entity: MultiItemEntity) : ViewClickUtil.ClickAction {
    override fun perform() {
        // Only the course id is given; every other argument keeps its default
        KtMemberIdsMoreAct.open(KtMemberIdsPageAdapter.contextOf(adapter), KtMemberIdsMoreAct.reservedCode, entityId = statsVo.getCourseId())
    }
}
