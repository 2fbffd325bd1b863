/*
 * Bridge handler object that resets the session through WxUtils, ignoring the data and callback.
 */
package kt.beldario.fragment.mainfragments

import app.draft2.WxUtils
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction

internal object ResetSessionHandler : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        WxUtils.resetSession()
    }
}
