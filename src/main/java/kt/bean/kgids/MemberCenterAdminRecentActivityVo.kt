/*
 * Wraps a nullable list of trainings as one multi-type list row whose type is a fixed Neo adapter
 * constant.
 */
package kt.bean.kgids

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter

/**
 * 功能描述：园所管理员会员中心.最近活动
 *
 */
data class MemberCenterAdminRecentActivityVo(var trainings:List<TrainingViewVo>?=null)
    :Serializable, MultiItemEntity {
    override fun getItemType(): Int = KtMemberIdsPageNeoAdapter.TYPE_ADMIN_RECENT_ACTIVITY
}
