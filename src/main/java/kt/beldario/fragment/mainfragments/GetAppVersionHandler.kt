/*
 * Bridge handler that answers the page with the app's version name, which it reads from the
 * package manager for this activity's own package.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import android.content.pm.PackageManager
import app.draft2.CrashReporter
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction

internal class GetAppVersionHandler(val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        try {
            val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
            function!!.onCallBack(packageInfo.versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            // Only a missing package is caught and reported, and the callback is not invoked in
            // that case.
            CrashReporter.report(e)
        }
    }
}
