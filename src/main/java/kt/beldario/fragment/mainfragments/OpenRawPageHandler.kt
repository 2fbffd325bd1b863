/*
 * Passes the page's payload to KtResourceWebFragment.openAlbumFromJson, using an empty string when
 * the payload is null. Any exception is caught and logged to CrashReporter.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import app.draft2.CrashReporter

class OpenRawPageHandler constructor(private val activity:Activity):BridgeHandler{
    override fun handler(data: String?, function: CallBackFunction?) {
        try {
            KtResourceWebFragment.openAlbumFromJson(activity, data ?: "")
        } catch (e: java.lang.Exception) {
            CrashReporter.logException(e)
        }
    }

}
