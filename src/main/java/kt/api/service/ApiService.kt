package kt.api.service

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.entity.WechatLoginResultVo
import kt.api.KtMiniNoticeAPI
import kt.api.helper.MiniNoticeHelper
import kt.bean.KtMiniprogNoticeVo
import rx.Subscription

/**
 * The class notice (mini program) service and its WeChat binding, as the notice screens call them.
 */
object ApiService {

    fun getInstance(): KtMiniNoticeAPI = MiniNoticeHelper.getApi()

    fun instance(): KtMiniNoticeAPI = MiniNoticeHelper.getApi()

    fun api(): KtMiniNoticeAPI = MiniNoticeHelper.getApi()

    /** Whether this user's WeChat is bound to the mini program. */
    fun get_wechat_binding(observer: ErrorHandlingSubscriber<Boolean>): Subscription =
            MiniNoticeHelper.checkWechatRelated(observer)

    fun checkWechatBound(observer: ErrorHandlingSubscriber<Boolean>): Subscription =
            MiniNoticeHelper.checkWechatRelated(observer)

    /** Binds the WeChat account authorised in the app (open id and access token). */
    fun bind_wechat(openId: String, accessToken: String, observer: ErrorHandlingSubscriber<in WechatLoginResultVo>): Subscription =
            getInstance().relateWechat(openId, accessToken)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)

    fun bindWechat(openId: String, accessToken: String, observer: ErrorHandlingSubscriber<in WechatLoginResultVo>): Subscription =
            bind_wechat(openId, accessToken, observer)

    /** The notices this user sent. */
    fun findNotices(observer: ErrorHandlingSubscriber<in List<KtMiniprogNoticeVo>>): Subscription =
            getInstance().findNoticesByAuthor()
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
}
