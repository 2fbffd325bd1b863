/*
 * Gives callers one-call access to adding and deleting comments through the CommentAPI service.
 * Each method gets the request observable, composes ViewClickUtil.ioToMainTransformer(),
 * subscribes the caller's subscriber and returns the Subscription so the caller can unsubscribe.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.api.CommentAPI
import com.velbemex.client.entity.CommentVo
import com.velbemex.client.entity.StatusCode
import rx.Subscription

class CommentHelper {
    companion object {
        val api = ApiClient.getRetrofit().create(CommentAPI::class.java)

        fun addComment(commentVo: CommentVo, observer: ErrorHandlingSubscriber<Long>): Subscription {
            return api.add(commentVo).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
        }

        fun deleteComment2(id: Long, observer: ErrorHandlingSubscriber<StatusCode>): Subscription {
            return api.deleteComment(id).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
        }

    }
}
