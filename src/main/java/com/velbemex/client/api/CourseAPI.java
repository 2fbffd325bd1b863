/*
 * Retrofit interface for courses and lessons: single lookups, tag and paged listings, the user's
 * own courses with filters and hiding, training-center tabs, page-view counters and share checks.
 * Several methods share a path and differ only in the parameters they send. Every method returns
 * an RxJava 1 Observable that makes its request when subscribed.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.CourseLessonVo;
import com.velbemex.client.entity.CourseVo;
import com.velbemex.client.entity.LearnRateType;
import com.velbemex.client.entity.MyCourseOrderType;
import com.velbemex.client.entity.TrainingCenterCompulsoryTabPageViewVo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import kt.bean.CourseHiddenVo;
import kt.bean.KtCourseSelectedViewVo;
import kt.bean.KtCourseShareQuery;
import kt.bean.MyCourseTagVo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CourseAPI {

    @GET("/1bPlus-web/api/course/find/{id}")
    Observable<CourseVo> find(@Path("id") Long id);

    @GET("/1bPlus-web/api/courseShare/showShareButton")
    Observable<Boolean> checkWhetherShowShareButton(@Query("courseId") long courseId);

    @GET("/1bPlus-web/api/course/findRecommendTag")
    Observable<ArrayList<String>> findRecommendTag();

    /**
     * Same path as the next overload but with no tag parameter, so only the page is sent.
     */
    @GET("/1bPlus-web/api/course/findByTag/v2")
    Observable<ArrayList<CourseVo>> findByTag(@Query("page") int page);

    @GET("/1bPlus-web/api/course/findByTag/v2")
    Observable<ArrayList<CourseVo>> findByTag(@Query("tag") String tag, @Query("page") int page);

    /**
     * findLesson and findRequiredLesson share this path. This one adds scheduleId, and Retrofit
     * drops it when the value is null.
     */
    @GET("/1bPlus-web/api/course/find/lesson/{id}")
    Observable<CourseLessonVo> findLesson(@Path("id") Long id, @Query("scheduleId") Long scheduleId);

    /**
     * Admin variant of the lesson lookup, with the same parameters under the admin path.
     */
    @GET("/1bPlus-web/api/course/admin/find/lesson/{id}")
    Observable<CourseLessonVo> adminFindLesson(@Path("id") Long id, @Query("scheduleId") Long scheduleId);

    /**
     * Same path as findLesson but without scheduleId.
     */
    @GET("/1bPlus-web/api/course/find/lesson/{id}")
    Observable<CourseLessonVo> findRequiredLesson(@Path("id") Long id);

    @GET("/1bPlus-web/api/course/admin/findAll")
    Observable<List<CourseVo>> findAll(@Query("page") int page);

    @GET("/1bPlus-web/api/course/findValid")
    Observable<List<CourseVo>> findValid(@Query("page") int page);

    @GET("/1bPlus-web/api/course/findSelected")
    Observable<ArrayList<KtCourseSelectedViewVo>> findSelected();

    /**
     * v2 of my-course paging with only a page number. findMyCourseV4 below uses a separate v4
     * path.
     */
    @GET("/1bPlus-web/api/course/findMyCourse/v2")
    Observable<List<CourseVo>> findMyCourse(@Query("page") int page);

    /**
     * v4 adds sort order, learn rate and tag filters. Any of them left null is omitted from the
     * query.
     */
    @GET("/1bPlus-web/api/course/findMyCourse/v4")
    Observable<List<CourseVo>> findMyCourseV4(@Query("page") int page, @Query("orderType") MyCourseOrderType orderType, @Query("rate") LearnRateType rate, @Query("tag") String tag);

    @GET("/1bPlus-web/api/course/findMyCourseTag")
    Observable<List<MyCourseTagVo>> findMyCourseTag();

    @POST("/1bPlus-web/api/course/hiddenMyCourse")
    Observable<Boolean> hiddenMyCourse(@Body CourseHiddenVo courseHiddenVo);

    /**
     * courseId is sent as a query parameter even though the method is POST, so the request has no
     * body.
     */
    @POST("/1bPlus-web/api/course/addToMyCourse")
    Observable<Void> addToMyCourse(@Query("courseId") long courseId);

    /**
     * courseLevel is inserted into the path; Retrofit URL-encodes the string by default.
     */
    @GET("/1bPlus-web/api/memberRightPage/v2/getMemberTraningCenter/compulsoryTab/{courseLevel}")
    Observable<TrainingCenterCompulsoryTabPageViewVo> getMemberTraningCenterCompulsoryTab(@Path("courseLevel") String courseLevel);

    /**
     * Returns the same TrainingCenterCompulsoryTabPageViewVo type as the compulsory tab.
     */
    @GET("/1bPlus-web/api/memberRightPage/v2/getMemberTraningCenter/scheduleTab")
    Observable<TrainingCenterCompulsoryTabPageViewVo> getMemberTraningCenterScheduleTab();

    /**
     * Increments the course page-view counter. incPVLesson does the same for a lesson, and both
     * return no value.
     */
    @PUT("/1bPlus-web/api/course/incPV/{id}")
    Observable<Void> incPV(@Path("id") Long id);

    @PUT("/1bPlus-web/api/course/lesson/incPV/{id}")
    Observable<Void> incPVLesson(@Path("id") Long id);

    /**
     * Posts a KtCourseShareQuery to record a share and emits a Long returned by the server.
     */
    @POST("/1bPlus-web/api/courseShare/addCourseShare")
    Observable<Long> increaseLessonShareCount(@Body KtCourseShareQuery courseShareQuery);

    /**
     * Requires both courseId and lessonId as primitive longs.
     */
    @GET("/1bPlus-web/api/courseShare/canShare")
    Observable<Boolean> checkWhetherLessonCanShare(@Query("courseId") long courseId,@Query("lessonId") long lessonId);
}
