/*
 * Calls the WeChat OAuth endpoints directly. The absolute URLs in the annotations make Retrofit
 * bypass its base URL. Every HashMap entry is appended as a query parameter, so the caller must
 * supply all the keys WeChat requires.
 */
package kt.api

import com.velbemex.client.entity.WXAccessTokenInfo
import com.velbemex.client.entity.WXUserInfo

import java.util.HashMap

import rx.Observable

import retrofit2.http.GET
import retrofit2.http.QueryMap

interface KtWechatApi {


    /**
     * 通过code 换取accesstoken
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    fun getAccessToken(@QueryMap params: HashMap<String, String>): Observable<WXAccessTokenInfo>


    /**
     * 通过access token 和OpenId 或者UnionId获取用户信息
     */
    @GET("https://api.weixin.qq.com/sns/userinfo")
    fun getWeChatUserInfo(@QueryMap params: HashMap<String, String>): Observable<WXUserInfo>

}
