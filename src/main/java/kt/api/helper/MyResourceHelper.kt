/*
 * Lists, adds and inspects the current user's resources through MyResourceAPI. Each method sends
 * one request, applies ViewClickUtil.ioToMainTransformer with an explicit type, and subscribes the
 * given ErrorHandlingSubscriber, which here is named observable. Adding has two variants, for
 * sharing and for members, that take the same create object but call different endpoints.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.api.MyResourceAPI
import rx.Subscription
import kt.bean.KtMyResourceCreateVo
import kt.bean.KtMyResourceViewVo

class MyResourceHelper {

    companion object {

        /**
         * Created from the Retrofit instance returned by ApiClient.getRetrofit(), once, when the
         * companion is initialized.
         */
        private val api = ApiClient.getRetrofit().create(MyResourceAPI::class.java)

        /**
         * keyword may be null and is passed through as-is, along with the type filter.
         */
        fun listMyResources(type: Int, keyword: String?, observable: ErrorHandlingSubscriber<List<KtMyResourceViewVo>>): Subscription {

            return api
                    .myResourceList(type, keyword)
                    .compose(ViewClickUtil.ioToMainTransformer<List<KtMyResourceViewVo>>())
                    .subscribe(observable)
        }

        /**
         * Posts the create object to the share endpoint; the observer receives the Long result.
         */
        fun addResourceForShare(myResourceCreateVo: KtMyResourceCreateVo, observable: ErrorHandlingSubscriber<Long>): Subscription {

            return api
                    .myResourceAddForShare(myResourceCreateVo)
                    .compose(ViewClickUtil.ioToMainTransformer<Long>())
                    .subscribe(observable)
        }


        /**
         * The same as addResourceForShare but posts to the member endpoint.
         */
        fun addResourceForMember(myResourceCreateVo: KtMyResourceCreateVo, observable: ErrorHandlingSubscriber<Long>): Subscription {

            return api
                    .myResourceAddForMember(myResourceCreateVo)
                    .compose(ViewClickUtil.ioToMainTransformer<Long>())
                    .subscribe(observable)
        }


        /**
         * Fetches one resource's attachments by id; they arrive inside a single
         * KtMyResourceViewVo.
         */
        fun findAttachments(id: Long, observable: ErrorHandlingSubscriber<KtMyResourceViewVo>): Subscription {

            return api
                    .myResourceFindAttachments(id)
                    .compose(ViewClickUtil.ioToMainTransformer<KtMyResourceViewVo>())
                    .subscribe(observable)
        }
    }

}
