/*
 * Shows the course-resource tab as a list that loads nothing by itself. Refresh is off and
 * createDataSource returns null, so rows appear only when a caller passes page data to
 * updateWithPage. Each update replaces the whole list with a fixed header row, followed by the
 * recommended-resource block when that block has entries. getScrollableView hands the same
 * RecyclerView to HeaderScrollHelper so scrolling can be coordinated with a header above the tab.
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

/**
 * 课程资源
 */
class CourseRecourseFragment : SimpleRecyclerViewBaseFragment<MultiItemEntity>(), HeaderScrollHelper.ScrollableContainer {

    /**
     * The adapter is built over the base class's items list, so updateWithPage edits that list and
     * then notifies the adapter.
     */
    override fun createAdapter(): BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {
        adapter3 = KtMemberIdsPageNeoAdapter<MultiItemEntity>(items)
        return adapter3!!
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    /**
     * The !! makes this throw if it is called before the view exists or if the layout has no
     * recyclerView id.
     */
    override fun getScrollableView(): View {
        return view?.findViewById<RecyclerView>(R.id.recyclerView)!!
    }

    override fun createDataSource(): Subscription? {
        return null
    }

    fun updateWithPage(vo: MemberCenterPageV5ViewVo?) {
        // An invalid page leaves the current rows untouched instead of clearing them.
        if (ViewFormatUtils.isValid(vo)) {
            (adapter as KtMemberIdsPageNeoAdapter<MultiItemEntity>).centerPageVo = vo

            (adapter as KtMemberIdsPageNeoAdapter<MultiItemEntity>).role = vo!!.role
            val temp = ArrayList<MultiItemEntity>()

            KtMemberIndependentNeoFragment.toRecommendSourceVo(vo).also {
                if(ViewFormatUtils.isValid(it?.list)) {
                    temp.add(it!!)
                }
            }
            // Example: with a valid recommended list, items becomes [header, recommend block];
            // without one, items is just [header].
            items?.clear()

            items?.add(CourseRecourseHeaderEntity)
            items?.addAll(temp)

            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 根据布局类型特意构造的无用条目
     */
    private object CourseRecourseHeaderEntity : MultiItemEntity {
        override fun getItemType(): Int {
            return KtMemberIdsPageNeoAdapter.TYPE_SCROLL_CONFLICT
        }
    }

    private var adapter3: KtMemberIdsPageNeoAdapter<MultiItemEntity>? = null

}
