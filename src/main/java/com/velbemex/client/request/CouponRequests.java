/*
 * Wraps the coupon endpoints. Each static method calls one CouponAPI endpoint, applies
 * ViewClickUtil.ioToMainTransformer, subscribes the caller's ErrorHandlingSubscriber and returns
 * the Subscription, so the caller can unsubscribe. The methods share only the single CouponAPI
 * instance and need no particular call order.
 */
package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.CouponAPI;
import com.velbemex.client.entity.CouponExchangeVo;
import com.velbemex.client.entity.CouponForUseVo;
import com.velbemex.client.entity.StatusCode;

import java.util.HashMap;
import java.util.List;

public class CouponRequests {
    /**
     * Created once, when the class is first used, from ApiClient's shared Retrofit instance;
     * Retrofit's create builds an implementation of the CouponAPI interface.
     */
    private static final CouponAPI couponApi = ApiClient.getRetrofit().create(CouponAPI.class);

    public static rx.Subscription getPastCoupons(int page,
                                       ErrorHandlingSubscriber<List<CouponForUseVo>> callback) {
      return  couponApi.findPast(page)
              .compose(ViewClickUtil.ioToMainTransformer())
              .subscribe(callback);
    }


    public static rx.Subscription getValidCoupons(ErrorHandlingSubscriber<List<CouponForUseVo>> callback) {
       return couponApi.findValid()
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    public static rx.Subscription bindCouponByCode(String code,
                                         ErrorHandlingSubscriber<StatusCode> callback) {
        // The code is sent as a one-entry map under the key "code", which is the request object
        // bindByCode takes.
        HashMap<String, String> req = new HashMap<>();
        req.put("code", code);
        return couponApi.bindByCode(req)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    /**
     * Unlike bindCouponByCode, the caller builds the whole CouponExchangeVo, and it goes to
     * exchangeByCode unchanged.
     */
    public static rx.Subscription exchangeCoupon(CouponExchangeVo couponExchangeVo,
                                       ErrorHandlingSubscriber<StatusCode> callback) {
        return couponApi.exchangeByCode(couponExchangeVo)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    public static rx.Subscription getMyPrompt(ErrorHandlingSubscriber<String> callback) {
        return couponApi.findMyPrompt()
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }
}
