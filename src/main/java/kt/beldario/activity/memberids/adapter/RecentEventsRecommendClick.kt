package kt.beldario.activity.memberids.adapter

import app.config.TrackEvents
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ViewClickUtil

/**
 * Records a tap on recent kindergarten activity recommendations, under the module name.
 */
internal object RecentEventsRecommendClick : ViewClickUtil.ClickAction{
    override fun perform() {
        AnalyticsUtils.trackEventWithLabel(TrackEvents.appConfig.moduleName(), "近期园所活动推荐")
    }
}
