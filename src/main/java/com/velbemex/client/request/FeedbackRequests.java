/*
 * Submits a FeedbackVo through one FeedBackAPI instance and reports the outcome only to the given
 * callback.
 */
package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.FeedBackAPI;
import com.velbemex.client.entity.FeedbackVo;

public class FeedbackRequests {

    private static final FeedBackAPI feedBackApi = ApiClient.getRetrofit().create(FeedBackAPI.class);
    

    /**
     * Uses the raw ErrorHandlingSubscriber type and returns no Subscription.
     */
    public static void submitFeedback(FeedbackVo feedback, ErrorHandlingSubscriber callback) {
        feedBackApi.addFeedBack(feedback)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }
}
