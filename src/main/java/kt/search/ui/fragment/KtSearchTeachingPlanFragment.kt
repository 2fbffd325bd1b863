/*
 * Runs teaching-plan searches in a single-column list, first by keyword and then by tag. When a
 * first keyword page comes back empty, the fragment falls back to the tag tree, and the tag
 * results are shown under a header that quotes the keyword. The two request callbacks share
 * pendingList and the inherited isUseTagQuery and page fields. The query callback sets that state,
 * and the tag callback consumes it on page 0.
 */
package kt.search.ui.fragment

import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.entity.TagTreeVo
import rx.Subscription
import kt.api.helper.KtMembersFragmentHelper
import kt.bean.KtQueryCommonVo
import kt.bean.KtTeachingPlanVo
import kt.beldario.fragment.mainfragments.memberFragments.search.KtMemberSearchPFragment
import kt.search.ui.adapter.KtSearchTeachingPlanAdapter

/**
 * 搜索-教案
 */
class KtSearchTeachingPlanFragment : KtMemberSearchPFragment<KtTeachingPlanVo?>() {
    lateinit var teachingPlanAdapter: KtSearchTeachingPlanAdapter
    /**
     * This holds the empty first-page keyword result between the query callback and the next
     * page-0 tag result. It is a signal that the tag results need a header.
     */
    var pendingList: ArrayList<KtTeachingPlanVo>? = null
    override fun initData() {
        teachingPlanAdapter =
            KtSearchTeachingPlanAdapter(mContext, R.layout.item_search_teaching_plan, (ScreenUtil.getRealScreenWidth() * 0.32f).toInt(), 0)
        recyclerView?.setAdapter(teachingPlanAdapter)
    }

    /**
     * This is true when there is no context or initData has not yet created the adapter. The
     * public helpers below then do nothing.
     */
    private val isAdapterMissing: Boolean
        get() = mContext == null || !::teachingPlanAdapter.isInitialized

    private fun ensureAdapter() {
        if (!::teachingPlanAdapter.isInitialized) {
            initData()
        }
    }

    /**
     * Pushes the current keyword into the adapter so header rows can quote it.
     */
    override fun updateAdapterData() {
        if (isAdapterMissing) {
            return
        }

        ensureAdapter()
        teachingPlanAdapter.keyword = getKeyword()
    }

    fun clearItems() {
        if (isAdapterMissing) {
            return
        }

        ensureAdapter()
        teachingPlanAdapter.clearData()
    }

    /**
     * Reports not-empty when the adapter is missing, so callers never treat an uncreated list as
     * empty.
     */
    fun isListEmpty(): Boolean {
        if (isAdapterMissing) {
            return false
        }

        ensureAdapter()
        return teachingPlanAdapter.itemCount == 0
    }

    override fun getSpanCount(): Int = 1

    override fun getTagTree(): TagTreeVo {
        return getTeachingPlanTagTree()
    }

    public override fun requestByTag(tagTreeVo: TagTreeVo, pageNum: Int): Subscription {
        val subscription = KtMembersFragmentHelper.findTeachingPlansByTag(getTeachingPlanTagTree(), pageNum, object :
            ErrorHandlingSubscriber<ArrayList<KtTeachingPlanVo>>() {
            override fun onSuccess(list: ArrayList<KtTeachingPlanVo>?) {
                this@KtSearchTeachingPlanFragment.ensureAdapter()
                // On the first tag page after an empty keyword search, a header row is put at the
                // front of the stashed list. That list is then placed before the tag results,
                // giving, for example, [header, a, b]. The stash is then cleared so later pages
                // get no header.
                if (pageNum == 0 && pendingList != null) {
                    val vo = KtTeachingPlanVo()
                    vo.isHeader = true
                    pendingList!!.add(0, vo)
                    if (list != null) {
                        list.addAll(0, pendingList!!)
                    }
                    pendingList = null
                }
                teachingPlanAdapter.refreshData(list, pageNum)
                onResultsLoaded(list)
            }
        })
        return subscription
    }

    public override fun requestByQuery(ktQueryCommonVo: KtQueryCommonVo): Subscription {
        val subscription = KtMembersFragmentHelper.findTeachingPlansByQuery(KtQueryCommonVo(getKeyword(), page), object :
            ErrorHandlingSubscriber<ArrayList<KtTeachingPlanVo>>() {
            override fun onSuccess(list: ArrayList<KtTeachingPlanVo>?) {
                this@KtSearchTeachingPlanFragment.ensureAdapter()
                // Any page after the first is shown directly and drops a stale fallback stash.
                if (page > 0) {
                    pendingList = null
                    teachingPlanAdapter.refreshData(list, page)
                    onResultsLoaded(list)
                } else if (list != null && !list.isEmpty()) {
                    pendingList = null
                    isUseTagQuery = false
                    teachingPlanAdapter.refreshData(list, page)
                    onResultsLoaded(list)
                } else {
                    // An empty or null first page switches to tag mode, resets to page 0, stashes
                    // the list and reloads. A null list leaves pendingList null, so the tag
                    // results then get no header.
                    isUseTagQuery = true
                    page = 0
                    pendingList = list
                    loadData()
                }
            }
        })
        return subscription
    }

    override fun shouldLoadOnRefresh(): Boolean = true
}
