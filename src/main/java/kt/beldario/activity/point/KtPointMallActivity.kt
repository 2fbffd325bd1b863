/*
 * Runs the points mall screen: a banner slider, three category shortcuts, the user's point balance
 * and a two-column grid of hot-exchange products. initView builds and sizes the views,
 * initListener wires clicks and pull-to-refresh, and loadData hands this activity to
 * PointMallAgent to request sliders, points, the youxuan block and the first product batch. The
 * public methods addSliderItems, showPointBalance, showProducts and onYouxuanLoaded let an outside
 * caller such as the agent push results in. loadCount is the product batch cursor: it is reset to
 * 0 on each full load and raised after each batch is shown.
 */
package kt.beldario.activity.point

import android.app.Activity
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.daimajia.slider.library.Animations.DescriptionAnimation
import com.daimajia.slider.library.SliderLayout
import com.daimajia.slider.library.SliderTypes.BaseSliderView
import com.daimajia.slider.library.SliderTypes.DefaultSliderView
import com.velbemex.client.R
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.base.NewBaseActivity
import com.velbemex.client.entity.ProductVo
import com.velbemex.client.event.PaymentInfo
import com.velbemex.client.event.RefreshEvent
import com.velbemex.client.login.ui.LoginActivity
import com.velbemex.client.ui.VerticalSwipeRefreshLayout
import com.velbemex.client.ui.activity.OrderListActivity
import com.velbemex.client.widget.TitleBar
import com.lzy.widget.HeaderScrollHelper
import com.lzy.widget.HeaderViewPager
import kt.base.KtSimpleNewBaseActivity
import kt.bean.KtYouxuanVo
import kt.beldario.activity.helper.PointMallAgent
import kt.beldario.adapter.PointMallHotExchangeAdapter
import kt.widget.decoration.GridEdgeSpacingDecoration
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity

class KtPointMallActivity : KtSimpleNewBaseActivity(), BaseSliderView.OnSliderClickListener {

    /**
     * Last balance shown, 0 until a balance arrives or when it is null; it is passed as a string
     * to the point log screen, so a tap before loading sends "0".
     */
    private var point: Int = 0
    private lateinit var mAdapter: PointMallHotExchangeAdapter
    private lateinit var mLayoutManager: GridLayoutManager
    private lateinit var functionImageViews: List<ImageView>
    private lateinit var functionTextViews: List<TextView>
    /**
     * Batch index sent to loadProducts; loadData sets it to 0 before requesting, and showProducts
     * increments it after each batch, empty ones included.
     */
    private var loadCount: Int = 0

    companion object {
        /**
         * One third of the screen width, e.g. 1080 px gives a 360 px banner.
         */
        private val sliderHeight = KtSimpleNewBaseActivity.screenWidth / 3
        /**
         * Each grid column gets half the width left after the ConvertUtils.dp2px(27f) margin. quarterWidth is a
         * quarter of one column.
         */
        private val gridItemWidth = (KtSimpleNewBaseActivity.screenWidth - ConvertUtils.dp2px(27f)) / 2
        /**
         * Example: width 1080 px with dp2px(27f) at 81 px gives (1080 - 81) / 2 = 499 by integer
         * division, so quarterWidth is 124.
         */
        private val quarterWidth = gridItemWidth / 4
        /**
         * Matched by index with mFunctionsItem1..3 and with categoryIcons; bindFunctionItems
         * indexes three-element view lists, so neither list may grow past three entries.
         */
        private val categoryTitles = listOf("电子素材", "卡券", "所有兑换")
        private val categoryIcons = listOf(R.drawable.online_material, R.drawable.voucher, R.drawable.all_exchange)
    }

    private fun loadPointProducts() {
        PointMallAgent.loadProducts(loadCount, this)
    }

    /**
     * Despite its name, this only requests the banner sliders; nothing here shows a progress view.
     */
    private fun showLoading() {
        PointMallAgent.loadSliders(this)
    }

    private fun loadPointInfo() {
        PointMallAgent.loadUserPoints(this)
    }

    private fun loadExchangeRecords() {
        PointMallAgent.loadYouxuan(this)
    }

    private fun initAllExchangeHeader() {
        // Both lookups go through the mAllExchangeTitleBar include; the ?. chain skips the change
        // if either view is absent.
        findViewById<View?>(R.id.mAllExchangeTitleBar)?.findViewById<ImageView?>(R.id.mYouXuanIcon)?.run {
            imageResource = R.drawable.hot
        }
        findViewById<View?>(R.id.mAllExchangeTitleBar)?.findViewById<TextView?>(R.id.mYouXuanTitle)?.run {
            text = "大家都在换"
        }
    }

