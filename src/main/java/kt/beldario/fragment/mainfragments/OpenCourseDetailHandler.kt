/*
 * Bridge handler that parses a JSON object, reads a course id and an optional from value, and
 * opens CourseDetailActivity only for a positive id; parse and launch failures are reported.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import app.draft2.CrashReporter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.ui.activity.CourseDetailActivity

internal class OpenCourseDetailHandler(val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        try {
            val obj: JSONObject = JSON.parseObject(data)
            var courseId: Long? = null
            try {
                // A missing entry concatenates to the text null, so toLong throws and courseId
                // stays null.
                courseId = ("" + obj.get("")).toLong()
            } catch (e: Exception) {
            }
            var from: String? = null;
            try {
                from = obj.getString("from");
            } catch (e: Exception) {
            }

            // Elvis binds tighter than >, so a null id counts as 0: null is skipped, while 42
            // opens that course.
            if (courseId ?: 0 > 0) {

                CourseDetailActivity.start(activity, courseId!!, from)
            }

        } catch (e: Exception) {
            CrashReporter.report(e)
        }

    }
}
