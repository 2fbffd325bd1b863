package com.velbemex.client.api;

import com.velbemex.client.entity.DiscussionVo;

import java.util.List;

import k.e_2;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CourseDiscussionAPI {

    @GET("/1bPlus-web/api/discussion/loadByCourse")
    e_2<List<DiscussionVo>> loadByCourse(@Query("courseId") Long courseId, @Query("page") int page);

    /**
     * Same paging as loadByCourse, but keyed by a discussion id.
     */
    @GET("/1bPlus-web/api/discussion/loadByDiscussion")
    e_2<List<DiscussionVo>> loadByDiscussion(@Query("discussionId") Long discussionId, @Query("page") int page);

    @GET("/1bPlus-web/api/discussion/find")
    e_2<DiscussionVo> find(@Query("id") Long id);

    @GET("/1bPlus-web/api/discussion/countByCourse")
    e_2<Integer> countByCourse(@Query("courseId") Long courseId);

    @POST("/1bPlus-web/api/discussion/add")
    e_2<Long> add(@Body DiscussionVo discussionVo);

    /**
     * Deletion is a POST with the id as a query parameter, not a DELETE.
     */
    @POST("/1bPlus-web/api/discussion/delete")
    e_2<Boolean> delete(@Query("id") Long id);

}
