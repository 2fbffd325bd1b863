/*
 * Bridge handler that opens the personal member purchase page with fixed arguments and a fixed
 * source label, ignoring the H5 payload.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import app.draft2.CrashReporter
import kt.beldario.activity.memberarea.KtPersonalMemberBuyActivity

/**
 * H5 JSBridge：打开个人会员购买页
 */
class PersonalMemberBuyHandler(private val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        try {
            // -1 and null are passed whatever H5 sends, and the source label marks the launch as
            // coming from the web page.
            KtPersonalMemberBuyActivity.launcher.start(activity, -1,
                null, "enterPersonMemberBuyFromWeb")
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
