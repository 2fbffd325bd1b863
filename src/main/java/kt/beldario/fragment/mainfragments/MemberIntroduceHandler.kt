/*
 * Bridge handler that opens the member introduction page, passing on the from value read from the
 * H5 JSON.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import app.draft2.CrashReporter
import kt.beldario.activity.memberarea.KtMemberPIntroduceAct

/**
 * H5 JSBridge：打开会员介绍页
 */
class MemberIntroduceHandler(private val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        try {
            // A missing key gives a null from, which is passed to launch as it is; only unparsable
            // or null data throws here.
            val from = JSON.parseObject(data).getString("from")
            KtMemberPIntroduceAct.launcher.launch(activity, from)
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
