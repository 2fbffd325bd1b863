/*
 * Shows a swipe-to-refresh RecyclerView list whose rows come from the liveData of a
 * BaseObservableViewModel. initViews sets things up in a fixed order: the view model hook, the
 * refresh layout, the optional empty view, then the layout manager, decoration, adapter and
 * liveData observer, and finally the first load. Each liveData emission replaces the whole adapter
 * dataset in showData and switches between the list and the empty view. The first load and every
 * pull to refresh both run onLoadStart and then viewModel.load. Subclasses mostly supply layout
 * ids and convertItem.
 */
package kt.base.baseui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.longimage.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.databinding.ComponentRecyclerviewSwipeEmptyBinding
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.base.mvvmbase.BaseObservableViewModel

abstract class SimpleMvvmRecyclerViewBaseV4Fragment<T> : SimpleMvvmBaseV4Fragment<BaseObservableViewModel<T>>(), SwipeRefreshLayout.OnRefreshListener {


    var emptyView: View? = null
        private set

    var binding: ComponentRecyclerviewSwipeEmptyBinding? = null
        private set

    private var cache: HashMap<*, *>? = null

    /**
     * When refresh is disabled the layout is switched off, so pulling does nothing. Otherwise this
     * fragment is the listener and receives onRefresh.
     */
    private fun setupSwipeRefresh() {
        if (isRefreshEnabled()) {

            binding?.refreshLayout?.isEnabled = true

            binding?.refreshLayout?.setColorSchemeResources(R.color.common_red)

            binding?.refreshLayout?.setOnRefreshListener(this)

        } else {
            binding?.refreshLayout?.isEnabled = false
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with attachToParent false, so the returned root is not yet added
        // to the container.
        binding = ComponentRecyclerviewSwipeEmptyBinding.inflate(inflater, container, false)
        return binding?.root
    }

    open fun initViewModel(){}

    /**
     * The order matters here. The empty view must exist before the observer is registered so the
     * first emission can toggle it, and the adapter is assigned before load is called.
     */
    override fun initViews() {

        initViewModel()

        setupSwipeRefresh()

        inflateEmptyView()

        setupRecyclerView()

        onLoadStart()

        // When shouldLoadData returns false the first load is skipped, but a later pull to refresh
        // still calls load.
        if (shouldLoadData()) {
            viewModel?.load()
        }

    }

    open fun createLayoutManager(): RecyclerView.LayoutManager? {

        return LinearLayoutManager(activity)
    }

    open fun inflateEmptyView() {

        // A zero id means no empty layout. emptyView then stays null and showData never hides the
        // list.
        if (getEmptyLayoutId() != 0) {
            binding?.emptyStub?.viewStub?.setLayoutResource(getEmptyLayoutId())

            emptyView = binding?.emptyStub?.viewStub?.inflate()

            emptyView?.visibility = View.GONE
        }

    }

    open fun setupRecyclerView() {

        binding?.recyclerView?.layoutManager = createLayoutManager()

        if (createItemDecoration() != null) {
            // createItemDecoration is called a second time here, and the throw fires if that call
            // returns null.
            binding?.recyclerView?.addItemDecoration(createItemDecoration() ?: throw NullPointerException())
        }


        // An exception from createAdapter or onAdapterCreated is only logged. adapter then keeps
        // its previous value, which is null on the first pass, and every adapter?. call in
        // showData does nothing.
        try {
            adapter = createAdapter()
            onAdapterCreated()
        } catch (e: Exception) {
            Logger.log("${javaClass.name} adapter initial encounter a exception ")
        }

        binding?.recyclerView?.adapter = adapter

        viewModel?.liveData?.observe(this , Observer<List<T>>{  showData(it) })

    }

    open fun createAdapter(): BaseQuickAdapter<T, BaseViewHolder>? {

        // With a zero item layout id and no override, no adapter is created. MyAdapter passes each
        // row to convertItem.
        if (getItemLayoutId() != 0) return  MyAdapter(getItemLayoutId())

        return null
    }

    open fun showData(data: List<T>?) {

        if (emptyView != null) {
            // For example, a list of 3 items shows the recycler and hides the empty view, while a
            // null or empty list does the reverse.
            if (data != null && data.size > 0) {
                emptyView?.visibility = View.GONE
                binding?.recyclerView?.visibility = View.VISIBLE

            } else {
                emptyView?.visibility = View.VISIBLE
                binding?.recyclerView?.visibility = View.GONE
            }
        }

        adapter?.setNewData(data)

        // When ViewFormatUtils.hasData reports data, the load-more footer is marked complete.
        // Otherwise it is marked as ended.
        if (ViewFormatUtils.hasData(data)) {
            adapter?.loadMoreComplete()
        } else {
            adapter?.loadMoreEnd()
        }

    }

    open fun onLoadStart(){

    }

    open fun convertItem(helper: BaseViewHolder?, item: T) {

    }

    /**
     * Assigned in setupRecyclerView and stays null before that runs.
     */
    private var adapter: BaseQuickAdapter<T, BaseViewHolder>? = null


    override fun clearViewCache() {
        cache?.clear()
    }

    open fun getEmptyLayoutId(): Int {
        return 0
    }

    open fun createItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    open fun getItemLayoutId(): Int {
        return 0
    }



    open fun isRefreshEnabled(): Boolean {
        return true
    }


    open fun shouldLoadData(): Boolean {
        return true
    }

    override fun onRefresh() {
        // The spinner is cleared at once rather than when the new data arrives.
        binding?.refreshLayout?.isRefreshing = false
        onLoadStart()
        viewModel?.load()
    }

    inner class MyAdapter(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder?, item: T) {
            convertItem(helper, item)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun onAdapterCreated() {

    }
}
