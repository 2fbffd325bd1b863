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
     * Built once when the class loads and shared by every method here, so all coupon calls go
     * through this one CouponAPI instance.
     */
    private static final CouponAPI couponApi = ApiClient.getRetrofit().create(CouponAPI.class);

    public static k.l_2 getPastCoupons(int page,
                                       ErrorHandlingSubscriber<List<CouponForUseVo>> callback) {
      return  couponApi.findPast(page)
              .a(ViewClickUtil.ioToMainTransformer())
              .a(callback);
    }


    public static k.l_2 getValidCoupons(ErrorHandlingSubscriber<List<CouponForUseVo>> callback) {
       return couponApi.findValid()
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }


    public static k.l_2 bindCouponByCode(String code,
                                         ErrorHandlingSubscriber<StatusCode> callback) {
        HashMap<String, String> req = new HashMap<>();
        // The code is sent as the single "code" entry of a map body. A null code is stored as a
        // null value, not rejected here.
        req.put("code", code);
        return couponApi.bindByCode(req)
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }


    public static k.l_2 exchangeCoupon(CouponExchangeVo couponExchangeVo,
                                       ErrorHandlingSubscriber<StatusCode> callback) {
        return couponApi.exchangeByCode(couponExchangeVo)
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }


    /**
     * The prompt String goes to the callback unchanged, and nothing is cached locally.
     */
    public static k.l_2 getMyPrompt(ErrorHandlingSubscriber<String> callback) {
        return couponApi.findMyPrompt()
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }
}
