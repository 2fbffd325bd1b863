/*
 * Offers a prepay call, a payment-status query by entity id and type, and a zero-cash payment that
 * posts to the same path as MallAPI.payCashZero.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.MallResult;
import com.velbemex.client.entity.PayPrepayVo;
import com.velbemex.client.entity.PayQueryVo;
import com.velbemex.client.entity.PayResultVo;
import com.velbemex.client.entity.TransactionEntityType;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * A null entityId or entityType omits that parameter from the query string.
 */
public interface PayAPI {

    /**
     * 零元支付
     */
    @POST("/1bPlus-web/api/mall/pay/cashZero/{ordersId}")
    Observable<MallResult> payCashZero(@Path("ordersId") long ordersId);

    /**
     * 支付预先调用
     */
    @POST("/1bPlus-web/api/pay/prepay")
    Observable<PayResultVo> prepay(@Body PayPrepayVo payVo);

    /**
     * 支付是否成功
     */
    @GET("/1bPlus-web/api/pay/query")
    Observable<PayQueryVo> query(@Query("entityId") Long entityId, @Query("entityType") TransactionEntityType entityType);


}
