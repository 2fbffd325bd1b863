package app.callback

import com.velbemex.client.entity.WXAccessTokenInfo

/**
 * How a WeChat sign-in (WxUtils.loginWechat) ended: the open id and token, a cancel, or an error.
 */
interface WechatLoginCallback {
    fun onSuccess(token: WXAccessTokenInfo)

    fun onCancel()

    fun onError(error: String, throwable: Throwable)
}
