/*
 * Bridge handler that reads the data string as a folder id and opens that folder; null or
 * non-numeric data throws and is dropped without being reported.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.ui.activity.FolderDetailActivity

internal class OpenFolderDetailHandler(val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        try {
            var folderId: Long? = data!!.toLong()
            FolderDetailActivity.openById(activity, folderId!!)
        } catch (e: Exception) {

        }
    }
}
