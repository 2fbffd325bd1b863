/*
 * Stateless click action that only calls WxUtils.launch when performed.
 */
package kt.beldario.activity.memberids.adapter

import app.draft2.WxUtils
import com.velbemex.client.Utils.ViewClickUtil

internal object DefaultClick : ViewClickUtil.ClickAction {
    override fun perform() {
        WxUtils.launch()
    }
}
