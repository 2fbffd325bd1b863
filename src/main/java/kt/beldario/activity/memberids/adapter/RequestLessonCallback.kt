/*
 * Success handler for adding a lesson that opens it with the page adapter's context. It passes
 * course and lesson objects built from the request's course key, lesson id and lesson data.
 */
package kt.beldario.activity.memberids.adapter

import app.longimage.Logger
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import kt.beldario.activity.helper.CourseLessonRouter
import kt.beldario.fragment.memberids.KtMidsRequestLessonMoreFragment

class RequestLessonCallback(val parent: RequestLesson): ErrorHandlingSubscriber<Void>(){
    /**
     * Only success is overridden, so failures go to the base subscriber's handling.
     */
    override fun onSuccess(t: Void?) {
        Logger.log("current play id: ${parent.lessonId}")
        CourseLessonRouter.openLesson(KtMemberIdsPageAdapter.contextOf(parent.adapter), -1,
                KtMidsRequestLessonMoreFragment.createCourseVo(parent.courseKey),
                KtMidsRequestLessonMoreFragment.createLessonVo(parent.lessonId, parent.lessonVo))
    }
}
