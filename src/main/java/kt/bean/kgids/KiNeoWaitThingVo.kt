/*
 * A to-do row for the Neo member page adapter, whose type comes from that adapter's constant
 * rather than a lookup method.
 */
package kt.bean.kgids

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter

data class KiNeoWaitThingVo(var list:List<TodoEventVo>? = null): Serializable, MultiItemEntity{
    override fun getItemType(): Int {
        return KtMemberIdsPageNeoAdapter.TYPE_TODO_LIST
    }
}
