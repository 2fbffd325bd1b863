/*
 * Bridge handler that opens KtMemberTrainCampAct for a schedule id, choosing the integer argument
 * from the page's two flags.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import app.draft2.CrashReporter
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import kt.beldario.activity.memberids.KtMemberTrainCampAct

internal class OpenTrainCampHandler(val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        try {
            val json = JSON.parseObject(data)
            var scheduleId = json.getLongValue("scheduleId")
            var isEnrolled = json.getBooleanValue("isEnrolled")
            var isCamped = json.getBooleanValue("isCamped")
            // 1 is passed only when both flags are true; isEnrolled true with isCamped false, or a
            // missing key, gives 0.
            if (isEnrolled && isCamped) {
                KtMemberTrainCampAct.start(activity, 1,scheduleId)
            } else {
                KtMemberTrainCampAct.start(activity, 0,scheduleId)
            }

        } catch (e: Exception) {
            CrashReporter.report(e)
        }

    }
}
