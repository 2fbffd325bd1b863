/*
 * Exposes the crowdfunding and bargain network requests as static-style calls on one shared
 * KtCrowdfundingApi instance. Each method starts a Retrofit Observable, applies
 * ViewClickUtil.ioToMainTransformer() and subscribes the caller's ErrorHandlingSubscriber. It
 * returns the Subscription, so callers can unsubscribe, for example when a screen goes away. The
 * product list request is the only one that changes the data: it picks an endpoint by
 * UserSession.isAdmin() and prepends an empty placeholder item on the first page.
 */
package kt.crowdfunding

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.entity.UserAddressViewVo

import rx.Subscription

import kt.bean.KtCommonAPIResultVo
import kt.bean.KtGroupBargainProductViewVo
import kt.bean.KtUserAddressVo
import kt.bean.KtUserGroupBargainViewVo
import kt.bean.KtUserGroupBargainVo

class CrowdfundingRepository {

    companion object {
        /** Callers reach these requests as CrowdfundingRepository.calls too. */
        val calls get() = this

        /**
         * Created once, when the companion object is first used, and shared by every request
         * below.
         */
        private val api: KtCrowdfundingApi = ApiClient.createService(KtCrowdfundingApi::class.java)

        fun getValidProducts(page: Int, subscriber: ErrorHandlingSubscriber<java.util.ArrayList<KtGroupBargainProductViewVo>>): Subscription {

            // Admin sessions read the admin findAll list and all other sessions read the valid
            // list. The map step returns the same list object that insertPlaceholder may have
            // changed, so the subscriber sees the placeholder. It runs before the transformer is
            // applied.
            return (if (UserSession.isAdmin()) api.findallApp(page) else api.findValid(page))
                    .map { insertPlaceholder(page, it); it }
                    .compose(ViewClickUtil.ioToMainTransformer()).subscribe(subscriber)

        }
        /**
         * The result is ignored by the empty onSuccess, so no callback reaches the caller; errors
         * go to ErrorHandlingSubscriber's own handling.
         */
        fun incrementPageView(id:Long):Subscription{
            return api.incPV(id)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(object:ErrorHandlingSubscriber<Void>(){
                        override fun onSuccess(t: Void?) {
                        }
                    })
        }

        /**
         * The reply is wrapped in KtCommonAPIResultVo carrying a Long, passed unchanged to the
         * caller's subscriber.
         */
        fun addBargain(vo:KtUserGroupBargainVo,subscriber:ErrorHandlingSubscriber<KtCommonAPIResultVo<Long>>):Subscription{
            return api.usergroupbargainAdd(vo)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(subscriber)
        }

        fun addAddress(vo:KtUserAddressVo,subscriber:ErrorHandlingSubscriber<KtCommonAPIResultVo<KtUserAddressVo>>):Subscription{
            return api.userAddressAdd(vo)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(subscriber)
        }

        fun getAddressList(subscriber:ErrorHandlingSubscriber<KtCommonAPIResultVo<java.util.ArrayList<KtUserAddressVo>>>):Subscription{
            return api.findAddressList()
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(subscriber)
        }

        fun getLastSelectedAddress(subscriber:ErrorHandlingSubscriber<KtCommonAPIResultVo<UserAddressViewVo>>):Subscription{
            return api.findLastSelect()
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(subscriber)
        }

        fun getAddressById(addressId: Long, subscriber: ErrorHandlingSubscriber<KtCommonAPIResultVo<UserAddressViewVo>>):Subscription{
            return api.findAddressById(addressId)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(subscriber)
        }

        /**
         * Takes the bargain id as a path segment; the wrapped view object goes straight to the
         * subscriber.
         */
        fun getBargainInApp(bargainId:Long,subscriber:ErrorHandlingSubscriber<KtCommonAPIResultVo<KtUserGroupBargainViewVo>>):Subscription{
            return api.findinapp(bargainId)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(subscriber)
        }


        /**
         * Pages are passed as-is; unlike getValidProducts, no placeholder is inserted here.
         */
        fun getMyBargains(page:Int,subscriber: ErrorHandlingSubscriber<java.util.ArrayList<KtUserGroupBargainViewVo>>):Subscription{
            return api.findmybargains(page)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(subscriber)
        }

        fun preAddBargain(pId:Long, observer: ErrorHandlingSubscriber<KtCommonAPIResultVo<Long>>): Subscription {
            // The body is the bare number text sent as application/json, e.g. pId 42 becomes the
            // body 42, not a JSON object.
            val body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), pId.toString())
            return api.usergroupbargainPreadd(body)
                    .compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
        }

        //第一页头部插入一个占位项
        private fun insertPlaceholder(page: Int, list: java.util.ArrayList<KtGroupBargainProductViewVo>?): java.util.ArrayList<KtGroupBargainProductViewVo>? {
            // Only page 0 with a non-null list is changed. A default KtGroupBargainProductViewVo
            // goes in at index 0, so 10 server items become 11 and the first real item moves to
            // index 1. Later pages and a null list are returned untouched.
            if (page ==0&& list!=null){
                list?.add(0,KtGroupBargainProductViewVo())
            }
            return list
        }


    }
}
