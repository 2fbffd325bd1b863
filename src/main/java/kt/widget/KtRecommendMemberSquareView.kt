/*
 * Member strip whose banner height equals the item width, so banners are square. The two-argument
 * constructor passes defStyle -1.
 */
package kt.widget

import android.content.Context
import android.util.AttributeSet

// banner正方形
class KtRecommendMemberSquareView(
        context: Context, attrs: AttributeSet?, defStyle: Int
) : KtRecommendMemberView(context, attrs, defStyle) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    override fun getBannerHeight() = getItemWidth()

}
