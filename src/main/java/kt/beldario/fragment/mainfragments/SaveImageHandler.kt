/*
 * Bridge handler that passes the imgUrl field from the H5 JSON on to WxUtils.shareImageUrl.
 */
package kt.beldario.fragment.mainfragments

import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import app.draft2.CrashReporter
import app.draft2.WxUtils

/**
 * H5 JSBridge：处理 imgUrl 指定的图片
 */
object SaveImageHandler : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        try {
            // The value is turned into text before use, so a non-string value is passed as its
            // text form.
            val imgUrl = JSON.parseObject(data).get("imgUrl").toString()
            WxUtils.shareImageUrl(imgUrl)
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
