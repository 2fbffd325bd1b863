/*
 * Opens KtMemberIdsMoreAct in study-record mode for the userId and userName sent by the page.
 * Missing keys stringify as "null", so a missing userId makes toLong throw. That exception is
 * logged rather than answered, and the bridge callback is never called.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import app.draft2.CrashReporter
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import kt.beldario.activity.memberids.KtMemberIdsMoreAct

/**
 * 打开用户的更多列表
 */
internal class OpenMemberIdsByUserHandler(
    private val activity: Activity,
) : BridgeHandler {

    override fun handler(data: String?, function: CallBackFunction) {
        try {
            val j = JSON.parseObject(data)
            val userId = j["userId"].toString()
            val userName = j["userName"].toString()
            // The tab value is read, but as the mapping below shows, it does not change the page
            // that opens.
            val tab = j["tab"].toString()

            // 各标签均使用索引 0
            val tabIndex = when (tab) {
                "COURSE" -> 0
                else -> 0
            }

            KtMemberIdsMoreAct.open(
                activity,
                KtMemberIdsMoreAct.getStudyRecordCode(),
                locationPage = tabIndex,
                userId = userId.toLong(),
                userName = userName,
            )
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
