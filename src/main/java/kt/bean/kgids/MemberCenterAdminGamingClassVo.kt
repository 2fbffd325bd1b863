/*
 * Holds a class list and a record-rank list for one row of a multi-type list, both null by
 * default.
 */
package kt.bean.kgids

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import kt.bean.CornerSchemeRecordRankViewVo
import kt.bean.evalute.MiniprogClassVo
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter

/**
 * 功能描述：园所管理员会员中心.班级与排行数据
 *
 */
data class MemberCenterAdminGamingClassVo(var classVos:List<MiniprogClassVo>?=null,
                                                var recordRanks:List<CornerSchemeRecordRankViewVo>?=null)
    :Serializable, MultiItemEntity {
    /**
     * The type is a fixed Neo adapter constant, so null or empty lists still get this row's
     * layout.
     */
    override fun getItemType(): Int = KtMemberIdsPageNeoAdapter.TYPE_ADMIN_MONTH_GAMING
}
