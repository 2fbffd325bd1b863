/*
 * Bridge handler that treats the whole data string as a feed id, logs an analytics event and opens
 * the feed detail screen.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import app.draft2.CrashReporter
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.umeng.analytics.MobclickAgent
import kt.beldario.activity.feed.KtFeedDetailActivity

internal class OpenFeedDetailByIdHandler(val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        try {

            // Null or non-numeric data throws here and is reported, while an id of zero or below
            // is ignored without error.
            val feedId: Long = data!!.toLong()

            if (feedId > 0) {
                MobclickAgent.onEvent(activity, "enterFeedFromWeb");
                KtFeedDetailActivity.launcher.start(activity, feedId)
            }

        } catch (e: Exception) {
            CrashReporter.report(e)
        }

    }
}
