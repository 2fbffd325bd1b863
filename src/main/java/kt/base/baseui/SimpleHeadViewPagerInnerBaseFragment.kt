/*
 * Recycler list page meant to sit inside the header ViewPager. It acts as a ScrollableContainer
 * whose scrollable view is its RecyclerView. After the base initViews, it reports itself with its
 * position to pageSelectedCallback, so the parent header follows this list while it is the current
 * page. onAdapterReady can share a RecycledViewPool through recycledPoolCallback, wires load-more
 * to loadFirstPage, and pauses image loading while the list scrolls. View lookups use this class's
 * own cache, viewCache3.
 */
package kt.base.baseui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velbemex.client.R
import com.lzy.widget.HeaderScrollHelper
import app.image.ImageLoader
import kt.beldario.fragment.mainfragments.homeFragments.KtChildBaseFragment

abstract class SimpleHeadViewPagerInnerBaseFragment<T : Any> : SimpleRecyclerViewBaseFragment<T>(), HeaderScrollHelper.ScrollableContainer {

    private var viewCache3: HashMap<Int, View?>? = null
    private var pageSelectedCallback: ((Int, HeaderScrollHelper.ScrollableContainer) -> Unit)? = null
    private var recycledPoolCallback: (((RecyclerView.RecycledViewPool?)) -> RecyclerView.RecycledViewPool?)? = null
    private var position = 0

    fun setPageSelectedCallback(pageSelectedCallback: ((Int, HeaderScrollHelper.ScrollableContainer) -> Unit)?) {
        this.pageSelectedCallback = pageSelectedCallback
    }

    fun setRecycledPoolCallback(recycledPoolCallback: (((RecyclerView.RecycledViewPool?)) -> RecyclerView.RecycledViewPool?)?) {
        this.recycledPoolCallback = recycledPoolCallback
    }

    override fun initViews() {
        super.initViews()
        // Combined with the parent's ScrollContainerCallback, this has an effect only when
        // position equals the parent's currentPosition.
        pageSelectedCallback?.invoke(position, this)
    }

    open fun setupRefreshLayout() = false

    override fun onPrepare() {
        arguments?.getString(KtChildBaseFragment.KEY_TITLE)
        // Falls back to 0 when arguments are missing or the key is absent.
        position = arguments?.getInt(KtChildBaseFragment.KEY_POSITION, 0) ?: 0
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // The parent may return null; this override requires a layout manager and throws when none
        // is produced.
        return super.createLayoutManager()!!
    }

    override fun onAdapterReady() {
        // The pool is shared only when setupRefreshLayout returns true, which by default it does
        // not. If the callback already holds a pool, it is attached to this RecyclerView;
        // otherwise this list's own pool is offered for later pages to reuse.
        if (setupRefreshLayout()) {
            recycledPoolCallback?.invoke(null)?.apply {
                (findViewCached(R.id.recyclerView) as RecyclerView?)?.setRecycledViewPool(this)
            } ?: recycledPoolCallback?.invoke((findViewCached(R.id.recyclerView) as RecyclerView?)?.recycledViewPool)
        }
        // Load-more calls loadFirstPage, posted on the RecyclerView to run 10 ms later rather than
        // inside the adapter's callback.
        adapter?.setOnLoadMoreListener({
            (findViewCached(R.id.recyclerView) as RecyclerView?)?.postDelayed({
                loadFirstPage()
            }, 10)
        }, findViewCached(R.id.recyclerView) as RecyclerView?)
        (findViewCached(R.id.recyclerView) as RecyclerView?)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                try {
                    // State 0 is the idle scroll state. Dragging or settling pauses image requests
                    // and idle resumes them; errors are ignored.
                    if (newState != 0) {
                        ImageLoader.pauseRequests(mContext)
                    } else {
                        ImageLoader.resumeRequests(mContext)
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    /**
     * The HeaderViewPager and the parent's pauseOtherFragments use this view. It is null before
     * the view is created.
     */
    override fun getScrollableView(): View? {
        return findViewCached(R.id.recyclerView) as RecyclerView?
    }

    override fun clearViewCache() {
        viewCache3?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Same lookup rule as the parent's findCachedView: a cached null is looked up again, and a
     * lookup made before the view exists returns null without caching.
     */
    override fun findViewCached(id: Int): View? {
        if (viewCache3 == null) {
            viewCache3 = HashMap<Int, View?>()
        }
        var view = viewCache3!![id]
        if (view == null) {
            val localView = this.view ?: return null
            view = localView.findViewById(id)
            viewCache3!![id] = view
        }
        return view
    }


}
