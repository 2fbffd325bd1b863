/*
 * Shows a two-column grid of point-mall products filtered by the type extra, with pull-to-refresh
 * and load-more paging. handleIntent reads type, which picks both the title and the PointMallAgent
 * loader that loadData calls with the current page and this activity. Results come back through
 * appendProducts, which hands them to the adapter and advances page, so a scroll asks for the next
 * page and a refresh asks for the first. initView must build the grid before initListener creates
 * the scroll listener, because that listener reads the grid's layout manager.
 */
package kt.beldario.activity.point

import android.content.Intent

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velbemex.client.R
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.entity.ProductVo
import com.velbemex.client.listener.LinearLoadMoreListener

import kotlinx.android.synthetic.main.kt_activity_filter_pointmall.*

import kt.base.KtSimpleNewBaseActivity
import kt.beldario.activity.helper.PointMallAgent
import kt.beldario.adapter.PointMallHotExchangeAdapter
import kt.widget.decoration.GridEdgeSpacingDecoration

class KtFilterPointMallActivity : KtSimpleNewBaseActivity(), SwipeRefreshLayout.OnRefreshListener {


    /**
     * type indexes TAB_TITLES in initTitleBar, so it must be 0, 1 or 2 or that lookup throws.
     */
    private var type: Int = typeAll
    private lateinit var mScrollListener: LinearLoadMoreListener
    private var page = 0
    private lateinit var mAdapter: PointMallHotExchangeAdapter

    override fun setupLayout() {
        setContentView(R.layout.kt_activity_filter_pointmall)
    }

    override fun handleIntent(intent: Intent?) {
        // A missing extra falls back to typeAll (0). The intent itself must be non-null for the !!
        // to pass.
        type = intent?.getIntExtra(extraType, typeAll)!!
    }

    override fun initTitleBar() {
        mTitleBar.setBackClickListener(object : ViewClickUtil.ClickAction {
            override fun perform() {
                finish()
            }
        })


        mTitleBar.setTitle(TAB_TITLES[type])
    }


    override fun loadData() {

        // A type other than 0, 1 or 2 matches no branch, so nothing is loaded.
        when (type) {
            typeElectronic -> {
                PointMallAgent.loadFilteredSort(page, this@KtFilterPointMallActivity)
            }
            typeCard -> {
                PointMallAgent.loadFilteredProducts(page, this@KtFilterPointMallActivity)
            }
            typeAll -> {
                PointMallAgent.loadFilteredList(page, this@KtFilterPointMallActivity)
            }
        }


    }

    override fun initView() {
        initSwipeRefresh()
        initGrid()
    }

    private fun initGrid() {
        mRecyclerView.layoutManager = GridLayoutManager(this@KtFilterPointMallActivity, 2)
        mRecyclerView.addItemDecoration(GridEdgeSpacingDecoration())
        mAdapter = PointMallHotExchangeAdapter(this@KtFilterPointMallActivity, false)
        mRecyclerView.adapter = mAdapter

    }

    override fun initListener() {
        bindRefreshListener()
        initScrollListener()
    }

    private fun initScrollListener() {
        createScrollListener()
        mRecyclerView.addOnScrollListener(mScrollListener)

    }


    private fun initSwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_red)
    }


    private fun bindRefreshListener() {
        mSwipeRefreshLayout.setOnRefreshListener(this)

    }

    /**
     * index goes to the adapter unchanged, and page advances by one per batch whatever its size.
     * For example, after a batch loaded at page 0, the next load asks for page 1.
     */
    fun appendProducts(index: Int, datas: List<ProductVo>) {
        mAdapter.refreshData(datas, index)
        synchronized(mAdapter) {
            page += 1
        }
    }

    companion object {
        val typeCard = 2
        val typeElectronic = 1
        val typeAll = 0
        val extraType = "type"
        /**
         * The index order matches typeAll (0), typeElectronic (1) and typeCard (2).
         */
        private val TAB_TITLES = arrayListOf("所有兑换", "电子素材", "卡券")
    }


    /**
     * page goes back to 0 first, so the reload starts from the first page. The spinner is cleared
     * as soon as loadData returns.
     */
    override fun onRefresh() {
        page = 0
        loadData()
        mSwipeRefreshLayout.isRefreshing = false
    }

    protected fun createScrollListener() {
        // The cast holds because GridLayoutManager extends LinearLayoutManager. initGrid must have
        // set the layout manager first.
        val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
        mScrollListener = object : LinearLoadMoreListener(layoutManager) {
            // The listener's page argument is not used. loadData reads the activity's page field,
            // which only appendProducts advances.
            override fun loadPage(page: Int) {

                loadData()

            }
        }


    }

}
