/*
 * Hosts a pull-to-refresh screen with a RecyclerView of typed section rows and a two-page
 * ViewPager of KtMemberClockInnerFragment instances driven by sliding tabs. initViews wires the
 * swipe container, the list and the pager, then builds the list. The shared mScrollHelper is told
 * which pager page is the current scrollable container. The swipe callback asks that helper
 * whether pull-to-refresh may begin. onRefresh hides the spinner at once and rebuilds the same
 * fixed rows.
 */
package kt.beldario.fragment.memberids

import android.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.velbemex.client.R
import com.velbemex.client.adapter.TitledFragmentAdapter
import kotlinx.android.synthetic.main.fragment_member_clock_detail.*
import kt.base.baseui.SimpleBaseFragment
import kt.beldario.activity.memberids.adapter.KtMemberClockAdapter
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageAdapter

class KtMemberClockFragment : SimpleBaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * The adapter is given this same list instance. reloadItems changes it in place and then
     * notifies the adapter. It stays null until setupRecyclerView runs, and until then reloadItems
     * adds nothing.
     */
    private var items: ArrayList<MultiItemEntity>? = null
    private var adapter: BaseQuickAdapter<MultiItemEntity, BaseViewHolder>? = null
    private var pagerAdapter: TitledFragmentAdapter? = null

    /**
     * Both page fragments are created in setupViewPager and can be read from outside but only set
     * here.
     */
    var localFragment: KtMemberClockInnerFragment? = null
        private set
    var allFragment: KtMemberClockInnerFragment? = null
        private set

    private fun setupSwipeRefresh() {
        mSwipe.setOnRefreshListener(this)
        // Returns the negation of mScrollHelper.isHeadTop(). When mScrollHelper is null this returns true,
        // which SwipeRefreshLayout reads as "child can scroll up", so the pull-to-refresh gesture
        // does not start.
        mSwipe.setOnChildScrollUpCallback { parent, child ->
            val scrollHelperCanScrollUp = mScrollHelper?.isHeadTop() ?: false
            !scrollHelperCanScrollUp
        }
    }

    private fun setupRecyclerView() {
        items = ArrayList()
        adapter = KtMemberClockAdapter(items);
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = adapter

    }

    private fun setupViewPager() {
        val titles = arrayOf("本园所", "全部园所")

        // The lambda reads localFragment when it runs, not when it is created, so it sees the
        // instance assigned by this statement. Only the first page's callback updates the scroll
        // helper; the second page passes an empty lambda.
        localFragment = KtMemberClockInnerFragment
                .newInstance(KtMemberClockInnerFragment::class.java.simpleName, position = 0) { mScrollHelper.setCurrentScrollableContainer(localFragment) }
        allFragment = KtMemberClockInnerFragment
                .newInstance(KtMemberClockInnerFragment::class.java.simpleName, position = 1) {}

        // The !! assertions hold because both fields were assigned just above. The list order
        // fixes the pages: index 0 is the local page and index 1 is the "all" page.
        pagerAdapter = TitledFragmentAdapter(childFragmentManager, arrayListOf<Fragment>(localFragment!!, allFragment!!), titles)

        // With two pages, a limit of 2 keeps both pages alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(2)
        mViewPager.adapter = pagerAdapter
        mSlidingTabLayout.setViewPager(mViewPager)

        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Any exception from setCurrentScrollableContainer is discarded, so selecting a
                // page never fails here. Position 0 maps to localFragment and every other position
                // maps to allFragment.
                try {
                    if (position == 0) {
                        mScrollHelper.setCurrentScrollableContainer(localFragment)
                    } else {
                        mScrollHelper.setCurrentScrollableContainer(allFragment)
                    }
                } catch (ignore: Exception) {
                }

            }
        })

        mSlidingTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                if (position >= titles.size) {
                }
            }
            override fun onTabReselect(position: Int) {

            }
        })

    }

    /**
     * The order matters: setupRecyclerView must run before reloadItems, because it creates items
     * and the adapter that reloadItems fills and notifies.
     */
    override fun initViews() {
        setupSwipeRefresh()
        setupRecyclerView()
        setupViewPager()
        setupExtras()
        reloadItems()
    }

    /**
     * unsubscribeAll is called before the rows are rebuilt. The list is then cleared and refilled
     * with eight entries that carry only a view type. In order these are: the select header, the
     * week header, a title bar, two extra-reads rows, a submit-homework row, a second title bar
     * and a kg row. The title-bar type comes from KtMemberIdsPageAdapter.titleBarCode().
     */
    fun reloadItems() {
        unsubscribeAll()

        items?.clear()
        items?.add(object : MultiItemEntity {
            override fun getItemType(): Int {
                return KtMemberClockAdapter.headerSelectType
            }
        })
        items?.add(object : MultiItemEntity {
            override fun getItemType(): Int {
                return KtMemberClockAdapter.headerWeekType
            }
        })
        items?.add(object : MultiItemEntity {
            override fun getItemType(): Int {
                return KtMemberIdsPageAdapter.titleBarCode()
            }
        })
        items?.add(object : MultiItemEntity {//extra reads
            override fun getItemType(): Int {
                return KtMemberClockAdapter.extraReadsType
            }
        })
        items?.add(object : MultiItemEntity {
            override fun getItemType(): Int {
                return KtMemberClockAdapter.extraReadsType
            }
        })
        items?.add(object : MultiItemEntity {
            override fun getItemType(): Int {
                return KtMemberClockAdapter.submitHomeworkType
            }
        })
        items?.add(object : MultiItemEntity {
            override fun getItemType(): Int {
                return KtMemberIdsPageAdapter.titleBarCode()
            }
        })
        items?.add(object : MultiItemEntity {
            override fun getItemType(): Int {
                return KtMemberClockAdapter.kgType
            }
        })
        // The list is fully replaced each time, so a whole-data notify is used rather than
        // per-item changes.
        adapter?.notifyDataSetChanged()
    }

    private fun setupExtras() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_member_clock_detail
    }

    companion object {
        fun newInstance(): KtMemberClockFragment {
            return KtMemberClockFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The spinner is turned off before reloadItems because the rebuild runs synchronously and
     * there is nothing to wait for.
     */
    override fun onRefresh() {
        mSwipe?.isRefreshing = false
        reloadItems()
    }

}
