/*
 * Records a tracking event and then opens KtMemberTrainingCenterAct with the argument 4. An
 * exception from either step is logged, and if tracking fails the screen is not opened.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import app.draft2.CrashReporter
import kt.beldario.activity.memberids.KtMemberTrainingCenterAct

class OpenTrainingCenterFourHandler constructor(private val activity:Activity):BridgeHandler{
    override fun handler(data: String?, function: CallBackFunction?) {
        try {
            KtResourceWebFragment.trackEvent("")
            KtMemberTrainingCenterAct.start(activity,4)
        } catch (e: java.lang.Exception) {
            CrashReporter.logException(e)
        }
    }
}
