/*
 * Retrofit interface for course comments: paging them per course, liking one, adding one and
 * counting them. Each call returns a lazy RxJava 1 Observable.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.CourseCommentCreateVo;
import com.velbemex.client.entity.CourseCommentViewVo;

import java.util.List;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CourseCommentAPI {

    /**
     * The page parameter is a long here, unlike the int pages in the other interfaces.
     */
    @GET("/1bPlus-web/api/courseComment/findByCourse/{courseId}")
    Observable<List<CourseCommentViewVo>> findByCourse(@Path("courseId") long courseId, @Query("page") long page);

    /**
     * Uses the like endpoint path, not the courseComment path, and emits a Boolean.
     */
    @POST("/1bPlus-web/api/like/likeCourseComment/{commentId}")
    Observable<Boolean> courseComment(@Path("commentId") long commentId);

    @POST("/1bPlus-web/api/courseComment/add")
    Observable<Long> add(@Body CourseCommentCreateVo commentCreateVo);

    /**
     * Emits the number of comments for the given course.
     */
    @GET("/1bPlus-web/api/courseComment/countByCourse/{courseId}")
    Observable<Integer> countByCourse(@Path("courseId") long courseId);

}
