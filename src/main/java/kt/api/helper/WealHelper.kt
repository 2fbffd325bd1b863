/*
 * Wraps the welfare service: sign-in status and view, signing in for a given day, the exchange
 * page and exchanges, a mini program task and related ids, and opening the notification switch.
 * Most methods compose ViewClickUtil.ioToMainTransformer(), subscribe the given subscriber and
 * return the Subscription. signInByDate instead returns the composed Observable. loadWelfareSignIn
 * passes the response through SignInViewMapper before the transformer. That mapper can itself call
 * enableSwitch, so the two depend on each other.
 */
package kt.api.helper

import com.blankj.utilcode.util.TimeUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import java.util.Date
import kt.api.KtWealApi
import kt.bean.weal.WelfareSignInExchangePageViewVo
import kt.bean.weal.WelfareSignInResultVo
import kt.bean.weal.WelfareSignInViewVo
import rx.Observable
import rx.Subscription

class WealHelper {
    companion object {
        val api = ApiClient.createService(KtWealApi::class.java)

        /**
         * Typed as Void, so the subscriber gets no usable value; only success or error matter.
         */
        fun completeMpTask(observer: ErrorHandlingSubscriber<Void>): Subscription =
                api.finishMpTask().compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        fun loadRelateMiniprogUserId(observer: ErrorHandlingSubscriber<Long>): Subscription =
                api.getRelateMiniprogUserId().compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        /**
         * The id of the user's own class in the home-school mini program (null when there is none).
         */
        fun getClassId(observer: ErrorHandlingSubscriber<Long>): Subscription =
                MiniNoticeHelper.getApi().loadMyClass(UserSession.getCurrentUserId()).map { it.id }
                        .compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        /**
         * 检查今日是否已签到
         */
        fun checkSignedInToday(observer: ErrorHandlingSubscriber<Boolean>): Subscription =
                api.hasSignedInToday().compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        /**
         * 开启通知开关
         */
        fun enableSwitch(observer: ErrorHandlingSubscriber<Void>): Subscription =
                api.openSwitch().compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)


        /**
         * @param observer 回调的WelfareSignInViewVo已经过SignInViewMapper标注处理
         */
        fun loadWelfareSignIn(observer: ErrorHandlingSubscriber<WelfareSignInViewVo>): Subscription =
                api.welfareSignIn().map(SignInViewMapper)
                        .compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        /**
         *  兑换列表
         */

        fun loadExchangePage(observer: ErrorHandlingSubscriber<WelfareSignInExchangePageViewVo>): Subscription =
                api.exchangePage().compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)


        /**
         * index is forwarded as is to exchangeP1, and the subscriber gets the Boolean the service
         * returns.
         */
        fun exchange(index: Int, observer: ErrorHandlingSubscriber<Boolean>): Subscription =
                api.exchangeP1(index).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)


        /**
         * 按指定日期签到
         */
        fun signInByDate(date: Date): Observable<WelfareSignInResultVo> {
            // Only the calendar day is sent, in yyyy-MM-dd form, so two Date values on the same
            // day produce the same request.
            val dateStr = TimeUtils.date2String(date, "yyyy-MM-dd")
            return api.signIn(dateStr).compose(ViewClickUtil.ioToMainTransformer())

        }
    }
}
