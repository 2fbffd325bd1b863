/*
 * Shows the combined search results in a two-column grid, with a filter header whose top margin
 * follows the list drag and a horizontal strip of tags for narrowing the query. initViews takes
 * the host KtSearchResultAct, then builds the tag listeners, the tags strip, and the adapter with
 * its touch handling, in that order. A tag picked from the strip or the filter popup reaches a
 * TagClickListener, which stores it in choosenTag, updates the filter label and color and calls
 * onRefresh. createAdapter delegates to buildDataSource, which sends the selected tag names and
 * the activity's search text to QueryHelper and feeds each page into allAdapter. Public methods
 * return early until isNotReady reports that the context, the activity and both adapters exist.
 */
package kt.search.ui.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.image.ImageLoader
import app.longimage.Logger

import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import android.animation.AnimatorListenerAdapter
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.entity.QueryV2Results
import com.velbemex.client.entity.TagTreeVo
import androidx.recyclerview.widget.LinearLayoutManager

import h.h.tag.TagClickListener

import feed.decor.HorizontalSpacingDecoration

import rx.Subscription

import kt.api.helper.QueryHelper
import kt.base.KtSingleColumnFragment
import kt.bean.ChoosenTag
import kt.bean.KtQueryAllVo
import kt.search.ui.act.KtSearchResultAct
import kt.search.ui.adapter.KtSearchResultAllAdapter
import kt.search.ui.adapter.KtSearchResultTagsAdapter
import kt.widget.KtCustomRecyclerView
import kt.widget.decoration.DividerPaintDecoration

class KtSearchResultAllFragment : KtSingleColumnFragment() {

    /**
     * Main results adapter. Span sizes, the header height and the empty check all read it, so
     * ensureAdapter creates it on first use.
     */
    private lateinit var allAdapter: KtSearchResultAllAdapter

    private lateinit var tagsAdapter: KtSearchResultTagsAdapter

    /**
     * Current tag selection. Null means the default, unfiltered list, which is the only state in
     * which the tag strip is filled from query results.
     */
    private var choosenTag: ChoosenTag? = null

    private lateinit var searchResultAct: KtSearchResultAct

    /**
     * Receives clicks on strip items. It is set by setPopItemClickListener or by the filterTv
     * click, and it is lateinit, so it must be set before a strip item is clicked.
     */
    private lateinit var popItemClickListener: TagClickListener

    private lateinit var allItemClickListener: TagClickListener

    /**
     * Header heights in px, set in initFilterAndClickListeners. Each one is both the header
     * placeholder height in allAdapter and the furthest the filter header may be dragged upward;
     * the expanded height applies while the tag strip is visible.
     */
    private var expandedHeight = 0
    private var collapsedHeight = 0
    /**
     * currentTopMargin is the drag target and is set to each animation's end value when it starts,
     * so later move deltas build on it. animating blocks a new expand animation while one is
     * running.
     */
    private var currentTopMargin = 0
    private var animating = false
    private var filterHeaderAnimator: ValueAnimator? = null


    /**
     * Buffers handed to QueryHelper.queryTagResults. This class only ever replaces them with empty
     * instances, so any content comes from that call; onSuccess reads them to build the tag strip.
     */
    private var tagPositions: HashMap<String, Int> = HashMap()

    private var tagList: ArrayList<TagTreeVo> = ArrayList()


    fun setPopItemClickListener(l: TagClickListener) {
        popItemClickListener = l
    }

    private fun ensureAdapter() {
        if (!::allAdapter.isInitialized) {
            initAllAdapter()
        }
    }

    /**
     * True before initViews has run or while the context is missing. Callers then do nothing, and
     * buildDataSource returns null instead of a Subscription.
     */
    private fun isNotReady(): Boolean {
        return mContext == null
                || !::searchResultAct.isInitialized
                || !::tagsAdapter.isInitialized
                || !::allAdapter.isInitialized
    }

    fun getAllItemClickListener(): TagClickListener {
        return allItemClickListener
    }

    fun getPopItemClickListener(): TagClickListener {
        return popItemClickListener
    }

