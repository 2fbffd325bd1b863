/*
 * Bridge handler that starts KtPointMallActivity with an explicit Intent built from the hosting
 * activity; the data is ignored and a failed start is reported.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import android.content.Intent
import app.draft2.CrashReporter
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import kt.beldario.activity.point.KtPointMallActivity

internal class OpenPointMallHandler(val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {

        try{
            activity.startActivity(Intent(activity,KtPointMallActivity::class.java))
        }
        catch (e:Exception){
            CrashReporter.report(e)
        }


    }
}
