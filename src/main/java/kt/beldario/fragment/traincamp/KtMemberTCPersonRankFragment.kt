/*
 * Shows a training-camp ranking screen: a header with the current user's avatar, name, stats and
 * place, above a swipeable pager of rank lists. initViews reads the arguments, sets up
 * pull-to-refresh, builds one or three KtMidsScoreRankMoreInnerFragment pages and then calls
 * onRefresh, which starts loadPersonalRank. Each successful load fills the header and pushes lists
 * into the pages. The HeaderViewPager is told which page currently scrolls whenever the page
 * changes, at setup, and after a load jumps to the requested start page. Pull-to-refresh is
 * allowed only while the header is at its top.
 */
package kt.beldario.fragment.traincamp

import android.app.Fragment
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ConvertUtils
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.adapter.TitledFragmentAdapter
import com.velbemex.client.entity.CourseScheduleCreditPageViewVo
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.lzy.widget.HeaderViewPager

import app.image.ImageLoader
import kt.api.helper.CourseScheduleHelper
import kt.base.baseui.SimpleBaseFragment
import kt.beldario.fragment.memberids.KtMidsScoreRankMoreInnerFragment

/**
 * Reads the arguments "entityId", "locationPage" and "isPersonalBought"; "entityId" is read with
 * !! in loadPersonalRank, so arguments must be set before that runs.
 */
