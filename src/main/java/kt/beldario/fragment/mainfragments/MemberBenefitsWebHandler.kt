/*
 * Bridge handler that opens the member benefits page in the in-app web screen. The URL is built
 * from the current environment's base URL plus a fixed path; H5 input is ignored.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.Utils.AppConstants
import app.draft2.CrashReporter
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity

/**
 * H5 JSBridge：打开我的会员权益页面
 */
class MemberBenefitsWebHandler(private val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        try {
            val webObjectBean = KtWebEntity()
            // The environment base URL decides which server is loaded, so this page follows
            // whatever environment the app is set to.
            webObjectBean.url = AppConstants.getBaseUrlForEnvironment() + "/1bPlus-web/phone/memberBenefits"
            // Back navigation inside the page is turned off and the right button is shown. The
            // title text is also passed as jsonData.
            webObjectBean.canGoBack = false
            webObjectBean.title = "我的会员权益"
            webObjectBean.jsonData = "我的会员权益"
            webObjectBean.isShowRightButton = true
            KtWebAct.LAUNCHER.launchWithAnimation(activity, webObjectBean)
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
