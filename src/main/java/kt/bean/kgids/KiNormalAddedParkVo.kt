/*
 * A newly added park row for the member page list, holding one park's fields plus a tag list.
 */
package kt.bean.kgids

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

import kt.beldario.activity.memberids.adapter.KtMemberIdsPageAdapter

/**
 * id defaults to 0, and every other field except the title defaults to null.
 */
data class KiNormalAddedParkVo(var title:String? = " 本月新增名园",var id:Long = 0L, var gradenName:String? = null,var gradenDesc:String? = null,var seePoint:String? = null,var articleUrl:String? = null,var outsideBanner:String? = null, var list:List<SchoolLibTagVo>? = null): Serializable, MultiItemEntity{
    override fun getItemType(): Int {
        return KtMemberIdsPageAdapter.addedParksCode()
    }
}
