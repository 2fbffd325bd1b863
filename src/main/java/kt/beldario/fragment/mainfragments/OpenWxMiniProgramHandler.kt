/*
 * Passes a mini-program request from the page to WxUtils.handleWechatLogin, together with the
 * bridge callback, so any reply to the page comes from there. A url that fails
 * ViewFormatUtils.isValid or is not a String ends the call silently.
 */
package kt.beldario.fragment.mainfragments

import android.content.Context
import android.view.View
import app.draft2.CrashReporter
import app.draft2.WxUtils
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import kt.base.loadmore.LoadingCallback
import kt.bean.wx.WxBean

/**
 * 打开微信小程序
 */
internal class OpenWxMiniProgramHandler(
    private val view: View,
    private val context: Context,
    private val callback: LoadingCallback,
) : BridgeHandler {

    override fun handler(data: String?, function: CallBackFunction) {
        try {
            val j = JSON.parseObject(data)
            val url = j["url"]
            // noNeedBind is true only when the JSON holds an actual Boolean true; a string such as
            // "true" or a missing key gives false.
            val noNeedBind = j["noNeedBind"]?.let {
                if (it is Boolean) {
                    it
                } else false
            } ?: false
            val originId = j["originId"].toString()
            val miniprogType = j["miniprogType"].toString()

            if (!ViewFormatUtils.isValid(url)) return

            if (url is String) {
                WxUtils.handleWechatLogin(
                    view,
                    context,
                    KtResourceWebFragment.handlerCallback,
                    function,
                    noNeedBind,
                    WxBean(url, "", originId, miniprogType.toInt())
                )
            }
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
