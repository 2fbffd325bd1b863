/*
 * Retrofit interface for the home feed endpoints. Each method returns an RxJava 1 Observable, and
 * the HTTP request runs when a caller subscribes, as CategoryDetailActivity does with
 * findByContentType starting at page 0.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.HomeFeedSearchPageVo;
import com.velbemex.client.entity.HomeFeedVo;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface HomeFeedAPI {

    @GET("/1bPlus-web/api/homeFeed/findValid")
    Observable<List<HomeFeedVo>> findValid(@Query("page") int page);

    @GET("/1bPlus-web/api/homeFeed/findValid/v2")
    Observable<List<HomeFeedVo>> findValidV2(@Query("page") int page);

    /**
     * Same path as findValidV2, with an extra displayDate query parameter sent as a plain string.
     */
    @GET("/1bPlus-web/api/homeFeed/findValid/v2")
    Observable<List<HomeFeedVo>> findValidV2ByAdmin(@Query("page") int page, @Query("displayDate")String displayDate);

    @GET("/1bPlus-web/api/homeFeed/find/{id}")
    Observable<HomeFeedVo> find(@Path("id") Long id);

    @GET("/1bPlus-web/api/homeFeed/findByContentType")
    Observable<List<HomeFeedVo>> findByContentType(@Query("contentTypeId")Long homefeedContentTypeId,@Query("page")int page);

    /**
     * Uses PUT with the id in the path and no body, and the server's reply is read as a Boolean.
     */
    @PUT("/1bPlus-web/api/homeFeed/incPV/{id}")
    Observable<Boolean> incPV(@Path("id") Long id);

    @GET("/1bPlus-web/api/homeFeed/findForSearchPage")
    Observable<List<HomeFeedSearchPageVo>> findForSearchPage();

}
