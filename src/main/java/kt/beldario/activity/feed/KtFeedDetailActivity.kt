/*
 * Shows one feed entry by id: a vertical top list holds the entry content, and a two-column bottom
 * grid holds either buyer shows or related pins under a titled header. The activity only renders
 * and forwards. FeedDetailPresenter loads the data and calls back through the FeedView overrides
 * such as setTopItems, showBuyerShows, showLikePins and setBackPressCallback. onCreate runs in a
 * fixed order: layout, presenter, id parsing, then recycler setup and the first load. A pending
 * source and flag live in the companion, so callers set them before start and the next first load
 * uses them once.
 */
package kt.beldario.activity.feed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.jzvdlocal.Jzvd
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.decoration.GridSpacingItemDecoration
import com.velbemex.client.entity.BuyerShowViewVo
import com.velbemex.client.entity.PinVo
import com.velbemex.client.event.CloseBuyEvent
import com.velbemex.client.event.CommentEvent
import com.velbemex.client.event.FeedRefreshEvent
import com.velbemex.client.event.FolderHolder
import com.velbemex.client.event.OutOfMemoryEvent
import com.velbemex.client.event.RelateSuccessEvent
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.ui.activity.mall.FeedGuideHelper
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.umeng.socialize.UMShareAPI
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_feed_detail_include_item_bottomdrag.view.*
import kotlinx.android.synthetic.main.activity_neo_feed_detail.*
import kt.beldario.activity.feed.adaper.KtFeedBottomAdapter
import kt.beldario.activity.feed.adaper.KtFeedTopAdapter
import kt.beldario.activity.feed.category.FeedDetailPresenter
import kt.beldario.activity.feed.category.FeedView
import kt.beldario.activity.feed.share.FeedDetailBottomBase

class KtFeedDetailActivity : BaseActivity(), FeedView {
    /**
     * Parsed from the intent by readPinId; a value of zero means setup and loading are skipped.
     */
    private var pinId: Long = 0
    private var presenter: FeedDetailPresenter? = null
    private var topAdapter: KtFeedTopAdapter<MultiItemEntity>? = null
    private var bottomAdapter: KtFeedBottomAdapter<Any>? = null
    /**
     * Exposes the top list's view pool through FeedView; it stays null until initRecyclers runs.
     */
    override var recycledViewPool: RecyclerView.RecycledViewPool? = null
        private set
    private var likeTitleView: TextView? = null
    /**
     * Backing lists for the two adapters; they are cleared and refilled in place rather than
     * replaced.
     */
    private val topItems = ArrayList<MultiItemEntity>()
    private val bottomItems = ArrayList<Any>()
    /**
     * Set in every onStart and passed to recordStayTime in onStop, so each visible period is
     * reported on its own; it is null before the first onStart.
     */
    private var startTime: Long? = null

