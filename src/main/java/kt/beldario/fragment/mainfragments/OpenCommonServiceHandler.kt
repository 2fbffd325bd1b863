/*
 * Reads the serviceList array from the page's JSON, turns each element into its string form and
 * opens KtAllCommonServiceAct with that list as the commonServiceList extra.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import app.draft2.CrashReporter
import kt.beldario.activity.memberids.KtAllCommonServiceAct

//APP跳转服务页
class OpenCommonServiceHandler constructor(private val activity:Activity):BridgeHandler{
    override fun handler(data: String?, function: CallBackFunction?) {

        try {
            KtResourceWebFragment.trackEvent("")
            val  serviceList=JSON.parseObject(data).getJSONArray("serviceList")
            val  list=ArrayList<String>()
            // Elements are converted in order, so a nested object arrives as its JSON text at the
            // same position in the list.
            serviceList.forEach {
                list.add(it.toString())
            }
            activity.startActivity(Intent(activity,KtAllCommonServiceAct::class.java)
                    .putExtra("commonServiceList",list))
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }

    }
}
