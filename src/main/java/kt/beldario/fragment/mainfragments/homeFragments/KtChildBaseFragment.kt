/*
 * Provides a base for the home screen's paged tab lists. It inflates a shared page layout, builds
 * a two-column staggered RecyclerView and fills it one page at a time. Subclasses supply the
 * adapter through createAdapter and fetch data in loadData. They hand each page to addPageData,
 * which clears the list on refresh or on the first page, appends the new items and advances
 * pageIndex, while the load-more listener calls loadData(false) for the next page. The nested
 * ChildBaseAdapter works out image heights and caches them by position, so a rebound cell reuses
 * the height it was first given.
 */
package kt.beldario.fragment.mainfragments.homeFragments

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.home.tabs.HomeView
import app.image.ImageLoader
import app.longimage.Logger
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.decoration.ColumnSpacingItemDecoration
import com.velbemex.client.ui.fragment.baseFragment.BaseFragment
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.page.KtUpRoundImageView
import com.evtaza.jdkit_library.jdwidget.shadow.ShadowViewWrapper
import com.lzy.widget.HeaderScrollHelper
import de.greenrobot.event.EventBus

/**
 * 首页二级列表
 */
abstract class KtChildBaseFragment<T> : BaseFragment(), HeaderScrollHelper.ScrollableContainer {

    /**
     * Argument keys that subclass factories write and readArguments reads back.
     */
    companion object {
        val tabNameKey = "tabname"
        val positionKey = "position"

        /** The same argument keys under the names the pager pages use. */
        val KEY_TITLE get() = tabNameKey
        val KEY_POSITION get() = positionKey
    }

    /**
     * Both getters return the companion values, so titleKey and tabNameKey name the same bundle
     * entry.
     */
    object ChildArgKeys {
        val titleKey get() = tabNameKey
        val positionKey get() = KtChildBaseFragment.positionKey
    }

    /**
     * Each read builds a new decoration with 8dp spacing. setUpRecyclerView reads it once per
     * call, and an override returning null adds no decoration.
     */
    open val itemDecoration: RecyclerView.ItemDecoration?
        get() = ColumnSpacingItemDecoration(ConvertUtils.dp2px(8f), ConvertUtils.dp2px(8f),
                ConvertUtils.dp2px(0f), ConvertUtils.dp2px(0f))

    fun getAdapter(): ChildBaseAdapter<T>? {
        return adapter
    }

    /**
     * setUpRecyclerView replaces this with a new list before createAdapter runs. Only addPageData
     * adds to it or clears it.
     */
    var items: ArrayList<T> = arrayListOf()
        private set

    /** The same list under the name the pages use. */
    protected val mDataList: ArrayList<T>
        get() = items

    @JvmField
    protected var homeViewer: HomeView? = null

    /**
     * Counts the pages received, so it is the index of the next page to request. addPageData
     * increments it after every page, empty ones included, and subclasses reset it to 0 on
     * pull-to-refresh.
     */
    var pageIndex: Int = 0

    private val tag = "KtChildBaseFragment"


    /**
     * Null until setUpRecyclerView runs; onViewCreated and addPageData test it to decide whether
     * setup is still needed.
     */
    @JvmField
    protected var adapter: ChildBaseAdapter<T>? = null
    @JvmField
    protected var recyclerView: RecyclerView? = null
    @JvmField
    protected var emptyBgView: View? = null
    protected var followMoreLayout: View? = null
        private set
    private var headerView: View? = null
    private var footerView: View? = null

    /**
     * Filled from the arguments in readArguments, and left empty when the key is absent.
     */
    @JvmField
    protected var tabName = ""
    fun getTabName(): String {
        return tabName
    }


    /**
     * Tab index read from the arguments and passed to homeViewer.selectTab during onCreateView.
     */
    private var position = 0


    abstract fun createAdapter(): ChildBaseAdapter<T>


    /**
     * Receives true for a first load or a refresh and false from the load-more listener. The base
     * version does nothing.
     */
    open fun loadData(pullToRefresh: Boolean) {

    }

