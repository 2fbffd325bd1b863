/*
 * A plan row for the member page list, with two headings.
 */
package kt.bean.kgids

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable
import java.util.Calendar

import kt.beldario.activity.memberids.adapter.KtMemberIdsPageAdapter

/**
 * The default title1 embeds the month at construction time; Calendar.MONTH is zero-based, so March
 * gives 2+1=3.
 */
data class KiLeaderPlanVo(var title1:String? = "本园"+(Calendar.getInstance().get(Calendar.MONTH)+1)+"月必修课", var title2:String? = "本月课程资源推荐"): Serializable, MultiItemEntity{
    override fun getItemType(): Int {
        return KtMemberIdsPageAdapter.leaderPlanCode()
    }
}
