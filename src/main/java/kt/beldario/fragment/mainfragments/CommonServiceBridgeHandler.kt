/*
 * Bridge handler that records a tracking event and then opens the common contact service from the
 * hosting activity; the H5 payload and callback are ignored.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import app.draft2.CrashReporter
import kt.beldario.activity.memberids.adapter.KtCommonServiceAdapter

/**
 * H5 JSBridge：打开通用服务
 */
class CommonServiceBridgeHandler(private val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        try {
            KtResourceWebFragment.trackEvent("")
            KtCommonServiceAdapter.contactService(activity, "")
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
