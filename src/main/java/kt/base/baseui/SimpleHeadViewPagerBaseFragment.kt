/*
 * Fragment base for a collapsible header over a tabbed ViewPager, wrapped in a SwipeRefreshLayout,
 * with an optional title bar that fades from transparent to opaque white as the header scrolls.
 * initViews sets up the title bar, swipe refresh, content stub, header offset, tabs and presenter,
 * in that order. Page selection stores currentPosition and hands the selected page, if it is a
 * ScrollableContainer, to the HeaderViewPager. Child pages can also report their container through
 * getScrollContainerCallback and share one RecycledViewPool through getRecycledPoolSetter. Every
 * view lookup goes through findCachedView, whose cache onDestroyView clears.
 */
package kt.base.baseui

import android.app.Fragment
import android.graphics.Color
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.velbemex.client.R
import com.velbemex.client.adapter.TitledFragmentAdapter
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.page.KtStatusBarHeightView
import com.lzy.widget.HeaderViewPager
import com.lzy.widget.HeaderScrollHelper
import rx.Subscription
import kt.beldario.fragment.mainfragments.KtNewHomeFragment

abstract class SimpleHeadViewPagerBaseFragment : SimpleBaseFragment(), SwipeRefreshLayout.OnRefreshListener, ViewPager.OnPageChangeListener {

    override fun getLayoutId(): Int {
        return R.layout.component_fragment_head_viewpager
    }

    /**
     * setupTabs builds the adapter only when ViewFormatUtils.isNotEmpty accepts both titles and
     * fragments.
     */
    private var fragments: ArrayList<Fragment>? = null
    private var pagerAdapter: TitledFragmentAdapter? = null

    abstract fun getContentLayoutId(): Int

    /**
     * Index of the selected page, starting at 0. onPageSelected updates it. setupTabs restores it,
     * ScrollContainerCallback filters by it, and the scroll listener passes it to
     * pauseOtherFragments.
     */
    private var currentPosition = 0
    private var titles: Array<String>? = null
    /**
     * Shared pool held for child pages. RecycledPoolMapper stores the first non-null pool offered
     * and hands it back to later askers.
     */
    private var recycledViewPool: RecyclerView.RecycledViewPool? = null

    private var viewCache: HashMap<Int, View?>? = null

    open fun isSwipeRefreshEnabled(): Boolean {
        return true
    }

    /**
     * Passed to the ViewPager as offscreenPageLimit in setupTabs.
     */
    open fun getPageLimit(): Int {
        return 1
    }

    /**
     * 动态创建 fragment
     * 决定是否创建Fragment, 创建 Tab的数量
     */
    open fun createFragments(): ArrayList<Fragment>? {
        return null
    }

    /**
     * 动态创建 Title
     */
    open fun createTitles(): Array<String>? {
        return null
    }

    protected fun getTitles() = titles
    protected fun setTitles(titles: Array<String>?) {
        this.titles = titles
    }

    protected fun getRecycledViewPool() = recycledViewPool
    protected fun setRecycledViewPool(pool: RecyclerView.RecycledViewPool?) {
        this.recycledViewPool = pool
    }

    protected fun getCurrentPosition() = currentPosition
    protected fun getFragments() = fragments
    protected fun setFragments(fragments: ArrayList<Fragment>?) {
        this.fragments = fragments
    }

    private fun setupHeaderScroll() {
        // When the title bar shows, the header stops collapsing below it: 45 through ConvertUtils.dp2px plus
        // the status bar height. Otherwise it uses the top edge. This relies on initTitleBar
        // having run first.
        val titleHeight = findCachedView(R.id.mLayoutTitleBar) as KtStatusBarHeightView?
        if (titleHeight != null && titleHeight.visibility == View.VISIBLE) {
            (findCachedView(R.id.mScrollHelper) as HeaderViewPager?)
                    ?.setTopOffset(ConvertUtils.dp2px(45f) + KtNewHomeFragment.statusBarHeight(mContext))
        } else {
            (findCachedView(R.id.mScrollHelper) as HeaderViewPager?)?.setTopOffset(0)
        }
        (findCachedView(R.id.mScrollHelper) as HeaderViewPager?)?.setOnScrollListener(object : HeaderViewPager.OnScrollListener {
            // While the header is not fully collapsed (currentY < maxY), every other visible page
            // is scrolled back to its top. The title bar colour is updated on every scroll event.
            override fun onScroll(currentY: Int, maxY: Int) {
                LogUtils.d(" currentY $currentY maxScrollY $maxY")
                if (currentY < maxY) {
                    pauseOtherFragments(currentPosition, fragments)
                }
                updateTitleBarAlpha(currentY, maxY)
            }
        })
    }

