/*
 * Retrofit interface for coupons: listing valid and past coupons, counting valid ones, finding
 * coupons usable for an order, exchanging or binding by code, and fetching a prompt string. Each
 * call is a lazy RxJava 1 Observable.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.CouponExchangeVo;
import com.velbemex.client.entity.CouponForOrder;
import com.velbemex.client.entity.CouponForUseVo;
import com.velbemex.client.entity.OrdersVo;
import com.velbemex.client.entity.StatusCode;

import java.util.List;
import java.util.Map;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CouponAPI {

    @GET("/1bPlus-web/api/coupon/findValid")
    Observable<List<CouponForUseVo>> findValid();

    @GET("/1bPlus-web/api/coupon/countValid")
    Observable<Integer> countValid();

    @GET("/1bPlus-web/api/coupon/findPast")
    Observable<List<CouponForUseVo>> findPast(@Query("page")int page);

    /**
     * The whole OrdersVo is sent as the POST body so the server can decide which coupons apply to
     * that order.
     */
    @POST("/1bPlus-web/api/coupon/findValidByOrder")
    Observable<CouponForOrder> findValidByOrder(@Body OrdersVo ordersVo);

    /**
     * Both code endpoints report their result as a StatusCode rather than as a payload.
     */
    @POST("/1bPlus-web/api/coupon/exchangeByCode")
    Observable<StatusCode> exchangeByCode(@Body CouponExchangeVo exchangeVo);

    @GET("/1bPlus-web/api/coupon/findMyPrompt")
    Observable<String> findMyPrompt();

    /**
     * The map is serialized as the POST body with its keys and values as given, so callers must
     * use the field names the server expects.
     */
    @POST("/1bPlus-web/api/coupon/bindByCode")
    Observable<StatusCode> bindByCode(@Body Map<String, String> params);
}
