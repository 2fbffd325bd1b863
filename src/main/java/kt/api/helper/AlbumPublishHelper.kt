/*
 * Wraps the album upload service so that images and video can each be sent with a single call.
 * Each method gets the shared service, applies ViewClickUtil.ioToMainTransformer, and subscribes
 * the caller's ErrorHandlingSubscriber. It returns the Subscription so the caller can unsubscribe.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import rx.Subscription
import kt.api.KtAlbumPublishApi
import okhttp3.RequestBody
import java.math.BigDecimal

class AlbumPublishHelper {

    companion object {

        /**
         * Built once, when the companion is first initialized, and shared by every upload call.
         */
        private val api = ApiClient.createService(KtAlbumPublishApi::class.java)

        fun getApi(): KtAlbumPublishApi {
            return api
        }

        /**
         * Each key in params names a request part.
         */
        fun uploadImagesObserved(params: Map<String, RequestBody>, observer: ErrorHandlingSubscriber<List<String>>): Subscription {

            // The explicit type argument fixes the transformer to the List<String> this call
            // emits.
            return getApi()
                    .uploadImages(params)
                    .compose(ViewClickUtil.ioToMainTransformer<List<String>>())
                    .subscribe(observer)

        }

        /**
         * Sends taskId, chunks and duration to uploadVideo together with the parts, unchanged.
         */
        fun uploadVideoObserved(params: Map<String, RequestBody>, taskId: Int, chunks: Int, duration: BigDecimal, observer: ErrorHandlingSubscriber<String>): Subscription {
            return getApi()
                    .uploadVideo(params,taskId, chunks,duration)
                    .compose(ViewClickUtil.ioToMainTransformer())
                    .subscribe(observer)
        }
    }

}
