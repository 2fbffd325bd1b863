/*
 * Wraps the WeChat-related service: linking a WeChat account, sending a template message and
 * sending a subscription message. Each method composes ViewClickUtil.ioToMainTransformer(),
 * subscribes the caller's subscriber and returns the Subscription. The companion is named
 * Instance, so the methods can be reached both as WxRelateHelper.bindWechat and as
 * WxRelateHelper.Instance.bindWechat.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.entity.AppCourseMpTemplateMessageVo
import com.velbemex.client.entity.StatusCode
import kt.api.KtWxRelateApi
import kt.bean.CommonAPIResultVo
import rx.Subscription

interface WxRelateHelper {
    companion object Instance {
        private val api: KtWxRelateApi = ApiClient.getRetrofit().create(KtWxRelateApi::class.java)

        fun bindWechat(openId: String, accessToken: String, observer: ErrorHandlingSubscriber<CommonAPIResultVo>): Subscription {
            return api.relateWechat(openId, accessToken).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
        }

        fun sendTemplateMessage(msgVo: AppCourseMpTemplateMessageVo, observer: ErrorHandlingSubscriber<StatusCode>): Subscription {
            return api.trySendTemplateMessage(msgVo).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
        }

        /**
         * 发送微信订阅消息
         */
        fun sendWechatSubMessage(openid: String, template_id: String, action: String, scene: String, reserved: String, observer: ErrorHandlingSubscriber<StatusCode>): Subscription {
            // Arguments are forwarded by position, so their order must match appwechatsubmsg. They
            // are plain strings with no checks here.
            return api.appwechatsubmsg(openid, template_id, action, scene, reserved).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
        }
    }
}
