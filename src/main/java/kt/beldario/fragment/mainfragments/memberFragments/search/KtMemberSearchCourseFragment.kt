/*
 * Course tab of the member search: it first searches courses by keyword. If page 0 of that search
 * comes back empty, it switches the base class into tag mode and loads results for the course tag
 * tree instead. The empty keyword result is kept in cachedCourses across that switch, and on the
 * first tag page it goes in front of the tag results behind a header item. Paging, the
 * isUseTagQuery flag and the load-more gate live in KtMemberSearchPFragment, and each success
 * passes the list to the adapter and then to onResultsLoaded.
 */
package kt.beldario.fragment.mainfragments.memberFragments.search

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.entity.TagTreeVo

import rx.Subscription

import kt.api.helper.KtMembersFragmentHelper
import kt.api.helper.SearchResultHelper
import kt.bean.KtQueryCommonVo
import kt.beldario.adapter.membersadapters.KtMemberCourseAdapter

//tab 课程
class KtMemberSearchCourseFragment : KtMemberSearchPFragment<CourseVo>() {
    lateinit var ktMemberCourseAdapter: KtMemberCourseAdapter
    /**
     * Keyword results held between an empty keyword search and the first tag page; set to null
     * once merged, or when a keyword page succeeds.
     */
    private var cachedCourses: ArrayList<CourseVo>? = null

    override fun shouldLoadOnRefresh(): Boolean {
        return true
    }

    override fun initData() {
        ktMemberCourseAdapter = KtMemberCourseAdapter(mContext)
        ktMemberCourseAdapter.setShowAudition(true)
        recyclerView?.adapter = ktMemberCourseAdapter
    }

    override fun getSpanCount(): Int {
        return 1
    }

    override fun getTagTree(): TagTreeVo {
        return getCourseTagTree()
    }

    fun setCachedCourses(cachedCourses: ArrayList<CourseVo>?) {
        this.cachedCourses = cachedCourses
    }

    fun getCachedCourses(): ArrayList<CourseVo>? {
        return cachedCourses
    }

    override fun updateAdapterData() {
        // Does nothing when there is no context or initData has not created the adapter yet.
        if (mContext == null || !this::ktMemberCourseAdapter.isInitialized) return
        if (!this::ktMemberCourseAdapter.isInitialized) {
            initData()
        }
        ktMemberCourseAdapter.setKeyword(getKeyword())
    }

    fun clearList() {
        if (mContext == null || !this::ktMemberCourseAdapter.isInitialized) return
        if (!this::ktMemberCourseAdapter.isInitialized) {
            initData()
        }
        ktMemberCourseAdapter.clearData()
    }

    fun isListEmpty(): Boolean {
        // Reports false, not empty, while no adapter exists.
        if (mContext == null || !this::ktMemberCourseAdapter.isInitialized) return false
        if (!this::ktMemberCourseAdapter.isInitialized) {
            initData()
        }
        return ktMemberCourseAdapter.itemCount == 0
    }

    override fun requestByTag(
            tagTreeVo: TagTreeVo,
            page: Int
    ): Subscription {
        return KtMembersFragmentHelper.findCoursesByTag(tagTreeVo, page,
                object : ErrorHandlingSubscriber<ArrayList<CourseVo>>() {
                    override fun onSuccess(courseVos: ArrayList<CourseVo>?) {
                        // the cached keyword results go in front of the tag results, behind a header
                        if (page == 0 && cachedCourses != null) {
                            // Worked case: an empty keyword result leaves cachedCourses empty, so
                            // the tag page [a, b] becomes [header, a, b].
                            val header = CourseVo()
                            header.isHeader = true
                            cachedCourses!!.add(0, header)
                            courseVos?.addAll(0, cachedCourses!!)
                            cachedCourses = null
                        }
                        // onResultsLoaded then moves page on only if the merged list is non-empty,
                        // and reopens load-more.
                        ktMemberCourseAdapter.refreshData(courseVos, page)
                        onResultsLoaded(courseVos)
                    }
                })
    }

    override fun requestByQuery(
            ktQueryCommonVo: KtQueryCommonVo
    ): Subscription {
        // The query is built from the current keyword and the page field.
        return SearchResultHelper.searchCourses(
                KtQueryCommonVo(getKeyword(), page),
                object : ErrorHandlingSubscriber<List<CourseVo>>() {
                    override fun onSuccess(courseVos: List<CourseVo>?) {
                        // Every page after the first is shown as returned, even when empty, and
                        // the search stays in keyword mode.
                        if (page > 0) {
                            cachedCourses = null
                            ktMemberCourseAdapter.refreshData(courseVos, page)
                            onResultsLoaded(courseVos)
                        } else if (courseVos != null && !courseVos.isEmpty()) {
                            cachedCourses = null
                            isUseTagQuery = false
                            ktMemberCourseAdapter.refreshData(courseVos, page)
                            onResultsLoaded(courseVos)
                        } else {
                            // nothing found for the keyword: fall back to the tag query
                            isUseTagQuery = true
                            // Resetting page makes the tag query start at page 0, the only page
                            // where the cached result is merged in.
                            page = 0
                            cachedCourses = courseVos as ArrayList<CourseVo>?
                            loadData()
                        }
                    }
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
