/*
 * Displays member-center page sections in a list that sits inside a HeaderScrollHelper scroll
 * container and has no refresh or data source of its own. A caller pushes a page object into
 * showPageData. That method turns the object into section rows through
 * KtMemberIndependentNeoFragment's converters and replaces the contents of the items list that
 * createAdapter built the adapter on.
 */
package kt.beldario.fragment.memberids

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.lzy.widget.HeaderScrollHelper
import rx.Subscription
import kt.base.baseui.SimpleRecyclerViewBaseFragment
import kt.bean.kgids.MemberCenterPageV5ViewVo
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter

class KgUsedFragment : SimpleRecyclerViewBaseFragment<MultiItemEntity>(),HeaderScrollHelper.ScrollableContainer {

    private lateinit var pageAdapter: KtMemberIdsPageNeoAdapter<MultiItemEntity>

    override fun createAdapter(): BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {
        pageAdapter = KtMemberIdsPageNeoAdapter<MultiItemEntity>(items)
        return pageAdapter

    }


    /**
     * An empty vo leaves the current rows untouched. The rows are ordered placeholder, wait items,
     * admin training, then recent activity. A section is left out when its converter returns null
     * or empty, so a page with no usable sections shows only the placeholder.
     */
    fun showPageData(vo: MemberCenterPageV5ViewVo?) {
        if (ViewFormatUtils.isNotEmpty(vo)) {
            (adapter as KtMemberIdsPageNeoAdapter<MultiItemEntity>).centerPageVo = vo
            (adapter as KtMemberIdsPageNeoAdapter<MultiItemEntity>).role = vo!!.role
            // This local list shadows the fragment's items field, which is refilled from it below.
            val items = ArrayList<MultiItemEntity>()
            val waitThing=KtMemberIndependentNeoFragment.toWaitThingVo(vo)
            if(waitThing!=null&&ViewFormatUtils.isNotEmpty(waitThing.list)){
                items.add(waitThing)
            }
            val vo2=KtMemberIndependentNeoFragment.toAdminTrainingVo(vo)
            if(vo2!=null&&ViewFormatUtils.isNotEmpty(vo2)){
                items.add(vo2)
            }
            val vo3=KtMemberIndependentNeoFragment.toRecentActivityVo(vo)
            if(vo3!=null&&ViewFormatUtils.isNotEmpty(vo3)){
                items.add(vo3)
            }

            // The adapter was built on this same items list, so the list is changed in place.
            // Setting centerPageVo and role first means notifyDataSetChanged rebinds with them
            // already in place.
            this.items?.clear()
            this.items?.add(EmptyItem)
            this.items?.addAll(items)
            adapter?.notifyDataSetChanged()
        }
    }
    /**
     * A single shared placeholder row whose only content is its view type. showPageData always
     * puts it at index 0.
     */
    private object EmptyItem:MultiItemEntity{
        override fun getItemType(): Int {
            return KtMemberIdsPageNeoAdapter.TYPE_SCROLL_CONFLICT
        }

    }

    /**
     * requireView throws if the scroll container asks before the view exists or after it is
     * destroyed.
     */
    override fun getScrollableView(): View? {
        return requireView().findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }


    override fun createDataSource(): Subscription? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
