/*
 * Bridge handler that reads tab and tag from the H5 JSON and opens the matching member resource
 * tab. Missing values fall back to empty strings.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import app.draft2.CrashReporter

/**
 * H5 JSBridge：按 tab / tag 打开资源页
 */
class TabNavigationHandler(private val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        try {
            var tab = ""
            var tag = ""
            val jsonObject = JSON.parseObject(data)
            // Reading a field can fail without stopping the handler. If tab fails, tag is never
            // read and both stay empty. If only tag fails, tab keeps what was read and tag stays
            // empty. The tab is opened in every case.
            try {
                tab = jsonObject.get("tab").toString()
                tag = jsonObject.get("tag").toString()
            } catch (ignored: Exception) {
            }
            KtResourceWebFragment.openMemberResourceTab(tab, tag, activity)
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
