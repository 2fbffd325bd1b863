/*
 * Answers a bridge call by firing an ACTION_VIEW intent for a fixed web address, so the system
 * chooses which installed app opens it.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import app.draft2.CrashReporter

class OpenAppStoreHandler constructor(private val activity:Activity):BridgeHandler{
    override fun handler(data: String?, function: CallBackFunction?) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.velbemex.client"))
            // If no activity can handle the intent, startActivity throws and the exception is
            // logged rather than crashing the call.
            activity.startActivity(intent)
        } catch (e: java.lang.Exception) {
            CrashReporter.logException(e)
        }

    }
}
