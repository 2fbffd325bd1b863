/*
 * Hosts a pager of three child list fragments under a title bar whose search icon opens search.
 * newInstance stores the location flag in the arguments. initViews reads that flag back, then
 * builds the title bar and the pager, in that order. setCurrentPage may run before or after the
 * views exist: it stores the clamped page in locationPage, which initViewPager later uses to pick
 * the starting tab and the page that receives the selected tag name. Tab taps are tracked only
 * when the fragment is not in location mode.
 */
package kt.beldario.fragment.memberids

import android.app.Fragment
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import app.track.TrackEvents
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
import kt.beldario.fragment.mainfragments.memberFragments.KtMemberMaterialFragment
import kt.beldario.fragment.mainfragments.memberFragments.KtMemberTableFragment
import kt.beldario.fragment.mainfragments.memberFragments.KtMembersFragmentP
import kt.beldario.fragment.mainfragments.memberFragments.KtTeachingPlanFragment
import kt.search.ui.act.KtSearchActivity

/**
 *
 * 会员资源库 页面入口Fragment
 */
class KtMemberResourceLibraryFragment : SimpleBaseFragment() {


    /**
     * Read from the "is_location" argument in initViews; when true, the index sent to search is
     * shifted by one and tab taps are not tracked.
     */
    private var locationFlag: Boolean = false
    private var memberId: String? = null
    /**
     * Page to open first; it is set only through setCurrentPage, which keeps it between 0 and the
     * page count minus one.
     */
    private var locationPage: Int = 0

    private var pagerAdapter: TitledFragmentAdapter? = null


    companion object {
        /**
         * Both parameters have defaults, so callers can pass neither. The flag travels in the
         * Bundle, so it comes back with the arguments when the fragment is re-created, while the
         * callback is passed straight to setCallback.
         */
        fun newInstance(isLocation: Boolean = false, callback: TabPageMarker? = null): KtMemberResourceLibraryFragment {
            val fragment = KtMemberResourceLibraryFragment()
            val bundle = Bundle().apply {
                putBoolean("is_location", isLocation)
            }
            fragment.arguments = bundle
            fragment.setCallback(callback)
            return fragment
        }
    }

    fun setCallback(callback: TabPageMarker?) {

    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_member_ids
    }

    override fun initViews() {
        // Set before the title bar and tab listeners are attached, because both of them call
        // isLocationPage.
        locationFlag = arguments?.getBoolean("is_location", false) ?: false
        initTitleBar()
        initViewPager()

    }


    private fun initTitleBar() {
        titleBar.setTitle(ViewFormatUtils.getString(R.string.member_neo_title_resource_library))
        titleBar.setBackClickListener {
            activity.onBackPressed()
        }
        ViewClickUtil.setOnLoginRequiredClickListener(titleBar.getIcon0(), mContext) {
            // The index is the current page plus one in location mode. Page 1 with the flag set
            // gives 2, but page 2 with the flag set gives 3, which falls into else and becomes 0.
            BPlusApplication.getInstance().activityCount = when (viewPager.currentItem + if (isLocationPage()) 1 else 0) {
                1 -> {
                    1
                }
                2 -> {
                    2
                }
                else -> {
                    0
                }
            }

            KtSearchActivity.startSearchFromMem(mContext)
        }
    }

    private fun initViewPager() {
        val titles = arrayOf("素材资源", "基础教案", "表格大全")
        val list: ArrayList<Fragment> = arrayListOf(KtMemberMaterialFragment(), KtTeachingPlanFragment(), KtMemberTableFragment())
        pagerAdapter = TitledFragmentAdapter(childFragmentManager, list, titles)
        // A limit of 3 keeps all three child fragments alive while switching pages.
        viewPager.offscreenPageLimit = 3

        // setCurrentPage has already clamped locationPage, so this index stays within the
        // three-item list.
        val fragment = list[locationPage]
        if (fragment is KtMembersFragmentP<*>) {
            fragment.setSelectedTagName(memberId)
        }

        viewPager.adapter = pagerAdapter
        slidingTabLayout.setTabSpaceEqual(true)
        slidingTabLayout.setViewPager(viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
            }
        })

        slidingTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The bounds check guards the titles lookup, and in location mode no click event
                // is sent at all.
                if (position < titles.size && position >= 0 && !isLocationPage()) {
                    val titleName = titles[position]
                    AnalyticsUtils.trackEventWithParams(TrackEvents.memberResourceTabClick(), TrackEvents.params("title", titleName))
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })
        // Selects the starting tab only after the adapter and both listeners are attached.
        slidingTabLayout.currentTab = locationPage
    }

    fun isLocationPage(): Boolean {
        return locationFlag
    }


    /**
     * Out-of-range pages fall back to 0. The limit is the adapter count, or 3 before the adapter
     * exists. For example, with 3 tabs, page 5 becomes 0 and page -1 becomes 0. The null-safe
     * viewPager lets this run before views exist.
     */
    fun setCurrentPage(page: Int) {
        locationPage = page
        if (page >= (pagerAdapter?.count
                        ?: 3) || locationPage < 0) {
            locationPage = 0
        }
        viewPager?.currentItem = locationPage
    }
}
