/*
 * Sends member requests through one shared MemberAPI service. It loads the personal member record,
 * submits a group-intention application, applies for a gift, and attaches data to a
 * group-intention application. Each method composes the call with ioToMainTransformer, subscribes
 * the given observer and returns the result of subscribe.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.api.MemberAPI
import kt.bean.KtCommonAPIResultVo
import kt.bean.KtMemberGiftApplyVo
import kt.bean.KtMemberGroupIntentionApplyVo
import kt.bean.KtMemberViewVo
import kt.bean.MemberGroupIntentionApplyAttachVo
import rx.Subscription

class MemberHelper {
    companion object {
        /**
         * Built once from ApiClient.getRetrofit() and reused by all four calls.
         */
        private val memberApi = ApiClient.getRetrofit().create(MemberAPI::class.java)

        fun loadPersonalMember(observer: ErrorHandlingSubscriber<KtMemberViewVo>) : Subscription =
                memberApi.findPersonalMember()
                        .compose(ViewClickUtil.ioToMainTransformer())
                        .subscribe(observer)

        /**
         * The observer receives the Long that apply emits for the submitted vo.
         */
        fun applyGroupIntention(vo : KtMemberGroupIntentionApplyVo, observer : ErrorHandlingSubscriber<Long>) =
                memberApi.apply(vo)
                        .compose(ViewClickUtil.ioToMainTransformer())
                        .subscribe(observer)

        /**
         * The gift result arrives wrapped in KtCommonAPIResultVo<Any>, so the observer has to
         * unwrap it itself.
         */
        fun applyForGift(vo : KtMemberGiftApplyVo, observer : ErrorHandlingSubscriber<KtCommonAPIResultVo<Any>>) =
                memberApi.applyForGift(vo)
                        .compose(ViewClickUtil.ioToMainTransformer())
                        .subscribe(observer)

        /**
         * The vo is sent unchanged, and the observer gets the Boolean that attach emits.
         */
        fun attachGroupIntention(vo : MemberGroupIntentionApplyAttachVo,
                                 observer : ErrorHandlingSubscriber<Boolean>) =
                memberApi.attach(vo)
                        .compose(ViewClickUtil.ioToMainTransformer())
                        .subscribe(observer)

    }
}
