/*
 * Member recommendation strip built on KtRecommendView. It hides the "more" text, opens
 * KtAllCourseActivity from the more button, sizes items from the real screen width, and hands the
 * adapter the title TextView. setData appends one shared trailing item, and an empty title hides
 * the whole title row.
 */
package kt.widget

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ViewUtils
import kt.bean.KtCommonItemVo
import kt.beldario.activity.memberarea.KtAllCourseActivity
import kt.beldario.adapter.MemberRecommendAdapter
import kt.widget.decoration.EdgeSpacingDecoration
import java.util.ArrayList

open class KtRecommendMemberView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : KtRecommendView<KtCommonItemVo>(context, attrs, defStyle) {

    val moreCommonItemVo = KtCommonItemVo()

    override fun initViews() {
        super.initViews()
        // This runs after the base initViews, so the "查看全部" text set there stays hidden.
        ViewUtils.hideView(rootView?.findViewById<TextView>(R.id.moreTxt))
    }

    override fun onMoreClick() {
        context.startActivity(Intent(context, KtAllCourseActivity::class.java))
    }

    override fun getItemLayoutId() = R.layout.item_member_list_horizon

    override fun getRecommendTitle() = ViewUtils.getTextTrimmed(findViewById<TextView>(R.id.recommendTitle))

    // banner宽高5：7
    override fun getBannerHeight() = getItemWidth() / 5 * 7

    /**
     * getBannerHeight divides before it multiplies, so a width of 387 gives 387/5*7 = 77*7 = 539.
     */
    override fun getItemWidth(): Int {
        // Three eighths of the width left after ConvertUtils.dp2px(42f); for example, 1038/8*3 = 129*3 = 387.
        return (ScreenUtil.getRealScreenWidth() - ConvertUtils.dp2px(42f)) / 8 * 3
    }

    override fun getItemDecoration(): EdgeSpacingDecoration {
        return EdgeSpacingDecoration(ConvertUtils.dp2px(12f), ConvertUtils.dp2px(10f))
    }

    override fun setData(data: List<KtCommonItemVo>?) {
        val tempList = ArrayList<KtCommonItemVo>()
        // A null list throws here. The trailing item is the same moreCommonItemVo on every call
        // and takes the first item's entityType. Three items give the adapter four.
        tempList.addAll(data!!)
        if (data.isNotEmpty()) {
            moreCommonItemVo.entityType = data[0].entityType
        }
        tempList.add(moreCommonItemVo)
        super.setData(tempList)
    }

    override fun setRecommendTitle(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            super.setRecommendTitle(title!!)
        } else {
            ViewUtils.hideView(findViewById<RelativeLayout>(R.id.recommendTitleParent))
        }
    }

    override fun createAdapter(
            context: Context, itemLayoutId: Int, itemWidth: Int, bannerHeight: Int
    ): MemberRecommendAdapter {
        return MemberRecommendAdapter(
                context, itemLayoutId, itemWidth, bannerHeight, findViewById<TextView>(R.id.recommendTitle)
        )
    }

}
