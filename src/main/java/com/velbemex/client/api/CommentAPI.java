/*
 * Retrofit interface for comments: paging them by pin, deleting, pinning a comment to the top or
 * removing it, adding one, and an admin search by condition. Every method returns a lazy RxJava 1
 * Observable.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.CommentQueryVo;
import com.velbemex.client.entity.CommentVo;
import com.velbemex.client.entity.StatusCode;

import java.util.List;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CommentAPI {

    /**
     * The Java parameter feedId is sent as pinId. isAsc chooses the sort direction of the returned
     * page.
     */
    @GET("/1bPlus-web/api/comment/findByPin")
    Observable<List<CommentVo>> findByFeed(@Query("pinId") Long feedId, @Query("page") int page, @Query("isAsc") boolean isAsc);

    @DELETE("/1bPlus-web/api/comment/delete/{id}")
    Observable<StatusCode> deleteComment(@Path("id") Long id);

    /**
     * Takes a primitive long, unlike the Long used by the other id parameters, so a null id cannot
     * be passed here or to unTop.
     */
    @PUT("/1bPlus-web/api/comment/top/{commentId}")
    Observable<Boolean> top(@Path("commentId") long commentId);

    @PUT("/1bPlus-web/api/comment/unTop/{commentId}")
    Observable<Boolean> unTop(@Path("commentId") long commentId);

    /**
     * Sends the CommentVo as the POST body and emits a Long returned by the server.
     */
    @POST("/1bPlus-web/api/comment/add")
    Observable<Long> add(@Body CommentVo commentVo);

    /**
     * The filter travels as a CommentQueryVo body rather than as query parameters.
     */
    @POST("/1bPlus-web/api/comment/admin/findByCondition")
    Observable<List<CommentVo>> findByCondition(@Body CommentQueryVo condition);

}
