/*
 * Forwards requests for a WeChat access token and for user info to the service. The caller fills
 * the query map and supplies an observer. Each call applies ViewClickUtil.ioToMainTransformer and
 * returns the Subscription.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.entity.WXAccessTokenInfo
import com.velbemex.client.entity.WXUserInfo
import rx.Subscription
import kt.api.KtWechatApi
import retrofit2.http.QueryMap
import java.util.HashMap

class KtWechatApiHelper {

    companion object {

        /**
         * One service instance is created at class initialization and shared by both calls.
         */
        private val api = ApiClient.createService(KtWechatApi::class.java)

        fun getApi(): KtWechatApi {
            return api
        }

        /**
         * params is handed to getAccessToken unchanged, so the caller must include every query
         * key.
         */
        fun getAccessToken(@QueryMap params: HashMap<String, String>, observer: ErrorHandlingSubscriber<WXAccessTokenInfo>): Subscription {

            return getApi()
                    .getAccessToken(params)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)

        }

        /**
         * Like getAccessToken, it passes the caller's map through unchanged.
         */
        fun getWechatUserInfo(@QueryMap params: HashMap<String, String>, observer: ErrorHandlingSubscriber<WXUserInfo>): Subscription {

            return getApi()
                    .getWeChatUserInfo(params)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)

        }
    }

}
