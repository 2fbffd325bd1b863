/*
 * Shows the feed items filed under one tag tree node as a paged RecyclerView whose adapter, layout
 * manager and item spacing are chosen from the resource type of the first typed batch. start
 * passes the tree id and title, handleIntent reads them, and loadData asks GroupTagDetailAgent for
 * the tag type tree. showData then takes each batch with its type and page index, and either
 * replaces or appends the list. The paging and refresh state is held in pageIndex, isLoading,
 * isRefreshing and adapter. Pull-to-refresh and RefreshEvent reset that state and reload, while
 * scrolling to the last item requests the page held in pageIndex.
 */
package kt.beldario.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.content.type.ResourceType
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.event.RefreshEvent
import kotlinx.android.synthetic.main.act_group_tag_detail.*
import kt.base.KtSimpleNewBaseActivity
import kt.bean.KtGroupFeedViewVo
import kt.beldario.activity.helper.GroupTagDetailAgent
import kt.beldario.adapter.groupadapters.KtCommonArticleAdapter
import kt.beldario.adapter.groupadapters.KtCommonCourseAdapter
import kt.beldario.adapter.groupadapters.KtCommonFeedAdapter
import kt.beldario.adapter.groupadapters.KtCommonMaterialAdapter
import kt.beldario.adapter.groupadapters.KtCommonPocketAdapter
import kt.beldario.adapter.groupadapters.KtCommonTableAdapter
import kt.beldario.adapter.groupadapters.KtCommonTechAdapter
import kt.widget.decoration.ThreeColumnOffsetDecoration
import kt.widget.decoration.TwoColumnBottomDecoration

class KtGroupTagDetailAct : KtSimpleNewBaseActivity() {

    companion object Launcher {
        /**
         * Callers open the screen through this, and the extra keys must match the ones read in
         * handleIntent.
         */
        fun start(context: Context, treeId: Long, title: String) {
            val intent = Intent(context, KtGroupTagDetailAct::class.java)
            intent.putExtra("tagTreeId", treeId)
                    .putExtra("title", title)
            context.startActivity(intent)
        }
    }

    override fun setupLayout() {
        setContentView(R.layout.act_group_tag_detail)
    }

    private var layoutManager: RecyclerView.LayoutManager? = null

    /**
     * Null until showData gets a recognised type. refresh2 sets it back to null, so the next typed
     * batch builds a fresh adapter, layout manager and decoration.
     */
    var adapter: BaseAdapter<RecyclerView.ViewHolder, KtGroupFeedViewVo>? = null
        private set

    /**
     * Set after showData issues its one automatic next-page request and cleared only by refresh2.
     * Each refresh therefore triggers at most one automatic follow-up, and later pages come from
     * the scroll listener.
     */
    private var isLoading = false//分页加载中
    /**
     * Stops refresh2 from starting again while a refresh is outstanding. showData clears it on
     * every path.
     */
    private var isRefreshing = false//下拉刷新中

    private var itemDecoration: RecyclerView.ItemDecoration? = null

    /**
     * Keeps the decoration from being added more than once, since RecyclerView applies a repeated
     * decoration's offsets again.
     */
    private var hasItemDecoration: Boolean = false

    var tagTreeId: Long = 0
        private set


    /**
     * Defers refresh2 through AppUtils.post rather than running it inside the event callback.
     */
    fun onEvent(event: RefreshEvent) {
        AppUtils.post { refresh2() }
    }

