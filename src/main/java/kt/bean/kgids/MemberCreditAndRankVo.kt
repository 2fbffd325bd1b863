/*
 * Carries nullable credit and rank numbers as one serializable multi-item adapter entry.
 */
package kt.bean.kgids

import com.chad.library.adapter.base.entity.MultiItemEntity
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter
import java.io.Serializable

/**
 * 学分与位次
 */
data class MemberCreditAndRankVo(
    var credit: Int? = null, //当前学分
    var rank: Int? = null //当前位次
) : Serializable, MultiItemEntity {
    /**
     * Always reports the credit-and-rank view type constant.
     */
    override fun getItemType(): Int = KtMemberIdsPageNeoAdapter.TYPE_CREDIT_KG_RANK
}
