package kt.crowdfunding

import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.entity.UserAddressViewVo
import kt.bean.KtCommonAPIResultVo
import kt.bean.KtGroupBargainProductViewVo
import kt.bean.KtUserGroupBargainViewVo
import kt.bean.KtUserGroupBargainVo
import rx.Subscriber
import rx.Subscription

/**
 * The bargain ("砍价免费拿") requests as the bargain pages and the checkout call them: the same
 * requests as CrowdfundingRepository, for subscribers of nullable results. Each answer arrives on
 * the main thread.
 */
object KtCrowdfundingApiHelper {

    private val api: KtCrowdfundingApi by lazy { ApiClient.createService(KtCrowdfundingApi::class.java) }

    /** A page of the bargain products (all of them for admins); page 0 starts with a blank header item. */
    fun getGroupBargainProducts(page: Int, subscriber: Subscriber<in java.util.ArrayList<KtGroupBargainProductViewVo>>): Subscription {
        return (if (UserSession.isAdmin()) api.findallApp(page) else api.findValid(page))
                .map {
                    if (page == 0 && it != null) it.add(0, KtGroupBargainProductViewVo())
                    it
                }
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(subscriber)
    }

    /** A page of the user's own bargains. */
    fun getUserGroupBargains(page: Int, subscriber: Subscriber<in java.util.ArrayList<KtUserGroupBargainViewVo>>): Subscription {
        return api.findmybargains(page).compose(ViewClickUtil.ioToMainTransformer()).subscribe(subscriber)
    }

    /** Asks whether the user may start a bargain on the product (the body is the bare id). */
    fun checkGroupBargain(productId: Long, subscriber: Subscriber<in KtCommonAPIResultVo<Long>>): Subscription {
        val body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), productId.toString())
        return api.usergroupbargainPreadd(body).compose(ViewClickUtil.ioToMainTransformer()).subscribe(subscriber)
    }

    /** Starts a bargain; the result carries the new bargain's id. */
    fun startGroupBargain(vo: KtUserGroupBargainVo, subscriber: Subscriber<in KtCommonAPIResultVo<Long>>): Subscription {
        return api.usergroupbargainAdd(vo).compose(ViewClickUtil.ioToMainTransformer()).subscribe(subscriber)
    }

    /** The address the user chose last. */
    fun fetchAddress(subscriber: Subscriber<in KtCommonAPIResultVo<UserAddressViewVo>>): Subscription {
        return api.findLastSelect().compose(ViewClickUtil.ioToMainTransformer()).subscribe(subscriber)
    }

    fun fetchAddressById(addressId: Long, subscriber: Subscriber<in KtCommonAPIResultVo<UserAddressViewVo>>): Subscription {
        return api.findAddressById(addressId).compose(ViewClickUtil.ioToMainTransformer()).subscribe(subscriber)
    }
}
