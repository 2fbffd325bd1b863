/*
 * Bridge handler that records a tracking event through KtResourceWebFragment and then opens
 * KtMemberTrainingCenterAct with 0 and true; a failure in either step is reported.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import app.draft2.CrashReporter
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import kt.beldario.activity.memberids.KtMemberTrainingCenterAct

internal class OpenTrainingCenterOtherHandler(val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        try {
            KtResourceWebFragment.trackEvent("")
            KtMemberTrainingCenterAct.start(activity, 0, true)
        } catch (e: Exception) {
            CrashReporter.report(e)
        }
    }
}
