/*
 * Notice-edit warning popup that uses the pop_notice_edit_warn layout. Its confirm binding only
 * calls the base class, so confirm behaves exactly as it does in BasicFunctionPopWindow.
 */
package kt.widget.pop

import android.content.Context
import com.velbemex.client.R
import com.velbemex.client.widget.pop.BasicFunctionPopWindow

/**
 * 微信通知修改提醒弹窗
 */
class KtWxNoticeEditPop(context: Context):BasicFunctionPopWindow(context) {



    override fun getLayoutId(): Int {
        return R.layout.pop_notice_edit_warn
    }

    override fun bindConfirmClick() {
        super.bindConfirmClick()
    }
}
