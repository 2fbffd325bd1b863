/*
 * Click action that sends an analytics event with a fixed text label under the AppConfig module
 * name rather than the page name.
 */
package kt.beldario.activity.memberids.adapter

import app.track.TrackEvents
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ViewClickUtil

internal object RecentEventsRecommendClick : ViewClickUtil.ClickAction{
    override fun perform() {
        AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.moduleName(), "近期园所活动推荐")
    }
}
