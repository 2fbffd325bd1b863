/*
 * Fetches a single product by id through ProductAPI.findV2. It applies the shared
 * ioToMainTransformer and hands results and errors to the caller's ErrorHandlingSubscriber. It
 * returns the Subscription so the caller can unsubscribe.
 */
package com.velbemex.client.request

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.api.ProductAPI
import com.velbemex.client.entity.ProductVo
import rx.Subscription

class ProductRequest {

    companion object {

        /**
         * Built once with the companion object and reused by each fetch.
         */
        private val api = ApiClient.getRetrofit().create(ProductAPI::class.java)

        fun fetchProduct(productId: Long, observer: ErrorHandlingSubscriber<ProductVo>): Subscription {
            return api.findV2(productId)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

    }

}
