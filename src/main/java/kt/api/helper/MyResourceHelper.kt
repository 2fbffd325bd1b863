package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.api.MyResourceAPI
import k.l_2
import kt.bean.KtMyResourceCreateVo
import kt.bean.KtMyResourceViewVo

class MyResourceHelper {

    companion object {

        /**
         * Built through getRetrofit().create instead of createService; the instance is shared by
         * every call here.
         */
        private val api = ApiClient.getRetrofit().create(MyResourceAPI::class.java)

        /**
         * keyword may be null and is passed through unchanged.
         */
        fun listMyResources(type: Int, keyword: String?, observable: ErrorHandlingSubscriber<List<KtMyResourceViewVo>>): l_2 {

            return api
                    .myResourceList(type, keyword)
                    .a(ViewClickUtil.ioToMainTransformer<List<KtMyResourceViewVo>>())
                    .a(observable)
        }

        /**
         * Same body type as addResourceForMember; only the endpoint differs. The observer gets the
         * server's Long.
         */
        fun addResourceForShare(myResourceCreateVo: KtMyResourceCreateVo, observable: ErrorHandlingSubscriber<Long>): l_2 {

            return api
                    .myResourceAddForShare(myResourceCreateVo)
                    .a(ViewClickUtil.ioToMainTransformer<Long>())
                    .a(observable)
        }


        /**
         * Counterpart of addResourceForShare on the member endpoint; the result reaches the
         * observer unchanged.
         */
        fun addResourceForMember(myResourceCreateVo: KtMyResourceCreateVo, observable: ErrorHandlingSubscriber<Long>): l_2 {

            return api
                    .myResourceAddForMember(myResourceCreateVo)
                    .a(ViewClickUtil.ioToMainTransformer<Long>())
                    .a(observable)
        }


        /**
         * Delivers one KtMyResourceViewVo for the given id.
         */
        fun findAttachments(id: Long, observable: ErrorHandlingSubscriber<KtMyResourceViewVo>): l_2 {

            return api
                    .myResourceFindAttachments(id)
                    .a(ViewClickUtil.ioToMainTransformer<KtMyResourceViewVo>())
                    .a(observable)
        }
    }

}
