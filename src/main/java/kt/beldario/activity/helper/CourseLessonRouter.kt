/*
 * Opens a course lesson in the screen that matches its lesson type, after saving the course as the
 * one being played and last studied. Audio lessons go to the detail screen with the list position
 * and clock-in link. Video lessons go to the video screen. Link lessons open an in-app web page
 * and then send a course record. Any other type shows the outdated-app dialog.
 */
package kt.beldario.activity.helper

import android.content.Context
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.entity.CourseLessonType
import com.velbemex.client.entity.CourseLessonVo
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.ui.activity.CourseLessonDetailActivity
import kt.beldario.activity.KtVideoCourseLessonActivity
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity

class CourseLessonRouter {
    companion object Launcher {

        fun openLesson(context: Context, position: Int, mCourseVo: CourseVo?,courseLessonVo: CourseLessonVo?) {
            // Every branch below needs both objects, so a null in either returns before anything
            // is saved or opened.
            if (mCourseVo==null||courseLessonVo==null){
                return
            }
            // Progress is saved only when the course has a type; the lesson still opens without
            // one.
            if (mCourseVo?.courseType != null) {
                AppPreferences.saveCurrentPlayingCourseVo(mCourseVo)
                AppPreferences.saveLastStudyCourse(courseLessonVo.courseId, mCourseVo.title, courseLessonVo.id, courseLessonVo.title)
            }
            if (CourseLessonType.AUDIO == courseLessonVo?.lessonType) {
                CourseLessonDetailActivity.startWithVo(context, courseLessonVo, position, mCourseVo.clockInUrl)
            } else if (CourseLessonType.VIDEO == courseLessonVo?.lessonType) {
                KtVideoCourseLessonActivity.start22(context, courseLessonVo)
            } else if (CourseLessonType.URL == courseLessonVo?.lessonType) {
                val entity = KtWebEntity()
                entity.folderId = courseLessonVo.id
                entity.url = courseLessonVo.url
                entity.displayName = courseLessonVo.title
                entity.summary = courseLessonVo.coverImg
                entity.canGoBack = false
                entity.setShowHeader(true)
                KtWebAct.start(context, entity)
                // A schedule id above zero selects the schedule-aware record call; a null, zero or
                // negative id falls back to the plain call. Both calls receive the lesson id that
                // was copied into the entity.
                if (courseLessonVo?.scheduleId != null && courseLessonVo?.scheduleId!! > 0) {
                    AppUtils.sendCourseRecordWithSchedule(
                        entity.folderId,
                        courseLessonVo?.scheduleId,
                        5000L,
                        "from = KtCourseDetailAgent",
                        null
                    )
                } else {
                    AppUtils.sendCourseRecord(
                        entity.folderId,
                        5000L,
                        "from = KtCourseDetailAgent",
                        null
                    )
                }
            } else {
                AppUtils.showOutdatedAppDialog(context)
            }

        }
    }
}
