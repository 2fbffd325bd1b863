/*
 * Bridge handler that starts WeChat authorization and answers the H5 caller through
 * SuccessCallbackLambda.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import app.draft2.WxUtils

/**
 * H5 JSBridge：调用 authorizeWechat，成功后回调 H5
 */
class DialogBridgeHandler(private val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        // Unlike most handlers here, this call is not inside a try/catch in this method.
        WxUtils.authorizeWechat(activity, ToastMessageHandler,
            null, SuccessCallbackLambda(callBack))
    }
}
