/*
 * Retrofit GET calls that load course, schedule and lesson details and a schedule's credit page.
 * In each call, the ids fill path segments of the route.
 */
package kt.api

import com.velbemex.client.entity.CourseLessonVo
import com.velbemex.client.entity.CourseScheduleCreditPageViewVo
import com.velbemex.client.entity.CourseVo
import rx.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface KtCourseScheduleApi {


    @GET("/1bPlus-web/api/courseSchedule/findLessonDetail/{scheduleId}/{lessonId}")
    fun findLessonDetail(@Path("scheduleId") scheduleId: Long, @Path("lessonId") lessonId: Long): Observable<CourseLessonVo>

    @GET("/1bPlus-web/api/courseSchedule/findDetail/{scheduleId}")
    fun findDetail(@Path("scheduleId") scheduleId: Long): Observable<CourseVo>

    /**
     * courseId is declared nullable, but Retrofit fails the request on a null path value instead
     * of dropping the segment. findRequiredLesson behaves the same way with lessonId.
     */
    @GET("/1bPlus-web/api/course/find/{id}")
    fun find(@Path("id") courseId: Long?): Observable<CourseVo>

    @GET("/1bPlus-web/api/course/find/lesson/{id}")
    fun findRequiredLesson(@Path("id") lessonId: Long?): Observable<CourseLessonVo>

    /**
     * Emits the same CourseVo type as findDetail, through the separate anonFindDetail route.
     */
    @GET("/1bPlus-web/api/courseSchedule/anonFindDetail/{scheduleId}")
    fun anonFindDetail(@Path("scheduleId") scheduleId: Long): Observable<CourseVo>


    @GET("/1bPlus-web/api/courseSchedule/getScheduleCreditPage/{scheduleId}")
    fun getScheduleCreditPage(@Path("scheduleId") scheduleId: Long): Observable<CourseScheduleCreditPageViewVo>

}
