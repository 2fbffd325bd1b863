package kt.beldario.activity.memberarea

import android.content.Context

import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R

import kt.base.KtSimpleNewBaseActivity
import kt.bean.KtMemberDiscountProductViewVo
import kt.beldario.activity.helper.CourseTagHelper
import kt.beldario.adapter.MemberDiscountAdapter
import kt.beldario.adapter.TrackingBaseAdapter

/**
 * Detail list of member discount products, shown in the two-column grid whose item width is
 * computed below.
 */
class KtMDisProductActivity : KtBaseMemberAreaDetailActivity<KtMemberDiscountProductViewVo>() {
    override fun createAdapter(context: Context, layoutId: Int, itemWidth: Int, imageHeight: Int): TrackingBaseAdapter<KtMemberDiscountProductViewVo> {
        return MemberDiscountAdapter(context, layoutId, itemWidth, imageHeight)
    }

    override fun loadData() {
        CourseTagHelper.loadDiscountProducts(this, getPage())
    }

    override fun computeItemWidth(): Int {
        // Two columns: the ConvertUtils.dp2px(44.0f) gutter is taken off the screen width and the rest is
        // halved. For example, a 1080 screen width with a 132 gutter gives 474 per item; integer
        // division drops any odd pixel.
        return (KtSimpleNewBaseActivity.screenWidth - ConvertUtils.dp2px(44.0f)) / 2
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_recommend_discount_product
    }

    override fun getTitleText(): String {
        return "会员折扣商品"
    }
}
