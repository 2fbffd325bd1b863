/*
 * Loads app popups for a query by passing the query object unchanged to AppPopApi. The ArrayList
 * result goes through ViewClickUtil.ioToMainTransformer to the caller's subscriber.
 */
package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.AppPopApi;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.AppPopupQueryVo;
import com.velbemex.client.entity.AppPopupViewVo;

import java.util.ArrayList;

public class AppPopupRequests {

    private static final AppPopApi appPopApi;

    static {
        // Runs once at class initialization, so every call shares one proxy.
        appPopApi = ApiClient.createService(AppPopApi.class);
    }


    public static rx.Subscription loadAppPopups(AppPopupQueryVo queryVo, final ErrorHandlingSubscriber<ArrayList<AppPopupViewVo>> subscriber) {
        return appPopApi.appPopAll(queryVo)
                .compose(ViewClickUtil.<ArrayList<AppPopupViewVo>>ioToMainTransformer())
                .subscribe(subscriber);
    }

}
