package com.velbemex.client.api;

import com.velbemex.client.entity.CourseCommentCreateVo;
import com.velbemex.client.entity.CourseCommentViewVo;

import java.util.List;

import k.e_2;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CourseCommentAPI {

    /**
     * page is a long here, unlike the int pages used elsewhere.
     */
    @GET("/1bPlus-web/api/courseComment/findByCourse/{courseId}")
    e_2<List<CourseCommentViewVo>> findByCourse(@Path("courseId") long courseId, @Query("page") long page);

    /**
     * Liking goes through the like API path, not courseComment.
     */
    @POST("/1bPlus-web/api/like/likeCourseComment/{commentId}")
    e_2<Boolean> courseComment(@Path("commentId") long commentId);

    @POST("/1bPlus-web/api/courseComment/add")
    e_2<Long> add(@Body CourseCommentCreateVo commentCreateVo);

    @GET("/1bPlus-web/api/courseComment/countByCourse/{courseId}")
    e_2<Integer> countByCourse(@Path("courseId") long courseId);

}
