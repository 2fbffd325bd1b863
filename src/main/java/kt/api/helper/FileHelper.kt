/*
 * Sends a list of FileVo records to KtFileAPI.addFileVosOnly through
 * ViewClickUtil.ioToMainTransformer() and hands the returned list of Long values to the observer.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.entity.FileVo
import rx.Subscription
import kt.api.KtFileAPI

class FileHelper {
    companion object {
        /**
         * Public, so other code can call KtFileAPI through this shared instance.
         */
        val api = ApiClient.createService(KtFileAPI::class.java)
        fun addFileVos(fileVos : ArrayList<FileVo>, observer : ErrorHandlingSubscriber<ArrayList<Long>>) : Subscription =
                api.addFileVosOnly(fileVos).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
    }
}
