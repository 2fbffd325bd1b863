/*
 * Configures a title-less recommend strip for selected home mall items: square items 22% of the
 * real screen width, spaced by an EdgeSpacingDecoration built from 6 dp and 9 dp, and bound by a
 * HomeMallAdapter. The title row is hidden once the base views exist, and the "more" tap does
 * nothing.
 */
package kt.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ViewUtils
import kt.bean.KtHomeMallViewVo
import kt.beldario.adapter.HomeMallAdapter
import kt.widget.decoration.EdgeSpacingDecoration

@Suppress("LocalVariableName", "PropertyName")
class KtRecommendViewForHomeMallSelected : KtRecommendView<KtHomeMallViewVo> {

    override fun getItemLayoutId(): Int =
            R.layout.item_recommend_homemall_selected

    override fun getBannerHeight(): Int = getItemWidth()

    override fun getItemDecoration(): EdgeSpacingDecoration = EdgeSpacingDecoration(ConvertUtils.dp2px(6f), ConvertUtils.dp2px(9f))

    /**
     * Integer math truncates: a 1080 px screen gives 1080 * 22 / 100 = 237 px.
     */
    override fun getItemWidth(): Int = ScreenUtil.getRealScreenWidth() * 22 / 100

    override fun initViews() {
        // The base must inflate its views before the title row can be found and hidden.
        super.initViews()
        ViewUtils.hideView(findViewById<RelativeLayout>(R.id.recommendTitleParent))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context) : this(context, null)

    override fun createAdapter(context: Context, layoutId: Int, itemWidth: Int, itemHeight: Int): HomeMallAdapter =
            HomeMallAdapter(context, layoutId, itemWidth, itemHeight)

    override fun getRecommendTitle(): CharSequence = ""

    override fun onMoreClick() {

    }

}
