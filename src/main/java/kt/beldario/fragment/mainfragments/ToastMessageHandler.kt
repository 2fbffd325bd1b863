/*
 * Handler callback that shows a toast for the login status in msg.what, returning false so the
 * Handler's own handleMessage still runs.
 */
package kt.beldario.fragment.mainfragments

import android.os.Handler
import android.os.Message
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.account.view.StatusMessages

internal object ToastMessageHandler : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        ToastUtil.showToast(StatusMessages.getLoginStatusRes(msg.what))
        return false
    }
}
