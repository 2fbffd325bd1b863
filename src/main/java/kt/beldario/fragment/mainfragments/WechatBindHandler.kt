/*
 * Bridge handler that starts WeChat binding through WxUtils.handleWechatLogin. It passes
 * ToastMessageCallback for status toasts and WechatBindResultCallback for the outcome.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import android.view.View
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import app.draft2.CrashReporter
import app.draft2.WxUtils

/**
 * H5 JSBridge：绑定微信
 */
class WechatBindHandler(private val view: View, private val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        try {
            // Both callbacks are shared singletons, so every bind started here, from any view,
            // reports through the same objects.
            WxUtils.handleWechatLogin(view, activity,
                ToastMessageCallback, null, false, null, WechatBindResultCallback)
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
