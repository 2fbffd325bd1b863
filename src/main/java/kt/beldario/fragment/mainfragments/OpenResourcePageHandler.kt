/*
 * Calls KtResourceWebFragment.openSearch with the fixed first argument 0 and the hosting activity
 * whenever the page invokes it. Any exception is logged through CrashReporter.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import app.draft2.CrashReporter

class OpenResourcePageHandler constructor(private val activity:Activity):BridgeHandler{
    override fun handler(data: String?, function: CallBackFunction?) {
        try {
            KtResourceWebFragment.openSearch(0,activity)
        } catch (e: java.lang.Exception) {
            CrashReporter.logException(e)
        }
    }
}
