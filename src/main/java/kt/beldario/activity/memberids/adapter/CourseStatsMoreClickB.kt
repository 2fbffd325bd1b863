/*
 * Click action that opens the more screen for one course, using the adapter's context and that
 * screen's reserved code.
 */
package kt.beldario.activity.memberids.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.Utils.ViewClickUtil
import kt.bean.kgids.CourseCompulsoryLevelStatsVo
import kt.beldario.activity.memberids.KtMemberIdsMoreAct

internal class CourseStatsMoreClickB(private val statsVo: CourseCompulsoryLevelStatsVo,
                                         private val adapter: KtMemberIdsPageNeoAdapter<*>,
                                         entity: MultiItemEntity) : ViewClickUtil.ClickAction {
    override fun perform() {
        // The stats' course id is converted with toLong and passed as the entity id.
        KtMemberIdsMoreAct.open(KtMemberIdsPageAdapter.contextOf(adapter), KtMemberIdsMoreAct.reservedCode, entityId = statsVo.courseId.toLong())
    }
}
