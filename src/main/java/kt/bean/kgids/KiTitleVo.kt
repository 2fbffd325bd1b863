/*
 * Carries one title row for a multi-type list: title defaults to a fixed string, the other text
 * fields to null, eventCode to zero.
 */
package kt.bean.kgids

import com.chad.library.adapter.base.entity.MultiItemEntity
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageAdapter
import java.io.Serializable

/**
 * 功能描述：标题数据
 *
 */
data class KiTitleVo(var title:String?="近期园所会员优享培训",
                          var subTitle:String?=null,
                          var rightTips:String?=null,
                          var eventCode:Int=0,
                          var eventObj: Serializable?=null)
:Serializable,MultiItemEntity{
    /**
     * Calls titleBarCode() on every getItemType call rather than storing the value.
     */
    override fun getItemType(): Int =KtMemberIdsPageAdapter.titleBarCode()
}
