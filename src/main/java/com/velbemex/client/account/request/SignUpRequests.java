/*
 * Wraps the sign-up and account-binding endpoints of one Retrofit service so a screen can start
 * each call with a single static method. Every request goes through
 * ViewClickUtil.ioToMainTransformer before subscribing. Except for denyBindPhone, which supplies
 * its own subscriber, results reach the subscriber the caller passes. The only state shared
 * between calls is the service proxy.
 */
package com.velbemex.client.account.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.BindPhoneVo;
import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.entity.UserVo;
import com.velbemex.client.entity.WechatLoginResultVo;
import com.velbemex.client.login.api.SignUpAPI2;

import rx.Subscription;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Each method wraps one SignUpAPI2 call, applies the shared ioToMainTransformer, then subscribes
 * the given subscriber. The subscriber is also the returned Subscription.
 */
public class SignUpRequests {

    /**
     * Built once when the class is first loaded, from ApiClient's shared Retrofit instance; every
     * method below issues its call through this one proxy.
     */
    private final static SignUpAPI2 signUpApi = ApiClient.getRetrofit().create(SignUpAPI2.class);

    public static Subscription verifyCaptchaAnswer(String answer, ErrorHandlingSubscriber<Boolean> subscriber) {
        return signUpApi.checkCaptchaAnswer(answer)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }


    public static Subscription checkCaptchaEnabled(ErrorHandlingSubscriber<Boolean> subscriber) {
        return signUpApi.isCaptchEnabled()
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }

    public static Subscription resetPassword(String phone, String password, String code, ErrorHandlingSubscriber<String> subscriber) {
        return signUpApi.forgetPassword(phone,password,code)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }

    public static Subscription sendSmsCodeWithCaptcha(String phone, String smsType, String captchaAnswer, ErrorHandlingSubscriber<String> subscriber) {
        return signUpApi.sendSMSCodeWithCaptcha(phone, smsType, captchaAnswer)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }

    public static Subscription createUser(UserVo incomeUserVo, ErrorHandlingSubscriber<Long> subscriber) {
        return signUpApi.createUser(incomeUserVo)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }

    /**
     * Packs phone, smc and bmc into one BindPhoneVo body, unlike bindPhone below, which passes the
     * same three values to the service as separate arguments.
     */
    public static Subscription bindPhoneV3(String phone, String smc, String bmc, ErrorHandlingSubscriber<Long> subscriber) {
        return signUpApi.bindPhoneV3(new BindPhoneVo(phone, smc, bmc))
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }

    public static Subscription untieWeChat(ErrorHandlingSubscriber<Boolean> subscriber) {
        return signUpApi.untyingWeChat()
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }

    public static Subscription bindPhone(String phone, String smc, String bmc, ErrorHandlingSubscriber<Long> subscriber) {
        return signUpApi.bindPhone(phone, smc, bmc)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }

    public static Subscription bindWeChat(String code, String state, ErrorHandlingSubscriber<WechatLoginResultVo> subscriber) {
        return signUpApi.bindWeChat(code, state)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }

    /**
     * Emits the raw Retrofit Response rather than a parsed value, so the subscriber reads the body
     * bytes and response headers itself.
     */
    public static Subscription loadCaptchaPhoto(ErrorHandlingSubscriber<Response<ResponseBody>> subscriber) {
        return signUpApi.captchaPhoto()
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }

    /**
     * Takes a caller-built BindPhoneVo and reports a StatusCode, which
     * StatusMessages.getStatusMessage can turn into display text.
     */
    public static Subscription changeBindPhone(BindPhoneVo changePhoneVo, ErrorHandlingSubscriber<StatusCode> subscriber) {
        return signUpApi.changeBindPhone(changePhoneVo)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }

    /**
     * Fire-and-forget: the anonymous subscriber ignores the success value, so any error goes to
     * ErrorHandlingSubscriber's own handling, and the returned Subscription is the only way for a
     * caller to cancel.
     */
    public static Subscription denyBindPhone() {
        return signUpApi.denyBindPhone()
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void webResult) {

                    }
                });
    }

}