    private var title: String? = null

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // A missing extra yields -1.
        tagTreeId = intent?.getLongExtra("tagTreeId", -1)!!
        title = intent?.getStringExtra("title")
    }

    override fun initTitleBar() {
        ViewUtils.setText(title, titleBar.getTitle())
        titleBar.setBackClickListener(object : ViewClickUtil.ClickAction {
            override fun perform() {
                onBackPressed()
            }
        })
    }

    override fun initView() {
        super.initView()
        initRefreshLayout()
    }

    override fun loadData() {
        super.loadData()
        GroupTagDetailAgent.loadTagTypeTree(this, tagTreeId)
    }

    fun showData(type: String?, pageIndex: Int, data: List<KtGroupFeedViewVo>) {
        // Only the first typed batch after creation or a refresh configures the list, and later
        // typed batches reuse that setup.
        if (!TextUtils.isEmpty(type) && (adapter == null)) {
            initialAdapter(type)
            initialLayoutManager(type)
            initialItemDecoration(type)
        }

        // A typed batch, page 0 or a missing adapter replaces the list contents. Only an untyped
        // later page with an adapter in place is appended.
        if (!TextUtils.isEmpty(type) || (pageIndex == 0) || (adapter == null)) {

            val recyclerView = recyclerView
            recyclerView.layoutManager = layoutManager

            // An empty or unrecognised type leaves adapter null, so nothing is shown and the
            // refresh flag is released.
            if (adapter == null) {
                isRefreshing = false
                return
            }
            recyclerView.adapter = adapter
            if (itemDecoration != null && !hasItemDecoration) {
                recyclerView.addItemDecoration(itemDecoration!!)
                hasItemDecoration = true
            }
            adapter!!.replaceData(data)
            initScrollListener()
        } else {
            // this.pageIndex already equals pageIndex + 1 once this page has been consumed, so a
            // repeated delivery of the same page is not appended twice.
            if (this.pageIndex != pageIndex + 1) {
                // Photo galleries use appendData, and every other type uses addAllData.
                if (!TextUtils.isEmpty(adapterType) && TextUtils.equals(adapterType, ResourceType.photoGalleryType)) {
                    adapter!!.appendData(data)
                } else {
                    adapter!!.addAllData(data)
                }
            }
        }

        // Example: batch (type, 0, 10 items) replaces the list, sets pageIndex to 1 and requests
        // page 1, with isLoading now true. Batch ("", 1, 10 items) is then appended and pageIndex
        // becomes 2 without a request, which leaves page 2 to the scroll listener. An empty batch
        // leaves pageIndex unchanged.
        if (data.isNotEmpty() && this.pageIndex != pageIndex + 1) {
            this.pageIndex = pageIndex + 1
            if (!isLoading) {
                GroupTagDetailAgent.loadFeedsByTagTree(this, "", tagTreeId, this.pageIndex)
                isLoading = true
            }
        }

        isRefreshing = false
        LogUtils.d("fetchData isRefreshing = $isRefreshing")
    }


    var pageIndex = 0
        private set

    /**
     * Fixed when the activity is constructed. Example: with a 1080 screen width and ConvertUtils.dp2px(44f)
     * returning 132, each cell is (1080 - 132) / 2 = 474.
     */
    private val twoColumnItemSize = (KtSimpleNewBaseActivity.screenWidth - ConvertUtils.dp2px(44f)) / 2
    /**
     * Example: with a 1080 width and dp2px(12f) returning 36, each cell is (1080 - 36) / 3 = 348.
     */
    private val threeColumnItemSize = (KtSimpleNewBaseActivity.screenWidth - ConvertUtils.dp2px(12f)) / 3

    /**
     * Holds the last non-empty type passed to initialAdapter. showData reads it to pick
     * appendData, and initialAdapter uses it to colour the header.
     */
    private var adapterType = ""
    /**
     * Maps the resource type to an adapter. Ematerial and photo gallery share
     * KtCommonMaterialAdapter, with square cells of the two- or three-column size. The casts are
     * unchecked generic casts to the common BaseAdapter type.
     */
    private fun initialAdapter(type: String?) {
        LogUtils.d("initialAdapter type = $type")
        if (!TextUtils.isEmpty(type)) {
            this.adapterType = type!!
            when (type) {
                ResourceType.ematerialType -> {
                    adapter = KtCommonMaterialAdapter(mContext, twoColumnItemSize, twoColumnItemSize, ResourceType.ematerialType) as BaseAdapter<RecyclerView.ViewHolder, KtGroupFeedViewVo>
                }
                ResourceType.documentUrlType -> {
                    adapter = KtCommonArticleAdapter(mContext) as BaseAdapter<RecyclerView.ViewHolder, KtGroupFeedViewVo>
                }
                ResourceType.courseType -> {
                    adapter = KtCommonCourseAdapter(mContext) as BaseAdapter<RecyclerView.ViewHolder, KtGroupFeedViewVo>
                }
                ResourceType.tableType -> {
                    adapter = KtCommonTableAdapter(mContext) as BaseAdapter<RecyclerView.ViewHolder, KtGroupFeedViewVo>
                }

                ResourceType.photoGalleryType -> {
                    adapter = KtCommonMaterialAdapter(mContext, threeColumnItemSize, threeColumnItemSize, ResourceType.photoGalleryType) as BaseAdapter<RecyclerView.ViewHolder, KtGroupFeedViewVo>
                }
                ResourceType.feedType -> {
                    adapter = KtCommonFeedAdapter(mContext) as BaseAdapter<RecyclerView.ViewHolder, KtGroupFeedViewVo>
                }
                ResourceType.teachingPlanType -> {
                    adapter = KtCommonTechAdapter(mContext) as BaseAdapter<RecyclerView.ViewHolder, KtGroupFeedViewVo>
                }
                ResourceType.folderType -> {
                    adapter = KtCommonPocketAdapter(mContext) as BaseAdapter<RecyclerView.ViewHolder, KtGroupFeedViewVo>
                }
                else -> handleErrorType(type)
            }
            // The course list gets a grey (#f0f0f0) header background, and every other type gets
            // white.
            if (TextUtils.equals(adapterType, ResourceType.courseType)) {
                headerView.setBackgroundColor(Color.parseColor("#f0f0f0"))
            } else {
                headerView.setBackgroundColor(Color.parseColor("#ffffff"))
            }
        } else {
            handleErrorType(type)
        }
    }

    /**
     * Column counts here must match the cell sizes given to the adapter: two for ematerial, three
     * for photo gallery. Feed and folder also use two columns, and the remaining known types use a
     * plain vertical list.
     */
    private fun initialLayoutManager(type: String?) {
        LogUtils.d("initialLayoutManager type = $type")
        when (type) {
            ResourceType.ematerialType -> {
                layoutManager = GridLayoutManager(mContext, 2)
            }
            ResourceType.documentUrlType, ResourceType.courseType, ResourceType.tableType, ResourceType.teachingPlanType -> {
                layoutManager = LinearLayoutManager(mContext)
            }

            ResourceType.feedType -> {
                layoutManager = GridLayoutManager(mContext, 2)
            }
            ResourceType.photoGalleryType -> {
                layoutManager = GridLayoutManager(mContext, 3)
            }
            ResourceType.folderType-> {
                layoutManager=GridLayoutManager(mContext,2)
            }
            else -> {
                handleErrorType(type)
            }
        }
    }

    /**
     * Only the grid types get a decoration. The list types leave it unset, and showData skips a
     * null decoration.
     */
    private fun initialItemDecoration(type: String?) {

        when (type) {
            ResourceType.ematerialType, ResourceType.feedType -> {
                itemDecoration = TwoColumnBottomDecoration()
            }
            ResourceType.photoGalleryType -> {
                itemDecoration = ThreeColumnOffsetDecoration()
            }
            ResourceType.folderType->{
                itemDecoration=TwoColumnBottomDecoration()
            }
        }
    }

    private fun initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(R.color.common_red)
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refresh2()
            }
        })
    }

    /**
     * Hides the spinner at once. Then, unless a refresh is outstanding, it clears the paging state
     * and the adapter and reloads the tag type tree, so the next typed showData rebuilds the list
     * from page 0.
     */
    private fun refresh2() {
        swipeRefreshLayout.isRefreshing = false
        LogUtils.d("swipeRefreshLayout" + " refresh() isRefreshing = $isRefreshing")
        if (!isRefreshing) {
            synchronized(this) {
                LogUtils.d("swipeRefreshLayout" + " refresh()")
                isLoading = false
                isRefreshing = true
                pageIndex = 0
                adapter = null
                GroupTagDetailAgent.loadTagTypeTree(this, tagTreeId)
            }
        }
    }

    private fun initScrollListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (adapter == null) {
                    return
                }
                // GridLayoutManager extends LinearLayoutManager, so this cast holds for every
                // layout chosen in initialLayoutManager.
                val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastPosition = recyclerView.adapter!!.itemCount - 1
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                val visibleItemCount = recyclerView.childCount
                // load the next page once the last item is visible and scrolling stopped
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == lastPosition && visibleItemCount > 0) {
                    synchronized(KtGroupTagDetailAct::class.java) {
                        // pageIndex already points at the next page, because showData advanced it
                        // after the last non-empty batch.
                        GroupTagDetailAgent.loadFeedsByTagTree(this@KtGroupTagDetailAct, "", tagTreeId, pageIndex)
                    }
                }
            }
        })
    }

    /**
     * An empty or unrecognised type is reported to the user with the outdated-app dialog instead
     * of being displayed.
     */
    fun handleErrorType(type: String?) {
        LogUtils.d("errorType = $type")
        AppUtils.showOutdatedAppDialog(mContext)
    }
}
