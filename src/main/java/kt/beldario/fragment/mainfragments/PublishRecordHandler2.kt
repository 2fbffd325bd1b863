/*
 * Bridge handler that maps the whole H5 payload to a CourseExamAnswerViewVo and opens the
 * publish-record page with it. All other launch arguments are zero or empty.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.GsonBuilder
import app.draft2.CrashReporter
import java.util.Date
import kt.bean.kgids.CourseExamAnswerViewVo
import kt.beldario.activity.publish.KtPublishActivityRecordAct

/**
 * H5 JSBridge：发布活动记录
 */
class PublishRecordHandler2(private val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        try {
            // A new Gson is built for each call with DateDeserializer registered, so Date fields
            // in the payload must be numeric epoch milliseconds. A string date makes the parse
            // throw, and the catch logs it.
            val gson = GsonBuilder()
                .registerTypeAdapter(Date::class.java, DateDeserializer())
                .create()
            val vo = gson.fromJson(data, CourseExamAnswerViewVo::class.java)
            KtPublishActivityRecordAct.start(activity, 0, "", 0L, 0L, 0L, 0L, 0L, vo)
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
