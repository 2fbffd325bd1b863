/*
 * Launches OrdersActivity from the hosting activity on each bridge call. No try block is used
 * here, so exceptions propagate to the bridge caller.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.ui.activity.OrdersActivity

class OpenOrdersHandler constructor(private val activity:Activity):BridgeHandler{
    override fun handler(data: String?, function: CallBackFunction?) {
        OrdersActivity.launch(activity)
    }
}
