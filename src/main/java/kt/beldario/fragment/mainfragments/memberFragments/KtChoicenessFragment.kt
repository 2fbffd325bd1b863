/*
 * Shows the selected-content list in a single-column RecyclerView, fetched through
 * KtMembersFragmentHelper.findSelectedHome. A fetch runs when the views are set up and again on
 * each refresh or RefreshEvent. initData installs an empty adapter and links a
 * KtNestedParentRecyclerView to the swipe layout. Each successful fetch then installs a fresh
 * adapter holding the returned list.
 */
package kt.beldario.fragment.mainfragments.memberFragments

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.event.RefreshEvent

import kt.api.helper.KtMembersFragmentHelper
import kt.base.KtBaseRefreshRecyclerViewFragment
import kt.bean.KtCommonListVo
import kt.beldario.adapter.membersadapters.KtChoicenessAdapter
import kt.widget.KtNestedParentRecyclerView

/**
 * @desc 精选界面
 */
class KtChoicenessFragment : KtBaseRefreshRecyclerViewFragment() {

    var adapter: KtChoicenessAdapter? = null
    override fun getLayoutId(): Int =
        R.layout.fragment_mem_choiceness

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(mContext)
    }

    override fun initViews() {
        super.initViews()
        requestData()
    }

    /**
     * A null list leaves the current adapter and its contents unchanged. No onError is overridden
     * here, so failures are handled only by ErrorHandlingSubscriber.
     */
    private fun requestData() {
        KtMembersFragmentHelper.findSelectedHome(object : ErrorHandlingSubscriber<List<KtCommonListVo>>() {
            override fun onSuccess(list: List<KtCommonListVo>?) {
                if (list != null) {
                    adapter = KtChoicenessAdapter(mContext)
                    var view = recyclerView
                    view?.adapter = adapter
                    adapter?.replaceData(list)
                }
            }
        })
    }

    override fun initData() {
        adapter = KtChoicenessAdapter(mContext)
        val view = recyclerView
        view?.adapter = adapter
        // Only a KtNestedParentRecyclerView is given the swipe layout; any other RecyclerView type
        // skips this step.
        if (recyclerView is KtNestedParentRecyclerView) {
            (recyclerView as KtNestedParentRecyclerView).swipeRefreshLayout = swipeRefreshLayout

        }
    }

    fun onEvent(event: RefreshEvent) {
        onRefresh()
    }

    /**
     * The base refresh runs before the new fetch starts.
     */
    override fun onRefresh() {
        super.onRefresh()
        requestData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
