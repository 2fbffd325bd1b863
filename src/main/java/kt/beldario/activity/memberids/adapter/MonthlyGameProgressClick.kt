/*
 * Click action that, when performed, sends an analytics event with a fixed text label under the
 * AppConfig page name.
 */
package kt.beldario.activity.memberids.adapter

import app.track.TrackEvents
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ViewClickUtil

internal object MonthlyGameProgressClick : ViewClickUtil.ClickAction{
    override fun perform() {
        AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.pageName(), "本月游戏化课程进展")
    }
}
