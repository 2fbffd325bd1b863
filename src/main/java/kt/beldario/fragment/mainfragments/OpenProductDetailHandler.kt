/*
 * Opens ProductDetailActivity for an item id read from the page's JSON, recording an analytics
 * event first; nothing is answered to the page.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import app.draft2.CrashReporter
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.ui.activity.ProductDetailActivity
import com.umeng.analytics.MobclickAgent

/**
 * 打开单品详情
 */
internal class OpenProductDetailHandler(
    private val activity: Activity
) : BridgeHandler {

    override fun handler(data: String?, function: CallBackFunction) {
        try {
            val j = JSON.parseObject(data)
            var itemId = 0L
            // itemId stays 0 when the value is missing or not a number, and the check below then
            // skips opening anything.
            try {
                itemId = ("" + j[""]).toLong()
            } catch (ignored: Exception) {
            }

            if (itemId > 0) {
                MobclickAgent.onEvent(activity, "enterProductDetailFromWeb")
                ProductDetailActivity.start(activity, itemId)
            }
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
