/*
 * Bridge handler that opens KtCompleteMemberInfoActivity from the hosting activity, ignoring the
 * data and callback; any exception from the start call is reported to CrashReporter.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import app.draft2.CrashReporter
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import kt.beldario.activity.memberarea.KtCompleteMemberInfoActivity

internal class OpenCompleteMemberInfoHandler(val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        try {
            KtCompleteMemberInfoActivity.start(activity)
        } catch (e: Exception) {
            CrashReporter.report(e)
        }
    }
}
