/*
 * Retrofit service that exposes three login endpoints as RxJava 1 Observables. Two are
 * form-encoded posts, one with an openId and access token and one with a login id and password.
 * The third is a GET that checks whether a phone is registered.
 */
package com.velbemex.client.login.api;

import com.velbemex.client.entity.UserVo;
import com.velbemex.client.entity.WechatLoginResultVo;

import rx.Observable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginAPI2 {

    @POST("/1bPlus-web/api/login/wechat")
    @FormUrlEncoded
    Observable<Response<WechatLoginResultVo>> loginByWechat(@Field("openId") String openId,@Field("accessToken") String accessToken);

    @POST("/1bPlus-web/api/login/normalWithUserVo")
    @FormUrlEncoded
    Observable<Response<UserVo>> loginNormalWithUserVo(@Field("loginId") String loginId,@Field("password") String password);

    @GET("/1bPlus-web/api/login/isPhoneRegistered")
    Observable<Boolean> isPhoneRegistered(@Query("phone") String phone);

}
