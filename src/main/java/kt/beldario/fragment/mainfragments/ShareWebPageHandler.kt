/*
 * Shares the current web page through KtWebSharePop. Logged-out users are sent to login instead.
 * Logged-in users get a popup centered on the given view, filled from the payload's share fields.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import android.view.Gravity
import android.view.View
import app.draft2.CrashReporter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.base.NewBaseActivity
import kt.beldario.activity.web.KtWebEntity
import kt.widget.pop.share.KtWebSharePop

class ShareWebPageHandler constructor(private val activity:Activity, private val  view:View):BridgeHandler{
    override fun handler(data: String?, function: CallBackFunction?) {
        //未登录过
        if(!UserSession.isLoggedIn()){
            NewBaseActivity.launchLogin(activity)
        }else{
            try {
                // Each field is cast to a non-null String, so a missing or non-string shareTitle,
                // shareContent, shareUrl or shareImg throws and no popup is shown. The exception
                // is only logged.
                val  jsonObject=JSON.parse(data) as JSONObject
                val  webSharePop= KtWebSharePop(activity)
                val  webEntity= KtWebEntity()
                webEntity.displayName= jsonObject.get("shareTitle") as String
                webEntity.content= jsonObject.get("shareContent") as String
                // The entity's names do not match the payload's: shareUrl is stored in subtitle
                // and shareImg in summary.
                webEntity.subtitle= jsonObject.get("shareUrl") as String
                webEntity.summary= jsonObject.get("shareImg") as String
                webSharePop.setConfirmListener(webEntity)
                webSharePop.showAtLocation(view,Gravity.CENTER,0,0)
                if(!webSharePop.isShowing){
                    webSharePop.showAtLocation(view,Gravity.CENTER,0,0)
                }
            } catch (e: Exception) {
                CrashReporter.logException(e)
            }
        }
    }
}
