/*
 * Shared base for the member search tabs, which page through results either by keyword or, once a
 * keyword search has found nothing, by a tag tree. loadData chooses the request from
 * isUseTagQuery. Each load starts with beforeLoad closing the load-more gate, and onResultsLoaded
 * reopens it and moves page forward. onRefresh and searchWithKeyword put the fragment back into
 * keyword mode at page 0.
 */
package kt.beldario.fragment.mainfragments.memberFragments.search

import android.text.TextUtils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velbemex.client.entity.TagTreeVo

import rx.Subscription

import kt.base.KtBaseRefreshRecyclerViewFragment
import kt.bean.KtQueryCommonVo
import kt.search.ui.act.KtSearchResultAct

abstract class KtMemberSearchPFragment<T> : KtBaseRefreshRecyclerViewFragment() {

    private lateinit var tagTreeVoForEM: TagTreeVo
    private lateinit var tagTreeVoForCourse: TagTreeVo
    private lateinit var tagTreeVoForTeachingPlan: TagTreeVo
    // set once a keyword search came back empty and the tag query is used instead
    var isUseTagQuery = false
    lateinit var layoutManager: GridLayoutManager
    /**
     * The tree used in tag mode; subclasses return one of the three trees built in initViews.
     */
    abstract fun getTagTree(): TagTreeVo
    open fun shouldLoadOnRefresh(): Boolean {
        return false
    }
    abstract fun getSpanCount(): Int


    abstract fun requestByTag(tagTreeVo: TagTreeVo,page:Int):Subscription

    abstract fun requestByQuery(ktQueryCommonVo: KtQueryCommonVo):Subscription

    abstract fun updateAdapterData()


    override fun initViews() {
        super.initViews()
        // The three trees exist only after initViews, so the getters below throw if they are
        // called earlier, because the fields are lateinit.
        tagTreeVoForEM = TagTreeVo()
        tagTreeVoForEM.setName("推荐")
        tagTreeVoForCourse = TagTreeVo()
        tagTreeVoForCourse.setName("热销课程")
        tagTreeVoForTeachingPlan = TagTreeVo()
        tagTreeVoForTeachingPlan.setName("热搜")
    }


    /**
     * In a KtSearchResultAct the keyword is read from its search box (elsewhere the last one
     * searched stays), before updateAdapterData so the adapter gets the current one.
     */
    fun loadData() {
        beforeLoad()
        keyword=(mContext as? KtSearchResultAct)?.searchText ?: keyword
        updateAdapterData()
        // One page field serves both modes; switching to tag mode resets it to 0 first.
        if(isUseTagQuery)
            addSubscription(requestByTag(getTagTree(),page))
        else
            addSubscription(requestByQuery(KtQueryCommonVo(keyword,page)))
    }


    override fun supportsRefresh(): Boolean {
        // Inside a KtSearchResultAct, pull-to-refresh is turned off.
        if(mContext is KtSearchResultAct){
            return false
        }
        return super.supportsRefresh()
    }

    /**
     * The last keyword searched; it starts empty and is replaced by searchWithKeyword or by the
     * search-box text in loadData.
     */
    private var keyword=""


    fun getKeyword():String{
        return keyword
    }

    override fun onRefresh() {
        beforeLoad()
        page = 0
        isUseTagQuery = false
        // Both tabs here return true, so they query even with an empty keyword; with the default
        // false, only a non-empty keyword is queried.
        if (shouldLoadOnRefresh()) {
            requestByQuery(KtQueryCommonVo(keyword,page))
        } else {
            if (!TextUtils.isEmpty(keyword)) {
                requestByQuery(KtQueryCommonVo(keyword,page))
            }
        }
        super.onRefresh()
    }


    override fun canLoadMore(recyclerView: RecyclerView): Boolean {
        // isLoadingMore works as a gate here: another page is requested only after the previous
        // one has reported back.
        return super.canLoadMore(recyclerView) && isLoadingMore
    }

    override fun onLoadMore() {
        loadData()
    }

    /**
     * Load-more stays off while a page is on its way; onResultsLoaded turns it on again.
     */
    private fun beforeLoad() {
        isLoadingMore = false
    }


    /**
     * page moves on only for a non-empty list: if page 2 returns 10 items it becomes 3, while an
     * empty page leaves it at 2, so the next load-more asks for page 2 again.
     */
    protected fun onResultsLoaded(synchronizations: List<T>?) {
        if (synchronizations != null && !synchronizations.isEmpty()) {
            page+=1
        }
        if (!isLoadingMore) {
            isLoadingMore = true
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        if (!this::layoutManager.isInitialized) {
            // Created once with the subclass's span count; later calls return the same manager.
            layoutManager = GridLayoutManager(mContext, getSpanCount())
        }
        return layoutManager
    }


    fun getCourseTagTree(): TagTreeVo {
        return tagTreeVoForCourse
    }

    fun getEmTagTree(): TagTreeVo {
        return tagTreeVoForEM
    }

    fun getTeachingPlanTagTree(): TagTreeVo {
        return tagTreeVoForTeachingPlan
    }

    open fun searchWithKeyword(q:String){
        // Ignored without a context; otherwise the keyword is stored, the adapter is updated, and
        // onRefresh restarts at page 0 in keyword mode.
        if(mContext ==null){
            return
        }
        keyword=q
        updateAdapterData()
        onRefresh()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
