/*
 * Bridge handler that reads appUserId from the H5 JSON and opens the member approval page for that
 * user.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import app.draft2.CrashReporter
import kt.beldario.activity.memberapprove.KtMemberApproveAct

/**
 * H5 JSBridge：打开会员审核页
 */
class MemberApproveHandler(private val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        try {
            val jsonObject = JSON.parseObject(data)
            // The value is turned into text and then parsed, so both a JSON number and a numeric
            // string work. A non-numeric value throws NumberFormatException, which the catch logs,
            // and no page opens.
            val appUserId = jsonObject.get("appUserId").toString().toLong()
            KtMemberApproveAct.start(activity, appUserId)
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