    private fun setupScrollableContainer() {
        // Tells the header pager which inner view scrolls, so scrolling can pass from the header
        // to the product grid.
        findViewById<HeaderViewPager?>(R.id.mHeaderViewPager)?.setCurrentScrollableContainer(object : HeaderScrollHelper.ScrollableContainer {
            override fun getScrollableView(): View? {
                return findViewById<RecyclerView>(R.id.mRecyclerView)
            }
        })

    }

    private fun setupRecyclerView() {
        findViewById<VerticalSwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.common_red)
        mAdapter = PointMallHotExchangeAdapter(this, true)
        findViewById<RecyclerView?>(R.id.mRecyclerView)?.addItemDecoration(GridEdgeSpacingDecoration())
        mLayoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView?>(R.id.mRecyclerView)?.adapter = mAdapter
        findViewById<RecyclerView?>(R.id.mRecyclerView)?.layoutManager = mLayoutManager
        // Full-width items take the whole row, products share it two per row
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Example: with two spans, a footer position returns 2 and fills the row, any product
            // returns 1. mAdapter is already assigned above, so this lookup can use it.
            override fun getSpanSize(i: Int): Int {
                return if (mAdapter.isFooterPosition(i)) mLayoutManager.spanCount else 1
            }
        }
    }

    private fun registerFunctionsListeners() {
        // Each shortcut opens the filter screen with its own type extra, in the same order as
        // categoryTitles.
        findViewById<View?>(R.id.mFunctionsItem1)?.onClick {
            startActivity<KtFilterPointMallActivity>(KtFilterPointMallActivity.extraType to KtFilterPointMallActivity.typeElectronic)
        }
        findViewById<View?>(R.id.mFunctionsItem2)?.onClick {
            startActivity<KtFilterPointMallActivity>(KtFilterPointMallActivity.extraType to KtFilterPointMallActivity.typeCard)
        }
        findViewById<View?>(R.id.mFunctionsItem3)?.onClick {
            startActivity<KtFilterPointMallActivity>(KtFilterPointMallActivity.extraType to KtFilterPointMallActivity.typeAll)
        }
    }

    private fun registerMyPointInfoListeners() {
        findViewById<TextView?>(R.id.mPointDetail)?.onClick {
            // Logged-out users are sent to login instead of the point log; the exchange log below
            // follows the same rule.
            if (UserSession.isLoggedIn()) {
                startActivity<KtMyPointLogActivity>(KtMyPointLogActivity.EXTRA_SCORE to point.toString())
            } else {
                NewBaseActivity.launchActivity(this@KtPointMallActivity, LoginActivity::class.java)
            }
        }
        findViewById<TextView?>(R.id.mExchangeLog)?.onClick {
            if (UserSession.isLoggedIn()) {
                startActivity<OrderListActivity>()
            } else {
                NewBaseActivity.launchActivity(this@KtPointMallActivity, LoginActivity::class.java)
            }
        }
    }

    private fun registerRefreshListener() {
        findViewById<VerticalSwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadData()
                // The spinner is cleared right after the requests start, so it does not wait for
                // any response to arrive.
                findViewById<VerticalSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }
        })
    }

    private fun registerTitleBarListener() {
        findViewById<TitleBar?>(R.id.mTitleBar)?.setOnBackClickListener(object : ViewClickUtil.OnClickCallback {
            override fun perform() {
                finish()
            }
        })
    }

    private fun setupSlider() {
        // Changes the existing layout params in place; the new height applies on the next layout
        // pass.
        findViewById<SliderLayout?>(R.id.mSliderLayout)?.layoutParams?.height = sliderHeight
        findViewById<SliderLayout?>(R.id.mSliderLayout)?.setPresetTransformer(SliderLayout.Transformer.Default)
        findViewById<SliderLayout?>(R.id.mSliderLayout)?.setCustomAnimation(DescriptionAnimation())
        findViewById<SliderLayout?>(R.id.mSliderLayout)?.setDuration(3000L)
        findViewById<SliderLayout?>(R.id.mSliderLayout)?.isFocusable = true
        findViewById<SliderLayout?>(R.id.mSliderLayout)?.startAutoCycle()
    }

    override fun isStatusBarFlagSet(): Boolean {
        return true
    }

    /**
     * Order matters: bindFunctionItems fills the lateinit view lists before using them, and
     * setupRecyclerView assigns mAdapter, so showProducts before this runs would throw
     * UninitializedPropertyAccessException.
     */
    override fun initView() {
        setupSlider()
        initEmptyHook()
        initAllExchangeHeader()
        bindFunctionItems()
        setupRecyclerView()
        setupScrollableContainer()
    }

    override fun initListener() {
        registerTitleBarListener()
        registerRefreshListener()
        registerMyPointInfoListeners()
        registerFunctionsListeners()
    }

    /**
     * Fires all requests each time, including on pull-to-refresh; logged-out users get a
     * placeholder balance instead of a points request, and the product cursor is reset just before
     * the first batch request reads it.
     */
    override fun loadData() {
        showLoading()
        if (UserSession.isLoggedIn()) {
            loadPointInfo()
        } else {
            findViewById<TextView?>(R.id.mPointDetail)?.text = "积分: --"
        }
        loadExchangeRecords()
        loadCount = 0
        loadPointProducts()
    }

    override fun setupLayout() {
        setContentView(R.layout.kt_activity_pointmall)
    }

    /**
     * A null list adds nothing; each slider gets this activity as click listener, so taps reach
     * onSliderClick.
     */
    fun addSliderItems(sliderViews: List<DefaultSliderView>?) {
        sliderViews?.let { views ->
            views.forEach { view ->
                view.setOnSliderClickListener(this)
                findViewById<SliderLayout>(R.id.mSliderLayout).addSlider(view)
            }
        }
    }

    fun initFunctionItems() {
        // Built in item 1..3 order so index i lines up with categoryTitles[i] and
        // categoryIcons[i]; these lookups are non-null and expect every item to contain item_text
        // and item_icon.
        functionTextViews = listOf<TextView>(
            findViewById<View>(R.id.mFunctionsItem1).findViewById<TextView>(R.id.item_text),
            findViewById<View>(R.id.mFunctionsItem2).findViewById<TextView>(R.id.item_text),
            findViewById<View>(R.id.mFunctionsItem3).findViewById<TextView>(R.id.item_text)
        )

        functionImageViews = listOf<ImageView>(
            findViewById<View>(R.id.mFunctionsItem1).findViewById<ImageView>(R.id.item_icon),
            findViewById<View>(R.id.mFunctionsItem2).findViewById<ImageView>(R.id.item_icon),
            findViewById<View>(R.id.mFunctionsItem3).findViewById<ImageView>(R.id.item_icon)
        )
    }

    fun bindFunctionItems() {
        initFunctionItems()
        categoryTitles.forEachIndexed { index, s ->
            functionTextViews[index].text = s
        }
        categoryIcons.forEachIndexed { index, i ->
            Glide.with(this as Activity).load(i).into(functionImageViews[index])
        }
    }

    /**
     * Both this and the PaymentInfo handler reload only the balance; sliders and products stay as
     * they are.
     */
    fun onEvent(event: RefreshEvent) {
        loadPointInfo()
    }

    /**
     * Passes the clicked slider, which the signature allows to be null, to the agent to open its
     * target.
     */
    override fun onSliderClick(slider: BaseSliderView?) {
        PointMallAgent.openCarouselTarget(this, slider)
    }

    fun onEvent(event: PaymentInfo) {
        loadPointInfo()
    }

    fun showPointBalance(balance: Long?) {
        // A null balance shows 0; toInt keeps only the low 32 bits, so a balance above
        // Int.MAX_VALUE wraps.
        point = balance?.toInt() ?: 0
        // The label is dark gray and the number red, e.g. point 120 renders "积分: " followed by a
        // red 120.
        findViewById<TextView>(R.id.mPointDetail).text = Html.fromHtml("<font color='#222222'>积分: </font><font color='#E94653'>$point</font>")
    }

    fun showProducts(batch: Int, datas: List<ProductVo>) {
        // Only an empty first batch hides the grid and clears the adapter; an empty later batch
        // leaves the grid visible, and refreshData still receives the batch either way.
        if (batch == 0 && datas.isEmpty()) {
            findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.GONE
            mAdapter.clearData()
        } else {
            findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.VISIBLE
        }
        mAdapter.refreshData(datas, batch)
        // Increments under the adapter's lock, so it is ordered only with other code that locks
        // the same adapter.
        synchronized(mAdapter) {
            loadCount++
        }
    }

    private fun initEmptyHook() {

    }

    fun onYouxuanLoaded(youXuanVo: KtYouxuanVo) {

    }
}
