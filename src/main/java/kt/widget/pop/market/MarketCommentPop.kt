/*
 * Rating prompt with three debounced buttons, each of which starts an animated dismiss. "Later"
 * only closes, the low option opens a feedback web page in KtWebAct, and the high option opens the
 * app market. The dismiss listener set in onInitViews calls AppPreferences.saveVersionComment
 * whenever this window is dismissed.
 */
package kt.widget.pop.market

import android.content.Context
import android.widget.PopupWindow
import app.draft2.AppVersion
import com.velbemex.client.R
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity

class MarketCommentPop(context: Context) : BasicFunctionPopWindow(context) {
    override fun getLayoutId(): Int {
        return R.layout.pop_market_comment
    }

    /**
     * A stateless singleton, so every instance of the popup shares the same listener.
     */
    private object DismissListener : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            AppPreferences.saveVersionComment()
        }
    }

    override fun onInitViews() {
        super.onInitViews()
        ViewClickUtil.setOnDebouncedClickListener(findView(R.id.txt_later), object : ViewClickUtil.ClickCallback {
            override fun perform() {
                dismissWithAnimation()
            }
        })
        setOnDismissListener(DismissListener)
        ViewClickUtil.setOnDebouncedClickListener(findView(R.id.txt_low), object : ViewClickUtil.ClickCallback {
            override fun perform() {
                dismissWithAnimation()
                // The feedback page opens with a fixed title, back navigation turned off and the
                // right button shown.
                val entity = KtWebEntity()
                entity.url = "https://jinshuju.net/f/JFsjUi"
                entity.title = "意见反馈"
                entity.canGoBack = false
                entity.isShowRightButton = true
                KtWebAct.launch(mContext, entity)
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(findView(R.id.txt_high), object : ViewClickUtil.ClickCallback {
            override fun perform() {
                dismissWithAnimation()
                /*跳转评论*/AppVersion.openMarket(mContext)
            }
        })
    }
}
