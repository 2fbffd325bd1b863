/*
 * Declares one Retrofit call that posts a FeedbackVo as the body and emits a Long.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.FeedbackVo;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FeedBackAPI {

    @POST("/1bPlus-web/api/feedback/add")
    Observable<Long> addFeedBack(@Body FeedbackVo feedbackVo);

}
