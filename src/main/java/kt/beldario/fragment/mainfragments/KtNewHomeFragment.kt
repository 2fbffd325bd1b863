/*
 * Builds a home screen: a collapsing header (banner carousel, search bar with notice bell,
 * shortcut tiles) sits above a tabbed ViewPager of child list fragments, all inside a
 * pull-to-refresh layout. onCreateView binds the views, registers for EventBus and creates the
 * HomePresenter. onViewCreated wires the listeners and asks the presenter for the current tab. The
 * presenter answers through the HomeView callbacks (showChannels, showBanners, onLoadError,
 * selectTab). The callbacks, the scroll handler and the page listener all share currentItem, tabs,
 * fragments and searchCompatVisible, and the lateinit views must be bound before any setup method
 * runs.
 */
package kt.beldario.fragment.mainfragments

import android.animation.IntEvaluator
import android.app.Fragment
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.daimajia.slider.library.Indicators.PagerIndicator
import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.SliderTypes.DefaultSliderView
import com.flyco.tablayout.SlidingTabLayout
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.event.HomePageEvent
import com.velbemex.client.event.HomeTabEvent
import com.velbemex.client.event.RefreshEvent
import com.velbemex.client.event.SignStateEvent
import com.velbemex.client.login.ui.LoginActivity
import com.velbemex.client.request.InteractiveNoticeRequests
import com.velbemex.client.request.NoticeRequests
import com.velbemex.client.ui.activity.NoticeNewActivity
import com.velbemex.client.ui.fragment.baseFragment.BaseFragment
import com.evtaza.jdkit_library.KtFlipperView
import com.evtaza.jdkit_library.helper.AnimationHelper
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.page.JdCustomHeader
import com.evtaza.jdkit_library.jdwidget.page.KtStatusBarHeightView
import com.lzy.widget.HeaderViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import de.greenrobot.event.EventBus
import app.home.tabs.HomePresenter
import app.home.tabs.HomeView
import app.track.TrackEvents
import kt.base.pager.TabPagerAdapter
import kt.beldario.activity.container.KtContainerActivity
import kt.beldario.activity.helper.MiniProgramShare
import kt.beldario.activity.helper.PointMallAgent
import kt.beldario.activity.memberids.KtMemberIndependentAct
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.activity.web.react.ReactUrls
import kt.beldario.fragment.mainfragments.homeFragments.KtAttentionChildFragment
import kt.beldario.fragment.mainfragments.homeFragments.KtChildBaseFragment
import kt.beldario.fragment.mainfragments.homeFragments.KtOtherPageChildFragment
import kt.beldario.fragment.mainfragments.homeFragments.KtRecommendChildFragment
import kt.beldario.fragment.mainfragments.homeFragments.KtSuperiorSchoolPageChildFragment
import kt.beldario.fragment.mainfragments.homeFragments.KtVideoChildFragment
import kt.search.ui.act.KtSearchActivity
import java.util.Date

class KtNewHomeFragment : BaseFragment(), HomeView {

    /**
     * Created in onCreateView, so any refreshTab call before that would hit an uninitialised
     * lateinit.
     */
    lateinit var presenter: HomePresenter<HomeView>
    /**
     * Header container holding the in-header search row, bell and unread dot; its children are
     * looked up for click binding, dot toggling and the shake animation.
     */
    lateinit var fakeSearchItem: View
    /**
     * Scrolls the header away above the child lists; its scroll callback drives both the
     * child-list reset and the search bar layout.
     */
    lateinit var scrollView: HeaderViewPager
    lateinit var swipeRefreshView: SmartRefreshLayout
    lateinit var banner: View
    lateinit var realSearchItem: View
    lateinit var commonViewpager: ViewPager
    lateinit var commonTablayout: SlidingTabLayout
    lateinit var itemInnerFourShortcut: View

