/*
 * Click action that only records an analytics event for this month's gamified course progress,
 * with a fixed label.
 */
package kt.beldario.activity.memberids.adapter

import app.track.TrackEvents
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ViewClickUtil

internal object MonthlyGamingProgressClick : ViewClickUtil.ClickAction {
    override fun perform() {
        AnalyticsUtils.trackEventWithLabel(TrackEvents.monthlyGamingProgressEvent(), "本月游戏化课程进展")
    }
}
