/*
 * Declares Retrofit endpoints for following users: a toggle, explicit follow and unfollow, paged
 * following and follower lists, counts of both, and a follow-state check. Each method returns an
 * RxJava Observable that makes the HTTP call when subscribed. The leading slash makes each path
 * absolute, so it replaces any path in the base URL.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.entity.UserQueryResult;

import java.util.List;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FollowAPI {

    /**
     * Unlike followUser and unFollowUser, this sends the target id as a query parameter and
     * returns the raw body as a String instead of a StatusCode.
     */
    @POST("/1bPlus-web/api/follow/user")
    Observable<String> toggleFollowUser(@Query("followUserId") Long followUserId);


    @GET("/1bPlus-web/api/follow/find/following/user/v2")
    Observable<List<UserQueryResult>> findFollowing(@Query("userId") Long userId ,@Query("page") int page);
    @GET("/1bPlus-web/api/follow/find/followed/v2")
    Observable<List<UserQueryResult>> findFollowed(@Query("userId") Long userId ,@Query("page") int page);

    @GET("/1bPlus-web/api/follow/count/following")
    Observable<Integer> countFollowing(@Query("userId") Long userId);
    @GET("/1bPlus-web/api/follow/count/followed")
    Observable<Integer> countFollowed(@Query("userId") Long userId);
    @GET("/1bPlus-web/api/follow/isFollowingUser")
    Observable<Boolean> isFollowingUser(@Query("userId") Long userId);

    /**
     * 关注
     */
    @POST("/1bPlus-web/api/follow/followUser/{followUserId}")
    Observable<StatusCode> followUser(@Path("followUserId") Long followUserId);

    /**
     * 取消关注
     */
    @POST("/1bPlus-web/api/follow/unFollowUser/{followUserId}")
    Observable<StatusCode> unFollowUser(@Path("followUserId") Long followUserId);
}
