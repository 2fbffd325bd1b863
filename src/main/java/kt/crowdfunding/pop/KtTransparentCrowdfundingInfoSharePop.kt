/*
 * A see-through version of the bargain share popup: background color 0, its own layout, and it
 * clicks its own share view once shown.
 */
package kt.crowdfunding.pop

import android.content.Context
import com.velbemex.client.R

/**
 * 砍一刀分享pop(透明背景，显示后自动点击分享)
 */
class KtTransparentCrowdfundingInfoSharePop(context: Context):KtCrowdfundingInfoSharePop(context){
    override fun getBackgroundColor(): Int = 0

    override fun getLayoutId() = R.layout.pop_crowdfundinginfo_share_transparent

    override fun onShowEnd() {
        super.onShowEnd()

        // This runs only after the show ends, so the share view has been found by then.
        getShareIconResIds()?.performClick()//点击分享
    }
}
