/*
 * Asks the InteractiveNoticeAPI for the unread notice count and returns the Subscription for that
 * request.
 */
package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.InteractiveNoticeAPI;

public class InteractiveNoticeRequests {

    private static final InteractiveNoticeAPI interactiveNoticeApi = ApiClient.getRetrofit().create(InteractiveNoticeAPI.class);

    /**
     * Takes no arguments; the Integer result goes to the callback unchanged.
     */
    public static rx.Subscription countUnreadNotices(ErrorHandlingSubscriber<Integer> callback) {
        return interactiveNoticeApi.countNotRead()
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);

    }
}
