/*
 * Declares the sign-up calls: sending SMS codes, creating a user, binding or declining a phone,
 * checking whether captcha is enabled, and resetting a password. The GET calls carry their values
 * in the URL query. bindPhone and forgetPassword send phone, code and password as form fields in
 * the request body instead.
 */
package com.velbemex.client.api;

import java.util.Map;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SignUpAPI {


    @GET("/1bPlus-web/api/signup/sendSMSCode")
    Observable<Void> sendSMSCode(@Query("phone") String phone, @Query("captcha") String captcha);


    /**
     * Unlike sendSMSCode, this call also sends captchaId and reads back a Boolean.
     */
    @GET("/1bPlus-web/api/signup/sendSMSCodeWithCaptcha4Android")
    Observable<Boolean> sendSMSCodeWithCaptcha(@Query("phone") String phone, @Query("captcha") String captcha, @Query("captchaId") String captchaId);

    /**
     * The raw Map is serialized as the body by the configured converter; its keys are not checked
     * here.
     */
    @POST("/1bPlus-web/api/signup/sms/createUser")
    Observable<Long> createUser(@Body Map map);


    @POST("/1bPlus-web/api/signup/denyBindPhone")
    Observable<Void> denyBindPhone();

    /**
     * 绑定手机
     */
    @FormUrlEncoded
    @POST("/1bPlus-web/api/signup/bindPhone")
    Observable<Integer> bindPhone(@Field("phone") String phone, @Field("smsCode") String smsCode, @Field("password") String password);

    @GET("/1bPlus-web/api/signup/isCaptchaEnabled")
    Observable<Boolean> isCaptchaEnabled();


    /**
     * Each Field becomes a form entry, and a null field is left out of the form rather than sent
     * empty.
     */
    @FormUrlEncoded
    @POST("/1bPlus-web/api/signup/forgetPassword")
    Observable<String> forgetPassword(@Field("phone") String phone, @Field("smsCode") String smsCode, @Field("password") String password);
}
