/*
 * Builds a home recommendation screen with three parts: an auto-cycling banner slider, a
 * horizontally scrolling row of thirteen shortcut buttons, and a paged feed list. initViews wires
 * the views and click handlers, resets the page counter and asks KtRecommendPresenter for banner
 * and carousel data. Results come back through the public setSliderData, setCarouselVos and
 * addFeedItems. The shared page field is reset to 0 on init, pull-to-refresh and preview, sent to
 * loadFeeds when the list is scrolled to its end, and advanced by addFeedItems. EventBus handlers
 * hide the admin preview bar, rebuild it, or show an animated refresh-count notice.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.DefaultSliderView
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AnimationHelper
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ClickUtils
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.AnimationListenerAdapter
import com.velbemex.client.Utils.WebUrls
import com.velbemex.client.event.HidePreviewEvent
import com.velbemex.client.event.PreviewUpdateEvent
import com.velbemex.client.event.RecommendRefreshEvent
import com.velbemex.client.event.RefreshCountEvent
import com.velbemex.client.entity.CarouselVo
import com.velbemex.client.entity.HomeFeedVo
import com.velbemex.client.ui.activity.MainActivity
import com.velbemex.client.ui.activity.RecommendTagTreeActivity
import com.velbemex.client.ui.activity.SearchActivity
import com.velbemex.client.ui.fragment.baseFragment.ExpandBaseFragment
import com.lzy.widget.HeaderViewPager

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.fragment_recommend.*

import app.draft2.AppConfig.AppConfigAccessor as AppConfigManager
import kt.crowdfunding.activity.KtCrowdfundingsAct
import kt.beldario.activity.KtResourcesLibAct
import kt.beldario.activity.miniprogalbum.KtMiniAlbumListAct
import kt.beldario.activity.point.KtPointMallActivity
import kt.beldario.activity.helper.PointMallAgent
import kt.beldario.activity.web.KtRecuritWebAct
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.WebActParams
import kt.beldario.activity.wxnotify.KtClassNotifyAct
import kt.beldario.adapter.KtRecommendAdapter
import kt.beldario.fragment.presenter.KtRecommendPresenter
import kt.search.ui.act.KtSearchResultAct

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页推荐页
 */

class KtRecommendFragment : ExpandBaseFragment() {

    /**
     * Created in setupRecyclerView; addFeedItems uses a safe call, so data that arrives while this
     * is null is dropped.
     */
    private var adapter: KtRecommendAdapter? = null
    /**
     * Next feed page to request. It is incremented only when a non-empty batch is added, so an
     * empty response leaves the same page to be requested again.
     */
    private var page = 0

    /**
     * 轮播图数据
     */
    private var carouselVos: List<CarouselVo>? = null

    /**
     * 环境布置
     */
    private val environmentLabel = "环境布置"
    /**

     * 区角活动
     */
    private val cornerActivityLabel = "区角活动"
    /**
     * 教案库
     */
    private val lessonPlanLabel = "教案库"
    /**

     * 主题墙
     */
    private val themeWallLabel = "主题墙"
    /**

     * 全部分类
     */
    private val allCategoriesLabel = "全部分类"
    /**

     * 招聘
     */
    private val recruitLabel = "招聘"
    /**

     * 发现
     */
    private val discoveryLabel = "发现"
    /**

     * 班级相册
     */
    private val classAlbumLabel = "班级相册"
    /**

     * 发通知
     */
    private val notifyLabel = "发通知"
    /**

     * 转给家长
     */
    private val forwardToParentLabel = "转给家长"

    /**
     * 资源库
     */
    private val resourceLibLabel = "资源库"


    /**
     * 积分商城
     */
    private val pointMallLabel = "积分商城"



    /**
     * 砍价免费拿
     */
    private val freeGiftLabel = "砍价免费拿"