    /**
     * 获取所有的选中标签
     * @return List<String>
     */
    private fun getSelectedTagNames(): ArrayList<String> {
        // Names come from getSelectedTagVos. A name is kept only if its tag is non-null, marked
        // isSelfIsTag, free of "全部" and "选择", and not already in the list, so each name appears
        // once, in insertion order.
        val selectedTags = ArrayList<String>()
        if (choosenTag != null) {
            val temp = getSelectedTagVos()
            for (k in temp) {
                //如果是选中状态并且不是 全部/XX 标签，则添加
                if (k != null && !k.name.contains("全部") && !k.name.contains("选择") && k.isSelfIsTag && !selectedTags.contains(k.name)) {
                    selectedTags.add(k.name)
                }
            }
        }

        // Debug builds log the names joined with "--"; for example ["A","B"] gives "--A--B".
        if (Logger.isDebug()) {
            // 输出日志抓bug
            var test = ""
            for (tags in selectedTags) {
                test += "--$tags"
            }
            Logger.log("test = $test")
        }

        return selectedTags
    }

    fun getSelectedTagVos(): List<TagTreeVo?> {
        // For each chosen tag, collects the root, second and third level in that order. It skips
        // nulls and any second level whose name contains "全部"; for example root R, second "全部X"
        // and third T yield [R, T].
        val selectedVos = ArrayList<TagTreeVo?>()
        val selectedTags = getChoosenTags()
        for (vo in selectedTags) {
            if (vo.rootTag != null) {
                selectedVos.add(vo.rootTag)
            }
            if (vo.secondLevelTag != null && !vo.secondLevelTag!!.name.contains("全部")) {
                selectedVos.add(vo.secondLevelTag)
            }
            if (vo.thirdLevelTag != null) {
                selectedVos.add(vo.thirdLevelTag)
            }
        }
        return selectedVos
    }

    private fun initAllAdapter() {
        // Replaces any earlier adapter and attaches the new one. If recyclerView is still null,
        // only the field is set.
        allAdapter = KtSearchResultAllAdapter(mContext)
        recyclerView?.adapter = allAdapter
    }

