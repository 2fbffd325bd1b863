/*
 * Shows a paged, pull-to-refresh list whose item list and adapter both come from the view model,
 * plus an optional empty-state view. onPostViewCreated wires refresh, the empty stub and the
 * adapter, then observes the view model's liveData so that each delivered list reaches showList.
 * resetPage sets the page counter to 0, and showList replaces the rows when it is 0 and appends
 * otherwise, then increments it.
 */
package kt.base.baseui

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.databinding.ComponentRecyclerviewSwipeEmptyBinding
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import java.util.HashMap
import kt.base.mvvmbase.SimpleOvViewModel

/**
 * 下拉刷新 往下加载
 *
 * MVVM 表单列表界面分页加载
 */
abstract class SimpleOvMvvmRecyclerViewBaseV4Fragment<T, E : SimpleOvViewModel<T>> : SimpleOvMvvmBaseV4Fragment<ComponentRecyclerviewSwipeEmptyBinding, E>(), SwipeRefreshLayout.OnRefreshListener {


    /**
     * Both adapter and items are the view model's objects; showList edits items in place, so items
     * must be the list the adapter displays for the notify calls to match.
     */
    private var adapter: BaseQuickAdapter<T, BaseViewHolder>? = null
    private var items: MutableList<T>? = null
    private var page: Int = 0
    private var emptyView: View? = null
    private var viewCache: HashMap<Int, View>? = null

    open fun isRefreshEnabled(): Boolean {
        return true
    }

    open fun isAutoLoad(): Boolean {
        return true
    }

    open fun resetPage() {
        page = 0
    }

    open fun initViewModel() {

    }

    /**
     * Example: with page 0, a list of 10 clears items, page becomes 1 and rows 0..9 are inserted;
     * a following list of 5 makes page 2 and inserts at 10..14; a later empty or null list inserts
     * nothing and calls loadMoreEnd.
     */
    open fun showList(list: List<T>?) {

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


            items?.clear()
            adapter?.notifyDataSetChanged()

        }


        page++
        startIndex = items?.size ?: 0
        if (ViewFormatUtils.isNotEmpty(list)) {
            items?.addAll(list!!)
            adapter?.notifyItemRangeInserted(startIndex, list!!.size)
            adapter?.loadMoreComplete()

        } else {
            // An empty first page also ends up here, at the same time as the empty view is shown.
            adapter?.loadMoreEnd()
        }
    }

    override fun onPostViewCreated() {
        initViewModel()
        setupRefresh()
        inflateEmptyStub()
        setupRecycler()
        resetPage()
        if (isAutoLoad()) {
            viewModel?.itemDecoration
        }
    }


    open fun setupRefresh() {

        if (isRefreshEnabled()) {
            binding?.refreshLayout?.isEnabled = true;
            binding?.refreshLayout?.setColorSchemeResources(R.color.common_red)
            binding?.refreshLayout?.setOnRefreshListener(this)

        } else {

            binding?.refreshLayout?.isEnabled = false;
        }
    }

    /**
     * The spinner is stopped at once rather than when data arrives; resetting page makes the next
     * delivered list replace the current rows.
     */
    override fun onRefresh() {
        binding?.refreshLayout?.isRefreshing = false
        resetPage()
        viewModel?.itemDecoration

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


    /**
     * A ViewStub can be inflated only once per view hierarchy.
     */
    open fun inflateEmptyStub() {
        if (getEmptyLayoutRes() != 0) {

            binding?.emptyStub?.viewStub?.layoutResource = getEmptyLayoutRes()
            emptyView = binding?.emptyStub?.viewStub?.inflate()
            emptyView?.visibility = View.GONE

        }
    }


    open fun setupRecycler() {
        binding?.recyclerView?.layoutManager = createLayoutManager()

        if (createItemDecoration() != null)
            binding?.recyclerView?.addItemDecoration(createItemDecoration()!!)
        adapter = createAdapter()
        binding?.recyclerView?.adapter = adapter

        // Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed.
        viewModel?.liveData?.observe(viewLifecycleOwner, Observer<List<T>> {
            showList(it)
        })
    }

    /**
     * takes the item list and the adapter from the view model
     */
    open fun createAdapter(): BaseQuickAdapter<T, BaseViewHolder>? {

        items = viewModel?.items
        return viewModel?.adapter
    }

    open fun isFirstPage(): Boolean {
        return 0 == page
    }


    /**
     * Caches each id's view; if the view or the id is missing, it returns null without caching, so
     * the lookup is retried next time.
     */
    open fun findViewCached(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!!.get(i)
        if (view == null) {
            view = getView()?.findViewById(i) ?: return null
            viewCache!!.put(i, view)
        }

        return view
    }

    override fun clearCache() {
        viewCache?.clear()
    }


    override fun getLayoutId(): Int {

        return R.layout.component_public_recyclerview_swipe_empty_mvvm
    }

    /**
     * Cached views belong to the destroyed hierarchy and must not be returned after the view is
     * recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
