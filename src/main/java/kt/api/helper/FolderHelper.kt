/*
 * Wraps three FolderAPI calls, each composed with ViewClickUtil.ioToMainTransformer() and
 * subscribed to the caller's observer: loadFolderDetail2 yields a FolderDetailPageViewVo,
 * unpinFolder a Boolean and pinFolder2 a Long.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.api.FolderAPI
import com.velbemex.client.entity.FolderDetailPageViewVo
import rx.Subscription

class FolderHelper {
    companion object {
        private val api = ApiClient.getRetrofit().create(FolderAPI::class.java)

        /**
         * The folder id and type may be null and are forwarded as they are.
         */
        fun loadFolderDetail2(folderId : Long?, type : Int?, observer : ErrorHandlingSubscriber<FolderDetailPageViewVo>)
                : Subscription? = api.loadFolderDetail(folderId, type).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        fun unpinFolder(folderId: Long?, observer : ErrorHandlingSubscriber<Boolean>)
                : Subscription? = api.unPinFolder(folderId).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        fun pinFolder2(folderId : Long?, observer: ErrorHandlingSubscriber<Long>)
                : Subscription? = api.pinFolder(folderId).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
    }
}
