package kt.widget

import android.content.Context
import android.util.AttributeSet
import com.velbemex.client.R
import kt.bean.KtCourseSelectedViewVo
import kt.beldario.activity.memberresource.KtMemberResourceAct
import kt.beldario.adapter.CourseSelectedAdapter

/**
 * Keeps the base sizes and decoration derived from ScreenUtils.getScreenWidth(). Only the item layout, title, "more"
 * target and adapter differ.
 */
class KtRecommendViewForCourse @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : KtRecommendView<KtCourseSelectedViewVo>(context, attrs, defStyle) {

    override fun onMoreClick() {
        KtMemberResourceAct.start(context, 1)
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_recommend_course
    }

    override fun getRecommendTitle(): CharSequence {
        return "学堂精品课"
    }

    /**
     * itemWidth and bannerHeight come from the base: 33 and 45 out of 75 units of ScreenUtils.getScreenWidth().
     */
    override fun createAdapter(context: Context, itemLayoutId: Int, itemWidth: Int, bannerHeight: Int): CourseSelectedAdapter {
        return CourseSelectedAdapter(context, itemLayoutId, itemWidth, bannerHeight)
    }

}
