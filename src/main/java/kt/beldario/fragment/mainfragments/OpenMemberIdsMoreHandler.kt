/*
 * Opens KtMemberIdsMoreAct in reserved mode for the schedule id sent by the page. A missing or
 * non-numeric scheduleId throws at toLong and is logged, and no reply is sent.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import app.draft2.CrashReporter
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import kt.beldario.activity.memberids.KtMemberIdsMoreAct

/**
 * 按排期打开更多列表
 */
internal class OpenMemberIdsMoreHandler(
    private val activity: Activity,
) : BridgeHandler {

    override fun handler(data: String?, function: CallBackFunction) {
        try {
            val j = JSON.parseObject(data)
            val liveId = j["scheduleId"].toString().toLong()
            val tab = j["tab"].toString()

            KtMemberIdsMoreAct.open(
                activity,
                KtMemberIdsMoreAct.getReservedCode(),
                locationPage = if (tab == "ALL") 1 else 0,
                entityId = liveId,
            )
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
