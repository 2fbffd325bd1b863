/*
 * Click action that, when performed, sends an analytics event with its own fixed text label under
 * the AppConfig page name.
 */
package kt.beldario.activity.memberids.adapter

import app.track.TrackEvents
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ViewClickUtil

internal object MonthlyTeachingResourceClick : ViewClickUtil.ClickAction{
    override fun perform() {
        AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.pageName(), "本月推荐教学资源")
    }
}