    override fun getLayoutId(): Int {
        return R.layout.fragment_recommend
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Views and listeners are set up before any data is requested, and page is reset so the next
     * loadFeeds call asks for page 0.
     */
    override fun initViews() {
        setupViews()
        setupItemClicks()
        page = 0
        loadInitialData()
    }

    /**
     * Shared by initViews and pull-to-refresh. It requests banner and carousel data, then
     * re-checks whether the admin preview bar should show.
     */
    private fun loadInitialData() {
        KtRecommendPresenter.loadBanner(this)
        KtRecommendPresenter.loadCarousel(this)
        AppUtils.onRecommendLoad()
        setupPreviewButton()
    }

    private fun setupItemClicks() {
        // 点击跳转
        bindItemClickListeners()

    }

    /**
     * Every handler first logs "sy_dbanz" with its own label as "type", then navigates. Targets
     * are a search result (item1, item2, item4), a tab switch (item3), web pages built from
     * WebActParams (item6, item9) or a direct activity. item7 and item8 are bound through
     * setOnClickWithActivity, which also receives mContext.
     */
    private fun bindItemClickListeners() {
        ClickUtils.setOnClick(item1, object : ClickUtils.ClickListener {
            override fun onClick() {
                AnalyticsUtils.onEvent("sy_dbanz", hashMapOf(Pair("type", environmentLabel)))
                searchAndOpenResult("", environmentLabel)
            }
        })
        ClickUtils.setOnClick(item2, object : ClickUtils.ClickListener {
            override fun onClick() {
                AnalyticsUtils.onEvent("sy_dbanz", hashMapOf(Pair("type", cornerActivityLabel)))
                searchAndOpenResult("", cornerActivityLabel)
            }
        })
        ClickUtils.setOnClick(item3, object : ClickUtils.ClickListener {
            override fun onClick() {
                AnalyticsUtils.onEvent("sy_dbanz", hashMapOf(Pair("type", lessonPlanLabel)))
                // The tab switch happens only when the host is MainActivity; in any other host the
                // click only logs the event.
                var mainActivity: MainActivity?
                if (mContext is MainActivity) {
                    mainActivity = mContext as MainActivity
                    mainActivity.switchTab(2, true)
                }
            }
        })
        ClickUtils.setOnClick(item4, object : ClickUtils.ClickListener {
            override fun onClick() {
                AnalyticsUtils.onEvent("sy_dbanz", hashMapOf(Pair("type", themeWallLabel)))
                searchAndOpenResult("", themeWallLabel)
            }
        })
        ClickUtils.setOnClick(item5, object : ClickUtils.ClickListener {
            override fun onClick() {
                AnalyticsUtils.onEvent("sy_dbanz", hashMapOf(Pair("type", allCategoriesLabel)))
                mContext.startActivity(Intent(mContext, RecommendTagTreeActivity::class.java))
            }
        })
        ClickUtils.setOnClick(item6, object : ClickUtils.ClickListener {
            override fun onClick() {
                AnalyticsUtils.onEvent("sy_dbanz", hashMapOf(Pair("type", recruitLabel)))
                // The recruitment page opens without a share button and with an empty title, but
                // the title bar is still shown.
                val params = WebActParams()
                params.setUrl(WebUrls.RECRUIT)
                params.setShowShare(false)
                params.setTitle("")
                params.setShowTitleBar(true)
                KtRecuritWebAct.start(mContext, params)
            }
        })
        ClickUtils.setOnClick(itemDiscovery, object : ClickUtils.ClickListener {
            override fun onClick() {
                AnalyticsUtils.onEvent("sy_dbanz", hashMapOf(Pair("type", discoveryLabel)))
                startActivity(Intent(mContext, SearchActivity::class.java))
            }
        })
        ClickUtils.setOnClickWithActivity(item7, mContext, object : ClickUtils.ClickListener {
            override fun onClick() {
                AnalyticsUtils.onEvent("sy_dbanz", hashMapOf(Pair("type", classAlbumLabel)))
                KtMiniAlbumListAct.start(mContext)
            }
        })
        ClickUtils.setOnClickWithActivity(item8, mContext, object : ClickUtils.ClickListener {
            override fun onClick() {
                AnalyticsUtils.onEvent("sy_dbanz", hashMapOf(Pair("type", notifyLabel)))
                startActivity(Intent(mContext, KtClassNotifyAct::class.java))
            }
        })
        ClickUtils.setOnClick(item9, object : ClickUtils.ClickListener {
            override fun onClick() {
                AnalyticsUtils.onEvent("sy_dbanz", hashMapOf(Pair("type", forwardToParentLabel)))
                // Unlike the recruitment page, this page uses its label as its title and also
                // hides the close button.
                val params = WebActParams()
                params.setUrl(WebUrls.TO_PARENTS)
                params.setShowShare(false)
                params.setTitle(forwardToParentLabel)
                params.setShowTitleBar(true)
                params.setShowClose(false)
                KtWebAct.start(mContext, params)
            }
        })
        ClickUtils.setOnClick(item10, object : ClickUtils.ClickListener {
            override fun onClick() {
                AnalyticsUtils.onEvent("sy_dbanz", hashMapOf(Pair("type", resourceLibLabel)))
                KtResourcesLibAct.start(mContext)
            }
        })
        ClickUtils.setOnClick(item11, object : ClickUtils.ClickListener {
            override fun onClick() {
                AnalyticsUtils.onEvent("sy_dbanz", hashMapOf(Pair("type", pointMallLabel)))
                startActivity(Intent(mContext, KtPointMallActivity::class.java))
            }
        })

        ClickUtils.setOnClick(item12, object : ClickUtils.ClickListener {
            override fun onClick() {
                AnalyticsUtils.onEvent("sy_dbanz", hashMapOf(Pair("type", freeGiftLabel)))
                KtCrowdfundingsAct.start(mContext)
            }
        })
    }

    /**
     * Every caller passes an empty s1 and a button label as s2. The query is logged under
     * "searchPin" with a fixed source string, then both values are passed to the search result
     * screen.
     */
    private fun searchAndOpenResult(s1: String, s2: String) {
        AnalyticsUtils.trackEventWithQuery("searchPin", s1, "首页按钮")
        KtSearchResultAct.startSearch(mContext,s1,s2)
    }

    /**
     * The header pager is configured first because its scroll listener shows and hides backToTop,
     * which setupBackToTop then binds.
     */
    private fun setupViews() {
        setupHeaderPager()
        setupSwipeRefresh()
        setupHeader()
        setupRecyclerView()
        setupBackToTop()
    }

    /**
     * The button's visibility is driven by the header pager's scroll listener; clicking it
     * smooth-scrolls the feed back to position 0.
     */
    private fun setupBackToTop() {
        loadImage(R.drawable.back_to_top, backToTop)
        ClickUtils.setOnClick(backToTop, object : ClickUtils.ClickListener {
            override fun onClick() {
                recyclerView.smoothScrollToPosition(0)
            }
        })
    }

    /**
     * HeaderViewPager needs the inner scrollable view so it can decide when the header collapses.
     * The feed list is used when present, otherwise the webview in the root layout.
     */
    private fun setupHeaderPager() {
        headerViewPager.setCurrentScrollableContainer(object : com.lzy.widget.HeaderScrollHelper.ScrollableContainer {
            override fun getScrollableView(): View {
                // 列表不存在时使用根布局中的webview
                return if (recyclerView != null) recyclerView else mRootView.findViewById<View>(R.id.webview)
            }
        })
        headerViewPager.setOnScrollListener(object : HeaderViewPager.OnScrollListener {
            override fun onScroll(currentY: Int, maxY: Int) {
                var currentY = currentY
                currentY = Math.abs(currentY)
                // Example: with a 1920 px screen height the threshold is 1920*2/5 = 768 px.
                // Scrolling 769 px in either direction shows the button, because currentY was made
                // absolute first.
                if (currentY > ScreenUtil.getScreenHeight() * 2 / 5) {
                    ViewUtils.show(backToTop)
                } else {
                    ViewUtils.hide(backToTop)
                }
            }
        })
    }

    /**
     * A refresh resets the page, re-requests banner and carousel data, clears the spinner right
     * away rather than waiting for data, and posts a sticky RecommendRefreshEvent so a subscriber
     * that registers later still receives the last one.
     */
    private fun setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.common_red)
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {

                page = 0
                loadInitialData()


                swipeRefreshLayout.isRefreshing = false
                EventBus.getDefault().postSticky(RecommendRefreshEvent())
            }
        })
    }


    /**
     * The layout manager is vertical and the adapter is built here, before any feed data can
     * arrive.
     */
    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayout.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        adapter = KtRecommendAdapter(mContext)
        recyclerView.adapter = adapter
        // Pagination
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The next page loads only when scrolling stops and the last adapter position is
            // visible. Example: with 20 items, an idle state with position 19 visible calls
            // loadFeeds(page). The childCount check stops an empty list from triggering a load.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val adapter = recyclerView.adapter
                val totalItemCount = adapter!!.itemCount
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                val visibleItemCount = recyclerView.childCount
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == totalItemCount - 1 && visibleItemCount > 0) {
                    // The presenter call is made while holding the fragment's monitor.
                    synchronized(this@KtRecommendFragment) {
                        KtRecommendPresenter.loadFeeds(page, this@KtRecommendFragment)
                    }
                }
            }
        })
    }

    private fun setupHeader() {
        setupSlider()
        setupScrollBar()
        setupHeaderItems()
    }

    /**
     * Binds the custom scroll bar to the shortcut row so it follows the row's horizontal scroll.
     */
    private fun setupScrollBar() {
        val horizontalScrollBar = ktScrollBarForRecommend
        val scrollView = headerItemsHorizontalScrollView
        horizontalScrollBar.attach(scrollView)
    }

    /**
     * Example: a 1080 px wide screen at density 3 makes 24dp = 72 px, so the height is (1080 - 72)
     * / 3 = 336 px. If the cast to Activity or the size lookup throws, the error is only printed
     * and the layout height stays as inflated.
     */
    private fun setupSlider() {
        try {
            // 广告区域，宽高为1：3
            val wrapperParams = sliderWrapper.layoutParams
            wrapperParams.height = (AppUtils.getScreenSize(mContext as Activity)[0] - com.blankj.utilcode.util.SizeUtils.dp2px(24f)) / 3
            sliderWrapper.layoutParams = wrapperParams
        } catch (e: Exception) {
            e.printStackTrace()
        }

        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default)
        sliderLayout.setCustomIndicator(customIndicator)
        sliderLayout.setCustomAnimation(com.daimajia.slider.library.Animations.DescriptionAnimation())
        // Each slide stays for 5000 ms before auto-cycling moves on.
        sliderLayout.setDuration(5000L)
        sliderLayout.isFocusable = true
        sliderLayout.startAutoCycle()
    }

    /**
     * The over-scroll decorator is optional; any exception from it is swallowed and the row
     * scrolls normally.
     */
    private fun setupHeaderItems() {
        // 支持弹力滚动
        try {
            OverScrollDecoratorHelper.setUpOverScroll(headerItemsHorizontalScrollView)
        } catch (e: Exception) {
        }

        // 5个一屏,适配item的宽度
        val itemWidth = AppUtils.getScreenSize(mContext)[0] / 5
        for (view in arrayOf(
                item1,
                item2,
                item3,
                item4,
                item5,
                item6,
                itemDiscovery,
                item7,
                item8,
                item9,
                item10,
                item11,
                item12
        )) {
            // Example: on a 1080 px wide screen every button gets 1080/5 = 216 px, so exactly five
            // fit per screen and the rest scroll.
            view.layoutParams.width = itemWidth
        }

        // 用于标示以下教案，相册是新功能，为了区别其它
        var width = itemWidth * 9 / 24
        var lp: ViewGroup.LayoutParams = item3.findViewById<ImageView>(R.id.albumHot).layoutParams
        lp.width = width
        lp.height = width / 2
        item3.findViewById<ImageView>(R.id.albumHot).layoutParams = lp
        // An image is loaded into item3's badge here; item7's badge is only resized.
        loadImage(R.drawable.ic_recommend_item_teaching_plan_new, item3.findViewById<ImageView>(R.id.albumHot))

        width = itemWidth * 9 / 24
        lp = item7.findViewById<ImageView>(R.id.albumHot).layoutParams
        lp.width = width
        lp.height = width / 2
        item7.findViewById<ImageView>(R.id.albumHot).layoutParams = lp


        // 首页按钮
        // 特殊的Item用于标示以下教案，相册是新功能，为了区别其它
        val iconResources = intArrayOf(R.drawable.recommend_item_huanjing, R.drawable.recommend_item_qujiao,
                R.drawable.ic_recommend_item_teaching_plan, R.drawable.recommend_item_zhuti, R.drawable.recommend_item_ziyuanfenlei, R.drawable.recommend_item_recruit,
                R.drawable.recommend_item_faxian,
                R.drawable.recommend_item_album,R.drawable.anim_notice_1, R.drawable.recommend_item_toparents, R.drawable.recommend_item_ziyuanku,R.drawable.recommend_item_jifenmall
        , R.drawable.recommend_item_crowdfunding)
        // The icon array, the image view array and the label array are matched by position,
        // thirteen entries each, so any insertion must be made at the same index in all three.
        // item3 and item7 use the album-style child views (albumIcon, albumIconDesc) instead of
        // icon and iconDesc.
        loadImages(iconResources, arrayOf<ImageView>(
                item1.findViewById(R.id.icon),
                item2.findViewById(R.id.icon),
                item3.findViewById(R.id.albumIcon),
                item4.findViewById(R.id.icon),
                item5.findViewById(R.id.icon),
                item6.findViewById(R.id.icon),
                itemDiscovery.findViewById(R.id.icon),
                item7.findViewById(R.id.albumIcon),
                item8.findViewById(R.id.icon),
                item9.findViewById(R.id.icon),
                item10.findViewById(R.id.icon),
                item11.findViewById(R.id.icon),
                item12.findViewById(R.id.icon)))
        // 首页按钮文字
        ViewUtils.setTexts(arrayOf<TextView?>(
                item1.findViewById(R.id.iconDesc),
                item2.findViewById(R.id.iconDesc),
                item3.findViewById(R.id.albumIconDesc),
                item4.findViewById(R.id.iconDesc),
                item5.findViewById(R.id.iconDesc),
                item6.findViewById(R.id.iconDesc),
                itemDiscovery.findViewById<TextView>(R.id.iconDesc),
                item7.findViewById(R.id.albumIconDesc),
                item8.findViewById(R.id.iconDesc),
                item9.findViewById(R.id.iconDesc),
                item10.findViewById(R.id.iconDesc),
                item11.findViewById(R.id.iconDesc),
                item12.findViewById(R.id.iconDesc)
        ), arrayOf(environmentLabel, cornerActivityLabel, lessonPlanLabel, themeWallLabel, allCategoriesLabel, recruitLabel, discoveryLabel, classAlbumLabel, notifyLabel, forwardToParentLabel, resourceLibLabel,pointMallLabel,freeGiftLabel))

        // When the "sy_dzsc" config value is non-empty, it is turned into an image URL and Glide
        // loads it into item9's icon. A placeholder is shown while loading and the image is fully
        // disk-cached; with an empty or missing value the local icon stays.
        val value = AppConfigManager.getConfig("sy_dzsc")?.value
        if (!TextUtils.isEmpty(value)) {
            val url = AppUtils.getImageUrl(value, 0, 0, false)
            com.zhihu.matisse.GlideApp.with(mContext).load(url).placeholder(R.drawable.recommend_item9).diskCacheStrategy(DiskCacheStrategy.ALL).into(item9.findViewById<ImageView>(R.id.icon))
        }
    }

    /**
     * Runs on every data load and on PreviewUpdateEvent, so the bar follows the current login and
     * admin state. The click listener is bound again on each call. A preview resets page to 0 and
     * passes the text of previewTime to the presenter.
     */
    private fun setupPreviewButton() {
        if (UserSession.isLoggedIn() && UserSession.isAdmin()) {
            ViewUtils.show(songsong)
            ClickUtils.setOnClick(preview, object : ClickUtils.ClickListener {
                override fun onClick() {
                    page = 0
                    KtRecommendPresenter.loadPreviewFeeds(page, ViewUtils.getText(previewTime), this@KtRecommendFragment)
                }
            })
        } else {
            ViewUtils.hide(songsong)
        }
    }

    // 隐藏preview
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HidePreviewEvent) {
        // Hides only the preview bar; session state is not changed, so the next setupPreviewButton
        // call can show it again.
        ViewUtils.hide(songsong)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshCountEvent) {
        // The count arrives on the main thread and is formatted into the refresh_count_alert
        // string.
        showRefreshNotice(event.count)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreviewUpdateEvent) {
        setupPreviewButton()
    }

    private fun showRefreshNotice(count: Int) {
        // Sequence: set the text, then after 300 ms show the notice and scale it from 0 to 1 over
        // 500 ms. After the scale ends, wait 3000 ms, fade from 1 to 0 over 1000 ms, then hide.
        // That is about 4.8 s in all. The null checks let the delayed steps stop once the view is
        // gone, and any exception inside the block is swallowed.
        mContext.runOnUiThread(object : Runnable {
            override fun run() {
                try {
                    ViewUtils.setText(getString(R.string.refresh_count_alert, count), refreshNotice)
                    refreshNotice.postDelayed(object : Runnable {
                        override fun run() {
                            ViewUtils.show(refreshNotice)
                            val scaleAnimation = AnimationHelper.createScaleAnimation(500, 0f, 1f)
                            if (refreshNotice != null) {
                                refreshNotice.startAnimation(scaleAnimation)
                                scaleAnimation.setAnimationListener(object : AnimationListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animation) {
                                        if (refreshNotice == null) return
                                        refreshNotice.clearAnimation()
                                        refreshNotice.postDelayed(object : Runnable {
                                            override fun run() {
                                                val animation = AnimationHelper.createFadeAnimation(1000, 1f, 0f)
                                                if (refreshNotice != null) {
                                                    refreshNotice.startAnimation(animation)
                                                    animation.setAnimationListener(object : AnimationListenerAdapter() {
                                                        override fun onAnimationEnd(animation: Animation) {
                                                            hideRefreshNotice()
                                                        }
                                                    })
                                                }
                                            }
                                        }, 3000)
                                    }
                                })
                            }
                        }
                    }, 300)
                } catch (e: Exception) {
                    // ignored
                }

            }
        })
    }

    /**
     * Also called when the fragment is hidden or its view destroyed, so the notice is cleared
     * rather than staying on screen.
     */
    private fun hideRefreshNotice() {
        if (refreshNotice != null) {
            refreshNotice.clearAnimation()
            ViewUtils.hide(refreshNotice)
        }
    }

    /**
     * The cast requires item3's icon drawable to be an AnimationDrawable; any other drawable, or
     * none, makes it throw.
     */
    override fun onFragmentShown() {
        super.onFragmentShown()
        (item3.findViewById<ImageView>(R.id.icon).drawable as AnimationDrawable)
                .start()
    }

    /**
     * Stops the same AnimationDrawable that onFragmentShown started and removes any refresh notice
     * on screen.
     */
    override fun onFragmentHidden() {
        super.onFragmentHidden()
        hideRefreshNotice()
        (item3.findViewById<ImageView>(R.id.icon).drawable as AnimationDrawable)
                .stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hideRefreshNotice()
    }


    /**
     * Existing slides are removed first, so each call replaces the banner set; a failure during
     * removal is ignored.
     */
    fun setSliderData(data: List<DefaultSliderView>) {

        try {
            sliderLayout.removeAllSliders()
        } catch (ignored: Exception) {
        }


        for (b in data) {
            b.setOnSliderClickListener(object : com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener {
                override fun onSliderClick(slider: com.daimajia.slider.library.SliderTypes.BaseSliderView) {
                    // Title and carouselVoId are read from each slide's bundle. A missing id is
                    // logged as "-1" and a missing title as "null", because of the string
                    // concatenation.
                    val map = hashMapOf(
                            Pair("title", "" + b.bundle.getString("title")),
                            Pair("carouselVoId", "" + b.bundle.getLong("carouselVoId", -1).toString())
                    )
                    AnalyticsUtils.onEvent("SYTJ_HEAD", map)
                    PointMallAgent.openCarouselTarget(mContext, slider)
                }
            })
            // Asks the slider library to drop a slide whose image fails to load instead of showing
            // an error image.
            b.errorDisappear(true)
            sliderLayout.addSlider(b)
        }
    }

    /**
     * Only stores the list. It takes effect when the next page-0 batch reaches addFeedItems, so it
     * must be set before that batch to appear in the feed.
     */
    fun setCarouselVos(data: List<CarouselVo>) {
        carouselVos = data

    }


    /**
     * An empty batch changes nothing, page included. A non-zero targetPage appends; page 0
     * replaces the adapter data. page is incremented from its own value, not from targetPage, so
     * after the first page it becomes 1.
     */
    fun addFeedItems(targetPage: Int, data: List<HomeFeedVo>) {
        if (data.isNotEmpty()) {
            if (targetPage != 0) {
                adapter?.appendData(data)
            } else {
                // The carousel is placed in the feed only if it is non-empty and the batch has at
                // least four items. With three items, for example, neither item is changed.
                if (carouselVos!=null && !carouselVos!!.isEmpty()&& data.size >= 4) {
                    // 第三个元素隐藏分割线，第四个元素携带轮播数据
                    data[2].hideDivider = true
                    data[3].carouselVos = carouselVos
                }
                adapter?.setDatas(data, targetPage)
            }
            page += 1

        }
    }
}
