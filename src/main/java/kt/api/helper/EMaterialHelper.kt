/*
 * Wraps the two KtEMaterialAPI queries in one-line calls that apply
 * ViewClickUtil.ioToMainTransformer(), subscribe the given observer and return the Subscription so
 * the caller can unsubscribe.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import rx.Subscription
import kt.api.KtEMaterialAPI
import kt.bean.KtEMaterialViewVo

class EMaterialHelper {
    companion object {
        /**
         * Built once when the companion object is first used, then shared by both calls.
         */
        private val api = ApiClient.getRetrofit().create(KtEMaterialAPI::class.java)
        fun loadSelected(observer : ErrorHandlingSubscriber<ArrayList<KtEMaterialViewVo>>) : Subscription =
                api.findSelected().compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        /**
         * The tag and index are passed to findByTag unchanged.
         */
        fun loadByTag(tag : String, index : Int, observer: ErrorHandlingSubscriber<List<KtEMaterialViewVo>>) : Subscription =
                api.findByTag(tag, index).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
    }
}
