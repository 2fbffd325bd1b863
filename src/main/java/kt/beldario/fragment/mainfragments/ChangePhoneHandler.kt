/*
 * Opens the change-login-phone screen whenever the web page calls this bridge handler, passing an
 * empty second argument to ChangeLoginPhoneActivity.start.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.login.ui.ChangeLoginPhoneActivity

//app跳转更换手机号页
class ChangePhoneHandler constructor(private val activity:Activity):BridgeHandler{
    override fun handler(data: String?, function: CallBackFunction?) {
        ChangeLoginPhoneActivity.start(activity,"")
    }
}
