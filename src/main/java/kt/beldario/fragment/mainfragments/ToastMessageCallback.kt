package kt.beldario.fragment.mainfragments

import android.os.Handler
import android.os.Message
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.account.view.StatusMessages

/**
 * 根据消息码显示 Toast: the WeChat relate (bind) texts. The login texts are ToastMessageHandler's.
 */
object ToastMessageCallback : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        ToastUtil.showToast(StatusMessages.getRelateStatusRes(msg.what))
        return true
    }
}
