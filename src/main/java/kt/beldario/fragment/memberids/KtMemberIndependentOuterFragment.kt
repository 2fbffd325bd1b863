/*
 * Hosts the member area as swipeable titled pages under a tab strip and a title bar. newInstance
 * stores the is_location flag in the arguments. initViews reads the flag back and then builds the
 * title bar and the pager; in location mode the member home page is dropped and tab tracking is
 * off. locationPage sets the start page, and setLocationPage can move the pager later, clamped to
 * the page count.
 */
package kt.beldario.fragment.memberids

import android.app.Fragment
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.listener.OnTabSelectListener
import com.velbemex.client.BPlusApplication
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.adapter.TitledFragmentAdapter
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kotlinx.android.synthetic.main.fragment_member_ids.*
import kt.base.baseui.SimpleBaseFragment
import kt.base.baseui.TabPageMarker
import kt.beldario.fragment.mainfragments.memberFragments.KtMemberCourseFragment
import kt.beldario.fragment.mainfragments.memberFragments.KtMembersFragmentP
import kt.search.ui.act.KtSearchActivity
import app.track.TrackEvents

class KtMemberIndependentOuterFragment : SimpleBaseFragment() {

    private var isLocation: Boolean = false
    private var locationPage: Int = 0
    private var targetTab: String? = null
    private var pagerAdapter: TitledFragmentAdapter? = null

    companion object OuterFragmentFactory {
        fun newInstance(isLocation: Boolean = false, callback: TabPageMarker? = null): KtMemberIndependentOuterFragment {
            return KtMemberIndependentOuterFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("is_location", isLocation)
                }
                setCallback(callback)
            }
        }
    }


    private class PageChangeListener : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
        }
    }

    private fun initTitleBar() {
        titleBar.setTitle(ViewFormatUtils.getStringById(R.string.member_outer_title_center))
        // Search opens only through the login-required click helper, and the application's
        // activityCount is set to 3 just before the search screen starts.
        ViewClickUtil.setOnLoginRequiredClickListener(titleBar.icon0, mContext, object : ViewClickUtil.ClickAction {
            override fun perform() {
                BPlusApplication.getInstance().activityCount = 3
                KtSearchActivity.startSearchFromMem(mContext)
            }
        })
        titleBar.setIconVisible(0, true)
        titleBar.setBackClickListener(object : ViewClickUtil.ClickAction {
            override fun perform() {
                activity.onBackPressed()
            }
        })
    }

    private fun initViewPager() {
        val titles: Array<String>
        // Both branches fill titles and the fragment list in the same order, so titles[i] labels
        // list[i]: five pages in location mode, and otherwise six with the member home page first.
        val list = if (isLocation) {
            titles = arrayOf("必修课程表",
                    "选修课程库",
                    "专题训练营",
                    "名师直播课",
                    "案例教研课"
            )
            arrayListOf<Fragment>(KtRequiredCourseScheduleFragment(),
                    KtMemberCourseFragment(),
                    KtSpecialTrainingFragment(),
                    KtLiveLessonFragment(),
                    KtCaseCourseFragment())
        } else {
            titles = arrayOf("会员首页",
                    "必修课程表",
                    "选修课程库",
                    "专题训练营",
                    "名师直播课",
                    "案例教研课"
            )
            arrayListOf<Fragment>(KtMemberIdsPageFragment.newInstance(),
                    KtRequiredCourseScheduleFragment(),
                    KtMemberCourseFragment(),
                    KtSpecialTrainingFragment(),
                    KtLiveLessonFragment(),
                    KtCaseCourseFragment())
        }
        pagerAdapter = TitledFragmentAdapter(childFragmentManager, list, titles)
        // Setting the limit to the page count keeps every created page alive, so switching tabs
        // does not rebuild them.
        viewPager.offscreenPageLimit = titles.size
        (list[locationPage] as? KtMembersFragmentP<*>)?.run {
            setSelectedTagName(targetTab)
        }
        //需要先设置适配器 再设置 OnTabSelectListener 以及 ViewPager
        viewPager.adapter = pagerAdapter
        slidingTabLayout.setViewPager(viewPager)
        //初始化滑动Item
        viewPager.addOnPageChangeListener(PageChangeListener())
        slidingTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                if (position < titles.size && position >= 0 && !isLocationSelected()) {
                    AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.getTabEventId(), TrackEvents.AppConfig.buildLabel("title", titles[position]))
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })
        slidingTabLayout.setCurrentTab(locationPage)
    }

    override fun initViews() {
        // getBoolean returns false when the key is absent, which gives the six-page layout.
        isLocation = arguments.getBoolean("is_location")
        initTitleBar()
        initViewPager()
    }

    fun isLocationSelected(): Boolean {
        return isLocation
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_member_ids
    }

    fun setCallback(callback: TabPageMarker?) {
    }

    fun setLocationPage(page: Int) {
        locationPage = page
        // Out-of-range pages fall back to 0. The bound is the adapter count, or 5 before the
        // adapter exists, so with six pages a request for 7 opens page 0.
        locationPage = if (locationPage >= (pagerAdapter?.count ?: 5) || locationPage < 0) 0 else locationPage

        // viewPager is null before the view exists; in that case initViewPager later uses the
        // stored locationPage.
        viewPager?.run {
            this.currentItem = locationPage
        }
    }
}
