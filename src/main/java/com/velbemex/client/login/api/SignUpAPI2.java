/*
 * Retrofit service for sign-up and account-binding calls, each returned as an RxJava 1 Observable
 * that sends nothing until subscribed. The endpoints cover captcha status, images and answers, SMS
 * code sending, user creation, binding or changing a phone, linking and unlinking an external
 * account, and password reset. Form-encoded methods send fields, while the @Body methods serialise
 * an object with the configured converter.
 */
package com.velbemex.client.login.api;

import com.velbemex.client.entity.BindPhoneVo;
import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.entity.UserVo;
import com.velbemex.client.entity.WechatLoginResultVo;

import rx.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface SignUpAPI2 {
    @POST("/1bPlus-web/api/signup/bindWechat")
    @FormUrlEncoded
    Observable<WechatLoginResultVo> bindWeChat(@Field("openId") String openId, @Field("accessToken") String accessToken);

    /**
     * Has no body or fields, so the POST carries no parameters; the Void type only signals
     * completion or error.
     */
    @POST("/1bPlus-web/api//signup/denyBindPhone")
    Observable<Void> denyBindPhone();


    @GET("/1bPlus-web/api/signup/isCaptchaEnabled")
    Observable<Boolean> isCaptchEnabled();

    @GET("/1bPlus-web/api/signup/captchaPhoto")
    @Streaming
    Observable<Response<ResponseBody>> captchaPhoto();

    @GET("/1bPlus-web/api/signup/checkCaptchaAnswer")
    Observable<Boolean> checkCaptchaAnswer(@Query("captcha") String captcha);

    /**
     * Sends the phone, the captcha answer and an smsUsage value as query parameters and emits a
     * String.
     */
    @GET("/1bPlus-web/api/signup/sendSMSCodeWithCaptchaV2")
    Observable<String> sendSMSCodeWithCaptcha(@Query("phone") String phoneNumber,
                                               @Query("captcha") String captcha,
                                               @Query("smsUsage") String smsUsage);

    @POST("/1bPlus-web/api/signup/sms/createUser")
    Observable<Long> createUser(@Body UserVo userVoRequestDTO);

    @POST("/1bPlus-web/api/signup/changeBindPhone")
    Observable<StatusCode> changeBindPhone(@Body BindPhoneVo bindPhoneVo);

    @POST("/1bPlus-web/api/user/untyingWechat")
    Observable<Boolean> untyingWeChat();

    //找回密码
    @POST("/1bPlus-web/api/signup/forgetPassword")
    @FormUrlEncoded
    Observable<String> forgetPassword(@Field("phone") String phone,@Field("smsCode") String smsCode,@Field("password") String newPwd);

    //绑定手机号
    @POST("/1bPlus-web/api/signup/bindPhoneV2")
    @FormUrlEncoded
    Observable<Long> bindPhone(@Field("phone") String phone,@Field("smsCode") String smsCode,@Field("password") String password);

    /**
     * Unlike bindPhone, which posts form fields, this version sends the whole BindPhoneVo as a
     * body; both emit a Long.
     */
    @POST("/1bPlus-web/api/signup/bindPhoneV3")
    Observable<Long> bindPhoneV3(@Body BindPhoneVo bindPhoneVo);
}
