package kt.widget.pop.daysign

import com.velbemex.client.ui.activity.BaseActivity
import kt.bean.kgids.CourseCompulsoryViewVo

/**
 * The sign card of a finished month: the month's compulsory course done, with its lesson count,
 * the month as subtitle and the course's cover as background.
 */
class DaySignPopup(hostActivity: BaseActivity) : CompleteSignPopWindow(hostActivity) {

    fun setData(mode: Int, monthlyCourse: CourseCompulsoryViewVo?, currMonth: String?) {
        val data = CompleteSignPopWindow.SignData(courseLessonId = monthlyCourse?.id,
                lessonSize = monthlyCourse?.lessonVos?.size ?: 0,
                dailyMemoBackground = monthlyCourse?.longCoverImg,
                subTitle = currMonth,
                title = monthlyCourse?.title)
        bindSignData(mode, data)
    }
}
