/*
 * Bridge handler that reads schemeId and classId from the page's JSON and opens
 * SelectChildActivity with them.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import app.draft2.CrashReporter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import kt.beldario.activity.evaluate.SelectChildActivity

internal class OpenSelectChildHandler(val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        try {
            val obj: JSONObject = JSON.parseObject(data)
            // Missing ids come back as 0 from getLongValue; null is passed as the second argument
            // and entryName is fixed at 0.
            val schemeId = obj.getLongValue("schemeId")
            val classId = obj.getLongValue("classId")

            SelectChildActivity.start(activity, null, schemeId, classId, entryName = 0)

        } catch (e: Exception) {
            CrashReporter.report(e)
        }

    }
}
