/*
 * Holds a member page section that recommends course resources: a title, two optional subtitles
 * and two optional lists of ResourceLibViewVo, serializable and typed for a multi-type list
 * adapter.
 */
package kt.bean.kgids

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageAdapter

data class KiNormalCrRecommendVo(var title: String? = "本月课程资源推荐",
                              var subtitle1: String?=null,
                              var subtitle2: String?=null,
                              var list1: List<ResourceLibViewVo>?=null,
                              var list2: List<ResourceLibViewVo>?=null
                              ) : Serializable, MultiItemEntity {
    /**
     * The adapter matches this section to its layout by the code from
     * KtMemberIdsPageAdapter.journalCode().
     */
    override fun getItemType(): Int = KtMemberIdsPageAdapter.journalCode()
}
