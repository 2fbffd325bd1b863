/*
 * Fetches the pins related to a product id through RecommendAPI.recommendFeedRelated. The stream
 * goes through ViewClickUtil.ioToMainTransformer and is subscribed with the given
 * ErrorHandlingSubscriber. The resulting Subscription goes back to the caller.
 */
package com.velbemex.client.request

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.api.RecommendAPI
import com.velbemex.client.entity.PinVo
import rx.Subscription

class RecommendRequest {

    companion object {

        /**
         * Created once on first use of the companion object and shared by all requests.
         */
        private val api = ApiClient.getRetrofit().create(RecommendAPI::class.java)

        fun fetchRelatedPins(productId:Long, observer: ErrorHandlingSubscriber<List<PinVo>>): Subscription {
            return api.recommendFeedRelated(productId)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

    }

}
