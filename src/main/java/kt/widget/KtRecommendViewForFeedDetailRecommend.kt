/*
 * Configures the recommend strip shown on a feed detail page: it swaps in a feed-specific
 * container layout, sizes square items to 27/75 of the real screen width, and has no "more"
 * action. Callers use bindData, which loads the products and then hands the adapter an extra
 * parameter map.
 */
package kt.widget

import android.content.Context
import android.util.AttributeSet
import com.velbemex.client.R
import com.velbemex.client.Utils.ScreenUtil
import kt.bean.KtAdvProductViewVo
import kt.beldario.adapter.AdvProductAdapter
import kt.beldario.adapter.TrackingBaseAdapter

class KtRecommendViewForFeedDetailRecommend: KtRecommendView<KtAdvProductViewVo> {

    override fun getItemLayoutId(): Int = R.layout.item_recommend_feed_detail

    override val layoutId: Int get() = R.layout.recommendview_for_feed

    override fun createAdapter(
            context: Context,
            layoutId: Int,
            itemWidth: Int,
            itemHeight: Int
    ): TrackingBaseAdapter<KtAdvProductViewVo> =
            AdvProductAdapter(context, layoutId, itemWidth, itemHeight)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getRecommendTitle(): CharSequence = "推荐商品"

    override fun getItemWidth(): Int {
        val screenSize = ScreenUtil.getRealScreenWidth()
        // Items take 36% of the screen, rounded down: a 1080 px screen gives 1080 / 75 * 27 =
        // 388.8, so 388 px.
        return Math.floor(screenSize.toDouble() / 75F * 27F).toInt()
    }

    override fun getBannerHeight(): Int {
        return getItemWidth()
    }

    override fun onMoreClick() {

    }

    fun bindData(data: List<KtAdvProductViewVo>, event: String, map: HashMap<String, String>) {
        this.loadData(data, event)
        this.ktRecommentRecyclerViewAdapter.setParams(map)
    }
}
