/*
 * Wraps the corner service for posting records, uploading files and submitting exam answers, using
 * one service instance that the companion builds when first touched and every call shares.
 * addCornerRecord and submitAnswer compose ViewClickUtil.ioToMainTransformer(), subscribe the
 * given subscriber and return the Subscription. submitAnswerAsync composes the same transformer
 * but returns the Observable. uploadFile2 returns the bare service Observable with no transformer.
 * With both of these, nothing is sent until the caller subscribes.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.entity.CourseExamAnswerCreateVo
import kt.api.KtCornerApi
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Observable
import rx.Subscription

class CornerHelper {
    companion object {
        /**
         * Readable from outside but reassignable only inside the companion.
         */
        var api = ApiClient.createService(KtCornerApi::class.java)
            private set

        /**
         * Every argument goes to addRecord unchanged and in the same order, so this parameter
         * order must stay in step with KtCornerApi.addRecord.
         */
        fun addCornerRecord(files: Map<String, RequestBody>,
                            videoCovers: Map<String, RequestBody>,
                            content: String,
                            width: MutableList<Int>,
                            height: MutableList<Int>,
                            videoCoverId: Int?,
                            source: Int,
                            accessControl: String,
                            observer: ErrorHandlingSubscriber<Long>): Subscription =
                api.addRecord(
                        files,
                        videoCovers,
                        content,
                        width,
                        height,
                        videoCoverId,
                        source,
                        accessControl).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        fun uploadFile2(body: MultipartBody.Part, source: Int, fileSourceId: Int): Observable<String> =
                api.uploadFile(body, source, fileSourceId)


        fun submitAnswer(createVo: CourseExamAnswerCreateVo, observer: ErrorHandlingSubscriber<Long>): Subscription =
                api.answer(createVo).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)


        fun submitAnswerAsync(createVo: CourseExamAnswerCreateVo): Observable<Long> =
                api.answer(createVo).compose(ViewClickUtil.ioToMainTransformer())

    }

}
