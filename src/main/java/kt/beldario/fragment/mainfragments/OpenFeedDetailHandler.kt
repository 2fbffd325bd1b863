/*
 * Bridge handler that parses a JSON object, reads a feed id and an optional from value, and for a
 * positive id logs an analytics event and opens KtFeedDetailActivity through its launcher.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import app.draft2.CrashReporter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.umeng.analytics.MobclickAgent
import kt.beldario.activity.feed.KtFeedDetailActivity

internal class OpenFeedDetailHandler(val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        try {
            val obj: JSONObject = JSON.parseObject(data)
            var feedId: Long? = null
            try {
                // A missing entry becomes the text null through toString, so toLong throws and
                // feedId stays null.
                feedId = obj.get("").toString().toLong()
            } catch (e: Exception) {
            }
            var from: String? = null;
            try {
                from = obj.getString("from");
            } catch (e: Exception) {
            }

            if (feedId ?: 0 > 0) {
                MobclickAgent.onEvent(activity, "enterFeedFromWeb");
                // from is set on the launcher before start is called, and a null from is passed as
                // an empty string.
                KtFeedDetailActivity.launcher.setFrom(from?:"");
                KtFeedDetailActivity.launcher.start(activity, feedId!!)
            }

        } catch (e: Exception) {
            CrashReporter.report(e)
        }

    }
}
