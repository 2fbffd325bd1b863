/*
 * Bridge handler that does nothing, for bridge calls that need no action.
 */
package kt.beldario.fragment.mainfragments

import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction

/**
 * 空操作的 Bridge Handler
 */
object NoOpBridgeHandler : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
    }
}
