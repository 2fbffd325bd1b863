package kt.crowdfunding

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.entity.UserAddressViewVo

import k.l_2

import kt.bean.KtCommonAPIResultVo
import kt.bean.KtGroupBargainProductViewVo
import kt.bean.KtUserAddressVo
import kt.bean.KtUserGroupBargainViewVo
import kt.bean.KtUserGroupBargainVo

class CrowdfundingRepository {

    companion object {
        /**
         * Created once for the companion object and shared by every call below.
         */
        private val api: KtCrowdfundingApi = ApiClient.createService(KtCrowdfundingApi::class.java)

        /**
         * Pages start at 0. Admins get every product and others only valid ones. Either list gets
         * the page-0 placeholder before it reaches the subscriber.
         */
        fun getValidProducts(page: Int, subscriber: ErrorHandlingSubscriber<java.util.ArrayList<KtGroupBargainProductViewVo>>): l_2 {

            return (if (UserSession.isAdmin()) api.findallApp(page) else api.findValid(page))
                    .d { insertPlaceholder(page, it); it }
                    .a(ViewClickUtil.ioToMainTransformer()).a(subscriber)

        }
        /**
         * The success value is discarded, so the caller never learns the result.
         */
        fun incrementPageView(id:Long):l_2{
            return api.incPV(id)
                    .a(ViewClickUtil.ioToMainTransformer())
                    .a(object:ErrorHandlingSubscriber<Void>(){
                        override fun onSuccess(t: Void?) {
                        }
                    })
        }

        fun addBargain(vo:KtUserGroupBargainVo,subscriber:ErrorHandlingSubscriber<KtCommonAPIResultVo<Long>>):l_2{
            return api.usergroupbargainAdd(vo)
                    .a(ViewClickUtil.ioToMainTransformer())
                    .a(subscriber)
        }

        fun addAddress(vo:KtUserAddressVo,subscriber:ErrorHandlingSubscriber<KtCommonAPIResultVo<KtUserAddressVo>>):l_2{
            return api.userAddressAdd(vo)
                    .a(ViewClickUtil.ioToMainTransformer())
                    .a(subscriber)
        }

        fun getAddressList(subscriber:ErrorHandlingSubscriber<KtCommonAPIResultVo<java.util.ArrayList<KtUserAddressVo>>>):l_2{
            return api.findAddressList()
                    .a(ViewClickUtil.ioToMainTransformer())
                    .a(subscriber)
        }

        fun getLastSelectedAddress(subscriber:ErrorHandlingSubscriber<KtCommonAPIResultVo<UserAddressViewVo>>):l_2{
            return api.findLastSelect()
                    .a(ViewClickUtil.ioToMainTransformer())
                    .a(subscriber)
        }

        fun getAddressById(addressId: Long, subscriber: ErrorHandlingSubscriber<KtCommonAPIResultVo<UserAddressViewVo>>):l_2{
            return api.findAddressById(addressId)
                    .a(ViewClickUtil.ioToMainTransformer())
                    .a(subscriber)
        }

        fun getBargainInApp(bargainId:Long,subscriber:ErrorHandlingSubscriber<KtCommonAPIResultVo<KtUserGroupBargainViewVo>>):l_2{
            return api.findinapp(bargainId)
                    .a(ViewClickUtil.ioToMainTransformer())
                    .a(subscriber)
        }


        fun getMyBargains(page:Int,subscriber: ErrorHandlingSubscriber<java.util.ArrayList<KtUserGroupBargainViewVo>>):l_2{
            return api.findmybargains(page)
                    .a(ViewClickUtil.ioToMainTransformer())
                    .a(subscriber)
        }

        fun preAddBargain(pId:Long, observer: ErrorHandlingSubscriber<KtCommonAPIResultVo<Long>>): l_2 {
            // The id is written as a raw JSON number: 42 becomes the body 42, not an object
            // wrapping it.
            val body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), pId.toString())
            return api.usergroupbargainPreadd(body)
                    .a(ViewClickUtil.ioToMainTransformer()).a(observer)
        }

        //第一页头部插入一个占位项
        private fun insertPlaceholder(page: Int, list: java.util.ArrayList<KtGroupBargainProductViewVo>?): java.util.ArrayList<KtGroupBargainProductViewVo>? {
            // Only page 0 gets the blank item, at index 0, so the first real product sits at index
            // 1 there. A null list is returned unchanged.
            if (page ==0&& list!=null){
                list?.add(0,KtGroupBargainProductViewVo())
            }
            return list
        }


    }
}
