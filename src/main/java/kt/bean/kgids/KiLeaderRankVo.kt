/*
 * A ranking row for the member page list, holding a title, a garden name and a list of rank views.
 */
package kt.bean.kgids

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

import kt.beldario.activity.memberids.adapter.KtMemberIdsPageAdapter

data class KiLeaderRankVo(var title:String? = "本月学习排行榜", var gradenName:String? = null, var list:List<ClassListenRankViewVo>? = null): Serializable, MultiItemEntity{
    override fun getItemType(): Int {
        return KtMemberIdsPageAdapter.leaderRankCode()
    }
}