    private fun setupSwipeRefresh() {
        if (isSwipeRefreshEnabled()) {
            (findCachedView(R.id.mSwipe) as SwipeRefreshLayout?).apply {
                this?.isEnabled = true
                this?.setColorSchemeResources(R.color.common_red)
                this?.setOnRefreshListener(this@SimpleHeadViewPagerBaseFragment)
                // Returning true means the child can still scroll up, which blocks the refresh
                // gesture. As a result, a pull starts a refresh only when the HeaderViewPager
                // reports isHeadTop; without mScrollHelper it never does.
                this?.setOnChildScrollUpCallback { _, _ ->
                    val scrollAble = (findCachedView(R.id.mScrollHelper) as HeaderViewPager?)?.isHeadTop() ?: false
                    !scrollAble
                }
            }
        } else {
            (findCachedView(R.id.mSwipe) as SwipeRefreshLayout?).apply {
                this?.isEnabled = false
            }
        }
    }

    open fun beforeInit() {
    }

    private fun setupViewPager() {
        (findCachedView(R.id.mViewPager) as ViewPager?)?.addOnPageChangeListener(this)
        // Both lists are replaced on each call, and setupTabs then rebuilds the adapter from them.
        titles = createTitles()
        fragments = createFragments()
        setupTabs()
    }

    private fun inflateContentView() {
        mRootView.findViewById<ViewStub>(R.id.mVsContent).apply {
            layoutResource = getContentLayoutId()
        }.inflate()
    }

    /**
     * initTitleBar must run before setupHeaderScroll, because the header's top offset depends on
     * whether the title bar is visible.
     */
    override fun initViews() {
        beforeInit()
        initTitleBar()
        setupSwipeRefresh()
        inflateContentView()
        setupHeaderScroll()
        setupViewPager()
        if (shouldAttachPresenter()) {
            attachPresenter()
        }
    }

    open fun shouldAttachPresenter(): Boolean {
        return true
    }

    /**
     * By default the title bar is shown, so the header stops 45dp plus the status bar height from
     * the top. An override that leaves the bar hidden gets offset 0. The back icon finishes
     * mContext.
     */
    open fun initTitleBar() {
        (findCachedView(R.id.mLayoutTitleBar) as KtStatusBarHeightView?)?.apply {
            visibility = View.VISIBLE
        }
        (findCachedView(R.id.immbar_back) as ImageView?)?.setOnClickListener {
            mContext?.finish()
        }
    }

    abstract fun createPresenter(): Subscription

    /**
     * onRefresh also calls this, so each pull-to-refresh rebuilds the presenter subscription.
     */
    fun attachPresenter() {
        unsubscribeAll()
        addSubscription(createPresenter())
    }

