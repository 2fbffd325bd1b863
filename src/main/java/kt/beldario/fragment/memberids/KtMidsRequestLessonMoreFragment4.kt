/*
 * Shows one course in a collapsing header above two tabs, a lesson list and a comment list, and
 * loads the course by the "entityId" argument. initViews reads the id, wires the scroll and swipe
 * handlers, then calls loadCourse(true). When the course request succeeds, the pager is built
 * once, the header text and cover are bound, the comment box is armed and the course is handed to
 * the lesson tab. pageIndex is shared by setCurrentPage, the page listener and setupViewPager, and
 * it decides which tab mScrollHelper tracks. Pull-to-refresh and the two EventBus events all
 * reload through loadCourse(false), which keeps an existing pager.
 */
package kt.beldario.fragment.memberids

import android.app.Fragment
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.TitledFragmentAdapter
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.entity.DiscussionVo
import com.velbemex.client.event.CourseCommentRefreshEvent
import com.velbemex.client.event.PlayRecordEvent
import com.velbemex.client.request.CourseRequests
import com.velbemex.client.ui.activity.BaseActivity
import com.lzy.widget.HeaderViewPager
import app.image.ImageLoader
import kotlinx.android.synthetic.main.item_memberids_more_requestlesson_top.*
import kt.api.helper.CourseDiscussionHelper
import kt.base.baseui.SimpleBaseFragment
import kt.beldario.activity.memberids.KtRequiredCourseDetailAct
import kt.widget.dialog.ReplyDialog2

