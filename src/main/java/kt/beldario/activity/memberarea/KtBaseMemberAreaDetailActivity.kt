/*
 * Builds a two-column grid screen whose title, item layout and adapter come from subclasses.
 * initView() creates the grid and adapter, and initListener() wires swipe-to-refresh and
 * scroll-to-bottom, both of which call loadData() by default. Subclasses hand results back through
 * addData() with the page they asked for. The page field is shared by both paths: refresh resets
 * it to 0, and addData() moves it forward.
 */
package kt.beldario.activity.memberarea

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ViewClickUtil
import kotlinx.android.synthetic.main.activity_base_member_area_detail.*
import kt.base.KtSimpleNewBaseActivity
import kt.beldario.adapter.TrackingBaseAdapter
import kt.widget.decoration.TwoColumnFooterDecoration

/**
 * Two-column list screen. Subclasses give the title, item layout and adapter, and by default
 * loadData() is the single hook for both refresh and load-more.
 */
abstract class KtBaseMemberAreaDetailActivity<T> : KtSimpleNewBaseActivity() {

    /**
     * Next page to request. Refresh sets it to 0; addData() moves it past each non-empty page it
     * accepts.
     */
    private var page = 0
    private var listAdapter: TrackingBaseAdapter<T>? = null

    override fun setupLayout() {
        setContentView(R.layout.activity_base_member_area_detail)
    }

    override fun initTitleBar() {
        titleBar.setBackClickListener(object : ViewClickUtil.ClickAction{
            override fun perform() {
                finish()
            }
        })
        titleBar.setTitle(getTitleText())
    }

    override fun initListener() {
        setupRefresh()
        addScrollLoadMore()
    }

    override fun initView() {
        initSwipeRefresh()
        initRecyclerView()
    }

    private fun initSwipeRefresh() {
        swipeRefreshLayout?.setColorSchemeResources(R.color.common_red)
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        // Both width arguments come from computeItemWidth(), because getItemWidth() only forwards
        // to it, so a subclass override changes both.
        listAdapter = createAdapter(this, getLayoutRes(), computeItemWidth(), getItemWidth())
        recyclerView.adapter = listAdapter
        recyclerView.addItemDecoration(createItemDecoration())
    }

    abstract fun getTitleText() : String

    abstract fun getLayoutRes() : Int

    abstract fun createAdapter(context: Context, layoutRes: Int, width: Int, itemWidth: Int) : TrackingBaseAdapter<T>

    open fun setupRefresh() {
        swipeRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                page = 0
                // The lock is the class object, so the loadData() call from refresh and from
                // load-more runs one at a time across every instance. It covers only the call
                // itself.
                synchronized(KtBaseMemberAreaDetailActivity::class.java) {
                    loadData()
                }
                // The spinner is hidden as soon as loadData() returns, not when addData() receives
                // the data.
                swipeRefreshLayout?.isRefreshing = false
            }
        })
    }

    open fun addScrollLoadMore() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The cast succeeds because GridLayoutManager extends LinearLayoutManager.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val adapter = recyclerView.adapter
                val count = adapter!!.itemCount
                val position = layoutManager.findLastVisibleItemPosition()
                val childCount = recyclerView.childCount
                // State 0 is the idle state, so this fires once scrolling stops with the last item
                // visible; for example, with 10 items the last visible position must be 9.
                if (0 == newState && position == count - 1 && childCount > 0) {
                    synchronized(KtBaseMemberAreaDetailActivity::class.java) {
                        loadData()
                    }
                }

            }
        })
    }

    /**
     * A page-0 result replaces the list. A later page is appended only if it matches the expected
     * page, and any other page is dropped. Example: with page at 2, a page-2 result is appended
     * and page becomes 3, while a page-1 result is ignored.
     */
    open fun addData(dataList: List<T>, page: Int) {
        if (page == 0) {
            listAdapter!!.replaceData(dataList)
        } else {
            if (this.page == page) {
                listAdapter!!.addAllData(dataList)
            } else {
                return
            }
        }
        // An empty result leaves page unchanged, so the next scroll to the bottom asks for the
        // same page again.
        if (dataList.isNotEmpty()) {
            this.page = page + 1
        }
    }

    open fun createItemDecoration() : RecyclerView.ItemDecoration {
        return TwoColumnFooterDecoration()
    }

    fun getPage() : Int {
        return page
    }

    fun getItemWidth(): Int {
        return computeItemWidth()
    }

    fun setPage(page: Int) {
        this.page = page
    }

    /**
     * 屏幕宽减去44dp后取一半
     */
    open fun computeItemWidth() : Int {
        // Example: on a 1080px screen with 44dp = 132px, (1080 - 132) / 2 gives 474px per column.
        val left = ScreenUtil.getRealScreenWidth().toDouble() - ConvertUtils.dp2px(44f)
        val floor = Math.floor(left).toInt()
        return floor / 2
    }
}
