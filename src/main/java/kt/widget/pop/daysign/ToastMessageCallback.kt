/*
 * Handler callback that maps a message's what code to a login status string and shows it as a
 * toast.
 */
package kt.widget.pop.daysign

import android.os.Handler
import android.os.Message
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.account.view.StatusMessages

/**
 * 将消息码对应的提示文字以 Toast 显示
 */
object ToastMessageCallback : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        ToastUtil.showToast(StatusMessages.getLoginStatusRes(msg.what))
        // Returning false lets the Handler's own handleMessage run too.
        return false
    }
}
