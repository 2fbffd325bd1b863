/*
 * Lists electronic materials in two columns, filtered by a grid of tags above the list. loadData()
 * only asks CourseTagHelper for tag names, and setupTags() fills the grid and clicks the first
 * tag. Refresh and load-more are overridden to request materials for the selected tag and the
 * current page. Results come back through addDataForTag(), which passes them to the base addData()
 * and then records the tag. The page counter is kept by the base class through getPage() and
 * setPage().
 */
package kt.beldario.activity.memberarea

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.lzy.widget.HeaderScrollHelper
import kotlinx.android.synthetic.main.activity_new_material.*
import kt.base.KtSimpleNewBaseActivity
import kt.bean.KtEMaterialViewVo
import kt.beldario.activity.helper.CourseTagHelper
import kt.beldario.adapter.MaterialAdapter
import kt.beldario.adapter.TrackingBaseAdapter
import kt.widget.decoration.FeedItemDecoration

class KtEMaterialActivity : KtBaseMemberAreaDetailActivity<KtEMaterialViewVo>() {

    /**
     * The tag used by refresh and load-more until addDataForTag() records a different one.
     */
    private var currentTag = "全部"

    override fun getTitleText(): String = "电子素材"

    override fun getLayoutRes(): Int = R.layout.item_recommend_electronic_material

    override fun loadData() {
        CourseTagHelper.loadTagNames(this)
    }

    override fun createAdapter(context: Context, layoutRes: Int, width: Int, itemWidth: Int): TrackingBaseAdapter<KtEMaterialViewVo> = MaterialAdapter(context, layoutRes, width, itemWidth)

    /**
     * Uses the base activity's screenWidth instead of the real screen width. Integer division
     * drops an odd pixel: (1081 - 132) / 2 gives 474.
     */
    override fun computeItemWidth(): Int = (KtSimpleNewBaseActivity.screenWidth - ConvertUtils.dp2px(44f))/2

    override fun setupLayout() {
        setContentView(R.layout.activity_new_material)

        // Gives the header pager the recycler view as its scrollable container.
        headerViewPager.setCurrentScrollableContainer(object : HeaderScrollHelper.ScrollableContainer {
            override fun getScrollableView(): RecyclerView {
                return recyclerView
            }
        })
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return FeedItemDecoration()
    }

    override fun addScrollLoadMore() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val adapter = recyclerView.adapter
                val count = adapter!!.itemCount
                val position = layoutManager.findLastVisibleItemPosition()
                val childCount = recyclerView.childCount
                if (0 == newState && position == count - 1 && childCount > 0) {
                    synchronized(KtBaseMemberAreaDetailActivity::class.java) {
                        // getPage() is the next page that addData() expects, so a result for this
                        // request is appended rather than dropped.
                        CourseTagHelper.loadMaterialTags(this@KtEMaterialActivity, getSelectedTag(), getPage())
                    }
                }

            }
        })
    }

    override fun setupRefresh() {
        swipeRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Page 0 is set and also requested explicitly, so addData() replaces the list when
                // the result arrives.
                setPage(0)
                synchronized(KtBaseMemberAreaDetailActivity::class.java) {
                    CourseTagHelper.loadMaterialTags(this@KtEMaterialActivity, getSelectedTag(), 0)
                }
                swipeRefreshLayout?.isRefreshing = false
            }
        })
    }

    fun getSelectedTag(): String {
        return currentTag
    }

    fun addDataForTag(tag: String, dataList: MutableList<KtEMaterialViewVo>, page: Int) {
        // The tag is recorded even when addData() drops the page as out of order.
        addData(dataList, page)
        currentTag = tag
    }

    fun setupTags(tags: Array<String>) {
        gridLayout.removeAllViews()
        // 向上取整
        var rowCount = tags.size/4
        if (tags.size%4 != 0) {
            rowCount++
        }
        gridLayout.apply {
            setRowCount(rowCount)
            // The grid's view tag is reset to -1 before the new tag views are added.
            setTag(-1)
            val length = tags.size
            for (i in 0 until length) {
                addView(CourseTagHelper.createSelectableTag(this@KtEMaterialActivity, tags[i], i), CourseTagHelper.createGridParams(i))
            }
        }
        // A simulated click on the first tag makes the initial selection go through the same
        // handler as a user tap.
        gridLayout.getChildAt(0).performClick()
    }


}
