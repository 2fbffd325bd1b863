/*
 * Shows a paged list of discussions for one course, fetched through CourseDiscussionHelper and
 * handed to KtCourseCommentAdapter, with an empty layout in place of the list when the first page
 * has nothing. initViews creates the adapter, attaches a load-more scroll listener and requests
 * the first page. The listener, the deletion event and the first load all go through
 * fetchComments, which reads and advances the shared page counter. courseId has to be set, as
 * newInstance does, before the views are initialised, and the pending request is cancelled in
 * onDestroyView.
 */
package kt.beldario.fragment.memberids

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.DiscussionVo
import com.velbemex.client.event.DiscussionDeletedEvent
import com.velbemex.client.listener.LinearLoadMoreListener
import com.lzy.widget.HeaderScrollHelper
import kotlinx.android.synthetic.main.fragment_course_comment.*
import kt.api.helper.CourseDiscussionHelper
import kt.base.baseui.SimpleBaseFragment
import kt.beldario.adapter.membersadapters.KtCourseCommentAdapter
import rx.Subscription

/**
 * 课程评论
 */
class KtCourseCommentFragment : SimpleBaseFragment(), HeaderScrollHelper.ScrollableContainer {
    /**
     * Turned on so that onEvent can receive DiscussionDeletedEvent.
     */
    override fun isEventBusEnabled(): Boolean = true

    override fun getLayoutId(): Int = R.layout.fragment_course_comment

    /**
     * The adapter must exist before fetchComments runs, because its callback dereferences adapter
     * with !!.
     */
    override fun initViews() {
        super.initViews()
        initAdapter()
        attachScrollListener()
        fetchComments()
    }
    //课程ID
    var courseId:Long=0

    //评论页标
    var page = 0

    //Adapter
    var adapter:KtCourseCommentAdapter?=null
        /**
         * Callers can read the adapter, but only initAdapter assigns it.
         */
        private set

    //评论请求
    private var commentSubscription: Subscription? = null

    /**
     * 获取评论
     */
    private fun fetchComments(){
        // The request is kept so that onDestroyView can cancel it.
        commentSubscription = CourseDiscussionHelper
            .loadCourseDiscussions(courseId,
                page,
                object : ErrorHandlingSubscriber<MutableList<DiscussionVo>>(){
                    override fun onSuccess(t: MutableList<DiscussionVo>?) {
                        if (!t.isNullOrEmpty()) {
                            if (empty_layout.visibility == View.VISIBLE) {
                                ViewUtils.hideView(empty_layout)
                            }

                            if (recyclerView.visibility == View.GONE) {
                                ViewUtils.showView(recyclerView)
                            }
                            // The current page is passed along before it is advanced. For example,
                            // a first load returns 10 rows: refreshData(t, 0) runs and page
                            // becomes 1, so the next scroll requests page 1.
                            adapter!!.refreshData(t, page)
                            page+=1
                        }else if (page == 0) {

                            // Only an empty first page swaps the list for the empty layout. An
                            // empty later page changes nothing and leaves page as it is.
                            ViewUtils.showView(empty_layout)
                            ViewUtils.hideView(recyclerView)

                            adapter!!.clearData()
                        }

                    }
                })
    }

    /**
     * 初始化Adapter
     */
    private fun initAdapter(){
        adapter=KtCourseCommentAdapter(mContext)
        recyclerView.adapter=adapter
    }

    //滑动监听事件
    private lateinit var mScrollListener: LinearLoadMoreListener

    /**
     * 初始化滑动事件
     */
    private fun initScrollListener() {
        mScrollListener =
            object : LinearLoadMoreListener(recyclerView.layoutManager as LinearLayoutManager) {
                // The index passed in is ignored; fetchComments uses its own page counter.
                override fun loadPage(index: Int) {
                    fetchComments()
                }
            }
    }

    /**
     * 添加滑动监听
     */
    private fun attachScrollListener() {
        initScrollListener()
        recyclerView.addOnScrollListener(mScrollListener)
    }

    /**
     * 移除滑动监听
     */
    private fun detachScrollListener() {
        recyclerView.removeOnScrollListener(mScrollListener)
    }
    override fun onDestroyView() {
        // Cancelling before super keeps a late result from touching views that are already gone.
        commentSubscription?.unsubscribe()
        super.onDestroyView()
    }
    fun addComment(data: DiscussionVo) {
        adapter!!.addData(data)
        // The list is shown again when a comment is added while the empty layout is visible.
        if (adapter!!.data.size > 0) {
            if (empty_layout.visibility == View.VISIBLE) {
                ViewUtils.hideView(empty_layout)
            }

            if (recyclerView.visibility == View.GONE) {
                ViewUtils.showView(recyclerView)
            }
        }

        recyclerView.smoothScrollToPosition(0)
    }
    fun onEvent(event: DiscussionDeletedEvent) {
        // After a deletion the list restarts from the first page. A newly built listener replaces
        // the old one, whose internal state would otherwise carry over, and then page 0 is fetched
        // again.
        page = 0
        detachScrollListener()
        attachScrollListener()
        fetchComments()
    }

    /**
     * Gives HeaderScrollHelper the view that does the scrolling.
     */
    override fun getScrollableView(): View {
        return recyclerView
    }

    companion object {

        fun newInstance(courseId: Long): KtCourseCommentFragment {
            val fragment = KtCourseCommentFragment()
            // courseId is set before the fragment is attached, so the first fetch in initViews
            // uses it.
            fragment.courseId = courseId
            return fragment
        }
    }
}
