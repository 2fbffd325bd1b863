package kt.beldario.fragment.traincamp

import android.app.Fragment
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.velbemex.client.R
import com.velbemex.client.adapter.TitledFragmentAdapter
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.entity.DiscussionVo
import kt.beldario.fragment.memberids.KtCourseCommentFragment
import java.util.ArrayList

/**
 * The content page of a training camp the user takes part in: the camp's lessons, its discussion
 * and its ranking, as tabs. The tabs are built when the camp's course first arrives (bindCourse),
 * since the discussion and the ranking are those of that course; a tab chosen before is selected
 * then.
 */
class KtMemberTrainContentFragment : KtMemberTrainBaseFragment() {

    override val contentLayout: Int
        get() = R.layout.component_fragment_tab_viewpage

    private var course: CourseVo? = null
    private var pendingTab = 0
    private var lessonsFragment: KtMemberTCInnerFragment? = null
    private var discussionFragment: KtCourseCommentFragment? = null
    private var viewPager: ViewPager? = null

    override fun setupContent() {
        requireView().findViewById<View>(R.id.titleBar)?.visibility = View.GONE
        setupButtons()
        course?.let { setupTabs(it) }
    }

    override fun bindCourse(course: CourseVo) {
        this.course = course
        if (viewPager == null && view != null) {
            setupTabs(course)
        } else {
            lessonsFragment?.takeIf { it.view != null }?.bindCourse(course)
        }
    }

    private fun setupTabs(course: CourseVo) {
        val pager = requireView().findViewById<ViewPager>(R.id.viewPager) ?: return
        val tabs = requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout)
        val courseId = course.id ?: 0L

        val lessons = KtMemberTCInnerFragment.create(TITLES[0], null, 0)
        val discussion = KtCourseCommentFragment.newInstance(courseId)
        val rankArgs = Bundle()
        rankArgs.putLong("entityId", course.scheduleId ?: courseId)
        val rank = KtMemberTCPersonRankFragment.newInstance(TITLES[2], rankArgs)
        lessonsFragment = lessons
        discussionFragment = discussion

        val fragments = ArrayList<Fragment>()
        fragments.add(lessons)
        fragments.add(discussion)
        fragments.add(rank)
        pager.offscreenPageLimit = fragments.size
        pager.adapter = TitledFragmentAdapter(childFragmentManager, fragments, TITLES)
        tabs?.setViewPager(pager)
        viewPager = pager
        pager.currentItem = pendingTab
        // The lessons page binds the course once its list exists.
        pager.post { lessons.takeIf { it.view != null }?.bindCourse(course) }
    }

    /** Shows the tab at position (0 lessons, 1 discussion, 2 ranking). */
    fun selectTab(position: Int) {
        pendingTab = position.coerceIn(0, TITLES.size - 1)
        viewPager?.currentItem = pendingTab
    }

    /** A discussion the user just posted goes on top of the discussion tab. */
    fun addDiscussion(data: DiscussionVo) {
        discussionFragment?.takeIf { it.view != null }?.addComment(data)
    }

    companion object {
        private val TITLES = arrayOf("课程", "讨论", "排行")
    }
}
