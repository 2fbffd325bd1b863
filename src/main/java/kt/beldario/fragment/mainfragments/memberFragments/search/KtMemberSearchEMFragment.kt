/*
 * Electronic-material tab of the member search, shown as a two-column grid of feed items. It
 * follows the course tab's flow: a keyword search comes first. If the first page of that search is
 * empty, the base class switches to the tag query on the em tag tree. The empty keyword result is
 * cached in cachedFeeds and placed behind a header ahead of the first tag page. Each success
 * callback here first calls prepareAdapter, so the adapter exists even if initData has not run,
 * and the keyword reaches the adapter as header text.
 */
package kt.beldario.fragment.mainfragments.memberFragments.search

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.entity.FeedViewVo
import com.velbemex.client.entity.TagTreeVo

import rx.Subscription

import kt.api.helper.KtMembersFragmentHelper
import kt.api.helper.SearchResultHelper
import kt.bean.KtQueryCommonVo
import kt.beldario.adapter.FeedSearchAdapter
import kt.widget.decoration.FeedItemDecoration

class KtMemberSearchEMFragment : KtMemberSearchPFragment<FeedViewVo>() {

    lateinit var ktRecommendAdapterForElectronicMaterial: FeedSearchAdapter
    override fun shouldLoadOnRefresh(): Boolean {
        return true
    }
    fun getItemLayoutId(): Int {
        return R.layout.item_recommend_electronic_material
    }
    override fun getSpanCount(): Int {
        return 2
    }
    // width of one of the two grid columns
    private val itemWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(44.0f)) / 2
    /**
     * Keyword results waiting for the first tag page; null once merged, or after a keyword page
     * succeeds.
     */
    private var cachedFeeds: ArrayList<FeedViewVo>? = null

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return FeedItemDecoration()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // Reuses the base class's GridLayoutManager, built with getSpanCount() = 2 columns, and
        // attaches the span lookup to it.
        layoutManager = super.createLayoutManager() as GridLayoutManager
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // the header of the tag results spans both columns
                return if (isUseTagQuery && position == 0) 2 else 1
            }
        }
        return layoutManager
    }

    override fun initData() {
        // itemWidth is passed as both size arguments, so each cell is as tall as it is wide.
        ktRecommendAdapterForElectronicMaterial = FeedSearchAdapter(mContext, getItemLayoutId(), itemWidth, itemWidth)
        recyclerView?.adapter = ktRecommendAdapterForElectronicMaterial
    }

    override fun getTagTree(): TagTreeVo {
        return getEmTagTree()
    }

    override fun updateAdapterData() {
        if (mContext == null || !this::ktRecommendAdapterForElectronicMaterial.isInitialized) return
        if (!this::ktRecommendAdapterForElectronicMaterial.isInitialized) {
            initData()
        }
        // Does nothing until initData has created the adapter, or when there is no context.
        ktRecommendAdapterForElectronicMaterial.setHeaderText(getKeyword())
    }

    fun clearList() {
        if (mContext == null || !this::ktRecommendAdapterForElectronicMaterial.isInitialized) return
        if (!this::ktRecommendAdapterForElectronicMaterial.isInitialized) {
            initData()
        }
        ktRecommendAdapterForElectronicMaterial.clearData()
    }

    fun isListEmpty(): Boolean {
        // Reports false, not empty, while no adapter exists.
        if (mContext == null || !this::ktRecommendAdapterForElectronicMaterial.isInitialized) return false
        if (!this::ktRecommendAdapterForElectronicMaterial.isInitialized) {
            initData()
        }
        return ktRecommendAdapterForElectronicMaterial.itemCount == 0
    }

    fun setCachedFeeds(cachedFeeds: ArrayList<FeedViewVo>?) {
        this.cachedFeeds = cachedFeeds
    }

    fun getCachedFeeds(): ArrayList<FeedViewVo>? {
        return cachedFeeds
    }

    override fun requestByTag(
            tagTreeVo: TagTreeVo,
            page: Int
    ): Subscription {
        return KtMembersFragmentHelper.findEmaterialFeedsByTag(tagTreeVo, page, object : ErrorHandlingSubscriber<ArrayList<FeedViewVo>>() {
            override fun onSuccess(feedViewVos: ArrayList<FeedViewVo>?) {
                // the cached keyword results go in front of the tag results, behind a header
                if (page == 0 && cachedFeeds != null) {
                    // An empty keyword result still yields a header: the cached [] becomes
                    // [header], so tag results [a, b] show as [header, a, b], and the span lookup
                    // stretches that header across both columns.
                    val header = FeedViewVo()
                    header.isHeader = true
                    cachedFeeds!!.add(0, header)
                    feedViewVos?.addAll(0, cachedFeeds!!)
                    cachedFeeds = null
                }
                // The tag callback can arrive before initData has run, so prepareAdapter creates
                // the adapter before refreshData needs it.
                prepareAdapter()
                ktRecommendAdapterForElectronicMaterial.refreshData(feedViewVos, page)
                onResultsLoaded(feedViewVos)
            }
        })
    }

    override fun requestByQuery(
            ktQueryCommonVo: KtQueryCommonVo
    ): Subscription {
        return SearchResultHelper.searchEmaterial(KtQueryCommonVo(getKeyword(), page),
                object : ErrorHandlingSubscriber<List<FeedViewVo>>() {
                    override fun onSuccess(feedViewVos: List<FeedViewVo>?) {
                        prepareAdapter()
                        // Every page after the first is passed on as returned, even when empty,
                        // and keyword mode stays on.
                        if (page > 0) {
                            cachedFeeds = null
                            ktRecommendAdapterForElectronicMaterial.refreshData(feedViewVos, page)
                            onResultsLoaded(feedViewVos)
                        } else if (feedViewVos != null && !feedViewVos.isEmpty()) {
                            cachedFeeds = null
                            isUseTagQuery = false
                            ktRecommendAdapterForElectronicMaterial.refreshData(feedViewVos, page)
                            onResultsLoaded(feedViewVos)
                        } else {
                            // nothing found for the keyword: fall back to the tag query
                            isUseTagQuery = true
                            // The tag query restarts from page 0, the only page where the cached
                            // result is merged in.
                            page = 0
                            cachedFeeds = feedViewVos as ArrayList<FeedViewVo>?
                            loadData()
                        }
                    }
                })
    }

    /**
     * Creates the adapter lazily; once it exists, further calls do nothing.
     */
    private fun prepareAdapter() {
        if (!this::ktRecommendAdapterForElectronicMaterial.isInitialized) {
            initData()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
