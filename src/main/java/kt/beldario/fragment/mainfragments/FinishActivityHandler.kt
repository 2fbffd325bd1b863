/*
 * Bridge handler that closes the hosting activity when the page asks; a null activity makes the !!
 * throw, and that exception is caught and reported.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import app.draft2.CrashReporter
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction

internal class FinishActivityHandler(val activity: Activity?) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        try {
            activity!!.finish()
        } catch (e: Exception) {
            CrashReporter.report(e)
        }

    }
}
