package com.velbemex.client.request

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.api.ProductAPI
import com.velbemex.client.entity.ProductVo
import k.l_2

class ProductRequest {

    companion object {

        /**
         * Created once, when the companion is first used, and shared by all fetches.
         */
        private val api = ApiClient.getRetrofit2().create(ProductAPI::class.java)

        /**
         * The result is returned so the caller can hold on to the request.
         */
        fun fetchProduct(productId: Long, observer: ErrorHandlingSubscriber<ProductVo>): l_2 {
            return api.findV2(productId)
                    .a(ViewClickUtil.ioToMainTransformer())
                    .a(observer)
        }

    }

}