    override fun onPageScrollStateChanged(p0: Int) {
    }

    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
    }

    /**
     * Only the container reported for the currently selected index is accepted. For example, with
     * currentPosition 0, a preloaded page 1 reporting index 1 is ignored, so an offscreen page
     * cannot take over the header's scroll target.
     */
    private inner class ScrollContainerCallback : (Int, HeaderScrollHelper.ScrollableContainer) -> Unit {
        override fun invoke(p1: Int, p2: HeaderScrollHelper.ScrollableContainer) {
            setScrollableContainer(p1, p2)
        }

        fun setScrollableContainer(index: Int, container: HeaderScrollHelper.ScrollableContainer) {
            if (currentPosition == index) {
                (findCachedView(R.id.mScrollHelper) as HeaderViewPager?).apply {
                    this?.setCurrentScrollableContainer(container)
                }
            }
        }
    }

    fun getScrollContainerCallback(): (Int, HeaderScrollHelper.ScrollableContainer) -> Unit = ScrollContainerCallback()

    /**
     * Given a non-null pool it stores it, replacing any earlier one. Given null it returns
     * whatever is stored, which may be null. A child asks with null first and offers its own pool
     * only when nothing is stored, so the first page's pool becomes the shared one.
     */
    private inner class RecycledPoolMapper : (RecyclerView.RecycledViewPool?) -> RecyclerView.RecycledViewPool? {
        override fun invoke(pool: RecyclerView.RecycledViewPool?): RecyclerView.RecycledViewPool? {
            if (pool != null) {
                recycledViewPool = pool
            }
            return recycledViewPool
        }

    }

    fun getRecycledPoolSetter(): (RecyclerView.RecycledViewPool?) -> RecyclerView.RecycledViewPool? = RecycledPoolMapper()

    /**
     * This can be called again after setTitles or setFragments. It builds a new
     * TitledFragmentAdapter each time and reselects currentPosition.
     */
    protected fun setupTabs() {
        if (ViewFormatUtils.isNotEmpty(titles, fragments)) {
            pagerAdapter = TitledFragmentAdapter(childFragmentManager, fragments, titles)
            (findCachedView(R.id.mViewPager) as ViewPager?)?.apply {
                offscreenPageLimit = getPageLimit()
                adapter = pagerAdapter
            }
            (findCachedView(R.id.mSlidingTabLayout) as SlidingTabLayout?)
                    ?.setViewPager(findCachedView(R.id.mViewPager) as ViewPager?)
            (findCachedView(R.id.mViewPager) as ViewPager?)?.setCurrentItem(currentPosition)
        }
    }

    /**
     * Any exception here is logged and swallowed, so a failing page does not break tab switching.
     */
    override fun onPageSelected(position: Int) {
        try {
            currentPosition = position
            // Guards against a position past the list. Only pages implementing HeaderScrollHelper.ScrollableContainer report a
            // scroll container.
            if (position < fragments?.size ?: 0) {
                val fragment = fragments?.get(position)
                if (fragment is HeaderScrollHelper.ScrollableContainer) {
                    getScrollContainerCallback().invoke(currentPosition, fragment)
                }
            }
        } catch (e: Exception) {
            LogUtils.d("error ${e.message}")
        }

    }

    /**
     * The spinner is hidden at once rather than when new data arrives; a refresh consists only of
     * reattaching the presenter.
     */
    override fun onRefresh() {
        (findCachedView(R.id.mSwipe) as SwipeRefreshLayout?)?.isRefreshing = false
        attachPresenter()
    }

    /**
     * The fraction currentY / maxScrollY blends transparent white into opaque white. For example,
     * currentY 0 gives alpha 0, 150 of 300 gives about half alpha, and 300 of 300 gives opaque
     * white.
     */
    open fun updateTitleBarAlpha(currentY: Int, maxScrollY: Int) {
        val color = ArgbEvaluatorCompat.getInstance().evaluate(currentY * 1.0f / maxScrollY,
                Color.argb(0x00, 0xFF, 0xFF, 0xFF),
                Color.argb(0xFF, 0xFF, 0xFF, 0xFF))
        (findCachedView(R.id.mLayoutTitleBar) as KtStatusBarHeightView?)?.apply {
            setBackgroundColor(color)
        }
    }

    /**
     * Pages other than pageIndex that are visible and are ScrollableContainers have their
     * scrollable view sent to the top. Failures are logged and ignored.
     */
    fun pauseOtherFragments(pageIndex: Int, fragments: ArrayList<Fragment>?) {
        try {
            if (ViewFormatUtils.isNotEmpty(fragments)) {
                fragments?.forEachIndexed { index, fragment ->
                    if (index != pageIndex && fragment.isVisible) {
                        if (fragment is HeaderScrollHelper.ScrollableContainer) {
                            HeaderScrollHelper.scrollToTop(fragment.getScrollableView())
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.d("error")
        }
    }

    /**
     * The map is created lazily. On a miss, or on a cached null, the fragment's view is searched
     * again, so a view that appears later (for example after a stub inflates) is still found.
     * Before the view exists this returns null and caches nothing.
     */
    open fun findCachedView(@IdRes id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![id]
        if (view == null) {
            val localView = this.view ?: return null
            view = localView.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * The cached views belong to the destroyed hierarchy. Clearing the cache keeps a recreated
     * view from being served stale references.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
