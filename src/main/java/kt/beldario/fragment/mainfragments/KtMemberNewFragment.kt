/*
 * Hosts the member resource section as a ViewPager of five child fragments with a sliding tab
 * strip and a title bar. initViews sets up the title bar and pager, and every other method reads
 * these views through requireView, so they work only while the view exists. The search icon stores
 * a code derived from the current tab in the application singleton before it opens search.
 * Event-bus events switch tabs directly (Counter) or by entity type (EntityTypeEvent).
 * notifySubExtra passes a tag name to the current page.
 */
package kt.beldario.fragment.mainfragments

import android.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.velbemex.client.BPlusApplication
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.adapter.TitledFragmentAdapter
import com.velbemex.client.event.Counter
import com.velbemex.client.event.EntityTypeEvent
import com.velbemex.client.event.RefreshEvent2
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment
import com.velbemex.client.widget.TitleBar
import de.greenrobot.event.EventBus
import app.content.type.LinkType
import kt.beldario.fragment.mainfragments.memberFragments.KtMemberAlbumFragment
import kt.beldario.fragment.mainfragments.memberFragments.KtMemberCourseFragment
import kt.beldario.fragment.mainfragments.memberFragments.KtMemberMaterialFragment
import kt.beldario.fragment.mainfragments.memberFragments.KtMemberSpecialSubjectFragment
import kt.beldario.fragment.mainfragments.memberFragments.KtMembersFragmentP
import kt.beldario.fragment.mainfragments.memberFragments.KtTeachingPlanFragment
import kt.search.ui.act.KtSearchActivity

class KtMemberNewFragment : ExpandBaseFragment() {
    private var pagerAdapter:TitledFragmentAdapter?=null
    override fun getLayoutId(): Int {
        return R.layout.fragment_resource_new
    }

    /**
     * Set on each page change, and true only while the page at index 2 is selected.
     */
    private var isMaterialTab = false

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    private fun initTitleBar(){
        requireView().findViewById<TitleBar>(R.id.titleBar).setBackClickListener(ViewClickUtil.ClickAction {  activity.onBackPressed() })
        ViewClickUtil.setOnLoginRequiredClickListener(requireView().findViewById<TitleBar>(R.id.titleBar).icon0, mContext, ViewClickUtil.ClickAction {
            // Converts the current tab index into the code stored in activityCount: 1 gives 3, 2
            // gives 1, 3 gives 2, and 0, 4 or any other index gives 0. The value is written before
            // the search screen starts.
            BPlusApplication.getInstance().activityCount = when(requireView().findViewById<ViewPager>(R.id.viewPager).currentItem){
                1 -> 3
                2 -> 1
                3 -> 2
                else -> 0
            }
            KtSearchActivity.startSearchFromMem(mContext)
        })
    }

    private fun initViewPager(){
        // Titles follow the order of the fragment list below. The selected index picks the
        // analytics label, so index 1 sends "课程".
        val titles = arrayOf("专题","课程","素材","教案","图库")
        pagerAdapter = TitledFragmentAdapter(childFragmentManager, listOf<Fragment>(
                KtMemberSpecialSubjectFragment(),
                KtMemberCourseFragment(),
                KtMemberMaterialFragment(),
                KtTeachingPlanFragment(),
                KtMemberAlbumFragment()),
                titles)
        // With five pages, a limit of 5 keeps every page alive as well as the visible one.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 5
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))
        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                isMaterialTab = position == 2
                // Any exception from tracking is caught and ignored, so a tracking failure does
                // not interrupt the page change.
                try {
                    AnalyticsUtils.trackEventWithLabel("hy_dbbq", titles[position])

                } catch (e: Exception) {
                }
            }
        })
    }
    override fun initViews() {
        super.initViews()
        this.initTitleBar()
        this.initViewPager()

    }
    fun notifySubExtra(subExtra: String) {
        // Acts only when the current index is within the adapter's count, which is treated as 0
        // before the adapter is set. Only pages of type KtMembersFragmentP receive the tag.
        if (requireView().findViewById<ViewPager>(R.id.viewPager).currentItem < (pagerAdapter?.count?:0)) {
            val f = pagerAdapter?.getItem(requireView().findViewById<ViewPager>(R.id.viewPager).currentItem)
            if (f is KtMembersFragmentP<*>) {
                f.setSelectedTagName(subExtra)
            }
        }
    }


    /**
     * courseType selects page 1 and feedType selects page 2. urlType posts RefreshEvent2(2)
     * without changing the page, and any other type is ignored.
     */
    fun handleEntityType(entityType:String){
        if (entityType == LinkType.courseType) {
            selectPage(1)
        } else if (entityType == LinkType.feedType) {
            selectPage(2)
        } else if (entityType == LinkType.urlType) {
            EventBus.getDefault().post(RefreshEvent2(2))
        }
    }

    fun onEvent(handlerEntityTypeEvent: EntityTypeEvent){
        val entityType = handlerEntityTypeEvent.entityType
        handleEntityType(entityType)
    }

    override fun onFragmentShown() {
        super.onFragmentShown()

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Moves both the tab strip and the pager to event.count, with no range check on the value.
     */
    fun onEvent(event: Counter) {
        requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).currentTab = event.count
        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = event.count
    }

    fun selectPage(idx:Int){ requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = idx }

}
