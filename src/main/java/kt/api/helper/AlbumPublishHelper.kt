package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import k.l_2
import kt.api.KtAlbumPublishApi
import okhttp3.RequestBody
import java.math.BigDecimal

class AlbumPublishHelper {

    companion object {

        /**
         * One service instance, built on first use of the companion, serves both uploads.
         */
        private val api = ApiClient.createService(KtAlbumPublishApi::class.java)

        fun getApi(): KtAlbumPublishApi {
            return api
        }

        /**
         * Each key in params names a request part; null bodies are allowed by the type.
         */
        fun uploadImagesObserved(params: Map<String, RequestBody?>, observer: ErrorHandlingSubscriber<List<String>>): l_2 {

            return getApi()
                    .uploadImages(params)
                    .a(ViewClickUtil.ioToMainTransformer<List<String>>())
                    .a(observer)

        }

        /**
         * taskId, chunks and duration go to uploadVideo unchanged; nothing here checks their
         * ranges or consistency.
         */
        fun uploadVideoObserved(params: Map<String, RequestBody?>, taskId: Int, chunks: Int, duration: BigDecimal, observer: ErrorHandlingSubscriber<String>): l_2 {
            return getApi()
                    .uploadVideo(params,taskId, chunks,duration)
                    .a(ViewClickUtil.ioToMainTransformer())
                    .a(observer)
        }
    }

}
