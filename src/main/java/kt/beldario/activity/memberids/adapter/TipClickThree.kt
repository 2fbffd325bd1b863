/*
 * Stateless click action that logs an analytics event for TrackEvents.currentPage() with the fixed
 * label 今日待办事项.
 */
package kt.beldario.activity.memberids.adapter

import app.track.TrackEvents
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ViewClickUtil

internal object TipClickThree : ViewClickUtil.ClickAction {
    override fun perform() {
        AnalyticsUtils.trackEventWithLabel(TrackEvents.currentPage(), "今日待办事项")
    }
}
