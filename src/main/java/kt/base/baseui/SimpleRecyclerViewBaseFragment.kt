/*
 * Shows a paged, pull-to-refresh list fed by an RxJava Subscription that the subclass builds.
 * initViews sets up refresh, the optional empty view and the adapter, then loads the first page if
 * isAutoLoad is true. The adapter wraps the fragment's own itemss list. The protected showList
 * must receive each result; it replaces the rows when page is 0 and appends otherwise,
 * incrementing page each time.
 */
package kt.base.baseui

import android.view.View
import android.view.ViewStub
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.longimage.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import rx.Subscription
import java.util.ArrayList
import java.util.HashMap

/**
 * Paged list fed by a Subscription subscription. Subclasses supply createDataSource and either
 * getItemLayoutRes with convertItem, or their own createAdapter.
 */
abstract class SimpleRecyclerViewBaseFragment<T> : SimpleBaseFragment(),
        SwipeRefreshLayout.OnRefreshListener {


    protected var adapter: BaseQuickAdapter<T, BaseViewHolder>? = null
    /**
     * Created fresh in setupRecycler and handed to MyAdapter, so the adapter displays this very
     * list and showList's in-place edits match its notify calls.
     */
    private var itemss: ArrayList<T>? = null
    protected var page: Int = 0
    protected var emptyView: View? = null
    private var viewCache: HashMap<Int, View>? = null

    open fun isRefreshEnabled(): Boolean {
        return true
    }

    open fun isAutoLoad(): Boolean { return true }

    open fun getItemLayoutRes(): Int { return 0 }

    open fun onPrepare() {}

    open fun onAdapterReady() {}

    private fun setupRefreshLayout() {
        if (isRefreshEnabled()) {
            (findViewCached(R.id.swipeRefreshLayout) as SwipeRefreshLayout?)?.isEnabled = true;
            (findViewCached(R.id.swipeRefreshLayout) as SwipeRefreshLayout?)?.setColorSchemeResources(R.color.common_red)
            (findViewCached(R.id.swipeRefreshLayout) as SwipeRefreshLayout?)?.setOnRefreshListener(this)

        } else {
            (findViewCached(R.id.swipeRefreshLayout) as SwipeRefreshLayout?)?.isEnabled = false;
        }
    }

    /**
     * resetPage runs after the adapter exists and before loading, so the first delivered list
     * replaces the rows.
     */
    override fun initViews() {
        onPrepare()
        setupRefreshLayout()
        inflateEmptyStub()
        setupRecycler()
        resetPage()
        if (isAutoLoad()) {
            loadFirstPage()
        }
    }

    open fun createLayoutManager(): RecyclerView.LayoutManager? {
        return LinearLayoutManager(mContext)
    }

    open fun getEmptyLayoutRes(): Int {
        return 0
    }

    open fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    protected val items: ArrayList<T>?
        get() = itemss

    open fun inflateEmptyStub() {
        if (getEmptyLayoutRes() != 0) {
            // The stub stays in the tree until inflate replaces it, so it can be found twice but
            // inflated only once.
            view.findViewById<ViewStub>(R.id.mViewStub).layoutResource = getEmptyLayoutRes()
            emptyView = view.findViewById<ViewStub>(R.id.mViewStub).inflate()
            emptyView?.visibility = View.GONE
        }
    }


    open fun setupRecycler() {
        (findViewCached(R.id.recyclerView) as RecyclerView?)?.layoutManager = createLayoutManager()
        if (createItemDecoration() != null)
            (findViewCached(R.id.recyclerView) as RecyclerView?)?.addItemDecoration(createItemDecoration()!!)
        // Any exception from createAdapter or onAdapterReady is only logged; adapter then keeps
        // its earlier value, which is null on the first setup, and the recycler is given that
        // value.
        try {
            itemss = ArrayList<T>()
            adapter = createAdapter()
            onAdapterReady()
        } catch (e: Exception) {
            Logger.log(javaClass.name + " adapter initial encounter a exception ")
        }
        (findViewCached(R.id.recyclerView) as RecyclerView?)?.adapter = adapter
    }


    open fun createAdapter(): BaseQuickAdapter<T, BaseViewHolder>? {
        // Returning null leaves the list unbound: showList still fills itemss but skips its
        // adapter calls, so a subclass with no item layout must override this.
        if (getItemLayoutRes() != 0) {
            return MyAdapter(getItemLayoutRes(), itemss)
        } else {
            return null
        }
    }

    open fun isFirstPage(): Boolean {
        return 0 == page
    }

    abstract fun createDataSource(): Subscription?

    fun loadFirstPage() {
        unsubscribeAll()
        addSubscription(createDataSource())

    }


    open fun resetPage() {
        page = 0
    }


    open inner class MyAdapter : BaseQuickAdapter<T, BaseViewHolder> {
        constructor(layoutResId: Int, data: List<T>?) : super(layoutResId, data) {}

        /**
         * Every row is bound by convertItem, which does nothing by default, so rows show the
         * unfilled item layout unless it is overridden.
         */
        override fun convert(helper: BaseViewHolder, item: T) {
            convertItem(helper, item)
        }
    }

    open fun convertItem(helper: BaseViewHolder, item: T) {}

    /**
     * Example: page 0 and 8 items clear itemss, page becomes 1 and rows 0..7 are inserted; the
     * next 8 go to 8..15 with page 2; an empty or null list calls loadMoreEnd, and on page 0 with
     * an empty layout it also shows the empty view.
     */
    protected fun showList(list: List<T>?) {
        val firstPage = isFirstPage()
        var startIndex = 0

        if (firstPage) {
            if (emptyView != null) {
                if (ViewFormatUtils.isNotEmpty(list)) {

                    emptyView?.visibility = View.GONE
                    (findViewCached(R.id.recyclerView) as RecyclerView?)?.visibility = View.VISIBLE
                } else {
                    emptyView?.visibility = View.VISIBLE
                    (findViewCached(R.id.recyclerView) as RecyclerView?)?.visibility = View.GONE
                }
            } else {
                (findViewCached(R.id.recyclerView) as RecyclerView?)?.visibility = View.VISIBLE
            }
            itemss?.clear()
            adapter?.notifyDataSetChanged()
        }

        page++
        startIndex = itemss?.size ?: 0
        if (ViewFormatUtils.isNotEmpty(list)) {
            itemss?.addAll(list!!)
            adapter?.notifyItemRangeInserted(startIndex, list!!.size)
            adapter?.loadMoreComplete()

        } else {
            adapter?.loadMoreEnd()
        }

    }

    /**
     * Stops the spinner immediately rather than on completion, then reloads from page 0.
     */
    override fun onRefresh() {
        (findViewCached(R.id.swipeRefreshLayout) as SwipeRefreshLayout?)?.isRefreshing = false
        resetPage()
        loadFirstPage()
    }


    override fun getLayoutId(): Int {

        return R.layout.component_public_recyclerview_swipe_empty
    }

    /**
     * Caches each id's view; a missing view returns null and is not cached. The cache is cleared
     * in onDestroyView, so old views are not returned after the view is recreated.
     */
    open fun findViewCached(layoutd: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!!.get(layoutd)
        if (view == null) {
            view = getView()?.findViewById(layoutd) ?: return null
            viewCache!!.put(layoutd, view)
        }

        return view
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
