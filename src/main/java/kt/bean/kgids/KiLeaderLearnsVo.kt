/*
 * Models one serializable row of the member page list, carrying a title and a list of listen
 * views.
 */
package kt.bean.kgids

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

import kt.beldario.activity.memberids.adapter.KtMemberIdsPageAdapter

data class KiLeaderLearnsVo(var title:String? = "大家都在学", var list:List<ClassUserListenViewVo>? = null): Serializable, MultiItemEntity{
    override fun getItemType(): Int {
        // The adapter's code picks this row's layout.
        return KtMemberIdsPageAdapter.leaderLearnsCode()
    }
}
