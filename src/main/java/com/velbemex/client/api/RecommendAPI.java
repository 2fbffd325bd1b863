/*
 * Declares two recommendation calls as RxJava 1 Observables: users for search, with no parameters,
 * and pins related to a given feed id.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.PinVo;
import com.velbemex.client.entity.UserRecommendVo;

import java.util.List;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RecommendAPI {

    /**
     * SearchV2API declares this same path but decodes the reply as UserQueryResult items instead.
     */
    @GET("/1bPlus-web/api/recommend/user/search")
    Observable<List<UserRecommendVo>> recommendUserSearch();


    /*相关推荐*/
    @GET("/1bPlus-web/api/recommend/feed/related")
    Observable<List<PinVo>> recommendFeedRelated(
            @Query("feedId") Long feedId
    );

}