    /**
     * True while the header is fully collapsed and the compact search bar is showing;
     * refreshUnreadNotice uses it to shake whichever bell is on screen.
     */
    private var searchCompatVisible = false
    /**
     * Assigned only through setHeaderScrollListener; while it is null, header scrolling never
     * scrolls the child lists back to top.
     */
    var onHeaderScrollListener: OnHeaderScrollListener? = null
        private set
    private lateinit var currentFragment: KtChildBaseFragment<*>
    private var adapter: TabPagerAdapter? = null
    /**
     * Not created here, only stored and handed out through the HomeView getter and setter.
     */
    private var recycledViewPool: RecyclerView.RecycledViewPool? = null

    val TAG = "KtNewHomeFragment"

    private val fragments = ArrayList<Fragment>()

    /**
     * Defaults to the second page; loadCurrentTab clamps it into range once the real fragment list
     * is known.
     */
    private var currentItem = 1
    /**
     * Starts with one empty entry, but fragments starts empty, so the first non-empty channel list
     * still takes the rebuild branch in showChannels.
     */
    private val tabs = arrayListOf("")

    interface OnHeaderScrollListener {
        fun onScroll(currentY: Int, maxY: Int)
    }

    /**
     * Both search entry points (header row and compact bar) share clickSearchItem, and both bells
     * share clickRing, behind a login-required wrapper; the second shortcut tile gets both a click
     * and a long click.
     */
    private fun bindSearchClicks() {
        ViewClickUtil.setOnLoginRequiredClickListener(fakeSearchItem.findViewById<View>(R.id.real_search_item), mContext, this::clickSearchItem)
        ViewClickUtil.setOnLoginRequiredClickListener(fakeSearchItem.findViewById<View>(R.id.search_ring_item), mContext, this::clickRing)
        ViewClickUtil.setOnLoginRequiredClickListener(view?.findViewById<LinearLayout>(R.id.fake_search_main_title), mContext, this::clickSearchItem)
        ViewClickUtil.setOnLoginRequiredClickListener(view?.findViewById<ImageView>(R.id.fake_search_notice), mContext, this::clickRing)
        ViewClickUtil.setOnDebouncedClickListener(view?.findViewById<KtFlipperView>(R.id.img_inner_2), this::clickGradenMember)
        ViewClickUtil.setOnDebouncedLongClickListener(view?.findViewById<KtFlipperView>(R.id.img_inner_2), this::longClickRecentTest)
        ViewClickUtil.setOnDebouncedClickListener(view?.findViewById<KtFlipperView>(R.id.img_inner_3), this::clickTechKit)
        ViewClickUtil.setOnDebouncedClickListener(view?.findViewById<KtFlipperView>(R.id.img_inner_4), this::clickExpertArea)
    }

