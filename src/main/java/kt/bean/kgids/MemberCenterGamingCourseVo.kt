/*
 * Carries this month's three usage counts and a nullable scheme list as one serializable row for
 * the multi-item list adapter.
 */
package kt.bean.kgids

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter

data class MemberCenterGamingCourseVo(
    var usedSchemeCountOfCurrentMonth: Int = 0,
    var schemeRecordCountOfCurrentMonth: Int = 0,
    var timelineCountOfCurrentMonth: Int = 0,
    var list: List<CornerSchemeCornerListVo>? = null
) : Serializable, MultiItemEntity {
    /**
     * Returns the adapter's TYPE_GAMING_COURSE constant, which picks this row's layout.
     */
    override fun getItemType(): Int {
        return KtMemberIdsPageNeoAdapter.TYPE_GAMING_COURSE
    }
}
