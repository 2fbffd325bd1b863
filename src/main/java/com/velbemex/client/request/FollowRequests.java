/*
 * Sends a follow toggle for a user through one FollowAPI and returns the Subscription for the
 * request.
 */
package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.FollowAPI;

public class FollowRequests {

    private static final FollowAPI followApi = ApiClient.getRetrofit().create(FollowAPI.class);

    
    /**
     * The same call both follows and unfollows; the String result reaches the callback as
     * returned.
     */
    public static rx.Subscription toggleFollowUser(long userId,
                                         ErrorHandlingSubscriber<String> callback) {
        return followApi.toggleFollowUser(userId)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }
}
