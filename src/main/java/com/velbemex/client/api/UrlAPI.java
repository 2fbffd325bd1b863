/*
 * Declares calls that read a URL record by id, read a pin's URL detail, and detach a URL from a
 * kindergarten, each as an RxJava 1 Observable.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.URLViewVo;
import com.velbemex.client.entity.UrlDetailViewVo;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UrlAPI {

    /**
     * The id is a primitive long, so unlike the Long path values elsewhere it can never be null.
     */
    @GET("/1bPlus-web/api/url/find/{id}")
    Observable<URLViewVo> findUrl(@Path("id") long id);


    @GET("/1bPlus-web/api/pin/v3/findUrlDetail/{pinId}")
    Observable<UrlDetailViewVo> findUrlDetail(
            @Path("pinId") Long pinId);


    /**
     * A POST with only the urlId query and no body; a null urlId is omitted from the URL.
     */
    @POST("/1bPlus-web/api/appKindergartenAdmin/cancelRelateToKindergartenForUrl")
    Observable<Void> cancelRelateToKindergartenForUrl(@Query("urlId") Long urlId);


}
