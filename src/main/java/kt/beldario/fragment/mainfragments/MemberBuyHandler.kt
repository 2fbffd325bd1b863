/*
 * Bridge handler that opens the member purchase page, tagging the launch with the source string
 * given when the handler was made.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import app.draft2.CrashReporter
import kt.beldario.activity.memberarea.KtMemberBuyActivity

/**
 * H5 JSBridge：打开会员购买页
 */
class MemberBuyHandler(private val activity: Activity, private val from: String) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        try {
            // The source is sent as one formatted string; a from of "home" sends "from = home".
            KtMemberBuyActivity.launcher.launch(activity, "from = $from")
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
