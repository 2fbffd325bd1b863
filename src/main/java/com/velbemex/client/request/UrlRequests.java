/*
 * URL requests keyed by a numeric url id: one unlinks the url from a kindergarten, and two fetch
 * the url view and its detail view. Each one subscribes the caller's subscriber after
 * ViewClickUtil.ioToMainTransformer and returns the Subscription.
 */
package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.UrlAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.URLViewVo;
import com.velbemex.client.entity.UrlDetailViewVo;

public class UrlRequests {
    private static final UrlAPI urlApi;

    static {
        urlApi = ApiClient.getRetrofit().create(UrlAPI.class);
    }

    /**
     * Void result: the subscriber learns only whether the call succeeded.
     */
    public static rx.Subscription cancelRelateToKindergarten(long urlId, final ErrorHandlingSubscriber<Void> subscriber) {
        return urlApi.cancelRelateToKindergartenForUrl(urlId).compose(ViewClickUtil.<Void>ioToMainTransformer())
                .subscribe(subscriber);
    }

    public static rx.Subscription findUrl(long urlId, final ErrorHandlingSubscriber<URLViewVo> subscriber) {
        return urlApi.findUrl(urlId).compose(ViewClickUtil.ioToMainTransformer()).subscribe(subscriber);
    }


    /**
     * Same call shape as findUrl, but a separate endpoint that returns UrlDetailViewVo.
     */
    public static rx.Subscription findUrlDetail(long urlId, final ErrorHandlingSubscriber<UrlDetailViewVo> subscriber) {
        return urlApi.findUrlDetail(urlId).compose(ViewClickUtil.ioToMainTransformer()).subscribe(subscriber);
    }

}
