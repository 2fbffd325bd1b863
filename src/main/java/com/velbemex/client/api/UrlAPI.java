package com.velbemex.client.api;

import com.velbemex.client.entity.URLViewVo;
import com.velbemex.client.entity.UrlDetailViewVo;

import k.e_2;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UrlAPI {

    /**
     * id is a primitive long here, so unlike the Long ids elsewhere it cannot be null.
     */
    @GET("/1bPlus-web/api/url/find/{id}")
    e_2<URLViewVo> findUrl(@Path("id") long id);


    /**
     * This sits under the pin/v3 route and is keyed by pin id, not url id.
     */
    @GET("/1bPlus-web/api/pin/v3/findUrlDetail/{pinId}")
    e_2<UrlDetailViewVo> findUrlDetail(
            @Path("pinId") Long pinId);


    /**
     * POST carrying only a query param and no body.
     */
    @POST("/1bPlus-web/api/appKindergartenAdmin/cancelRelateToKindergartenForUrl")
    e_2<Void> cancelRelateToKindergartenForUrl(@Query("urlId") Long urlId);


}
