/*
 * Handler callback that toasts the login status text for each message's what code, then returns
 * false so the Handler's own handleMessage still runs.
 */
package kt.beldario.activity.signin.adapter

import android.os.Handler
import android.os.Message

import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.account.view.StatusMessages

internal object SigninMessageToastHandler : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        ToastUtil.showToast(StatusMessages.getLoginStatusRes(msg.what))
        return false
    }
}
