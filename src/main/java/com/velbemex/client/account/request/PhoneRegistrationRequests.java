package com.velbemex.client.account.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.login.api.LoginAPI2;

import rx.Subscription;

public class PhoneRegistrationRequests {

    /**
     * Created once when the class loads, from the shared Retrofit instance, and reused by every
     * call.
     */
    private final static LoginAPI2 loginApi = ApiClient.getRetrofit().create(LoginAPI2.class);

    /**
     * subscribeWith returns its argument, so the returned Subscription is the same subscriber the
     * caller passed in.
     */
    public static Subscription checkPhoneRegistered(String phone, ErrorHandlingSubscriber<Boolean> subscriber) {
        return loginApi.isPhoneRegistered(phone)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber);
    }

}
