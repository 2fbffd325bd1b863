/*
 * Bridge handler that reads url, title, desc and imageUrl from the H5 JSON and passes them to
 * WxUtils.shareWebpageUrl.
 */
package kt.beldario.fragment.mainfragments

import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import app.draft2.CrashReporter
import app.draft2.WxUtils

/**
 * H5 JSBridge：分享网页
 */
object ShareHandler : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        try {
            val jsonObject = JSON.parseObject(data)
            // getString gives null for any missing key, and those nulls are passed on unchanged;
            // only unparsable data is caught here.
            val shareUrl = jsonObject.getString("url")
            val shareTitle = jsonObject.getString("title")
            val shareDesc = jsonObject.getString("desc")
            val shareWebpageUrlImage = jsonObject.getString("imageUrl")
            WxUtils.shareWebpageUrl(shareUrl, shareTitle, shareDesc, shareWebpageUrlImage)
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
