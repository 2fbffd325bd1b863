/*
 * Base fragment for a list that loads more when scrolled to its end, optionally inside a
 * pull-to-refresh layout. initViews finds the views, runs initData, then sets the layout manager,
 * an optional decoration and a scroll listener that calls unsubscribeAll and onLoadMore.
 * supportsRefresh picks both the layout file and the id findRecyclerView looks up, so the two
 * always match.
 */
package kt.base

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velbemex.client.R
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment

abstract class KtBaseRefreshRecyclerViewFragment : ExpandBaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page counter kept for subclasses; nothing in this class changes it.
     */
    var page: Int = 0
    var recyclerView: RecyclerView? = null
        private set
    var swipeRefreshLayout: SwipeRefreshLayout? = null
        private set
    var isLoadingMore: Boolean = false

    override fun getLayoutId(): Int {
        return if (!supportsRefresh()) {
            R.layout.base_fragment_recyclerview_not_support_refresh
        } else R.layout.base_fragment_recyclerview_support_refresh
    }

    override fun initViews() {
        super.initViews()
        swipeRefreshLayout = mRootView.findViewById(R.id.swipe_refresh_layout)
        swipeRefreshLayout?.setColorSchemeResources(R.color.common_red)
        swipeRefreshLayout?.setOnRefreshListener(this)
        recyclerView = findRecyclerView()
        // initData runs after recyclerView is found but before it has a layout manager; its
        // exceptions are dropped so the rest of setup still runs.
        try {
            initData()
        } catch (ignored: Exception) {
        }

        recyclerView?.setLayoutManager(createLayoutManager())
        // A decoration is added only when the subclass returns one.
        if (createItemDecoration() != null) recyclerView?.addItemDecoration(createItemDecoration() ?: throw NullPointerException())
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                try {
                    // The cast needs a LinearLayoutManager or a subclass such as
                    // GridLayoutManager; any other manager throws, and the catch below only prints
                    // it.
                    val mLinearLayoutManager = recyclerView?.layoutManager as LinearLayoutManager
                    val totalItemCount = recyclerView?.adapter?.itemCount
                    val lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition()
                    val childCount = recyclerView?.childCount
                    // Reached the last item while idle: load the next page
                    if (totalItemCount != null && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount - 1 && childCount!! > 0 && canLoadMore(recyclerView!!)) {
                        // Pending work is cancelled before the next page starts, under the
                        // fragment's lock.
                        synchronized(this@KtBaseRefreshRecyclerViewFragment) {
                            unsubscribeAll()
                            onLoadMore()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    open fun findRecyclerView(): RecyclerView? {
        return mRootView.findViewById<RecyclerView>(if (supportsRefresh()) R.id.recyclerview else R.id.base_recyclerview)
    }

    abstract fun initData()

    abstract fun createLayoutManager(): RecyclerView.LayoutManager
    open fun onLoadMore() {

    }

    open fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    /**
     * By default, more is loaded only when an adapter is attached.
     */
    open fun canLoadMore(recyclerView: RecyclerView): Boolean {
        return recyclerView.adapter != null
    }

    /**
     * Only stops the spinner; overrides such as KtSingleColumnFragment's start the reload.
     */
    override fun onRefresh() {
        swipeRefreshLayout?.isRefreshing = false
    }

    open fun supportsRefresh(): Boolean {
        return true
    }
}
