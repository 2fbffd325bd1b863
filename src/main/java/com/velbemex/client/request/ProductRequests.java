/*
 * Lists products through one ProductAPI. Most methods build two filter lists on each call: link
 * types from LinkType's companion object, and the pay types POINTS and CASH_N_POINTS. They differ
 * in which link types they include and which endpoint they call, while findPayByPoint and
 * getYouxuanProducts send no filters. Every method applies ViewClickUtil.ioToMainTransformer,
 * subscribes the callback and returns the Subscription.
 */
package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.ProductAPI;
import com.velbemex.client.entity.PayType;
import com.velbemex.client.entity.ProductType;
import com.velbemex.client.entity.ProductVo;

import java.util.ArrayList;
import java.util.List;

import app.content.type.LinkType;
import kt.bean.KtYouxuanVo;

public class ProductRequests {

    private final static ProductAPI productApi = ApiClient.getRetrofit().create(ProductAPI.class);

    public static rx.Subscription getYouxuanProducts(ErrorHandlingSubscriber<KtYouxuanVo> callback) {
        return productApi.findYouXuan()
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }

    /**
     * Sends both link types, coupon then default, with both pay types. Its filters combine those
     * of findCouponProducts and findOnlineProducts, without their ProductType.VIRTUAL argument.
     */
    public static rx.Subscription findAllProducts(int page, ErrorHandlingSubscriber<List<ProductVo>> callback) {
        List<String> linkTypeList = new ArrayList<>();
        linkTypeList.add(LinkType.Companion.getCouponType());
        linkTypeList.add(LinkType.Companion.getDefaultType());
        List<PayType> payTypes = new ArrayList<>();
        payTypes.add(PayType.POINTS);
        payTypes.add(PayType.CASH_N_POINTS);

        return productApi.findAllProducts(page, linkTypeList, payTypes)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }

    /**
     * Only the coupon link type is sent, plus ProductType.VIRTUAL as the product type.
     */
    public static rx.Subscription findCouponProducts(int page, ErrorHandlingSubscriber<List<ProductVo>> callback) {
        List<String> linkTypeList = new ArrayList<>();
        linkTypeList.add(LinkType.Companion.getCouponType());
        List<PayType> payTypes = new ArrayList<>();
        payTypes.add(PayType.POINTS);
        payTypes.add(PayType.CASH_N_POINTS);

        return productApi.findCouponProducts(page, ProductType.VIRTUAL, linkTypeList, payTypes)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }

    /**
     * Only the default link type is sent, with the same ProductType.VIRTUAL and pay types as
     * findCouponProducts.
     */
    public static rx.Subscription findOnlineProducts(int page, ErrorHandlingSubscriber<List<ProductVo>> callback) {
        List<String> linkTypeList = new ArrayList<>();
        linkTypeList.add(LinkType.Companion.getDefaultType());
        List<PayType> payTypes = new ArrayList<>();
        payTypes.add(PayType.POINTS);
        payTypes.add(PayType.CASH_N_POINTS);

        return productApi.findOnlineProducts(page, ProductType.VIRTUAL, linkTypeList, payTypes)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }

    public static rx.Subscription findPayByPoint(int page, ErrorHandlingSubscriber<List<ProductVo>> callback) {
        return productApi.findPayByPoint(page)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }

    /**
     * Same filters as findAllProducts, but sent to findAllExchange with an extra true flag between
     * the link types and the pay types.
     */
    public static rx.Subscription findAllExchange(int page, ErrorHandlingSubscriber<List<ProductVo>> callback) {
        List<String> linkTypeList = new ArrayList<>();
        linkTypeList.add(LinkType.Companion.getCouponType());
        linkTypeList.add(LinkType.Companion.getDefaultType());
        List<PayType> payTypes = new ArrayList<>();
        payTypes.add(PayType.POINTS);
        payTypes.add(PayType.CASH_N_POINTS);
        return productApi.findAllExchange(page, linkTypeList, true, payTypes)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }

}