class KtMidsRequestLessonMoreFragment4 : SimpleBaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Stays 0 until readEntityId copies it from the arguments in initViews, and every request in
     * this fragment is keyed by it.
     */
    var entityId: Long = 0
    var lessonFragment: KtRequiredLessonListFragment? = null
    var commentFragment: KtCourseCommentFragment? = null

    private var pagerAdapter: TitledFragmentAdapter? = null
    var course: CourseVo? = null
    var replyDialog: ReplyDialog2? = null
    /**
     * Read when the pager is built, so a value set through setPageIndex before the first course
     * load picks the starting tab.
     */
    private var pageIndex: Int = 0  //第几页

    override fun getLayoutId(): Int = R.layout.item_memberids_more_requestlesson_top

    override fun isEventBusEnabled() = true

    override fun initViews() {
        super.initViews()
        readEntityId()
        setupScrollListener()
        setupSwipeRefresh()
        loadCourse(true)
    }

    fun setCurrentPage(index: Int) {
        this.pageIndex = index
        // The upper bound is the adapter's page count, or 2 before the pager exists; for example,
        // index 5 or -1 falls back to 0, the lesson tab.
        if (index >= (pagerAdapter?.count ?: 2) || pageIndex < 0) {
            this.pageIndex = 0
        }
        if (pageIndex == 0){
            mScrollHelper?.setCurrentScrollableContainer(lessonFragment)
        }else{
            mScrollHelper?.setCurrentScrollableContainer(commentFragment)
        }
        // Moving the pager also fires the page listener set up in setupViewPager, which updates
        // edit_container for the new tab.
        mViewPager?.currentItem = pageIndex
    }

    /**
     * Stores the index without clamping it or moving the pager; the page listener calls it so that
     * pageIndex follows the visible tab.
     */
    fun setPageIndex(index: Int) {
        this.pageIndex = index
    }

    private fun readEntityId() {
        val extras = arguments
        // Bundle.getLong returns 0 when the key is absent.
        this.entityId = extras.getLong("entityId")
    }

    private fun setupViewPager() {
        val titles = arrayOf("课程列表", "留言互动")
        this.lessonFragment = KtRequiredLessonListFragment()
        this.commentFragment = KtCourseCommentFragment.newInstance(entityId)
        // The lesson tab sits at position 0 and the comment tab at 1, which the pageIndex == 0
        // checks below rely on.
        this.pagerAdapter = TitledFragmentAdapter(childFragmentManager, arrayListOf<Fragment>(lessonFragment!!, commentFragment!!), titles)
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate either list.
        mViewPager.offscreenPageLimit = 2
        mViewPager.adapter = pagerAdapter
        mSlidingTabLayout.setViewPager(mViewPager)
        mViewPager?.currentItem = pageIndex
        /* 首页特殊处理下 */
        if(pageIndex == 0){
            ViewUtils.hideView(edit_container)
            this.mScrollHelper?.setCurrentScrollableContainer(lessonFragment)
        }else{
            ViewUtils.showView(edit_container)
            this.mScrollHelper?.setCurrentScrollableContainer(commentFragment)
        }

        // Keeps the header's scroll tracking on the visible list and shows the comment input only
        // on the comment tab.
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(index: Int) {
                try {
                    setPageIndex(index)
                    /* 首页特殊处理下 */
                    if (index == 0) {
                        ViewUtils.hideView(edit_container)
                        mScrollHelper.setCurrentScrollableContainer(lessonFragment)
                    } else {
                        ViewUtils.showView(edit_container)
                        mScrollHelper.setCurrentScrollableContainer(commentFragment)
                    }
                } catch (e: Exception) {
                }

            }
        })
    }


    private fun setupScrollListener() {
        mScrollHelper.setOnScrollListener(object : HeaderViewPager.OnScrollListener {
            override fun onScroll(currentY: Int, maxY: Int) {
                // The title comes from course, so it relies on loadCourse having already set it.
                if (activity is KtRequiredCourseDetailAct) {
                    (activity as KtRequiredCourseDetailAct).onScrollChanged(currentY, maxY, course!!.title)
                }
            }
        })
    }



    private fun setupSwipeRefresh() {
        mSwipe.setOnRefreshListener(this)
        mSwipe.setOnChildScrollUpCallback(object : SwipeRefreshLayout.OnChildScrollUpCallback {
            override fun canChildScrollUp(parent: SwipeRefreshLayout, child: View?): Boolean {
                // Pull-to-refresh may start only when mScrollHelper.isHeadTop() is true. Otherwise the
                // child counts as able to scroll up and the swipe is ignored.
                return !(mScrollHelper != null && mScrollHelper.isHeadTop())
            }
        })

    }

    /**
     * Sends two independent requests, and their results may arrive in either order; the reply
     * count badge is not tied to the course result.
     */
    private fun loadCourse(initPager: Boolean) {
        CourseRequests.getCourse(entityId, object : ErrorHandlingSubscriber<CourseVo>() {
            override fun onSuccess(courseVo: CourseVo?) {
                if (courseVo != null) {
                    course = courseVo
                    // On refresh initPager is false, but the pager is still built if an earlier
                    // load never got this far.
                    if (initPager || pagerAdapter == null) {
                        initPager()
                    }
                    bindCourseInfo()
                    setupCommentBox()
                    notifyCourseChanged(course!!)
                }
            }
        })

        CourseDiscussionHelper.countCourseDiscussions(entityId, object : ErrorHandlingSubscriber<Int>() {
            override fun onSuccess(total: Int?) {
                // A null or 0 total hides the badge; a total of 12 shows "12".
                if (total != null && total >= 1) {
                    ViewUtils.setText(total.toString(), reply_count)
                    ViewUtils.showView(reply_count)
                } else {
                    ViewUtils.hideView(reply_count)
                }
            }
        })
    }

    /**
     * Runs after every successful course load, so the click listener is set again each time. The
     * dialog is created only once and reused, so its text carries over between openings.
     */
    fun setupCommentBox() {
        ViewClickUtil.setOnDebouncedClickListener(edit_comment, object : ViewClickUtil.ClickAction {
            override fun perform() {
                if (replyDialog == null) {
                    replyDialog = ReplyDialog2.newInstance(activity as BaseActivity)
                }
                replyDialog!!.setDialogListener(object : ReplyDialog2.ReplyListener {
                    override fun onReplySubmitted(discussionVo: DiscussionVo) {}

                    // Copies the unsent draft back into edit_comment, so the field previews what
                    // was typed; a null or empty draft clears it.
                    override fun onDismissed() {
                        val content = replyDialog!!.content
                        if (content.isNullOrEmpty()) {
                            ViewUtils.setText("", edit_comment)
                        } else {
                            ViewUtils.setText(replyDialog!!.content, edit_comment)
                        }
                    }
                })
                replyDialog!!.setEntityInfo(entityId, 1, 4)
                replyDialog!!.show((mActivity as FragmentActivity).supportFragmentManager, "tag")
            }
        })
    }


    fun notifyCourseChanged(courseVo: CourseVo) {
        if (lessonFragment != null) {
            lessonFragment!!.updateCourse(courseVo)
        }
    }

    /**
     * course is a var that callbacks may reassign, so it is checked and captured once before
     * binding.
     */
    fun bindCourseInfo() {
        if (course == null) {
            return
        }
        val nncourse = course!!
        ViewUtils.setText(nncourse.title, course_title)
        ViewUtils.setText(nncourse.descs, course_subtitle)
        ViewUtils.setText(nncourse.area, course_area)
        ImageLoader.loadCachedPlain(mActivity, nncourse.coverImg, course_cover)
    }


    /**
     * Stops the spinner at once, before the reload finishes.
     */
    override fun onRefresh() {
        mSwipe.isRefreshing = false
        loadCourse(false)
    }


    /**
     * Delivered by EventBus, which is switched on by isEventBusEnabled; both events simply trigger
     * a refresh.
     */
    fun onEvent(event: PlayRecordEvent) {
        onRefresh()      //播放
    }

    fun onEvent(event: CourseCommentRefreshEvent) {
        onRefresh()
    }

    private fun initPager() {
        setupViewPager()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {

        /* 快速创建Fragment */
        fun newInstance(title: String, bundle: Bundle?): KtMidsRequestLessonMoreFragment4 {
            // Reuses the caller's bundle when one is given and only adds "tag", so the caller must
            // put "entityId" in it.
            val args = bundle ?: Bundle()
            val fragment = KtMidsRequestLessonMoreFragment4()
            args.putString("tag", title)
            fragment.arguments = args
            return fragment
        }
    }
}
