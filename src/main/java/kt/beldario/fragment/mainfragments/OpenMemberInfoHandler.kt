/*
 * Ignores the payload, sets AppConstants.featureSwitchL to true and then launches
 * KtMemberInfoNeoAct, so the flag is already set when the launch runs. Any exception is logged
 * without a reply to the page.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import app.draft2.CrashReporter
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.Utils.AppConstants
import kt.beldario.activity.memberinfo.KtMemberInfoNeoAct

/**
 * 打开会员信息页
 *
 * @see KtMemberInfoNeoAct
 */
internal class OpenMemberInfoHandler(
    private val activity: Activity
) : BridgeHandler {

    override fun handler(data: String?, function: CallBackFunction) {
        try {
            AppConstants.featureSwitchL = true
            KtMemberInfoNeoAct.LAUNCHER.launch(activity)
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
