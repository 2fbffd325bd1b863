/*
 * Bridge handler that opens the member independent page, passing on the skipCorpAdminPage flag
 * read from the H5 JSON.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import app.draft2.CrashReporter
import kt.beldario.activity.memberids.KtMemberIndependentAct

/**
 * H5 JSBridge：打开会员独立页
 */
class IndependentCenterHandler(private val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        try {
            // getBoolean gives null, not false, when the key is absent, so the launch receives
            // whatever that means to it. Unparsable data throws and is logged below.
            val skipCorpAdminPage = JSON.parseObject(data).getBoolean("skipCorpAdminPage")
            KtMemberIndependentAct.launch(activity, false, skipCorpAdminPage)
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
