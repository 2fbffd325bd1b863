/*
 * Requests one page of buyer shows for a product, filtered by a list of show types. The call is
 * passed through ViewClickUtil.ioToMainTransformer and then subscribed with the caller's
 * ErrorHandlingSubscriber. The returned Subscription lets the caller cancel delivery.
 */
package com.velbemex.client.request

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.api.BuyerShowAPI
import com.velbemex.client.entity.BuyerShowType
import com.velbemex.client.entity.BuyerShowViewVo
import rx.Subscription

class BuyerShowRequest {

    companion object {

        /**
         * The Retrofit service is created once, when the companion is first used, and every call
         * shares it.
         */
        private val api = ApiClient.getRetrofit().create(BuyerShowAPI::class.java)

        fun fetchBuyerShows(
                productId: Long,
                buyerShowTypes: List<BuyerShowType>,
                page:Int,
                observer: ErrorHandlingSubscriber<List<BuyerShowViewVo>>
        ): Subscription {
            return api.findByProductAndType(productId, buyerShowTypes, page)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }
    }

}
