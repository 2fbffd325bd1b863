/*
 * Stateless click action that logs an analytics event for TrackEvents.listPage() with the fixed
 * label 训练营列表页.
 */
package kt.beldario.activity.memberids.adapter

import app.track.TrackEvents
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ViewClickUtil

internal object TipClickFour : ViewClickUtil.ClickAction {
    override fun perform() {
        AnalyticsUtils.trackEventWithLabel(TrackEvents.listPage(), "训练营列表页")
    }
}
