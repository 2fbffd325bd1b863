/*
 * Bridge handler that opens the member info page with fixed arguments and ignores the H5 payload.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import app.draft2.CrashReporter
import kt.beldario.activity.memberinfo.KtMemberInfoNeoAct

/**
 * H5 JSBridge：打开会员信息页
 */
class MemberInfoHandler(private val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        try {
            // Both arguments are fixed at 1 whatever H5 sends, so every call opens the same view
            // of the page.
            KtMemberInfoNeoAct.LAUNCHER.launch(activity, 1, 1)
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
