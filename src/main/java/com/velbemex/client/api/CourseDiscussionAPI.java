/*
 * Retrofit interface for course discussions: paging them by course or by discussion, looking one
 * up, counting, adding and deleting. Each method returns a lazy RxJava 1 Observable.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.DiscussionVo;

import java.util.List;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CourseDiscussionAPI {

    @GET("/1bPlus-web/api/discussion/loadByCourse")
    Observable<List<DiscussionVo>> loadByCourse(@Query("courseId") Long courseId, @Query("page") int page);

    /**
     * Pages the entries that belong to another discussion, identified by discussionId.
     */
    @GET("/1bPlus-web/api/discussion/loadByDiscussion")
    Observable<List<DiscussionVo>> loadByDiscussion(@Query("discussionId") Long discussionId, @Query("page") int page);

    @GET("/1bPlus-web/api/discussion/find")
    Observable<DiscussionVo> find(@Query("id") Long id);

    @GET("/1bPlus-web/api/discussion/countByCourse")
    Observable<Integer> countByCourse(@Query("courseId") Long courseId);

    /**
     * Sends the DiscussionVo as the body and emits a Long from the server.
     */
    @POST("/1bPlus-web/api/discussion/add")
    Observable<Long> add(@Body DiscussionVo discussionVo);

    /**
     * Deletion is a POST with the id as a query parameter, not an HTTP DELETE.
     */
    @POST("/1bPlus-web/api/discussion/delete")
    Observable<Boolean> delete(@Query("id") Long id);

}
