/*
 * Shows the current-month training tab, which is filled only when a caller passes page data to
 * updateWithPage; refresh is off and no data source is created. Each update rebuilds the list as a
 * header row followed by up to four blocks in a fixed order: compulsory, training, credit and
 * rank, then live optional courses. Whether the credit and rank block appears depends on the
 * hasCompulsory and hasTraining fields, which keep their values across calls. getScrollableView
 * exposes the RecyclerView to HeaderScrollHelper for scroll coordination with an outer header.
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
 * 当月培训Frag
 */
class CurrentMonthTrainingFragment : SimpleRecyclerViewBaseFragment<MultiItemEntity>(),HeaderScrollHelper.ScrollableContainer {

    override fun createAdapter(): BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {
        adapter4 = KtMemberIdsPageNeoAdapter<MultiItemEntity>(items)
        return adapter4!!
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
        if (ViewFormatUtils.isValid(vo)) {
            (adapter as KtMemberIdsPageNeoAdapter<MultiItemEntity>).centerPageVo = vo
            (adapter as KtMemberIdsPageNeoAdapter<MultiItemEntity>).role = vo!!.role

            val temp = ArrayList<MultiItemEntity>()

            // The compulsory and training blocks are kept only when their inner list is valid. The
            // credit and rank block and the live-course block are checked as whole objects.
            KtMemberIndependentNeoFragment.toCompulsoryVo(vo).also {
                if (ViewFormatUtils.isValid(it?.list)) {
                    hasCompulsory = true
                    temp.add(it!!)
                }
            }

            KtMemberIndependentNeoFragment.toTrainingVo(vo).also {
                if (ViewFormatUtils.isValid(it?.list)) {
                    hasTraining = true
                    temp.add(it!!)
                }
            }

            // Example: an empty compulsory list but a valid training list gives [header, training,
            // credit and rank, live], provided the last two blocks are valid.
            if (hasCompulsory || hasTraining) {
                KtMemberIndependentNeoFragment.toCreditAndRankVo(vo).also {
                    if(ViewFormatUtils.isValid(it)) {
                        temp.add(it!!)
                    }
                }
            }

            KtMemberIndependentNeoFragment.toLiveOptionCourseVo(vo).also {
                if(ViewFormatUtils.isValid(it)) {
                    temp.add(it!!)
                }
            }

            items?.clear()

            // The header always goes first, so the content blocks start at position 1.
            items?.add(CurrentMonthTrainingHeaderEntity)
            items?.addAll(temp)

            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 根据布局类型特意构造的无用条目
     */
    private object CurrentMonthTrainingHeaderEntity : MultiItemEntity {
        override fun getItemType(): Int {
            return KtMemberIdsPageNeoAdapter.TYPE_SCROLL_CONFLICT
        }
    }

    /**
     * This class only ever sets these flags to true. Once a page has had compulsory or training
     * content, the credit and rank block stays eligible on later updates.
     */
    private var hasCompulsory = false

    private var hasTraining = false

    private var adapter4: KtMemberIdsPageNeoAdapter<MultiItemEntity>? = null
}
