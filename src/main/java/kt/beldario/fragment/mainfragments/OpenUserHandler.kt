/*
 * Bridge handler that parses a JSON object and opens UserActivity for the member id it carries.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import app.draft2.CrashReporter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.ui.activity.UserActivity

internal class OpenUserHandler(val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        try {
            val obj: JSONObject = JSON.parseObject(data)
            // A missing id opens nothing, while a present but non-numeric id throws in toLong and
            // is reported.
            if (obj.get("") != null) {
                var memberId = ("" + obj.get("")).toLong();
                UserActivity.start(activity, memberId)
            }


        } catch (e: Exception) {
            CrashReporter.report(e)
        }

    }
}