class KtMemberTCPersonRankFragment : SimpleBaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page to open after the first successful load; it is reset to 0 once applied, so later
     * refreshes leave the user's current tab alone.
     */
    private var startPage = 0
    /**
     * When true the screen has a single tab and only firstRankFragment is created; the other two
     * stay null.
     */
    private var personalBought = false

    private var pagerAdapter: TitledFragmentAdapter? = null

    /**
     * Created in setupTabs; loadPersonalRank fills it with the teachers list in single-tab mode,
     * or with userList otherwise.
     */
    var firstRankFragment: KtMidsScoreRankMoreInnerFragment? = null
        private set;//本园所
    var secondRankFragment: KtMidsScoreRankMoreInnerFragment? = null
        private set;//全部园所
    var thirdRankFragment: KtMidsScoreRankMoreInnerFragment? = null
        private set;//全部老师


    /**
     * 我的排名
     */
    private fun loadPersonalRank() {
        this.addSubscription(
                CourseScheduleHelper.loadScheduleCreditPage(arguments!!.getLong("entityId"), object : ErrorHandlingSubscriber<CourseScheduleCreditPageViewVo>() {
                    override fun onSuccess(data: CourseScheduleCreditPageViewVo?) {

                        ImageLoader.loadSizedCircleAvatar(mActivity, data?.avatar, ConvertUtils.dp2px(60f), ConvertUtils.dp2px(60f), requireView()!!.findViewById<View>(R.id.mImgAvatar) as ImageView)

                        // -1 means the current user was not found. The loop keeps the last
                        // matching index, and the label shows it 1-based, so a match at index 2
                        // gives 第3名.
                        var rankPosition = -1

                        //我的排名
                        if (ViewFormatUtils.isNotEmpty(data?.userList)) {
                            val l = data!!.userList
                            var index = 0

                            for (user in l) {
                                if (user.userId == data.userId) {
                                    rankPosition = index
                                }
                                index++
                            }
                        }


                        // With no match the rank label is hidden rather than left showing an
                        // earlier value.
                        if (rankPosition > -1) {
                            requireView()!!.findViewById<TextView>(R.id.mTxtRankNum).visibility = View.VISIBLE
                            requireView()!!.findViewById<TextView>(R.id.mTxtRankNum).text = "第" + (rankPosition + 1) + "名"
                        } else {
                            requireView()!!.findViewById<TextView>(R.id.mTxtRankNum).visibility = View.GONE
                        }

                        // Falls back to userName when realName is null or empty.
                        requireView()!!.findViewById<TextView>(R.id.mTxtName).text = if (data?.realName.isNullOrEmpty()) data?.userName else data?.realName
                        requireView()!!.findViewById<TextView>(R.id.mTxtDesc).text = data?.credit.toString() + "学分、打卡" + data?.punch.toString() + "次、" + "做作业" + data?.exam.toString() + "次"

                        // Which list goes where must match setupTabs. One page gets
                        // allTeachersRankVos; three pages get userList, kList and
                        // allTeachersRankVos in tab order.
                        if (personalBought) {
                            firstRankFragment?.setData(data?.allTeachersRankVos)
                        } else {
                            firstRankFragment?.setData(data?.userList)
                            secondRankFragment?.setData(data?.kList)
                            thirdRankFragment?.setData(data?.allTeachersRankVos)
                        }

                        // Applied only after data arrives. The scroll container is switched
                        // explicitly as well as the pager item, so HeaderViewPager follows the
                        // page that is shown.
                        if (startPage != 0) {
                            selectScrollContainer(startPage)
                            requireView()!!.findViewById<ViewPager>(R.id.mViewPager).setCurrentItem(startPage)
                            startPage = 0
                        }
                    }
                })
        )
    }

    private fun setupRefresh() {
        requireView()!!.findViewById<SwipeRefreshLayout>(R.id.mSwipe).setOnRefreshListener(this)
        // Reports the content as scrollable unless the HeaderViewPager header is at its top, so a
        // pull starts a refresh only there; if the view or header is missing the result is true,
        // which blocks the refresh.
        requireView()!!.findViewById<SwipeRefreshLayout>(R.id.mSwipe).setOnChildScrollUpCallback(object : SwipeRefreshLayout.OnChildScrollUpCallback {
            override fun canChildScrollUp(vg: SwipeRefreshLayout, child: View?): Boolean {
                return !(view?.findViewById<HeaderViewPager>(R.id.mRootScrollManager)?.isHeadTop() ?: false)
            }
        })
    }

    private fun setupTabs() {
        val tabs: Array<String>
        val fragments: MutableList<Fragment>

        // Single-tab mode uses unequal tab spacing, padding 16 and a transparent indicator.
        if (personalBought) {
            tabs = arrayOf("全部老师")

            // Every page gets the same arguments bundle together with its own index.
            firstRankFragment = KtMidsScoreRankMoreInnerFragment.newInstance(KtMidsScoreRankMoreInnerFragment::class.java.simpleName, arguments, 0) {}

            fragments = arrayListOf(firstRankFragment!!)

            requireView()!!.findViewById<SlidingTabLayout>(R.id.mSlidingTabLayout).setTabSpaceEqual(false)
            requireView()!!.findViewById<SlidingTabLayout>(R.id.mSlidingTabLayout).setTabPadding(16f)
            requireView()!!.findViewById<SlidingTabLayout>(R.id.mSlidingTabLayout)!!.setIndicatorColor(Color.TRANSPARENT)
        } else {
            tabs = arrayOf("本园所", "全部园所", "全部老师")
            firstRankFragment = KtMidsScoreRankMoreInnerFragment.newInstance(KtMidsScoreRankMoreInnerFragment::class.java.simpleName, arguments, 0) {}
            secondRankFragment = KtMidsScoreRankMoreInnerFragment.newInstance(KtMidsScoreRankMoreInnerFragment::class.java.simpleName, arguments, 1) {}
            thirdRankFragment = KtMidsScoreRankMoreInnerFragment.newInstance(KtMidsScoreRankMoreInnerFragment::class.java.simpleName, arguments, 2) {}

            fragments = arrayListOf(firstRankFragment!!, secondRankFragment!!, thirdRankFragment!!)
        }

        pagerAdapter = TitledFragmentAdapter(childFragmentManager, fragments, tabs)

        // The limit equals the page count, so every rank page stays attached and setData can reach
        // all of them.
        requireView()!!.findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = tabs.size
        requireView()!!.findViewById<ViewPager>(R.id.mViewPager).adapter = pagerAdapter
        requireView()!!.findViewById<SlidingTabLayout>(R.id.mSlidingTabLayout).setViewPager(requireView()!!.findViewById<ViewPager>(R.id.mViewPager))

        // Sets the scroll container for the initial item, since onPageSelected fires only on later
        // page changes.
        selectScrollContainer(requireView()!!.findViewById<ViewPager>(R.id.mViewPager)!!.currentItem)
        requireView()!!.findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {
                try {
                    selectScrollContainer(position)
                } catch (e: Exception) {
                }
            }
        })

        requireView()!!.findViewById<SlidingTabLayout>(R.id.mSlidingTabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {}

            override fun onTabSelect(position: Int) {
                for (i in tabs.indices) {
                }
            }
        })
    }

    /**
     * Maps a pager position to the page whose scrolling HeaderViewPager should follow; any other
     * position leaves the current container unchanged.
     */
    private fun selectScrollContainer(position: Int) {
        when (position) {
            0 -> requireView()!!.findViewById<HeaderViewPager>(R.id.mRootScrollManager).setCurrentScrollableContainer(firstRankFragment)
            1 -> requireView()!!.findViewById<HeaderViewPager>(R.id.mRootScrollManager).setCurrentScrollableContainer(secondRankFragment)
            2 -> requireView()!!.findViewById<HeaderViewPager>(R.id.mRootScrollManager).setCurrentScrollableContainer(thirdRankFragment)
        }
    }


    /**
     * Order matters: the arguments are read before setupTabs, which depends on personalBought, and
     * the tabs exist before onRefresh so the load has pages to fill.
     */
    override fun initViews() {
        startPage = arguments?.getInt("locationPage") ?: 0
        personalBought = arguments?.getBoolean("isPersonalBought") ?: false
        setupRefresh()
        setupTabs()
        onRefresh()
    }

    override fun onRefresh() {
        view?.findViewById<SwipeRefreshLayout>(R.id.mSwipe)?.isRefreshing = false
        loadPersonalRank()
    }

    companion object TCRankFragmentFactory {

        /**
         * Puts "tag" into the given bundle itself and uses that bundle as the arguments; a null
         * bundle is replaced by a fresh one.
         */
        fun newInstance(title: String, bundle: Bundle?): KtMemberTCPersonRankFragment {
            val b = bundle ?: Bundle()
            b.putString("tag", title)
            val f = KtMemberTCPersonRankFragment()
            f.arguments = b
            return f
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_train_camp_personal_rank
}
