/*
 * Bridge handler that reads a file name and hashed file name from the H5 JSON, builds the file's
 * URL from the hash, and downloads and shares it under the given name.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.StringUtils
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.Utils.AppUtils
import app.draft2.CrashReporter
import kt.beldario.activity.helper.MiniProgramShare

/**
 * H5 JSBridge：下载并分享文件
 */
class FileDownloadHandler(private val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        try {
            val jsonObject = JSON.parseObject(data)
            val fileName = jsonObject.get("fileName").toString()
            val fileHashName = jsonObject.get("fileHashName").toString()

            // An empty hash name means nothing is downloaded and nothing is reported. A missing
            // payload or a parse failure ends in the catch below.
            if (!StringUtils.isEmpty(fileHashName)) {
                val fileUrl = AppUtils.getThumbnailUrl(fileHashName, 0, 0, false)
                MiniProgramShare.downloadAndShareFile(activity, fileUrl, fileName)
            }
        } catch (e: Exception) {
            // Failures are only logged, and the H5 callback is never called, so the page cannot
            // tell success from failure.
            CrashReporter.logException(e)
        }
    }
}
