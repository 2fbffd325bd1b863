package kt.bean.kgids

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter

/**
 * 功能描述：会员中心.必修课列表
 *
 */
data class MemberCenterCompulsoryVo(var list:List<CourseCompulsoryViewVo>?=null)
    :Serializable, MultiItemEntity {
    /**
     * list defaults to null, but TYPE_COURSES2 still picks this row's layout.
     */
    override fun getItemType(): Int = KtMemberIdsPageNeoAdapter.TYPE_COURSES2
}
