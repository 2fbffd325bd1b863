/*
 * Sends a zero-cash payment request for an order through one PayAPI and returns the Subscription.
 */
package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.PayAPI;
import com.velbemex.client.entity.MallResult;

public class PayRequests {


    private static final PayAPI payApi = ApiClient.getRetrofit().create(PayAPI.class);


    /**
     * The order id is passed through unchanged, and the MallResult goes to the callback.
     */
    public static rx.Subscription payCashZero(long orderId,
                                    ErrorHandlingSubscriber<MallResult> callback) {
        return payApi.payCashZero(orderId)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);

    }

}
