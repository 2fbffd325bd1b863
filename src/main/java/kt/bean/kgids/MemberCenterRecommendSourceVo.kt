package kt.bean.kgids

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter

/**
 * The adapter's TYPE_RECOMMEND_SOURCE constant picks this row's layout; list may be null.
 */
data class MemberCenterRecommendSourceVo(
    var list: List<ResourceLibViewVo>? = null
) : Serializable, MultiItemEntity {
    override fun getItemType(): Int {
        return KtMemberIdsPageNeoAdapter.TYPE_RECOMMEND_SOURCE
    }
}
