/*
 * Click action that only records an analytics event for the live and elective course
 * recommendation, with a fixed label.
 */
package kt.beldario.activity.memberids.adapter

import app.track.TrackEvents
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ViewClickUtil

internal object LiveElectiveRecommendClick : ViewClickUtil.ClickAction {
    override fun perform() {
        AnalyticsUtils.trackEventWithLabel(TrackEvents.liveElectiveRecommendEvent(), "直播课、自选课推荐")
    }
}
