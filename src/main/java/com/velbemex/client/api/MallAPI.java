/*
 * Declares the shop order calls: preview an order, optionally with a preferred coupon; create it;
 * pay with points or at zero cash; send electronic goods; cancel; and look orders up singly, by
 * user and page, or as a count. It also checks whether a product was bought and pages through the
 * points log. Most calls that return a MallResult take the order id in the path.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.MallResult;
import com.velbemex.client.entity.OrderPreviewVo;
import com.velbemex.client.entity.OrderState;
import com.velbemex.client.entity.OrdersVo;
import com.velbemex.client.entity.PayType;

import java.util.List;

import rx.Observable;

import kt.bean.KtPointLogViewVo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * cancelOrder is the only PUT. Retrofit rejects a null Long order id on the path-based calls
 * before sending, while payCashZero takes a primitive long. The payTypes[] and orderStates[] lists
 * become one repeated query parameter per element, and a null list drops that filter.
 */
public interface MallAPI {

    /**
     * 申请下单
     */
    @POST("/1bPlus-web/api/mall/order/new")
    Observable<MallResult> makeOrder(@Body OrdersVo order);

    /**
     * 取消订单
     */
    @PUT("/1bPlus-web/api/mall/order/cancel/{id}")
    Observable<MallResult> cancelOrder(@Path("id") Long ordersId);

    /**
     * 发送电子商品
     */
    @POST("/1bPlus-web/api/mall/order/sendEProduct/{id}")
    Observable<MallResult> sendEProduct(@Path("id") Long ordersId);

    /**
     * 积分支付
     */
    @POST("/1bPlus-web/api/mall/pay/points/{id}")
    Observable<MallResult> payByPoints(@Path("id") Long ordersId);

    /**
     * 零元支付
     */
    @POST("/1bPlus-web/api/mall/pay/cashZero/{ordersId}")
    Observable<MallResult> payCashZero(@Path("ordersId") long id);

    /**
     * 订单预览
     */
    @POST("/1bPlus-web/api/mall/order/preview")
    Observable<OrderPreviewVo> preView(@Body OrdersVo orders);

    /**
     * 带优先优惠券的订单预览
     */
    @POST("/1bPlus-web/api/mall/order/previewWithPreferedCoupon/{couponId}")
    Observable<OrderPreviewVo> previewWithPerferedCoupon(@Path("couponId") long couponId, @Body OrdersVo orders);


    /**
     * 用户订单数量
     */
    @GET("/1bPlus-web/api/mall/order/countByUser")
    Observable<Integer> countByUser(@Query("payTypes[]") List<PayType> payTypes, @Query("orderStates[]") List<OrderState> orderStates);

    /**
     * 查询订单
     */
    @GET("/1bPlus-web/api/mall/order/{id}")
    Observable<OrdersVo> findOrder(@Path("id") Long id);

    /**
     * 查询订单
     */
    @GET("/1bPlus-web/api/mall/order/findByUser")
    Observable<List<OrdersVo>> findOrderByUser(@Query("payTypes[]") List<PayType> payTypes, @Query("orderStates[]") List<OrderState> orderStates, @Query("page") int page);

    /**
     * 是否购买过
     */
    @GET("/1bPlus-web/api/mall/haveIBought")
    Observable<Boolean> haveIBought(@Query("productId") Long productId);

    /**
     * 积分明细
     */
    @GET("/1bPlus-web/api/mall/pointLog/list")
    Observable<List<KtPointLogViewVo>> getPointLogList(@Query("page") int page);
}
