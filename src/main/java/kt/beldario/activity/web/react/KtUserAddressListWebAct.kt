/*
 * Address-list web page that hides the native title bar on first focus and, each time the
 * navigation title is fetched, registers the "jsbridge_select_address" bridge handler. The handler
 * reads addressId from the page's JSON payload, posts an AddressSelectedEvent on the default
 * EventBus, then closes the page through onBackPressed. start() opens it from any Context, passing
 * the web entity under "extra_web_entity" with FLAG_ACTIVITY_NEW_TASK.
 */
package kt.beldario.activity.web.react

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.longimage.Logger
import com.alibaba.fastjson.JSON
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.event.AddressSelectedEvent
import de.greenrobot.event.EventBus
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity

class KtUserAddressListWebAct : KtWebAct() {

    /**
     * 注册地址选择回调：发送所选地址id（无则为-1）后关闭页面
     */
    private fun hideUnwantedElements() {
        webView!!.registerHandler("jsbridge_select_address", object : BridgeHandler {
            override fun handler(data: String?, callBackFunction: CallBackFunction?) {
                val json = JSON.parseObject(data);
                val obj = "" + (json.get("addressId"))
                try {
                    // A missing or null addressId becomes the text "null" and maps to -1.
                    // Non-numeric text makes toLong throw, which the catch absorbs, so no event is
                    // sent, but the page still closes below.
                    val id = if (TextUtils.equals("null", obj)) -1L else obj.toLong()
                    Logger.log("jsbridge_select_address addressId = $id")
                    EventBus.getDefault().post(AddressSelectedEvent(id))
                } catch (e: Exception) {
                    // 非法id时不发送事件
                }
                onBackPressed()
            }
        })
    }


    override fun onFirstFocus() {
        super.onFirstFocus()
        ViewUtils.hideView(titleBar)
    }

    override fun fetchNaviTitle() {
        super.fetchNaviTitle()
        hideUnwantedElements()
    }

    companion object {
        fun start(context: Context, ktWebEntity: KtWebEntity) {
            context.startActivity(Intent(context, KtUserAddressListWebAct::class.java).putExtra("extra_web_entity", ktWebEntity).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
