/*
 * Subscriber for the switch-opening request that only logs when it succeeds.
 */
package kt.api.helper

import app.longimage.Logger
import com.velbemex.client.Utils.ErrorHandlingSubscriber

class OpenSwitchCallback : ErrorHandlingSubscriber<Void>() {

    override fun onSuccess(t: Void?) {
        Logger.log("openSwitch callback")
    }
}
