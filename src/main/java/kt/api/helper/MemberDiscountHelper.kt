/*
 * Fetches member discount products from one shared KtMemberDiscountProductAPI service, either the
 * selected set or a given page. The results reach the caller's observer after passing through
 * ioToMainTransformer.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import kt.api.KtMemberDiscountProductAPI
import kt.bean.KtMemberDiscountProductViewVo

class MemberDiscountHelper {

    companion object {

        /**
         * Created once from ApiClient.getRetrofit() directly, not through createService, and
         * shared by both calls.
         */
        private val memberDiscountApi : KtMemberDiscountProductAPI = ApiClient.getRetrofit().create(KtMemberDiscountProductAPI::class.java)

        //获取精选折扣商品
        fun loadSelectedDiscountProducts(observer: ErrorHandlingSubscriber<ArrayList<KtMemberDiscountProductViewVo>>) = memberDiscountApi
                .findSelected()
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(observer)

        /**
         * page is forwarded to findAll unchanged, and the result of subscribe is returned.
         */
        fun loadDiscountProducts(
                page : Int,
                observer: ErrorHandlingSubscriber<ArrayList<KtMemberDiscountProductViewVo>>) = memberDiscountApi
                .findAll(page)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(observer)
    }
}
