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
     * Built with ApiClient.createService rather than getRetrofit().create, which most request
     * classes here use.
     */
    private final static MallAPI mallApi = ApiClient.createService(MallAPI.class);


    public static k.l_2 cancelOrder(long id,
                                    ErrorHandlingSubscriber<MallResult> callback) {
        return mallApi.cancelOrder(id)
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);

    }


    public static k.l_2 previewOrder(OrdersVo orderVo,
                                     ErrorHandlingSubscriber<OrderPreviewVo> callback) {
        return mallApi.preView(orderVo)
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }

    /**
     * payTypes, features and page are forwarded as given, with no filtering done locally.
     */
    public static k.l_2 findOrdersByUser(List<PayType> payTypes,
                                         List<OrderState> features,
                                         int page,
                                         ErrorHandlingSubscriber<List<OrdersVo>> callback) {
        return mallApi.findOrderByUser(payTypes, features, page)
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }

    public static k.l_2 getPointLogs(int page, ErrorHandlingSubscriber<List<KtPointLogViewVo>> callback) {
        return mallApi.getPointLogList(page)
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }

    /**
     * couponId is sent alongside the order. Without a coupon, use previewOrder.
     */
    public static k.l_2 previewOrderWithCoupon(long couponId,
                                               OrdersVo orderVo,
                                               ErrorHandlingSubscriber<OrderPreviewVo> callback) {
        return mallApi.previewWithPerferedCoupon(couponId, orderVo)
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }


    /**
     * The order object is sent as given. Nothing here requires a previewOrder call first.
     */
    public static k.l_2 makeOrder(OrdersVo orderVo,
                                  ErrorHandlingSubscriber<MallResult> callback) {
        return mallApi.makeOrder(orderVo)
                .a(ViewClickUtil.ioToMainTransformer())
                .a(callback);
    }

}
