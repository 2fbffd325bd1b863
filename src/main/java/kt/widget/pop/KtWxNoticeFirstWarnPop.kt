/*
 * First-time notice warning popup that inherits all behavior from BasicFunctionPopWindow and only
 * supplies the pop_notice_first_warn layout.
 */
package kt.widget.pop

import android.content.Context
import com.velbemex.client.R
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

/**
 * 微信通知首次提醒弹窗
 */
class KtWxNoticeFirstWarnPop(context: Context):BasicFunctionPopWindow(context) {


    override fun getLayoutId(): Int {
        return R.layout.pop_notice_first_warn
    }
}
