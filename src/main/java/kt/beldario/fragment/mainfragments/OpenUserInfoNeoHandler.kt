/*
 * Bridge handler that reads the hiddenHuiyuantong flag from the page's JSON and opens
 * UserInfoNeoActivity through its launcher with that flag.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import app.draft2.CrashReporter
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import kt.beldario.fragment.user.UserInfoNeoActivity

internal class OpenUserInfoNeoHandler(val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {


        try {
            // getBoolean yields a nullable Boolean, so a missing key is passed on as null rather
            // than false.
            var hiddenHuiyuantong =JSON.parseObject(data).getBoolean("hiddenHuiyuantong")

            UserInfoNeoActivity.launcher.start(activity,hiddenHuiyuantong)
        } catch (e: Exception) {
            CrashReporter.report(e)
        }


    }
}
