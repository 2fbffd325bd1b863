/*
 * Sets up the recommend strip for electronic materials with a MaterialAdapter and a fixed title,
 * and sends "more" taps to the member resource screen; the class is open, so a subclass can
 * inherit this setup and override single hooks.
 */
package kt.widget

import android.content.Context
import android.util.AttributeSet
import com.velbemex.client.R
import kt.bean.KtEMaterialViewVo
import kt.beldario.activity.memberresource.KtMemberResourceAct
import kt.beldario.adapter.MaterialAdapter

/**
 * 电子素材 RecommendView
 */
open class KtRecommendViewForElectronicMaterial : KtRecommendView<KtEMaterialViewVo> {

    override fun getItemLayoutId(): Int =
            R.layout.item_recommend_electronic_material

    /**
     * Height equals item width, so banner items are square.
     */
    override fun getBannerHeight(): Int = getItemWidth()

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor(context: Context) : this(context, null)

    override fun createAdapter(context: Context, layoutId: Int, itemWidth: Int, itemHeight: Int): MaterialAdapter =
            MaterialAdapter(context, layoutId, itemWidth, itemHeight)

    override fun getRecommendTitle(): CharSequence = "电子素材"

    override fun onMoreClick() {
        KtMemberResourceAct.start(context, 2)
    }
}
