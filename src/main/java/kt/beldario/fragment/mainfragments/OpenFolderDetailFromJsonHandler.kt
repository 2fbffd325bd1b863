/*
 * Bridge handler that parses a JSON object, converts its id entry to a Long and opens that folder
 * through FolderDetailActivity.openById.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import app.draft2.CrashReporter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.ui.activity.FolderDetailActivity

internal class OpenFolderDetailFromJsonHandler(val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        try {
            var obj: JSONObject = JSON.parseObject(data)
            // There is no range check, so any numeric id is opened, while a missing or non-numeric
            // entry throws and is reported.
            var folderId: Long? =  ("" + obj.get("")).toLong()
            FolderDetailActivity.openById(activity, folderId!!)
        } catch (e: Exception) {
            CrashReporter.report(e)
        }
    }
}
