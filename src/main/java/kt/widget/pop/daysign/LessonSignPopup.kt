package kt.widget.pop.daysign

import com.velbemex.client.ui.activity.BaseActivity
import kt.bean.kgids.CourseCompulsoryViewVo
import kt.bean.kgids.CourseLessonBasicViewVo

/**
 * The sign card of one finished lesson of the month's compulsory course: the lesson's title, the
 * month as subtitle and how many of the month's lessons are done.
 */
class LessonSignPopup(hostActivity: BaseActivity) : DaySignLessonPop(hostActivity) {

    fun setData(mode: Int, monthlyCourse: CourseCompulsoryViewVo?, lesson: CourseLessonBasicViewVo?, currMonth: String?) {
        val lessons = monthlyCourse?.lessonVos ?: emptyList<CourseLessonBasicViewVo>()
        val data = DaySignLessonPop.SignData()
        data.courseLessonId = lesson?.id
        data.content = lesson?.title
        data.subTitle = currMonth
        data.currentIndex = lessons.count { it.percent >= 100 }
        data.totalCount = lessons.size
        data.dailyMemoBackground = monthlyCourse?.longCoverImg
        data.clickEnter = true
        showSignData(mode, data)
    }

    companion object {
        /** Debug switches: show the sign cards on every progress event, not only on completion. */
        var forceDaySign = false
        var forceLessonSign = false

        fun shouldShowDaySign(): Boolean = forceDaySign

        fun shouldShowLessonSign(): Boolean = forceLessonSign

        /** The card with the QR code when the pops show it, the plain card otherwise. */
        fun signMode(): Int = if (DaySignLessonPop.showQrCode) DaySignLessonPop.TYPE_FIRST_ONE else DaySignLessonPop.TYPE_SECOND_ORDER
    }
}
