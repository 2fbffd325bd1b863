/*
 * A singleton bridge handler that takes the targetList array from the page's JSON and posts it on
 * the default EventBus, wrapped in JsonArrayHolder, for whatever subscribers are registered. Parse
 * errors are logged.
 */
package kt.beldario.fragment.mainfragments

import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.event.JsonArrayHolder
import app.draft2.CrashReporter
import de.greenrobot.event.EventBus

object PostTargetListEventHandler:BridgeHandler{
    override fun handler(data: String?, function: CallBackFunction?) {
        try {
            val   targetList=JSON.parseObject(data).getJSONArray("targetList")

            EventBus.getDefault().post(JsonArrayHolder(targetList))
        } catch (e: java.lang.Exception) {
            CrashReporter.logException(e)
        }
    }
}
