/*
 * Reports an app view to the server with a subscriber built here rather than one from the caller.
 * Whether the request fails or succeeds, KtRecordLifeService is started again with the application
 * context. Only on success does UserSession.clearKeepLifeTime run first.
 */
package kt.api.helper

import com.velbemex.client.BPlusApplication
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import rx.Subscription
import kt.api.KtAppViewAPI
import kt.bean.KtAppViewCreateVo
import kt.service.KtRecordLifeService

class AppViewHelper {

    companion object {

        private val api = ApiClient.createService(KtAppViewAPI::class.java)

        /**
         * The caller gets only the Subscription; the returned view id is received but not used.
         */
        fun addAppView(ktAppViewCreateVo: KtAppViewCreateVo): Subscription {
            return api
                    .add(ktAppViewCreateVo)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(object : ErrorHandlingSubscriber<Long>() {
                        override fun onError(e: Throwable?) {
                            // The base handler runs before the service restart, so its error
                            // handling is kept.
                            super.onError(e)
                            KtRecordLifeService.start(BPlusApplication.mContext)
                        }

                        override fun onSuccess(appViewId: Long?) {
                            // Runs before the service start, so the service starts after the
                            // keep-life time is cleared.
                            UserSession.clearKeepLifeTime()
                            KtRecordLifeService.start(BPlusApplication.mContext)

                        }
                    })

        }
    }
}
