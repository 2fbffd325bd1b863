/*
 * Bridge handler that opens AddRecordActivity from H5 JSON in one of three modes. It reads class,
 * student, reissue period and report fields, and builds a list of view objects from the optional
 * studentList. The branch order decides which mode is used.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.Utils.AnalyticsUtils
import app.track.TrackEvents
import app.draft2.CrashReporter
import java.util.Calendar
import kt.bean.evalute.EvaluationStudentVo
import kt.bean.evalute.EvaluationStudentViewVo
import kt.beldario.activity.evaluate.AddRecordActivity

/**
 * 打开评价孩子窗口
 */
class OpenRecordHandler(private val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        try {
            val jsonObject = JSON.parseObject(data)
            // getLongValue and getIntValue give 0 for absent keys, so a missing field falls
            // through to a later branch instead of failing.
            val classId = jsonObject.getLongValue("classId")
            val studentId = jsonObject.getLongValue("")
            val reissueYear = jsonObject.getIntValue("reissueYear")
            val reissueMonth = jsonObject.getIntValue("reissueMonth")
            val studentArray = jsonObject.getJSONArray("studentList")
            val students = java.util.ArrayList<EvaluationStudentViewVo>()
            val reportId = jsonObject.getLongValue("reportId")
            // When studentList is absent, the list stays empty and is still passed on in modes 0
            // and 2.
            if (studentArray != null) {
                for (i in 0 until studentArray.size) {
                    val studentJson = studentArray.getJSONObject(i)
                    val vo = EvaluationStudentViewVo()
                    vo.studentId = studentJson.getLongValue("")
                    vo.studentName = studentJson.getString("name")
                    students.add(vo)
                }
            }

            when {
                // A positive student id wins over everything else and opens mode 1 for that one
                // student only; class, list and date are passed as null.
                studentId > 0 -> {
                    AddRecordActivity.start(activity, 1,
                        null, null, null, studentId)
                }
                // Chosen when either reissue field is positive, so a year with month 0 still lands
                // here.
                reissueYear > 0 || reissueMonth > 0 -> {
                    val calendar = Calendar.getInstance()
                    calendar.set(Calendar.YEAR, reissueYear)
                    // The day is pinned to 1 so the date cannot spill into the next month when
                    // today's day is past the target month's length, for example today being the
                    // 31st with a 30-day target month. The time of day stays the current one.
                    calendar.set(Calendar.DAY_OF_MONTH, 1)
                    // Calendar months start at 0, so reissueMonth 3 is stored as 2. With
                    // reissueMonth 0 the lenient Calendar rolls back to December of the year
                    // before.
                    calendar.set(Calendar.MONTH, reissueMonth - 1)
                    val time = calendar.time
                    AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.getPageName(), "评价孩子窗口")
                    AddRecordActivity.start(activity, 2,
                        classId, students, time, null, reportId)
                }
                else -> {
                    // Default mode 0 with no date, used when there is no positive student id and
                    // no reissue period.
                    AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.getPageName(), "评价孩子窗口")
                    AddRecordActivity.start(activity, 0,
                        classId, students, null, null)
                }
            }
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
