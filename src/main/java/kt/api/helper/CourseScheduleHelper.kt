/*
 * Wraps the course schedule service for loading courses, credit pages and lessons, with a separate
 * call for users who are not logged in. Methods that take an ErrorHandlingSubscriber compose
 * ViewClickUtil.ioToMainTransformer(), subscribe it and return the Subscription. The methods that
 * return an Observable pass the service observable straight through with no transformer, leaving
 * scheduling and subscription to the caller.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.entity.CourseLessonVo
import com.velbemex.client.entity.CourseScheduleCreditPageViewVo
import com.velbemex.client.entity.CourseVo
import kt.api.KtCourseScheduleApi
import rx.Observable
import rx.Subscription

class CourseScheduleHelper {
    companion object {
        /**
         * Private, unlike the services in the other helpers, so all access goes through the
         * methods below.
         */
        private val api = ApiClient.createService(KtCourseScheduleApi::class.java)

        /**
         * 未登陆加载课程
         */
        fun loadAnonCourseDetail(scheduleId: Long, observer: ErrorHandlingSubscriber<CourseVo>): Subscription =
                api.anonFindDetail(scheduleId).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)


        /**
         * 加载课程详情
         */
        fun loadCourseDetail(scheduleId: Long, observer: ErrorHandlingSubscriber<CourseVo>): Subscription =
                api.findDetail(scheduleId).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)


        /**
         *  加载课程学分页
         */
        fun loadScheduleCreditPage(scheduleId: Long, observer: ErrorHandlingSubscriber<CourseScheduleCreditPageViewVo>): Subscription =
                api.getScheduleCreditPage(scheduleId).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)


        /**
         *  加载课时详情
         */
        fun loadLessonDetail(scheduleId: Long, lessonId: Long, observer: ErrorHandlingSubscriber<CourseLessonVo>): Subscription =
                api.findLessonDetail(scheduleId, lessonId).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        /**
         * Same request as loadCourseDetail, but neither transformed nor subscribed, so it can be
         * combined with other streams before the caller subscribes.
         */
        fun findCourseDetail(id: Long): Observable<CourseVo> =
                api.findDetail(id)

        /**
         * Emits the required lesson of this id.
         */
        fun  loadRequiredLesson(id: Long) : Observable<CourseLessonVo> =
                api.findRequiredLesson(id)

        /**
         * Observable counterpart of loadLessonDetail, with no transformer applied.
         */
        fun findLessonDetail2(scheduleId:Long,lessonId:Long):Observable<CourseLessonVo> =
                api.findLessonDetail(scheduleId, lessonId)

        /**
         * Calls find rather than findDetail.
         */
        fun findCourse(id: Long) : Observable<CourseVo> =
                api.find(id)
    }
}
