/*
 * A list entry holding a section title with a default value, reporting the adapter's
 * training-plan-title view type so the adapter picks that row type.
 */
package kt.bean.kgids

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter

data class KiNeoBigTitleVo(var title: String? = "本月会员学习计划") : MultiItemEntity, Serializable {

    override fun getItemType(): Int = KtMemberIdsPageNeoAdapter.TYPE_TRAINING_PLAN_TITLE
}
