package app.pop.queue

import android.app.Activity
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.widget.pop.address.ProbationPop
import kt.api.helper.TrailHelper

/**
 * Lets a screen show the probation pop of one kind before its own pops: the server tells whether
 * the user can still claim a member trial, and only then is the pop shown. The callback hears
 * whether it was, so the screen shows its other pops only when it was not.
 */
object PopQueue {

    @JvmStatic
    fun check(activity: Activity, kind: Int, callback: (Boolean) -> Unit) {
        TrailHelper.checkCanTrail(object : ErrorHandlingSubscriber<Boolean>() {
            override fun onSuccess(canTrail: Boolean?) {
                if (canTrail == true && !activity.isFinishing) {
                    ProbationPop.showPopForKind(activity, kind)
                    callback(true)
                } else {
                    callback(false)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                callback(false)
            }
        })
    }
}
