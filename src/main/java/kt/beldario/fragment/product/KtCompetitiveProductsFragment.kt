/*
 * Shows mall products in a two-column grid with pull-to-refresh and load-more, making requests
 * through HomeMallLoader. The first load and each refresh ask for all products without a page
 * number. Load-more passes the fragment's page counter. renderData takes a batch: page 0 replaces
 * the list and any other page appends. It then rebuilds the span lookup and advances the counter
 * only when the batch is non-empty.
 */
package kt.beldario.fragment.product

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velbemex.client.R
import kt.base.KtBaseRefreshRecyclerViewFragment
import kt.bean.KtHomeMallViewVo
import kt.beldario.adapter.productAdapters.KtCompetitiveProductsAdapter
import kt.beldario.fragment.course.HomeMallLoader

class KtCompetitiveProductsFragment : KtBaseRefreshRecyclerViewFragment() {

    private var spanSizeLookup: GridLayoutManager.SpanSizeLookup? = null
    var adapter: KtCompetitiveProductsAdapter? = null

    override fun initViews() {
        super.initViews()

        //请求
        HomeMallLoader.requests.loadAllProducts(this)
    }


    override fun onRefresh() {
        super.onRefresh()
        HomeMallLoader.requests.loadAllProducts(this)
    }


    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(mContext, 2)
    }


    override fun initData() {

        adapter = KtCompetitiveProductsAdapter(mContext)
        adapter?.setLoadMoreEnabled(true)
        recyclerView?.adapter = adapter

    }

    override fun onLoadMore() {
        super.onLoadMore()
        // Uses the counter that renderData advances. After one non-empty batch it is 1, so the
        // next request asks for page 1.
        HomeMallLoader.requests.loadProducts(page, this)
    }


    /**
     * The lookup is rebuilt after each render. The cast relies on the grid manager created in
     * createLayoutManager.
     */
    private fun setupSpanSize() {
        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int {
                if (adapter == null) {
                    // Until initData has created the adapter, every item fills both columns.
                    return 2
                }
                val itemViewType = adapter!!.getItemViewType(i)
                // items of type 1112 take one column, all others span the whole row
                return if (itemViewType != 1111 && itemViewType == 1112) 1 else 2
            }
        }
        (recyclerView?.layoutManager as GridLayoutManager).spanSizeLookup = spanSizeLookup
    }


    /**
     * The page parameter only decides between replacing and appending; this.page is the fragment's
     * own counter.
     */
    fun renderData(page: Int, data: ArrayList<KtHomeMallViewVo>) {
        if (page == 0) {
            adapter?.replaceData(data)
        } else {
            adapter?.addAllData(data)
        }

        setupSpanSize()
        // An empty batch leaves the counter unchanged, so the next load-more asks for the same
        // page again.
        if (data.isNotEmpty()) {
            this.page = this.page + 1
        }
    }


    override fun getLayoutId(): Int = R.layout.fragment_home_mall_competitive


}