    /**
     * Pull-to-refresh always reloads the tab at currentItem with isRefresh true; the scroll offset
     * and listener are set up here too.
     */
    private fun setupRefresh() {
        swipeRefreshView.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                presenter.refreshTab(currentItem, true, this@KtNewHomeFragment)
            }
        })
        swipeRefreshView.setRefreshHeader(JdCustomHeader(mContext))

        // The offset adds the 60dp top bar, the 45dp tab strip and the status bar height, which is
        // zero at KitKat and below.
        scrollView.setTopOffset(topBarHeight + tabHeight + statusBarHeight(mContext))
        scrollView.setOnScrollListener(object : HeaderViewPager.OnScrollListener {
            override fun onScroll(currentY: Int, maxY: Int) {
                LogUtils.dTag(TAG, " currentY $currentY maxScrollY $maxY")
                if (onHeaderScrollListener != null) {
                    onHeaderScrollListener?.onScroll(currentY, maxY)
                    // While the header is not fully collapsed, any visible child list is pushed
                    // back to its top so the list and header stay in step.
                    if (currentY < maxY)
                        refreshTabs(currentItem, fragments)
                }
                // The collapse point comes from this fixed height, not from maxY; with a 24dp
                // status bar it is 132 - 24 + 6 = 114dp in pixels, and updateSearchBar shows the
                // compact bar once currentY reaches it.
                val barHeight = (fakeSearchHeight - statusBarHeight(mContext) + shortcutMargin)
                updateSearchBar(currentY, barHeight)
            }
        })
    }

    private fun setupPageListeners() {
        // Swiping pages keeps currentItem and the header's scrollable container in step with the
        // visible child fragment.
        commonViewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentItem = position
                setCurrentFragment(fragments, currentItem)
            }
        })

        // Tab taps only record an analytics event labelled with the tab title; the guard and the
        // empty catch keep a tracking failure from affecting tab switching.
        commonTablayout.setOnTabSelectListener(object : com.flyco.tablayout.listener.OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                if (position < tabs.size && position >= 0) {
                    try {
                        val title = tabs[position]
                        val eventKey = TrackEvents.AppConfig.homeTabClick()
                        val paraMap = TrackEvents.AppConfig.param("title", title)
                        AnalyticsUtils.trackEventWithLabel(eventKey, paraMap)
                    } catch (e: Exception) {
                    }

                }
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    /**
     * The shortcut handlers each log a tool-click event labelled with the tile's string resource
     * and then open their destination.
     */
    fun clickExpertArea() {
        val eventKey = TrackEvents.AppConfig.homeToolClick()
        AnalyticsUtils.trackEventWithLabel(eventKey, ViewFormatUtils.getString(R.string.tool_item_mall_title))
        MiniProgramShare.openMiniProgram("pages/home/dashboard/index?miniprogName=YSKDYX", null)
    }

    fun clickGradenMember() {
        val eventKey = TrackEvents.AppConfig.homeToolClick()
        AnalyticsUtils.trackEventWithLabel(eventKey, ViewFormatUtils.getString(R.string.tool_item2_title))
        KtMemberIndependentAct.launch(mContext)
    }

    /**
     * A logged-in user first has the unread dots cleared through markNewsRead and then sees the
     * notice list; otherwise the login screen opens instead.
     */
    fun clickRing() {
        AnalyticsUtils.trackEvent(TrackEvents.AppConfig.homeNoticeClick())
        if (UserSession.isLoggedIn()) {
            markNewsRead()
            NoticeNewActivity.launch(mContext)
        } else
            NewBaseActivity.launchActivity(mContext, LoginActivity::class.java)
    }

    fun clickSearchItem() {
        AnalyticsUtils.trackEvent(TrackEvents.AppConfig.homeSearchClick())
        KtSearchActivity.startSearchWithAnimation(mContext)
    }

    /**
     * Opens a web page with back navigation disabled and the right button shown; the title string
     * is reused as the page's jsonData.
     */
    fun clickTechKit() {
        val eventKey = TrackEvents.AppConfig.homeToolClick()
        AnalyticsUtils.trackEventWithLabel(eventKey, ViewFormatUtils.getString(R.string.tool_item3_title))
        val entity = KtWebEntity()
        entity.url = ReactUrls.teacherTools
        entity.canGoBack = false
        entity.title = ViewFormatUtils.getString(R.string.tool_item3_title)
        entity.jsonData = ViewFormatUtils.getString(R.string.tool_item3_title)
        entity.isShowRightButton = true
        KtWebAct.LAUNCHER.launchWithAnimation(mContext, entity)
    }


    fun longClickRecentTest() {
        KtContainerActivity.start(mContext, KtContainerActivity.getAdminType())
    }

    /**
     * Sets up the carousel with 5-second slides and starts auto-cycling before any slides exist;
     * showBanners fills it later. It relies on view being non-null, so it must run from
     * onViewCreated or later.
     */
    fun setupBanner() {
        view!!.findViewById<SliderLayout>(R.id.sliderLayout).setPresetTransformer(SliderLayout.Transformer.Default)
        view!!.findViewById<SliderLayout>(R.id.sliderLayout).setCustomIndicator(view!!.findViewById<PagerIndicator>(R.id.customIndicator))
        view!!.findViewById<SliderLayout>(R.id.sliderLayout).setCustomAnimation(com.daimajia.slider.library.Animations.DescriptionAnimation())
        view!!.findViewById<SliderLayout>(R.id.sliderLayout).setDuration(5000)
        view!!.findViewById<SliderLayout>(R.id.sliderLayout).setFocusable(true)
        view!!.findViewById<SliderLayout>(R.id.sliderLayout).startAutoCycle()
    }

    /**
     * A logged-out user gets the badge reset to 0 at once; a logged-in user gets an asynchronous
     * unread count, and a null result leaves the badge unchanged. From onCreate the view does not
     * exist yet, so the logged-out reset does nothing there and onResume repeats it.
     */
    fun refreshInteractiveNotice() {
        if (!UserSession.isLoggedIn()) {
            view?.findViewById<KtFlipperView>(R.id.img_inner_2)?.setInteractiveNoticeNotReadCount(0)
            return
        }
        InteractiveNoticeRequests.countUnreadNotices(object : ErrorHandlingSubscriber<Int>() {
            override fun onSuccess(data: Int?) {
                if (data != null) {
                    this@KtNewHomeFragment.view?.findViewById<KtFlipperView>(R.id.img_inner_2)?.setInteractiveNoticeNotReadCount(data)
                }
            }
        })
    }

    /**
     * The adapter must be set before setViewPager so the tab strip can read its titles; setting
     * currentItem last selects page 1 through the page listener, which onViewCreated has already
     * registered.
     */
    fun setupViewPager() {
        adapter = TabPagerAdapter(fragmentManager, fragments, tabs)
        // Keeps one page on each side of the current one alive while swiping.
        commonViewpager.offscreenPageLimit = 1
        commonViewpager.adapter = adapter
        commonTablayout.setViewPager(commonViewpager)
        commonViewpager.currentItem = currentItem
    }

    fun onChannelsLoaded() {

    }

    /**
     * Scrolls the header fully open and also puts visible child lists back at the top.
     */
    fun resetScroll() {
        scrollView.scrollTo(0, 0)
        refreshTabs(currentItem, fragments)
    }

    /**
     * Asks for the number of notices between the user's stored last-notice date and now; it sends
     * no request when the user is logged out or has no stored status.
     */
    fun refreshUnreadNotice() {
        if (UserSession.isLoggedIn()) {
            val userStatus = AppUtils.findUserStatus(UserSession.getCurrentUserId())
            val time = AppUtils.formatDateTime(Date())
            if (userStatus != null)
                NoticeRequests.countMyNotices(time, ViewFormatUtils.stringOrEpochDate(userStatus.getLastNoticeDate()), object : ErrorHandlingSubscriber<Int>() {
                    override fun onSuccess(count: Int?) {
                        if (count != null) {
                            // A positive count shows both unread dots and shakes the bell on
                            // screen; zero hides the dots, and a null count changes nothing.
                            if (count > 0) {
                                setNoticeDotVisible(true)
                                // Animate the bell that is currently on screen
                                if (searchCompatVisible) {
                                    AnimationHelper.shakeView(fakeSearchItem.findViewById<View>(R.id.search_ring_item))
                                } else {
                                    AnimationHelper.shakeView(this@KtNewHomeFragment.view?.findViewById<ImageView>(R.id.fake_search_notice))
                                }

                            } else setNoticeDotVisible(false)
                        }
                    }
                })
        }

    }

    /**
     * Runs only when a user status exists; it then hides both dots and stores 0 under the
     * "news_unread" preference.
     */
    fun markNewsRead() {
        val userStatus = UserSession.getUserStatus()
        if (userStatus != null) {
            UserSession.updateUserStatus(userStatus)
            setNoticeDotVisible(false)
            UserSession.getGlobalPreferences().edit().putInt("news_unread", 0).apply()
        }
    }

    /**
     * Two dots are kept in step: one on the header search row and one on the compact bar's bell.
     */
    fun setNoticeDotVisible(visible: Boolean) {
        if (visible) {
            ViewUtils.showView(fakeSearchItem.findViewById<View>(R.id.realsearchdot))
            ViewUtils.showView(view?.findViewById<View>(R.id.spot))
        } else {
            ViewUtils.hideView(fakeSearchItem.findViewById<View>(R.id.realsearchdot))
            ViewUtils.hideView(view?.findViewById<View>(R.id.spot))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * The first interactive-notice refresh is requested even before the view is built; onResume
     * and the events repeat it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refreshInteractiveNotice()
    }

    /**
     * bindViews must run first because every setup method reads the lateinit views. The EventBus
     * registration here is paired with unregister in onDestroyView, so the onEvent overloads only
     * fire while a view exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.act_mainpage_container, container, false)
        bindViews(view)
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The system notice count is refreshed only for logged-in users, while the interactive count
     * is refreshed in every case.
     */
    fun onEvent(event: RefreshEvent) {
        if (UserSession.isLoggedIn()) {
            refreshUnreadNotice()
        }
        refreshInteractiveNotice()
    }

    override fun onResume() {
        super.onResume()
        refreshInteractiveNotice()
    }

    /**
     * Order matters: the listeners are wired before the first refreshTab so that showChannels and
     * setupViewPager find them in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRefresh()
        setupPageListeners()
        setupBanner()
        bindSearchClicks()
        presenter.refreshTab(currentItem, true, this)
    }

    /**
     * Hiding the home screen ends any pull-to-refresh still in progress, through onLoadError's
     * delayed finish.
     */
    override fun onFragmentHidden() {
        super.onFragmentHidden()
        onLoadError()
    }

    /**
     * Coming back to the home screen refreshes both unread counts.
     */
    override fun onFragmentShown() {
        super.onFragmentShown()
        refreshUnreadNotice()
        refreshInteractiveNotice()
    }

    /**
     * Replaces every current slide with the given list; each slide logs two analytics events with
     * its title and carousel id and then opens its target.
     */
    override fun showBanners(sliders: List<DefaultSliderView>) {
        try {
            view!!.findViewById<SliderLayout>(R.id.sliderLayout).removeAllSliders()
            sliders.forEach {

                it.setOnSliderClickListener(object : BaseSliderView.OnSliderClickListener {

                    override fun onSliderClick(sliderView: BaseSliderView) {
                        // A missing title becomes the text "null", because a null String
                        // concatenated with "" yields "null"; a missing id becomes "-1".
                        val title = it.bundle.getString("title") + ""
                        val id = it.bundle.getLong("carouselVoId", -1L).toString()
                        val paramsMap = HashMap<String, String>().apply {
                            put("title", title)
                            put("carouselVoId", id)
                        }
                        AnalyticsUtils.trackEventWithParams("SYTJ_HEAD", paramsMap)
                        val eventKey = TrackEvents.AppConfig.homeBannerClick()
                        val paraMap = TrackEvents.AppConfig.params(arrayOf("title", "carouselVoId"), arrayOf(title, id))
                        AnalyticsUtils.trackEventWithLabel(eventKey, paraMap)
                        PointMallAgent.openCarouselTarget(mContext, sliderView)
                    }
                })
                it.errorDisappear(false)

                it.setScaleType(BaseSliderView.ScaleType.CenterCrop)
                view!!.findViewById<SliderLayout>(R.id.sliderLayout).addSlider(it)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Nothing happens until fragments exist. The index is clamped first, so with currentItem 1 and
     * a single fragment it becomes 0; only child fragments of the shared base type load data.
     */
    fun loadCurrentTab(isRefresh: Boolean) {
        if (!ViewFormatUtils.isNotEmpty(fragments)) return
        if (currentItem >= fragments.size) currentItem = fragments.size - 1
        else if (currentItem < 0) currentItem = 0
        val baseFragment = fragments[currentItem]
        if (baseFragment is KtChildBaseFragment<*>) {
            baseFragment.loadData(isRefresh)
        }
    }

    /**
     * A null or empty list does nothing. The first non-empty list builds the tabs, the fragments
     * and the pager; later calls only reload the current tab and ignore the new titles.
     */
    override fun showChannels(havePermission: Boolean, list: List<String>?, isRefresh: Boolean) {
        if (ViewFormatUtils.isNotEmpty(list)) {
            if (ViewFormatUtils.isNotEmpty(tabs) && ViewFormatUtils.isNotEmpty(fragments)) {
                loadCurrentTab(isRefresh)
            } else {
                tabs.clear()
                fragments.clear()
                tabs.addAll(list!!)
                fragments.addAll(createFragments(tabs))
                setupViewPager()
            }
            onChannelsLoaded()
        }
    }

    fun setHeaderScrollListener(onHeaderScrollListener: OnHeaderScrollListener?) {
        this.onHeaderScrollListener = onHeaderScrollListener
    }

    private fun bindViews(view: View) {
        fakeSearchItem = view.findViewById(R.id.fake_search_item)
        scrollView = view.findViewById(R.id.scrollView)
        swipeRefreshView = view.findViewById(R.id.swipeRefreshView)
        banner = view.findViewById(R.id.banner)
        realSearchItem = view.findViewById(R.id.real_search_item)
        commonViewpager = view.findViewById(R.id.common_viewpager)
        commonTablayout = view.findViewById(R.id.common_tablayout)
        itemInnerFourShortcut = view.findViewById(R.id.item_inner_four_shortcut)
    }

    fun onEvent(event: HomeTabEvent) {
        refreshInteractiveNotice()
    }

    override fun setSignedIn(signedIn: Boolean) {

    }

    /**
     * The pull-to-refresh header closes after a 1000 ms delay rather than at once.
     */
    override fun onLoadError() {
        swipeRefreshView.finishRefresh(1000)
    }

    fun onEvent(event: SignStateEvent) {
        setSignedIn(event.isSignedIn)
    }

    fun onEvent(event: HomePageEvent) {
    }

    /**
     * Only a request for the current page re-applies its scroll container; any other position is
     * ignored.
     */
    override fun selectTab(position: Int) {
        if (position == currentItem)
            setCurrentFragment(fragments, currentItem)
    }

    // Pins the compact search bar once the header is scrolled away, otherwise shrinks the margins
    fun updateSearchBar(currentY: Int, maxScrollY: Int) {
        // Worked example with p = 6dp in pixels: scale = currentY / maxScrollY, and IntEvaluator
        // gives margin = p + scale·(−p − p). At scale 0 the margin is p, at 0.5 it is 0, and near
        // 1 it is about −p.
        val fragmentPadding = ConvertUtils.dp2px(6f)
        if (currentY >= maxScrollY) {
            searchCompatVisible = true

            view!!.findViewById<KtStatusBarHeightView>(R.id.fake_search_item_compat).visibility = View.VISIBLE
        } else {
            searchCompatVisible = false
            view!!.findViewById<KtStatusBarHeightView>(R.id.fake_search_item_compat).visibility = View.GONE
            // Multiplying by 1.0f forces float division; integer division would give a scale of
            // only 0 or 1.
            val animScale = currentY * 1.0f / maxScrollY
            val margin = IntEvaluator().evaluate(animScale, fragmentPadding, -fragmentPadding)

            (realSearchItem.layoutParams as ViewGroup.MarginLayoutParams).run {
                leftMargin = margin
                rightMargin = margin
                realSearchItem.layoutParams = this
            }

            (itemInnerFourShortcut.layoutParams as ViewGroup.MarginLayoutParams).run {
                // The shortcut row gets the complement, growing from 0 to 2p, so the search row
                // widens while the shortcut row narrows.
                leftMargin = fragmentPadding - margin
                rightMargin = fragmentPadding - margin

                itemInnerFourShortcut.layoutParams = this
            }
        }
    }

    override fun getRecycledViewPool(): RecyclerView.RecycledViewPool? {
        return recycledViewPool
    }

    override fun setRecycledViewPool(recycledViewPool: RecyclerView.RecycledViewPool?) {
        this.recycledViewPool = recycledViewPool
    }

    /**
     * An index past the end returns quietly; a fragment that is not a child fragment of the shared
     * base type fails the cast and is only logged.
     */
    fun setCurrentFragment(fragments: ArrayList<Fragment>, position: Int) {
        try {
            if (position >= fragments.size) {
                return
            }
            currentFragment = fragments.get(position) as KtChildBaseFragment<*>
            scrollView.setCurrentScrollableContainer(currentFragment)
        } catch (e: Exception) {
            LogUtils.d("error")
        }

    }

    /**
     * Each visible child fragment's scrollable view is scrolled to top; a non-child fragment in
     * the list stops the loop at the failed cast, and the error is only logged.
     */
    fun refreshTabs(position: Int, fragments: ArrayList<Fragment>) {
        try {
            fragments.indices.forEach {
                val kid = fragments.get(it) as KtChildBaseFragment<*>
                if (kid.isVisible) {
                    com.lzy.widget.HeaderScrollHelper.scrollToTop(kid.scrollableView)
                }
            }

        } catch (e: Exception) {
            LogUtils.d("error")
        }
    }

    /**
     * Each title is mapped to one of five tab kinds, and the new fragment receives its index, its
     * title and this fragment; a title matching no kind adds no fragment.
     */
    private fun createFragments(tabs: ArrayList<String>): ArrayList<Fragment> {
        val fragments = ArrayList<Fragment>()
        tabs.indices.forEach {
            var title = tabs[it]
            when (HomePresenter.tabForTitle(title)) {
                HomePresenter.tabAttention -> fragments.add(KtAttentionChildFragment.newInstance(it, title, this))
                HomePresenter.tabRecommend -> fragments.add(KtRecommendChildFragment.newTabFragment(it, title, this))
                HomePresenter.tabVideo -> fragments.add(KtVideoChildFragment.getInstance(it, title, this))
                HomePresenter.tabOther -> fragments.add(KtOtherPageChildFragment.newInstance(it, title, this))
                HomePresenter.tabSchool -> fragments.add(KtSuperiorSchoolPageChildFragment.newInstance(it, title, this))
            }
        }
        return fragments
    }

    /**
     * Pixel sizes are converted from dp once, when the class loads, so they reflect the density at
     * that moment.
     */
    companion object {

        /**
         * The Bundle key under which newInstance stores the starting page.
         */
        var positionKey: String = "BO"
            private set
        private val topBarHeight: Int
        private val tabHeight: Int
        val fakeSearchHeight: Int
        val shortcutMargin: Int

        init {
            val totalSearchHeight = ConvertUtils.dp2px(155f)
            val topBarHeight = ConvertUtils.dp2px(60f)
            val tabHeight = ConvertUtils.dp2px(45f)
            val fakeSearchHeight = ConvertUtils.dp2px(132f)
            this.topBarHeight = topBarHeight
            this.tabHeight = tabHeight
            this.fakeSearchHeight = fakeSearchHeight
            shortcutMargin = ConvertUtils.dp2px(6f)
        }


        /**
         * Storing the page after the Bundle is attached still works, because arguments holds that
         * same Bundle object.
         */
        fun newInstance(currentPage: Int): KtNewHomeFragment {
            val fragment = KtNewHomeFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            bundle.putInt(positionKey, currentPage)
            return fragment
        }

        /**
         * Returns 0 on KitKat and below, so the scroll offset and the collapse point then leave no
         * room for a status bar.
         */
        fun statusBarHeight(mContext: Context): Int {
            return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                BarUtils.getStatusBarHeight()
            } else 0
        }
    }
}
