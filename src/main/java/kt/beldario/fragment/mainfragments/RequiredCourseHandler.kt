/*
 * Bridge handler that reads a course id from the H5 JSON and opens the required-course detail page
 * with only that id set.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import app.draft2.CrashReporter
import kt.beldario.activity.memberids.KtRequiredCourseDetailAct

/**
 * H5 JSBridge：打开必修课详情
 */
class RequiredCourseHandler(private val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        try {
            val jsonObject = JSON.parseObject(data)
            val courseId = jsonObject.getLong("")
            // Every argument except the last is null or 0, so the detail page gets nothing but the
            // course id.
            KtRequiredCourseDetailAct.start(activity, null, 0, null, null, 0L, null, courseId)
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
