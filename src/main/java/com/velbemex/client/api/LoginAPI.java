/*
 * Declares the identity check, login, session check and logout calls. hasIdentity uses the
 * 1bPlus-growkindergarten path root while the others use 1bPlus-web; because the paths are
 * absolute, both roots resolve against the base URL's host.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.RegionUserVo;
import com.velbemex.client.entity.UserVo;
import com.velbemex.client.entity.WechatLoginResultVo;

import rx.Observable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface LoginAPI {

    @GET("/1bPlus-growkindergarten/api/login/hasIdentity/{phone}")
    Observable<RegionUserVo> hasIdentity(@Path("phone") String phone);

    /**
     * Wrapping the result in Response gives the caller the status code and headers, and
     * non-success statuses arrive as values instead of Observable errors.
     */
    @FormUrlEncoded
    @POST("/1bPlus-web/api/login/wechat")
    Observable<Response<WechatLoginResultVo>> loginByWechat(@Field("openId") String openId, @Field("accessToken") String accessToken, @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("/1bPlus-web/api/login/normal")
    Observable<Response<String>> login(@Field("loginId") String loginId, @Field("password") String password);

    @FormUrlEncoded
    @POST("/1bPlus-web/api/login/normalWithUserVo")
    Observable<Response<UserVo>> loginNormalWithUserVo(@Field("loginId") String loginId, @Field("password") String password, @Field("deviceId") String deviceId);

    @POST("/1bPlus-web/api/isLogin")
    Observable<Boolean> isLogin();

    @POST("/1bPlus-web/api/logout")
    Observable<Void> logout();

}
