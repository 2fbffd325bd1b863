/*
 * Base fragment for a two-column product grid filtered by a selected tag. initData only builds the
 * adapter, so nothing is fetched until selectTab supplies a tag. selectTab and refresh both reset
 * the page counter and request page 0 for the current tag. Load-more requests the counter's page
 * for that tag. renderData replaces the list for page 0 and appends otherwise, then rebuilds the
 * span lookup. It advances the counter only after a non-empty batch.
 */
package kt.beldario.fragment.product

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velbemex.client.R
import com.velbemex.client.entity.TagTreeVo
import kt.base.KtBaseRefreshRecyclerViewFragment
import kt.bean.KtHomeMallViewVo
import kt.beldario.adapter.productAdapters.KtCompetitiveProductsAdapter
import kt.beldario.fragment.course.HomeMallLoader

/**
 * 产品详情父类
 */
open class KtProductDetailParentFragment : KtBaseRefreshRecyclerViewFragment() {

    private var spanSizeLookup: GridLayoutManager.SpanSizeLookup? = null
    var adapter: KtCompetitiveProductsAdapter? = null
    private var selectedTab: TagTreeVo? = null


    override fun getLayoutId(): Int = R.layout.fragment_product_detail_parent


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
        // With no tab selected yet, load-more sends no request.
        selectedTab?.let {
            HomeMallLoader.requests.loadDetailProducts(it.tagId, page, this)
        }
    }

    fun selectTab(currentTab: TagTreeVo) {
        selectedTab = currentTab
        // Restarting the counter means the new tag's paging starts fresh rather than continuing
        // from the previous tag's count.
        page = 0
        HomeMallLoader.requests.loadDetailProducts(currentTab.tagId, 0, this)
    }

    override fun onRefresh() {
        super.onRefresh()
        // Reloads page 0 of the selected tab, which replaces the list; with no tab selected yet
        // nothing is sent.
        page = 0
        selectedTab?.let { HomeMallLoader.requests.loadDetailProducts(it.tagId, 0, this) }
    }

    private fun setupSpanSize() {
        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Before the adapter exists every item spans both columns. The cast below expects the
            // GridLayoutManager from createLayoutManager.
            override fun getSpanSize(i: Int): Int {
                if (adapter == null) {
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
     * This takes any List, not only an ArrayList. The page argument selects replace or append,
     * while this.page is the counter.
     */
    fun renderData(page: Int, data: List<KtHomeMallViewVo>) {
        if (page == 0) {
            adapter?.replaceData(data)
        } else {
            adapter?.addAllData(data)
        }

        setupSpanSize()
        // For example, after selectTab the counter is 0; a non-empty first batch raises it to 1,
        // so load-more then asks for page 1.
        if (data.isNotEmpty()) {
            this.page = this.page + 1
        }
    }

}
