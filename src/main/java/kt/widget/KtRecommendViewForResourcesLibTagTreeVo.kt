/*
 * Shows one tag tree node as a recommend strip: setData titles the strip with the node's name and
 * lists its child tags through a TagTreeAdapter. The "more" link is hidden and the title row gets
 * 10 dp of top padding after the base views are built, so the fixed title stays empty and the
 * "more" handler does nothing.
 */
package kt.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.TagTreeVo
import kt.beldario.adapter.TagTreeAdapter

class KtRecommendViewForResourcesLibTagTreeVo :KtRecommendView<TagTreeVo> {

    override fun getItemLayoutId(): Int = R.layout.item_recommend_resources_lib

    override fun getBannerHeight(): Int = getItemWidth()

    override fun createAdapter(context: Context, layoutId: Int, itemWidth: Int, itemHeight: Int): TagTreeAdapter {
        return TagTreeAdapter(context, layoutId, itemWidth, itemHeight)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context) : this(context, null)

    override fun initViews() {
        super.initViews()
        ViewUtils.hideView(findViewById<LinearLayout>(R.id.more))
        findViewById<RelativeLayout>(R.id.recommendTitleParent).setPadding(0,
            ConvertUtils.dp2px(10f),0, 0)
    }

    override fun getRecommendTitle(): CharSequence = ""

    override fun onMoreClick() {

    }

    fun setData(vo: TagTreeVo) {
        this.setRecommendTitle(vo.name)
        // Hands the child list to the base class's setData overload.
        this.setData(vo.childrens)
    }
}