    abstract class ChildBaseAdapter<T>(layoutResId: Int, data: List<T>)
        : BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {

        companion object SizeCalculator {
            // Scales the height to the base width and clamps it between minHeight and maxHeight
            fun calcFitSize(srcWidth: Int, srcHeigth: Int, defaultHeight: Int, baseWidth: Int, maxHeight: Int, minHeight: Int): Int {

                // A non-positive source width returns defaultHeight as it is, without clamping.
                if (srcWidth <= 0) {
                    return defaultHeight
                }

                var height = defaultHeight
                // When srcHeigth is not positive, height stays defaultHeight but is still clamped
                // below.
                if (srcHeigth > 0) {
                    height = srcWidth * baseWidth / srcHeigth
                }
                // The maximum is applied first and the minimum second, so minHeight wins if it
                // exceeds maxHeight. With minHeight 270 and maxHeight 480, a computed 600 becomes
                // 480 and a computed 100 becomes 270.
                height = if (height > maxHeight) maxHeight else height
                height = if (height < minHeight) minHeight else height

                return height

            }

        }

        /**
         * Maps each adapter position to the height getImgHeightBySpArray returned for it.
         */
        private val heightCache = SparseArray<Int>()

        /**
         * onChanged fires on notifyDataSetChanged, which addPageData calls when it clears the
         * list. Inserting a range does not reach onChanged, so appended pages keep the existing
         * entries.
         */
        init {
            // A new data set may put other items at the cached positions.
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    heightCache.clear()
                }
            })
        }

        private val padding = ScreenUtil.dpToPx(12f)
        @JvmField
        protected var imageWidth = (ScreenUtil.getRealScreenWidth() - (padding * 2) - (ConvertUtils.dp2px(4f) * 2)) / 2
        /**
         * The default, maximum and minimum heights keep ratios of 470, 480 and 270 to 344 of
         * imageWidth. With imageWidth 344 they are exactly 470, 480 and 270.
         */
        private var tallHeight = 470 * imageWidth / 344
        private var mediumHeight = 480 * imageWidth / 344
        private var shortHeight = 270 * imageWidth / 344

        fun getImageWidth(): Int {
            return imageWidth
        }

        /**
         * A null holder is skipped; otherwise its layoutPosition becomes the position given to
         * convertItem.
         */
        override fun convert(helper: BaseViewHolder?, item: T) {
            helper?.let { it ->
                convertItem(helper, item, it.layoutPosition)
            }
        }

        abstract fun convertItem(helper: BaseViewHolder, item: T, position: Int)


        /**
         * A cached position returns its stored height even if the sizes passed now differ from
         * those of the first call.
         */
        fun getImgHeightBySpArray(position: Int,
                                  sourceWidth: Int,
                                  sourceHeight: Int,
                                  defaultHeight: Int = tallHeight,
                                  baseWidth: Int = imageWidth): Int {

            // heights are cached per position
            heightCache.get(position)?.let {
                return it
            }

            // A different baseWidth rewrites imageWidth and all three heights for every later call
            // on this adapter, using float math truncated to Int. For example, baseWidth 400 gives
            // 546, 558 and 313.
            if (baseWidth != imageWidth) {
                imageWidth = baseWidth
                tallHeight = (1f * baseWidth * 470 / 344).toInt()
                mediumHeight = (1f * baseWidth * 480 / 344).toInt()
                shortHeight = (1f * baseWidth * 270 / 344).toInt()
            }

            // Uses the tall height as the default and clamps the result between the short and
            // medium heights.
            val norRatio = SizeCalculator.calcFitSize(sourceWidth, sourceHeight, tallHeight, imageWidth, mediumHeight, shortHeight)
            heightCache.put(position, norRatio)

            return norRatio
        }

        fun setImageHeight(imageView: ImageView?, height: Int, width: Int) {
            // Only the height changes. Setting layoutParams again makes the view request a new
            // layout, and a null imageView leaves everything unchanged.
            val vlp = imageView?.layoutParams
            vlp?.height = height
            imageView?.layoutParams = vlp
        }

        fun setCardBackground(cardView: View, hasBackground: Boolean) {
            if (hasBackground) {
                cardView.setBackgroundResource(R.drawable.rect_white_corner_all_6dp)
            } else {
                cardView.setBackgroundResource(R.drawable.rect_bg_red_purchase_6dp)
            }
        }

        fun setShadowStyle(shadowView: ShadowViewWrapper, isGray: Boolean) {
            if (isGray) {
                shadowView.setShadowColor(R.color.bg_shadow_color_page_gray)
                shadowView.setShadowMode(ShadowViewWrapper.shadowModeGray())
            } else {
                shadowView.setShadowColor(R.color.theme_pink_fake_shadow)
                shadowView.setShadowMode(ShadowViewWrapper.shadowModePink())
            }
        }

        fun setRoundCorners(ktUpRoundImageView: KtUpRoundImageView, hasBackground: Boolean) {
            if (hasBackground) {
                //四角全圆
                ktUpRoundImageView.roundAllCorners()
            } else {
                // 上圆
                ktUpRoundImageView.useDefaultCorners()
            }
        }
    }

    protected fun getEmptyBgView(): View? {
        return emptyBgView
    }


    /**
     * Two vertical columns. GAP_HANDLING_NONE keeps the manager from moving items between spans to
     * fill gaps.
     */
    open fun createLayoutManager(): RecyclerView.LayoutManager {
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        return layoutManager
    }

    /**
     * A missing bundle or missing keys yield "" and 0.
     */
    open fun readArguments() {
        tabName = arguments?.getString(tabNameKey) ?: ""
        position = arguments?.getInt(positionKey, 0) ?: 0
    }

    /**
     * Set to true in onCreateView; nothing in this class sets it back.
     */
    private var viewCreated = false

    protected val isViewCreated: Boolean
        get() = viewCreated

    fun setHomeViewer(homeViewer: HomeView?) {
        this.homeViewer = homeViewer
    }

    fun getHomeViewer(): HomeView? {
        return homeViewer
    }

    protected fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    /**
     * The order matters here. bindViews must come before setUpRecyclerView, which uses
     * recyclerView, and readArguments must come before selectTab so that position is already read.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.item_page, container, false)
        bindViews(view)
        Logger.d(tag, "onCreateView " + javaClass.name)
        viewCreated = true
        readArguments()

        homeViewer?.selectTab(position)

        // Registering here pairs with unregistering in onDestroyView, and both depend on the same
        // flag. An override must therefore return the same value each time.
        if (isEventBusEnabled) {
            EventBus.getDefault().register(this)
        }
        setUpRecyclerView()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (isEventBusEnabled) {
            EventBus.getDefault().unregister(this)
        }
    }

    open fun isFirstPage(): Boolean {
        return pageIndex == 0
    }

    /**
     * Each call adds another decoration and scroll listener, so other callers run it only while
     * adapter is null.
     */
    fun setUpRecyclerView() {

        items = ArrayList()

        recyclerView?.layoutManager = createLayoutManager()

        adapter = createAdapter()

        // The first sharing fragment to find no pool hands its own pool to homeViewer, and later
        // ones adopt that pool, so the sharing tabs reuse each other's view holders. Nothing is
        // shared when homeViewer is null.
        if (useSharedRecycledPool()) {
            val recycledViewPool = homeViewer?.getRecycledViewPool()

            if (recycledViewPool != null) {
                recyclerView?.setRecycledViewPool(recycledViewPool)
            } else {
                homeViewer?.setRecycledViewPool(recyclerView?.getRecycledViewPool())
            }
        }

        adapter?.run {
            setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    // The next-page load is posted 10ms later on the recycler view, and it does
                    // not happen if recyclerView is null.
                    this@KtChildBaseFragment.getRecyclerView()?.postDelayed(object : Runnable {
                        override fun run() {
                            this@KtChildBaseFragment.loadData(false)
                        }
                    }, 10)
                }
            }, this@KtChildBaseFragment.recyclerView)
        }

        itemDecoration?.let {
            recyclerView?.addItemDecoration(it)
        }

        recyclerView?.adapter = adapter


        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Image requests pause while the list drags or settles and resume once it is idle.
                // Any exception here is swallowed, so scrolling carries on regardless.
                try {
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        ImageLoader.pauseRequests(mContext)
                    } else {
                        ImageLoader.resumeRequests(mContext)
                    }
                } catch (e: Exception) {

                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    open val isEventBusEnabled: Boolean
        get() = false

    open fun useSharedRecycledPool(): Boolean {
        return false
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (adapter == null) {
            setUpRecyclerView()
        }

        // Starts a first load with pullToRefresh true unless isNotEmpty reports that items already
        // holds data.
        if (!ViewFormatUtils.isNotEmpty(items)) {
            loadData(true)
        }
    }

    override fun onFragmentShown() {
        super.onFragmentShown()
        Logger.d("childbasefragment-onshow: ${javaClass.name}")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.d(" fragment: ${javaClass.name} show: $isVisibleToUser")
    }

    override fun getScrollableView(): View? = recyclerView

    fun bindViews(view: View) {
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        emptyBgView = view.findViewById<View>(R.id.layout_empty_bg)
        followMoreLayout = view.findViewById<View>(R.id.follow_more_layout)
        headerView = view.findViewById<View>(R.id.header_view)
        footerView = view.findViewById<View>(R.id.footer_view)
    }


    /**
     * Subclasses call this with each page they receive; the first page and refreshes replace the
     * list, later pages append.
     */
    protected fun addPageData(pullToRefresh: Boolean, newItems: List<T>?) {
        if (adapter == null) {
            setUpRecyclerView()
        }

        // The clear happens before pageIndex++, so isFirstPage describes the incoming page.
        // notifyDataSetChanged here also empties heightCache through the observer.
        if (pullToRefresh || isFirstPage()) {
            items.clear()
            adapter?.notifyDataSetChanged()
        }
        // Advances even when the page is empty or null.
        pageIndex++


        var oldItemsCount = items.size

        if (ViewFormatUtils.isNotEmpty(newItems)) {
            items.addAll(newItems!!)
            // update adapter
            adapter?.notifyItemRangeInserted(oldItemsCount, newItems!!.size)
            adapter?.loadMoreComplete()

        } else {
            // A page with no items ends load-more.
            adapter?.loadMoreEnd()
        }
    }

}
