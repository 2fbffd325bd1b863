/*
 * Exposes the mini-program and WeChat binding calls: unbinding, checking whether WeChat is
 * related, relating WeChat by openId and token, and loading a notice by id. Each call gets the
 * shared service, applies ViewClickUtil.ioToMainTransformer, subscribes the caller's observer and
 * returns the Subscription.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.entity.WechatLoginResultVo
import rx.Subscription
import kt.api.KtMiniNoticeAPI
import kt.bean.KtMiniprogNoticeDetailVo

class MiniNoticeHelper {

    companion object {

        private val api = ApiClient.createService(KtMiniNoticeAPI::class.java)

        fun getApi(): KtMiniNoticeAPI {
            return api
        }

        /**
         * The observer receives the Boolean that unBindMiniprog emits.
         */
        fun unbindMiniprog(observer: ErrorHandlingSubscriber<Boolean>): Subscription {

            return getApi()
                    .unBindMiniprog()
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)

        }

        /**
         * Checks, through isWechatRelated, whether the current account is related to WeChat.
         */
        fun checkWechatRelated(observer: ErrorHandlingSubscriber<Boolean>): Subscription {
            return getApi()
                    .isWechatRelated()
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }


        /**
         * Passes openId and accessToken in that order; the result is a WechatLoginResultVo.
         */
        fun relateWechat2(openId: String, accessToken: String, observer: ErrorHandlingSubscriber<WechatLoginResultVo>): Subscription {
            return getApi()
                    .relateWechat(openId,accessToken)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }

        /**
         * Loads one notice detail by its numeric id.
         */
        fun loadNotice2(id: Long, observer: ErrorHandlingSubscriber<KtMiniprogNoticeDetailVo>): Subscription {
            return getApi()
                    .loadNotice(id)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }
    }

}
