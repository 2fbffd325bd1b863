/*
 * Makes the top area a paged list. The top layout holds the refresh layout, recycler and empty
 * stub, which onBindViews looks up. The adapter and its backing list both come from the
 * SimpleOvViewModel. Each liveData emission is appended as one page, and pageIndex counts the
 * emissions so that the first one after a reset replaces the content. Loading is driven by the
 * subscription read from viewModel.itemDecoration: loadData uses it at creation and onRefresh
 * reads it again on a pull.
 */
package kt.base.baseui

import android.view.View
import android.view.ViewStub
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import rx.Subscription
import kt.base.mvvmbase.SimpleOvViewModel

/**
 * A [SimpleOvMvvmBaseV4Fragment's Child Class] structure which provides recyclerview initialization,
 * EmptyView, LoadMore, SwipeRefresh, Adapter initialization, and EventBus and useful callback method.
 * Alternatively, you can customize any behavior that you want to change.
 *
 */

abstract class SimpleOvMvvmInnerRecyclerViewBaseV4Fragment<T, E : SimpleOvViewModel<T>> : SimpleOvMvvmBottomViewBaseV4Fragment<E>(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * This is the same list object as viewModel.items. showData clears and appends to it in place
     * and then notifies the adapter.
     */
    private var dataList: MutableList<T>? = null

    private var emptyView: View? = null

    private var adapter: BaseQuickAdapter<T, BaseViewHolder>? = null

    private var recyclerView: RecyclerView? = null

    private var swipeRefresh: SwipeRefreshLayout? = null

    /**
     * The number of liveData emissions handled since the last reset. Zero means the next emission
     * is treated as the first page.
     */
    private var pageIndex = 0
    private var cache: HashMap<*, *>? = null

    /**
     * Kept separately from the parent's subscriptions so that a new refresh can cancel the
     * previous one.
     */
    private var refreshSubscription: Subscription? = null


    open fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity)
    }

    open fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    open fun createAdapter(): BaseQuickAdapter<T, BaseViewHolder>? {
        dataList = viewModel?.items
        return viewModel?.adapter
    }

    open fun isFirstPage(): Boolean {
        return pageIndex == 0
    }

    open fun resetPageIndex() {
        pageIndex = 0
    }

    open fun showData(data: List<T>?) {

        // The first page sets the visibility of the empty view and the list. It also clears the
        // old rows and then notifies the adapter before any new rows are added.
        if (isFirstPage()) {
            if (emptyView != null) {
                if (ViewFormatUtils.hasData(data)) {
                    emptyView?.visibility = View.GONE
                    recyclerView?.visibility = View.VISIBLE
                } else {
                    emptyView?.visibility = View.VISIBLE
                    recyclerView?.visibility = View.GONE
                }
            } else {
                recyclerView?.visibility = View.VISIBLE
            }
            dataList?.clear()
            adapter?.notifyDataSetChanged()
        }

        // For example, after a reset a first page of 10 items clears the list and inserts at
        // position 0, count 10, and pageIndex becomes 1. A second page of 10 inserts at position
        // 10, count 10. A page with no data only calls loadMoreEnd.
        pageIndex++

        val positionStart = dataList?.size ?: 0

        if (ViewFormatUtils.hasData(data)) {
            dataList?.addAll(data!!)
            adapter?.notifyItemRangeInserted(positionStart, data!!.size)
            adapter?.loadMoreComplete()
        } else {
            adapter?.loadMoreEnd()
        }
    }


    override fun createDataSource(): Subscription? {
        return viewModel?.itemDecoration
    }

    override fun onRefresh() {
        // The spinner is hidden at once. resetPageIndex then makes the next emission replace the
        // list instead of appending to it.
        swipeRefresh?.isRefreshing = false
        resetPageIndex()
        // Any earlier refresh subscription is cancelled before a new one is read.
        refreshSubscription?.unsubscribe()
        refreshSubscription = viewModel?.itemDecoration
    }

    override fun getTopInflateListener(): ViewStub.OnInflateListener? {
        return ViewStub.OnInflateListener { _, _ -> }
    }


    override fun onBindViews() {
        // These lookups search topView, which the parent inflates from getTopLayoutId just before
        // this method runs. Any id missing from that layout gives null.
        swipeRefresh = topView?.findViewById(R.id.refreshLayout)
        recyclerView = topView?.findViewById(R.id.recyclerView)
        val emptyStub = topView?.findViewById<ViewStub>(R.id.empty_stub)
        if (getEmptyLayoutId() != 0) {
            emptyStub?.layoutResource = getEmptyLayoutId()
            emptyView = emptyStub?.inflate()
            emptyView?.visibility = View.GONE
        }

        if (isRefreshEnabled()) {
            swipeRefresh?.isEnabled = true

            swipeRefresh?.setColorSchemeResources(R.color.common_red)

            swipeRefresh?.setOnRefreshListener(this)

        } else {
            swipeRefresh?.isEnabled = false
        }

        recyclerView?.layoutManager = createLayoutManager()

        if (createItemDecoration() != null) {
            // createItemDecoration is called a second time here, and the throw fires if that call
            // returns null.
            recyclerView?.addItemDecoration(createItemDecoration() ?: throw NullPointerException())
        }

        adapter = createAdapter()

        recyclerView?.adapter = adapter
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
        viewModel?.liveData?.observe(viewLifecycleOwner, Observer<List<T>> { showData(it) })
        // The page index is reset so the first emission after the view is rebuilt counts as a
        // first page.
        resetPageIndex()
    }

    open fun getEmptyLayoutId(): Int {
        return 0
    }

    open fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The refresh subscription is cancelled and cleared here. The superclass chain handles
        // EventBus and the cache.
        refreshSubscription?.unsubscribe()
        refreshSubscription = null
        clearCache()
    }

    /**
     * This is the default bottom layout. The top layout below must contain refreshLayout,
     * recyclerView and empty_stub.
     */
    override fun getBottomLayoutId(): Int {
        return R.layout.component_public_btn_bottom_redbg_gradient
    }

    override fun getTopLayoutId(): Int {
        return R.layout.component_public_recyclerview_swipe_empty_mvvm
    }

    override fun onSetupListeners() {}

}
