/*
 * Bridge handler that parses a JSON object, reads a tag id and a title, and opens
 * KtGroupTagDetailAct with them.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import app.draft2.CrashReporter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import kt.beldario.activity.KtGroupTagDetailAct

internal class OpenGroupTagDetailHandler(val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        try {
            val obj: JSONObject = JSON.parseObject(data)
            var tagId = ("" + obj.get("")).toLong()
            // A missing title gives an empty title, while a title that is not a String throws
            // ClassCastException and is reported.
            var tagName = if (obj.get("title")!=null)  obj.get("title") as String else "";
            KtGroupTagDetailAct.start(activity, tagId, tagName)


        } catch (e: Exception) {
            CrashReporter.report(e)
        }
    }
}
