/*
 * Sends order, preview and point-log requests through one MallAPI built by
 * ApiClient.createService. Each method calls one endpoint, applies
 * ViewClickUtil.ioToMainTransformer, subscribes the caller's callback and returns the
 * Subscription. The methods share only that API field.
 */
package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.MallAPI;
import com.velbemex.client.entity.MallResult;
import com.velbemex.client.entity.OrderPreviewVo;
import com.velbemex.client.entity.OrderState;
import com.velbemex.client.entity.OrdersVo;
import com.velbemex.client.entity.PayType;

import java.util.List;

import kt.bean.KtPointLogViewVo;

public class MallRequests {

    /**
     * Built with ApiClient.createService instead of getRetrofit().create, so its setup is whatever
     * createService applies.
     */
    private final static MallAPI mallApi = ApiClient.createService(MallAPI.class);


    public static rx.Subscription cancelOrder(long id,
                                    ErrorHandlingSubscriber<MallResult> callback) {
        return mallApi.cancelOrder(id)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);

    }


    /**
     * previewOrder and previewOrderWithCoupon take the same OrdersVo and both yield an
     * OrderPreviewVo; the coupon variant only adds couponId in front of the order.
     */
    public static rx.Subscription previewOrder(OrdersVo orderVo,
                                     ErrorHandlingSubscriber<OrderPreviewVo> callback) {
        return mallApi.preView(orderVo)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }

    /**
     * Both lists are sent as given, as filters together with the page; the parameter named
     * features holds OrderState values.
     */
    public static rx.Subscription findOrdersByUser(List<PayType> payTypes,
                                         List<OrderState> features,
                                         int page,
                                         ErrorHandlingSubscriber<List<OrdersVo>> callback) {
        return mallApi.findOrderByUser(payTypes, features, page)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }

    public static rx.Subscription getPointLogs(int page, ErrorHandlingSubscriber<List<KtPointLogViewVo>> callback) {
        return mallApi.getPointLogList(page)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }

    public static rx.Subscription previewOrderWithCoupon(long couponId,
                                               OrdersVo orderVo,
                                               ErrorHandlingSubscriber<OrderPreviewVo> callback) {
        return mallApi.previewWithPerferedCoupon(couponId, orderVo)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }


    /**
     * makeOrder and cancelOrder both report a MallResult, but from different endpoints.
     */
    public static rx.Subscription makeOrder(OrdersVo orderVo,
                                  ErrorHandlingSubscriber<MallResult> callback) {
        return mallApi.makeOrder(orderVo)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }

}
