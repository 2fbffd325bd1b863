package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.entity.WXAccessTokenInfo
import com.velbemex.client.entity.WXUserInfo
import k.l_2
import kt.api.KtWechatApi
import retrofit2.http.QueryMap
import java.util.HashMap

class KtWechatApiHelper {

    companion object {

        /**
         * Built once, when the companion is first used, and shared by both requests below.
         */
        private val api = ApiClient.createService(KtWechatApi::class.java)

        fun getApi(): KtWechatApi {
            return api
        }

        /**
         * The params map is passed on unchanged as the query; this helper adds, checks and removes
         * no keys.
         */
        fun getAccessToken(@QueryMap params: HashMap<String?, String>, observer: ErrorHandlingSubscriber<WXAccessTokenInfo>): l_2 {

            return getApi()
                    .getAccessToken(params)
                    .a(ViewClickUtil.ioToMainTransformer())
                    .a(observer)

        }

        /**
         * Same flow as getAccessToken; only the endpoint and result type differ.
         */
        fun getWechatUserInfo(@QueryMap params: HashMap<String?, String>, observer: ErrorHandlingSubscriber<WXUserInfo>): l_2 {

            return getApi()
                    .getWeChatUserInfo(params)
                    .a(ViewClickUtil.ioToMainTransformer())
                    .a(observer)

        }
    }

}
