/*
 * Declares Retrofit endpoints under /1bPlus-web/api/youzan: login and logout post a
 * YouzanLoginLogoutVo body, login and initToken return a YouzanAuthInfoVo, and logout's Void
 * result parses no body.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.YouzanAuthInfoVo;
import com.velbemex.client.entity.YouzanLoginLogoutVo;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface YouzanAPI {
    @POST("/1bPlus-web/api/youzan/login")
    Observable<YouzanAuthInfoVo> login(@Body YouzanLoginLogoutVo param);

    @POST("/1bPlus-web/api/youzan/logout")
    Observable<Void> logout(@Body YouzanLoginLogoutVo param);

    @GET("/1bPlus-web/api/youzan/initToken")
    Observable<YouzanAuthInfoVo> initToken();
}
