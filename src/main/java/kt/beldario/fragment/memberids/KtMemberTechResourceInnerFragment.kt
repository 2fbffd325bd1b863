/*
 * Shows one resource-library entry, passed in the arguments under "obj", as a vertical list with a
 * single row. initViews must call initRecyclerView first, because that creates the lateinit items
 * list that the adapter wraps and that the argument item is then added to before
 * notifyDataSetChanged. MyAdapter forwards every row bind to convertItem, which picks a
 * group-header layout or a child layout from the item's level. Only child rows react to taps: they
 * track the click and pass the item to KtMemberIdsPageAdapter.handleItem.
 */
package kt.beldario.fragment.memberids

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import app.image.ImageLoader
import app.track.TrackEvents
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ViewClickUtil
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.page.FixViewPager
import kotlinx.android.synthetic.main.component_public_recyclerview_shadow.*
import kt.base.baseui.SimpleBaseFragment
import kt.bean.kgids.ResourceLibViewVo
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageAdapter

/**
 *
 * Des:资源库tab内页
 */
class KtMemberTechResourceInnerFragment : SimpleBaseFragment() {
    /**
     * Invoked at the end of initViews, after the item is already in the list, whenever it has been
     * set.
     */
    private var callback: (() -> Unit)? = null
    override fun getLayoutId(): Int = R.layout.component_public_recyclerview_shadow

    companion object

    private var viewPager: FixViewPager? = null

    override fun initViews() {
        initRecyclerView()
        viewPager?.setPageView(arguments.getInt("position"), recyclerView)
        // The cast to a nullable type yields null when the key is missing, so no row is added in
        // that case.
        val resourceLibViewVo: ResourceLibViewVo? = arguments.getSerializable("obj") as ResourceLibViewVo?
        resourceLibViewVo?.let {
            items.add(it)
            recyclerView?.adapter?.notifyDataSetChanged()
        }

        callback?.invoke()
    }

    /**
     * The adapter holds this same list, so adding to it and then notifying updates the rows.
     * Reading it before initRecyclerView has run throws.
     */
    private lateinit var items: ArrayList<ResourceLibViewVo>

    fun initRecyclerView() {
        // Turns off nested scrolling so the list does not take scroll gestures from an enclosing
        // scrolling parent.
        recyclerView?.isNestedScrollingEnabled = false
        val mLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = mLayoutManager

        items = ArrayList<ResourceLibViewVo>()
        recyclerView?.adapter = MyAdapter(getItemLayoutId(), items)
    }

    fun getItemLayoutId(): Int {
        return R.layout.item_memberids_neo_resource_inner
    }

    inner class MyAdapter(layoutResId: Int, data: List<ResourceLibViewVo>?) : BaseQuickAdapter<ResourceLibViewVo, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: ResourceLibViewVo) {
            convertItem(helper, item)
        }
    }

    fun convertItem(helper: BaseViewHolder, item: ResourceLibViewVo) {
        val mLayoutItemResHeader = helper.getView<View>(R.id.mLayoutItemResHeader)
        val mChildGroup = helper.getView<View>(R.id.mChildGroup)
        /**
         * 切换展示效果
         * @param 2 子节点，特殊处理
         * @param 其它 分组label，另一种布局
         */
        val level: Int? = item.level

        // Any level other than 2, including null, gets the header layout. For example, level 1
        // shows a header, while level 2 shows a child row.
        if (level != (2)) {
            mLayoutItemResHeader.visibility = View.VISIBLE
            // With no image, a folder icon is shown. Otherwise the image is loaded resized to
            // ConvertUtils.dp2px(18f) on both sides.
            if (!ViewFormatUtils.isNotEmpty(item.getImg())) {
                ImageLoader.loadResId(mContext, R.drawable.unzip_filedir_icon_big, helper.getView(R.id.mImgItemResTitle) as ImageView)
            } else {
                ImageLoader.loadResized(mContext, item.getImg(), ConvertUtils.dp2px(18f), ConvertUtils.dp2px(18f), helper.getView(R.id.mImgItemResTitle))
            }
            helper.setText(R.id.mTxtItemResTitle, item.getName())
            mChildGroup.visibility = View.GONE
            // Header rows get an empty debounced listener, so tapping them does nothing.
            ViewClickUtil.setOnDebouncedClickListener(helper.itemView) { }
        } else {
            mLayoutItemResHeader.visibility = View.GONE
            mChildGroup.visibility = View.VISIBLE
            // Uses the same image rule as the header, but with the smaller folder icon and the
            // subtitle image view.
            if (!ViewFormatUtils.isNotEmpty(item.getImg())) {
                ImageLoader.loadResId(mContext, R.drawable.unzip_filedir_icon, helper.getView(R.id.mImgItemResSubTitle) as ImageView)
            } else {
                ImageLoader.loadResized(mContext, item.getImg(), ConvertUtils.dp2px(18f), ConvertUtils.dp2px(18f), helper.getView(R.id.mImgItemResSubTitle))
            }
            helper.setText(R.id.mTxtItemResSubTitle, item.getName())
            helper.setText(R.id.mTxtItemResSubDesc, item.getRl_desc())
            (ViewClickUtil.setOnDebouncedClickListener(helper.itemView) {
                AnalyticsUtils.trackEventWithParams(TrackEvents.memberResourceItemClick(), TrackEvents.params("title", item.name))
                KtMemberIdsPageAdapter.handleItem(mContext, item)
            })
        }
    }
}
