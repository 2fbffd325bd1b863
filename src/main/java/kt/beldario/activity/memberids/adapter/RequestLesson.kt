/*
 * Click action for a required lesson that tracks an analytics event, then requests adding the
 * lesson by id. Its callback holds this object and reads its adapter, course key and lesson data.
 */
package kt.beldario.activity.memberids.adapter

import app.longimage.Logger
import app.track.TrackEvents
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.request.CourseRequests
import kt.bean.kgids.CourseLessonBasicViewVo

class RequestLesson(val adapter: KtMemberIdsPageAdapter<*>,val lessonId:Long,
                    val courseKey:String,val lessonVo: CourseLessonBasicViewVo):(Int)->Unit{
    override fun invoke(p1: Int) {
        Logger.log("requestlesson: ")
        // The title label is fixed, whichever lesson is clicked.
        AnalyticsUtils.trackEventWithLabel(TrackEvents.requestLessonEvent(), TrackEvents.param("title", "必修课"))
        // Once the lesson is added, the callback opens it
        CourseRequests.addToMyCourse(lessonId,RequestLessonCallback(this))
    }

}