    /**
     * 初始化 筛选标题的上下展示
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initFilterHeaderDrag() {
        // Creates a fresh adapter and attaches it before the touch listener is installed, so this
        // instance is the one shown after initViews.
        initAllAdapter()
        val filterHeader = requireView().findViewById<ConstraintLayout>(R.id.filterHeader)
        val params = filterHeader.layoutParams as RelativeLayout.LayoutParams
        // lastRawY and directionDown survive across touch events through the closure. The previous
        // move's raw Y is kept in searchResultAct.scrollY.
        var lastRawY = 0
        var directionDown = false
        // Every event recomputes the collapse limit, because the tag strip may have been shown or
        // hidden since the last event.
        recyclerView!!.setOnTouchListener { v, event ->
            val tagsRecyclerView = requireView().findViewById<KtCustomRecyclerView>(R.id.tagsRecyclerView)

            //标签列表可见时收起距离为 expandedHeight，否则为 collapsedHeight
            val expendMargin =
                if (tagsRecyclerView.visibility == View.VISIBLE) expandedHeight else collapsedHeight
            //需要保证所有的动效执行完毕之后 才可进行下一次
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    val currentRawY = event.rawY.toInt()
                    Logger.log("ACTION_MOVE lastRawY " + searchResultAct.scrollY + " == currentRawY " + currentRawY)
                    // Change from the previous move's raw Y; it is positive when the finger moves
                    // down.
                    val rawY = currentRawY - searchResultAct.scrollY
                    directionDown = rawY > 0
                    // When the finger moves down by more than 2px, the header is not fully shown
                    // and no animation is running, the header animates back to margin 0.
                    if (rawY > 0 && Math.abs(rawY) > 2 && params.topMargin != 0 && !animating) {

                        currentTopMargin = 0
                        animating = true
                        animateFilterHeader(params, currentTopMargin)
                    } else if (rawY < 0) {

                        // On an upward move the header follows the finger without animation until
                        // it reaches -expendMargin. For example, margin -250 with limit 267 and
                        // delta -30 gives -280, which is clamped to -267.
                        if (params.topMargin > -expendMargin && currentTopMargin > -expendMargin) {
                            currentTopMargin += rawY
                            if (currentTopMargin < -expendMargin) {
                                currentTopMargin = -expendMargin
                            }
                            setFilterHeaderTopMargin(params, currentTopMargin)
                        }
                    }
                    // Stored so that the next move, and the final up or cancel, compare against
                    // this position.
                    searchResultAct.scrollY = event.rawY.toInt()
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {

                    lastRawY = event.rawY.toInt()
                    Logger.log("lastRawY = " + searchResultAct.scrollY + " ::: actionUpY = " + lastRawY)
                    // On release the header snaps fully open (0) or fully hidden (-expendMargin).
                    // If the finger has not moved since the last move, the last direction decides;
                    // otherwise it depends on whether the finger ended below or above that
                    // position.
                    if (lastRawY == searchResultAct.scrollY) {
                        if (directionDown) {

                            animateFilterHeader(params, 0)
                        } else {

                            animateFilterHeader(params, -expendMargin)
                        }
                    } else if (lastRawY > searchResultAct.scrollY) {

                        animateFilterHeader(params, 0)
                    } else if (lastRawY < searchResultAct.scrollY) {

                        animateFilterHeader(params, -expendMargin)
                    }
                }
            }
            // Returning false leaves the event to RecyclerView, so the list still scrolls during
            // the drag.
            false
        }
    }

    private fun animateFilterHeader(params: RelativeLayout.LayoutParams, topMargin: Int) {

        // Cancelling the previous animator first stops two animators from writing the margin at
        // once. Its cancel callback also clears animating.
        if (filterHeaderAnimator != null) {
            filterHeaderAnimator!!.cancel()
        }
        // currentTopMargin jumps to the target immediately, so a drag during the animation
        // continues from the end value.
        currentTopMargin = topMargin
        filterHeaderAnimator = createFilterAnimator(params, topMargin)
        filterHeaderAnimator!!.start()
    }

    private fun setFilterHeaderTopMargin(params: RelativeLayout.LayoutParams, topMargin: Int) {
        // Any exception is swallowed, including requireView's IllegalStateException once the
        // fragment has no view, so animation frames that arrive late do not crash.
        try {
            params.topMargin = topMargin
            val filterHeader = requireView().findViewById<ConstraintLayout>(R.id.filterHeader)
            filterHeader.layoutParams = params
        } catch (e: Exception) {

        }
    }

    private fun createFilterAnimator(
        params: RelativeLayout.LayoutParams,
        topMargin: Int
    ): ValueAnimator {
        // Animates an int from the current margin to the target over 200 ms and applies each frame
        // through setFilterHeaderTopMargin. The params object is shared with the touch handler, so
        // both see the same margin.
        val animator = ObjectAnimator.ofInt(params.topMargin, topMargin)
        animator.duration = 200
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            setFilterHeaderTopMargin(params, value)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            // Both the cancel and end paths clear animating, which re-enables the expand trigger
            // in the move handler.
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                val filterHeader = requireView().findViewById<ConstraintLayout>(R.id.filterHeader)
                filterHeader.clearAnimation()
                animating = false
            }

            override fun onAnimationEnd(animation: Animator) {
                try {
                    animator.cancel()
                    val filterHeader = requireView().findViewById<ConstraintLayout>(R.id.filterHeader)
                    filterHeader.clearAnimation()
                } catch (e: Exception) {
                }
                animating = false
            }
        })
        return animator
    }


    private fun initFilterAndClickListeners() {
        (mContext as KtSearchResultAct).initListener()
        requireView().findViewById<ImageView>(R.id.filterImg).setColorFilter(Color.parseColor("#666666"))
        // The dp values are converted to px for the current screen density.
        expandedHeight = ConvertUtils.dp2px(89f)
        collapsedHeight = ConvertUtils.dp2px(46f)
        // Given to the activity for tag loading and the filter popup. It stores the selection,
        // updates the label, strip and color, and then refreshes the list.
        allItemClickListener = object : TagClickListener {


            override fun selectTag(choosenTag: ChoosenTag) {
                setChoosenTag(choosenTag)
                // Only a single chosen tag gets its own label and strip. No tags, or several, show
                // the generic "筛选" label with the strip hidden.
                if (this@KtSearchResultAllFragment.choosenTag!!.choosenTags == null || getChoosenTags().size != 1) {
                    showFilterText("筛选")
                } else {
                    applyChoosenTag(choosenTag)
                }
                updateFilterTextColor()
                onRefresh()
            }

            override fun removeTag(position: Int) {
                // The remaining selection is re-read from choosenTag. If it is empty, the
                // selection is dropped and the list returns to the unfiltered state.
                val chooseItems = getChoosenTags()
                if (chooseItems.isEmpty()) {

                    setChoosenTag(null)
                }

                // Check for single tag
                if (chooseItems.size != 1) {
                    showFilterText("筛选")
                } else {
                    val tag = chooseItems[0]
                    applyChoosenTag(tag)
                }

                // Update filter text color and refresh
                updateFilterTextColor()
                onRefresh()
            }
        }

        // The activity receives the listener before the tags strip and its adapter are created.
        searchResultAct.loadSearchTags(allItemClickListener)

        val filterTv = requireView().findViewById<TextView>(R.id.filterTv)
        // Debounced. When setBackPressCallback returns a listener, it replaces
        // popItemClickListener, so later strip clicks go to that listener.
        ViewClickUtil.setOnDebouncedClickListener(filterTv) {
            AnalyticsUtils.trackEvent("sx_dj")
            searchResultAct.setBackPressCallback(allItemClickListener)?.let { popItemClickListener = it }
        }
    }

    /**
     * 初始化 标签 RecyclerView
     */
    private fun initTagsRecyclerView() {

        //1.创建 LayoutManager
        val spanCount = LinearLayoutManager(
            mContext,
            RecyclerView.HORIZONTAL,
            false
        )
        val tagsRecyclerView = requireView().findViewById<KtCustomRecyclerView>(R.id.tagsRecyclerView)
        tagsRecyclerView.layoutManager = spanCount
        //1.添加 分割线
        requireView().findViewById<KtCustomRecyclerView>(R.id.tagsRecyclerView).addItemDecoration(HorizontalSpacingDecoration())
        //2.创建 adapter
        tagsAdapter = KtSearchResultTagsAdapter(mContext)
        val tagsRecyclerView2 = requireView().findViewById<KtCustomRecyclerView>(R.id.tagsRecyclerView)
        tagsRecyclerView2.adapter = tagsAdapter

        tagsAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(item: Any?) {
                // Resets the tag buffers so that the refresh triggered through selectTag gathers
                // new ones.
                tagList = ArrayList()

                tagPositions = HashMap()
                val vo = item as TagTreeVo
                AnalyticsUtils.trackEvent("jgbq_dj")
                // With a selection present, the clicked tag replaces the third level: the old tag
                // is unmarked, the new one is marked, and the updated selection is forwarded.
                if (choosenTag != null) {
                    //如果不是默认列表
                    val preTag = choosenTag
                    //1.清除选中第进行存储
                    val preVo = preTag!!.thirdLevelTag
                    preVo!!.isChoosen = false
                    //2.设置选中状态
                    vo.isChoosen = true
                    //2.存入标签
                    choosenTag!!.thirdLevelTag = vo
                    popItemClickListener.selectTag(choosenTag!!)
                } else {
                    //如果是默认列表

                    choosenTag = searchResultAct.choosenTags[vo.name]

                    // In the default list, the activity's choosenTags map is looked up by the tag
                    // name first, then by "全部" plus the name.
                    if (choosenTag == null) {
                        //如果本地标签没有 则查询 全选
                        val v = "全部" + vo.name
                        choosenTag = searchResultAct.choosenTags[v]
                    }
                    popItemClickListener.selectTag(choosenTag!!)

                }
            }
        })

    }

    private fun updateFilterTextColor() {
        // The label and icon use #666666 when no named tag is selected and #E94653 otherwise. The
        // view may be null, hence the null checks.
        if (getSelectedTagNames().isEmpty()) {
            ViewUtils.setTextColor(
                view?.findViewById<TextView>(R.id.filterTv),
                Color.parseColor("#666666")
            )
            if (view?.findViewById<ImageView>(R.id.filterImg) != null) {
                requireView().findViewById<ImageView>(R.id.filterImg).setColorFilter(Color.parseColor("#666666"))
            }
        } else {
            ViewUtils.setTextColor(
                view?.findViewById<TextView>(R.id.filterTv),
                Color.parseColor("#E94653")
            )
            if (view?.findViewById<ImageView>(R.id.filterImg) != null) {
                requireView().findViewById<ImageView>(R.id.filterImg).setColorFilter(Color.parseColor("#E94653"))
            }
        }
    }


    override fun initViews() {
        super.initViews()
        // Must be set before the three init calls, which all use searchResultAct.
        // initTagsRecyclerView also creates tagsAdapter, which isNotReady requires.
        searchResultAct = mContext as KtSearchResultAct
        ImageLoader.loadResIdWithPlaceholder(
            mContext,
            R.drawable.empty_search_result,
            requireView().findViewById<ImageView>(R.id.search_result_empty)
        )
        initFilterAndClickListeners()
        initTagsRecyclerView()
        initFilterHeaderDrag()
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return DividerPaintDecoration(0, 0)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // The span lookup below reads allAdapter, so the adapter must exist before the grid
        // manager is configured.
        ensureAdapter()
        super.createLayoutManager()
        // Out of 2 spans, the types returned by getPinType and getAdvType take one span each, so
        // two of them sit side by side. Every other type fills the whole row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

            override fun getSpanSize(i: Int): Int {
                return if (allAdapter.getItemViewType(i) != allAdapter.getPinType() && allAdapter.getItemViewType(i) != allAdapter.getAdvType()) {
                    2
                } else 1
            }
        }

        return layoutManager
    }

    /**
     * Must match the span sizes returned by the lookup in createLayoutManager.
     */
    override fun getSpanCount(): Int {
        return 2
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_result_all
    }

    /**
     * Every load goes through buildDataSource, which returns null while the fragment is not ready.
     */
    override fun createAdapter(): Subscription? {
        return buildDataSource()
    }

    fun clearResults() {
        if (isNotReady()) {
            return
        }
        // Hides the empty image, resets the tag buffers and empties the adapter; the strip and
        // header height are left as they are.
        ensureAdapter()
        ViewUtils.hideView(view?.findViewById<ImageView>(R.id.search_result_empty))
        if (::searchResultAct.isInitialized) {
            searchResultAct.startTransition()
        }
        tagPositions = HashMap()
        tagList = ArrayList()
        allAdapter.clearData()
    }

    fun retryLoad() {
        if (isNotReady()) {
            return
        }
        // Hides the loading indicator and starts the transition before refreshing. Exceptions here
        // are ignored, so onRefresh still runs.
        try {
            if (!::searchResultAct.isInitialized) {
                initViews()
            }
            if (::searchResultAct.isInitialized) {
                searchResultAct.hideLoading()
                searchResultAct.startTransition()
            }
        } catch (ignored: Exception) {
        }
        onRefresh()
    }

    fun getChoosenTag(): ChoosenTag? {
        return choosenTag
    }

    fun getChoosenTags(): Array<ChoosenTag> {
        // Copies the non-null entries of choosenTag.choosenTags into a new array, which is empty
        // when there is no selection.
        var choosenTags = arrayOf<ChoosenTag>()
        if (choosenTag != null) {
            for (k in choosenTag!!.choosenTags!!) {
                if (k != null) {
                    choosenTags = choosenTags.plus(k)
                }
            }
        }
        return choosenTags
    }

    fun getAllAdapter(): KtSearchResultAllAdapter {
        return allAdapter
    }

    override fun initData() {

    }

    fun getTagsAdapter(): KtSearchResultTagsAdapter {
        return tagsAdapter
    }

    /**
     * A fragment that is not ready counts as not empty.
     */
    fun isEmptyList(): Boolean {
        if (isNotReady()) {
            return false
        }
        ensureAdapter()
        return allAdapter.itemCount == 0
    }


    /**
     * 查询数据
     */
    fun buildDataSource(): Subscription? {
        if (isNotReady()) {
            return null
        }
        var preResult: QueryV2Results? = null
        // The last loaded item is passed to QueryHelper as preResult; it is null on the first
        // page.
        if (!allAdapter.data.isEmpty()) {
            preResult = allAdapter.data[allAdapter.data.size - 1]  as QueryV2Results
        }
        //获取所有选中第标签
        val selectedTagNames = getSelectedTagNames()
        // Names are joined with a trailing "_"; for example ["A","B"] gives "A_B_". The key is
        // empty when nothing is selected.
        var tagFilterKey = ""
        if (!selectedTagNames.isEmpty()) {
            for (k in selectedTagNames) {
                tagFilterKey += "${k}_"
            }
        }
        // The adapter keeps the query text and filter key of the current request.
        allAdapter.updateQuery(searchResultAct.searchText, tagFilterKey)
        allAdapter.tagFilters = tagFilterKey
        allAdapter.query = searchResultAct.searchText
        return QueryHelper.queryTagResults(
            searchResultAct.choosenTags,
            tagList,
            tagPositions,
            preResult,
            KtQueryAllVo(selectedTagNames, searchResultAct.searchText, page, allAdapter.getSearchId()),
            page,
            object : ErrorHandlingSubscriber<ArrayList<QueryV2Results>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    searchResultAct.hideLoading()
                }

                override fun onSuccess(results: ArrayList<QueryV2Results>) {
                    ensureAdapter()
                    // page advances only after a non-empty page, so an empty response requests the
                    // same page next time.
                    allAdapter.refreshData(results, page)
                    if (!results.isEmpty()) {
                        page++
                    }
                    // The strip is built from query results only in the unfiltered state, and only
                    // when tag positions came back. A filled strip uses the expanded header
                    // height; otherwise the header collapses and the strip is hidden.
                    if (choosenTag == null && selectedTagNames.isEmpty() && !tagPositions.isEmpty()) {

                        if (!tagList.isEmpty()) {
                            ViewUtils.showView(view?.findViewById<KtCustomRecyclerView>(R.id.tagsRecyclerView))
                            allAdapter.setHeaderHeight(expandedHeight)
                            // Position 0 is rebound after every setHeaderHeight call so that the
                            // new height is drawn.
                            allAdapter.notifyItemChanged(0)
                            tagsAdapter.replaceData(tagList)
                            val tagsRecyclerView = view?.findViewById<KtCustomRecyclerView>(R.id.tagsRecyclerView)
                            tagsRecyclerView?.smoothScrollToPosition(0)
                        } else {
                            allAdapter.setHeaderHeight(collapsedHeight)
                            allAdapter.notifyItemChanged(0)
                            ViewUtils.hideView(view?.findViewById<KtCustomRecyclerView>(R.id.tagsRecyclerView))
                        }
                    }
                    searchResultAct.hideLoading()
                    // A count of 1 is also treated as empty, which covers a list holding only the
                    // item at position 0.
                    if (isEmptyList() || allAdapter.itemCount == 1) {
                        ViewUtils.showView(view?.findViewById<ImageView>(R.id.search_result_empty))
                    } else {
                        ViewUtils.hideView(view?.findViewById<ImageView>(R.id.search_result_empty))
                    }
                }
            })
    }


    override fun onRefresh() {
        // Tag data and the scroll position are reset, so a refresh always starts from the top with
        // a fresh tag strip; the base then loads page 0.
        tagPositions = HashMap()
        tagList = ArrayList()
        recyclerView?.scrollToPosition(0)
        super.onRefresh()
    }

    /**
     * Sets the label text, hides the strip and shrinks the header at position 0 to the collapsed
     * height.
     */
    private fun showFilterText(text: String) {
        ViewUtils.setText(text, view?.findViewById<TextView>(R.id.filterTv))
        ViewUtils.hideView(view?.findViewById<KtCustomRecyclerView>(R.id.tagsRecyclerView))
        allAdapter.setHeaderHeight(collapsedHeight)
        allAdapter.notifyItemChanged(0)
    }

    private fun applyChoosenTag(tag: ChoosenTag) {
        choosenTag = tag
        // For example, second level " X " gives "全部X". A third level with exactly that name means
        // the whole second-level group is chosen.
        val thirdLevelTag = "全部${tag.secondLevelTag!!.name.trim()}"
        if (TextUtils.equals(tag.thirdLevelTag!!.name, thirdLevelTag)) {
            // In that case the label shows the second-level name, and the strip shows
            // tag.tagsForShow with the expanded header. Any other third level becomes the label
            // and the strip is hidden.
            ViewUtils.setText(tag.secondLevelTag!!.name, requireView().findViewById(R.id.filterTv))
            tagsAdapter.replaceData(tag.tagsForShow)
            val tagsRecyclerView = requireView().findViewById<KtCustomRecyclerView>(R.id.tagsRecyclerView)
            tagsRecyclerView.smoothScrollToPosition(0)
            allAdapter.setHeaderHeight(expandedHeight)
            allAdapter.notifyItemChanged(0)
            ViewUtils.showView(requireView().findViewById<KtCustomRecyclerView>(R.id.tagsRecyclerView))
        } else {
            showFilterText(tag.thirdLevelTag!!.name)
        }
    }

    /**
     * Only stores the value; callers update the label, color and list themselves.
     */
    fun setChoosenTag(choosenTag: ChoosenTag?) {
        this.choosenTag = choosenTag
    }
}