    /**
     * Must run before setUpAndLoad, because initRecyclers hands the presenter to the top
     * adapter and loadFeed goes through it. The keep-screen-on flag is cleared in onDestroy.
     */
    private fun initPresenter() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        presenter = FeedDetailPresenter(this, this)
    }

    /**
     * Deep links carry the id under "id", and start() puts it under "pinId"; both are strings. A
     * missing or non-numeric value throws, which shows a toast, finishes the screen and returns
     * false. A parsed zero returns false without finishing. For example, "123" gives pinId 123 and
     * true.
     */
    private fun readPinId(): Boolean {
        try {
            pinId = java.lang.Long.valueOf(if (intent.getBooleanExtra("is_deep_link_flag", false)) intent.getStringExtra("id") else intent.getStringExtra("pinId"))
            return if (pinId == 0L) false else true
        } catch (e: Exception) {
            illegalFinish("获取文章出错")
        }

        return false
    }

    private fun inflateBottomHeader(): View {
        // Inflated against the bottom recycler with attachToRoot false, so it gets that parent's
        // layout params but is added later as the adapter header. The title view is kept so the
        // buyer-show and like-pin callbacks can retitle it.
        val view = LayoutInflater.from(activity).inflate(R.layout.activity_feed_detail_include_item_bottomdrag,
                findViewById<RecyclerView>(R.id.mRecyclerViewBottom), false);
        likeTitleView = view.txt_feed_detail_second_like_title
        return view
    }

    private fun setUpAndLoad() {
        initRecyclers()
        bindClickListeners()

        // The pending source and flag apply only to this first load and are cleared afterwards, so
        // a later screen does not reuse them; reloads from RelateSuccessEvent pass their own
        // source.
        presenter?.loadFeed(pinId, from = pendingFrom)
        presenter?.setEnabledFlag(pendingFlag)
        pendingFrom = null
        pendingFlag = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_neo_feed_detail)
        initPresenter()
        // An invalid id leaves the recyclers unset and loads nothing.
        if (readPinId()) {
            setUpAndLoad()
        }
    }

    private fun initRecyclers() {
        topItems.clear()
        // The top adapter gets the presenter directly, which is why initPresenter must run first.
        topAdapter = KtFeedTopAdapter(topItems, presenter)
        topAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {}
        })
        // Returning true marks every child long press as handled.
        topAdapter?.setOnItemChildLongClickListener(object : BaseQuickAdapter.OnItemChildLongClickListener {
            override fun onItemChildLongClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int): Boolean {
                return true
            }
        })
        mRecyclerViewTop.adapter = topAdapter
        val mLayoutManager = LinearLayoutManager(activity)
        // 在 detach 的时候，立即回收
        mLayoutManager.recycleChildrenOnDetach = true

        mRecyclerViewTop.layoutManager = mLayoutManager
        // Read after the layout manager is set, so FeedView callers reuse the same pool the top
        // list recycles into.
        recycledViewPool = mRecyclerViewTop.recycledViewPool

        mRecyclerViewTop.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {

            }

            override fun onChildViewDetachedFromWindow(view: View) {
                // Stops playback when a row is detached, so a video does not keep playing once it
                // is off screen.
                topAdapter?.releaseVideoIfPlaying(view)
            }
        })

        bottomItems.clear()
        bottomAdapter = KtFeedBottomAdapter(bottomItems)
        mRecyclerViewBottom.adapter = bottomAdapter
        mRecyclerViewBottom.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mRecyclerViewBottom.addItemDecoration(GridSpacingItemDecoration(ConvertUtils.dp2px(3.0f), ConvertUtils.dp2px(3.0f), ConvertUtils.dp2px(3.0f), ConvertUtils.dp2px(2.0f), ConvertUtils.dp2px(0.0f)))
        // The header takes adapter position 0, ahead of the grid items.
        bottomAdapter?.addHeaderView(inflateBottomHeader())
        mRecyclerViewBottom.setHasFixedSize(true)
    }


    private fun bindClickListeners() {
        ViewClickUtil.setOnDebouncedClickListener(findViewById<ImageView>(R.id.activity_feed_detail_menu_back), object : ViewClickUtil.ClickAction {
            override fun perform() {
                onBackPressed()
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(findViewById<ImageView>(R.id.feed_detail_share), object : ViewClickUtil.ClickAction {
            override fun perform() {
                presenter?.showSharePop(true)
            }
        })
        // Pin and like actions go through the login-required wrapper, while back, share and edit
        // only use the debounced one.
        ViewClickUtil.setOnLoginRequiredClickListener(findViewById<ImageView>(R.id.feed_detail_pin),
                activity, object : ViewClickUtil.ClickAction {
            override fun perform() {
                presenter?.trackAndShowFavorite(true)
            }
        })
        ViewClickUtil.setOnLoginRequiredClickListener(findViewById<ImageView>(R.id.like_image_view),
                activity, object : ViewClickUtil.ClickAction {
            override fun perform() {
                presenter?.toggleLike()
            }
        })
        // Both edit buttons share one action; setBackPressCallback shows only one of them at a
        // time.
        ViewClickUtil.setOnDebouncedClickListeners(arrayOf<ImageView>(findViewById<ImageView>(R.id.feed_detail_edit),
                findViewById<ImageView>(R.id.feed_detail_edit_second)), object : ViewClickUtil.ClickAction {
            override fun perform() {
                presenter?.showMoreOptions()
            }
        })
    }

    /**
     * Posts to the main thread because dismissing the loading view and showing a toast both touch
     * the UI.
     */
    fun onEvent(event: OutOfMemoryEvent) {
        runOnUiThread {
            presenter?.dismissLoading()
            ToastUtil.success("亲，内存不足啦，请清理内存后重试！")
        }

    }

    override fun updateLikeIcon(isLiked: Boolean) {
        if (isLiked)
            loadImageById(R.drawable.like_feed_top, findViewById<ImageView>(R.id.like_image_view))

        else
            loadImageById(R.drawable.like_feed_top_unselected, findViewById<ImageView>(R.id.like_image_view))

    }

    override fun updatePinIcon(isPinned: Boolean) {
        if (isPinned) {
            loadImageById(R.drawable.web_star_neo_check, findViewById<ImageView>(R.id.feed_detail_pin))
        } else
            loadImageById(R.drawable.web_star, findViewById<ImageView>(R.id.feed_detail_pin))
    }

    override fun showLikeAnimation() {
        // The null check skips the animation when the layout has no like view.
        if (findViewById<ImageView>(R.id.like_image_view) != null) {
            FeedGuideHelper.playScaleAnimation(findViewById<ImageView>(R.id.like_image_view))
        }

    }

    override fun refreshItem(position: Int) {
        // Positions outside topItems are ignored; for example, position 5 with 3 items does
        // nothing.
        if (position < topItems.size && position >= 0) {
            topAdapter?.notifyItemChanged(position)
        }
    }

    /**
     * The order is like, share, pin.
     */
    override fun getImageViews(): Array<View> {
        return arrayOf<View>(findViewById<ImageView>(R.id.like_image_view),
                findViewById<ImageView>(R.id.feed_detail_share),
                findViewById<ImageView>(R.id.feed_detail_pin))
    }

    /**
     * The toast is skipped when StringUtils.isEmpty(errorMessage) is true. The screen always finishes.
     */
    override fun illegalFinish(errorMessage: String?) {
        if (!StringUtils.isEmpty(errorMessage)) {
            ToastUtil.success(errorMessage)
        }

        this@KtFeedDetailActivity.finish()
    }

    override fun showBuyerShows(buyerShowViewVos: List<BuyerShowViewVo>?) {
        if (ViewFormatUtils.isNotEmpty(buyerShowViewVos)) {
            // A non-empty buyer-show list turns double scrolling on and replaces the bottom items.
            mMainContainer.disableDoubleScroll=false
            likeTitleView?.text = "买家秀"
            bottomItems.clear()
            bottomItems.addAll(buyerShowViewVos!!)
            bottomAdapter?.setNewData(bottomItems)
        }else{
            // An empty or null list locks the container to single scrolling and leaves the bottom
            // items and title as they were.
            mMainContainer.disableDoubleScroll=true
        }
    }

    override fun showLikePins(pins: List<PinVo>?) {
        // An empty or null list changes nothing. Because this and showBuyerShows both replace
        // bottomItems, whichever runs last decides what the grid shows.
        if (ViewFormatUtils.isNotEmpty(pins)) {
            likeTitleView?.text = "你可能会喜欢"
            bottomItems.clear()
            bottomItems.addAll(pins!!)
            bottomAdapter?.setNewData(bottomItems)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to UMShareAPI so share flows started from this screen receive their
        // callbacks.
        UMShareAPI.get(this.applicationContext).onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()

        presenter?.awardSharePoint()
    }

    override fun onPause() {
        super.onPause()
        // Stops every video player when the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    override fun onStart() {
        super.onStart()
        startTime = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        // Reports the time since the matching onStart.
        presenter?.recordStayTime(startTime)
    }

    override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun onEvent(commentEvent: CommentEvent) {
        runOnUiThread { presenter?.trackAndShowFavorite(commentEvent.isAdded) }
    }

    fun onEvent(holder: FolderHolder) {
        // Unlike the other handlers, this one does not post to runOnUiThread.
        presenter?.bindFolder(holder.folder)
    }


    fun onEvent(relateSuccessEvent: RelateSuccessEvent) {
        // Reloads the same pin, using the source carried by the event.
        presenter?.loadFeed(pinId, relateSuccessEvent.from)
    }


    /**
     * Copies the items into the activity's own list, so later changes to the caller's list do not
     * reach the adapter.
     */
    override fun setTopItems(items: java.util.ArrayList<MultiItemEntity>) {
        topItems.clear()
        topItems.addAll(items)
        topAdapter?.setNewData(topItems)
    }


    fun onEvent(closeBuyEvent: CloseBuyEvent) {
        runOnUiThread { presenter?.resetFeedState() }
    }

    fun onEvent(refreshEvent: FeedRefreshEvent) {
        runOnUiThread { presenter?.refreshFeed() }
    }

    override fun onBackPressed() {
        // When Jzvd.backPress() returns true, the back press is consumed here.
        if (Jzvd.backPress()) {
            return
        }
        // A null presenter counts as no popup showing, so back proceeds.
        if (presenter?.isPopShowing() ?: false) {
            //检测当前有浮层需拦截
            return
        }
        super.onBackPressed()
    }

    /**
     * Swaps the bottom control layout for the given type; a null type leaves the container, icons
     * and overlay unchanged.
     */
    override fun setBackPressCallback(layoutType: FeedDetailBottomBase?) {
        if (layoutType != null) {
            // The new view is created with the container as its parent argument before the old
            // children are removed; a null view leaves the container empty.
            val view = layoutType.createView(findViewById<FrameLayout>(R.id.mControllContainer))
            findViewById<FrameLayout>(R.id.mControllContainer).removeAllViews()
            if (view != null)
                findViewById<FrameLayout>(R.id.mControllContainer).addView(view)
            // Second-edit and cover-all modes swap the edit, like and pin icons for the second
            // edit button; any other type restores them.
            if (FeedDetailBottomBase.typeSecondEdit == layoutType.layoutType ||
                    FeedDetailBottomBase.typeCoverAll == layoutType.layoutType) {
                ViewUtils.showView(findViewById<ImageView>(R.id.feed_detail_edit_second))
                ViewUtils.hideViews(findViewById<ImageView>(R.id.feed_detail_edit),
                        findViewById<ImageView>(R.id.like_image_view),
                        findViewById<ImageView>(R.id.feed_detail_pin))

            } else {
                ViewUtils.hideView(findViewById<ImageView>(R.id.feed_detail_edit_second))
                ViewUtils.showViews(findViewById<ImageView>(R.id.feed_detail_edit),
                        findViewById<ImageView>(R.id.like_image_view),
                        findViewById<ImageView>(R.id.feed_detail_pin))

            }
            // 遮挡全部内容并拦截触摸
            if (FeedDetailBottomBase.typeCoverAll == layoutType.layoutType) {

                coverAllP.visibility = View.VISIBLE
                ViewClickUtil.setOnDebouncedClickListener(coverAllBtn, object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        presenter?.openMemberBuy("from = FeedDetail-CoverAllP")
                    }
                })
                // Returning true consumes every touch on the overlay, so the content beneath it
                // does not react.
                coverAllP.setOnTouchListener(object : View.OnTouchListener {
                    @SuppressLint("ClickableViewAccessibility")
                    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                        return true
                    }
                })
            } else {
                coverAllP.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Companion state outlives any one activity instance: setFrom and setPendingFlag write it
         * before launch, and setUpAndLoad reads and clears it.
         */
        private var pendingFrom: String? = null
        private var pendingFlag = false

        fun start(context: Context, pinId: Long) {
            val intent = Intent(context, KtFeedDetailActivity::class.java)
            // Stored as a string because readPinId parses a string extra.
            intent.putExtra("pinId", "" + pinId.toString())
            if (context !is Activity) {
                // Android requires a new task when an activity is started from a context that is
                // not an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /** Callers start the screen as launcher.start/launch, launcher(context, id) or start. */
        val launcher get() = this

        fun launcher(context: Context, pinId: Long) = start(context, pinId)

        fun launch(context: Context, pinId: Long) = start(context, pinId)

        fun setFrom(from: String) {
            pendingFrom = from
        }

        fun setPendingFlag(flag: Boolean) {
            pendingFlag = flag
        }
    }
}
