/*
 * Ignores the bridge payload, records an event through KtResourceWebFragment.trackEvent, then
 * opens KtMemberTrainingCenterAct with the value 2. A failure in either step is logged, and no
 * reply is sent to the page.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import app.draft2.CrashReporter
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import kt.beldario.activity.memberids.KtMemberTrainingCenterAct

/**
 * 打开培训中心, 标签 2
 */
internal class OpenTrainingCenterHandler3(
    private val activity: Activity
) : BridgeHandler {

    override fun handler(data: String?, function: CallBackFunction) {
        try {
            KtResourceWebFragment.trackEvent("")
            KtMemberTrainingCenterAct.Companion.start(activity, 2)
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
