/*
 * Bridge handler that records the training event and then opens the member training center; the
 * payload is ignored.
 */
package kt.beldario.fragment.mainfragments

import android.app.Activity
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.velbemex.client.Utils.AnalyticsUtils
import app.track.TrackEvents
import app.draft2.CrashReporter
import kt.beldario.activity.memberids.KtMemberTrainingCenterAct

/**
 * H5 JSBridge：打开会员培训中心
 */
class TrainingCenterHandler(private val activity: Activity) : BridgeHandler {
    override fun handler(data: String?, callBack: CallBackFunction?) {
        try {
            // The event is recorded before the launch, so a failing launch is still counted.
            AnalyticsUtils.trackEvent(TrackEvents.AppConfig.getTrainingEvent())
            KtMemberTrainingCenterAct.start(activity)
        } catch (e: Exception) {
            CrashReporter.logException(e)
        }
    }
}
