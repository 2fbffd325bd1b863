/*
 * Routes the page's settings request by login state. A logged-in user gets UserSettingActivity,
 * and anyone else is sent to LoginActivity instead.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import android.content.Intent
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.login.ui.LoginActivity
import com.velbemex.client.ui.activity.UserSettingActivity

//app跳转用户设置
class OpenUserSettingsHandler constructor(private val activity:Activity):BridgeHandler{
    override fun handler(data: String?, function: CallBackFunction?) {
        // Login is checked on every call, so a user who signs in later reaches the settings screen
        // on the next tap.
        if (UserSession.isLoggedIn()) {
            UserSettingActivity.start(activity)
        } else {
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
