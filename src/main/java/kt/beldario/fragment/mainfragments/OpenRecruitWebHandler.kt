/*
 * Bridge handler that opens the recruitment list page in KtRecuritWebAct, passing a KtWebEntity
 * that is configured in place with apply.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import app.draft2.CrashReporter
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.Utils.AppConstants
import kt.beldario.activity.web.KtRecuritWebAct
import kt.beldario.activity.web.KtWebEntity

internal class OpenRecruitWebHandler (val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        try {

            // The entity fixes the URL from AppConstants, disables going back, clears the title
            // and shows the right button; the page's data is not used.
            KtRecuritWebAct.launcher.startRecruitWeb(activity, KtWebEntity().apply {
                url = AppConstants.recruitListUrl
                canGoBack= false
                title= ""
                isShowRightButton= true;

            });
        } catch (e: Exception) {
            CrashReporter.report(e)
        }

    }
}
