/*
 * Grid list, one column unless getSpanCount says otherwise, whose loads are Rx subscriptions
 * returned by createAdapter. The first load starts in initViews; load-more and refresh go through
 * addSubscription, and each new load cancels the earlier ones first.
 */
package kt.base

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.longimage.Logger
import rx.Subscription

abstract class KtSingleColumnFragment : KtBaseRefreshRecyclerViewFragment() {
    lateinit var layoutManager: GridLayoutManager
    // The first load is kept out of the list that onPause cancels; refresh and onDestroyView end it.
    private var firstLoad: Subscription? = null

    override fun initViews() {
        super.initViews()
        unsubscribeAll()
        firstLoad?.unsubscribe()
        firstLoad = createAdapter()


    }

    override fun onLoadMore() {
        Logger.log("loadMore")
        // Load-more does nothing until a subclass moves page past 0.
        if (page > 0) {
            super.onLoadMore()
            unsubscribeAll()
            addSubscription(createAdapter())

        }
    }

    override fun onRefresh() {
        super.onRefresh()
        page = 0
        unsubscribeAll()
        firstLoad?.unsubscribe()
        addSubscription(createAdapter())

    }

    abstract fun createAdapter(): Subscription?

    override fun onDestroyView() {
        super.onDestroyView()
        firstLoad?.unsubscribe()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // The manager is built once and reused, so a recreated view gets the same instance.
        if (!::layoutManager.isInitialized) {
            layoutManager = GridLayoutManager(mContext, getSpanCount())
        }
        return layoutManager
    }

    open fun getSpanCount(): Int {
        return 1
    }
}
