/*
 * Uploads share and view statistics. Each method passes its stats object to StatsAPI, applies
 * ViewClickUtil.ioToMainTransformer, subscribes the caller's Void subscriber and returns the
 * Subscription.
 */
package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.StatsAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.ShareStatsVo;
import com.velbemex.client.entity.UserViewStatsVo;

public class StatsRequests {

    private static final StatsAPI statsApi;

    static {
        // One proxy, built at class initialization, serves both uploads.
        statsApi = ApiClient.getRetrofit().create(StatsAPI.class);
    }


    /**
     * 上传分享统计
     *
     */
    public static rx.Subscription addShareStats(final ShareStatsVo statsVo, final ErrorHandlingSubscriber<Void> subscriber) {
        // Typed Void, so the subscriber gets no payload; only success or failure tells the caller
        // anything.
        return statsApi.addShare(statsVo)
                .compose(ViewClickUtil.<Void>ioToMainTransformer())
                .subscribe(subscriber);
    }

    /**
     * 上传浏览统计
     *
     */
    public static rx.Subscription addUserViewStats(final UserViewStatsVo statsVo, final ErrorHandlingSubscriber<Void> subscriber) {
        return statsApi.addUserView(statsVo)
                .compose(ViewClickUtil.<Void>ioToMainTransformer())
                .subscribe(subscriber);
    }

}
