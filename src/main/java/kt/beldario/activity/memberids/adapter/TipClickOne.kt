/*
 * Stateless click action that logs an analytics event for TrackEvents.currentPage() with the fixed
 * label 本月培训进展.
 */
package kt.beldario.activity.memberids.adapter

import app.track.TrackEvents
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ViewClickUtil

internal object TipClickOne : ViewClickUtil.ClickAction {
    override fun perform() {
        AnalyticsUtils.trackEventWithLabel(TrackEvents.currentPage(), "本月培训进展")
    }
}
