/*
 * Runnable singleton that posts a fresh ProfileUpdatedEvent on the default EventBus each time it
 * runs.
 */
package kt.beldario.activity.updateprofile

import com.velbemex.client.event.ProfileUpdatedEvent

import de.greenrobot.event.EventBus

internal object ProfileUpdateEventRunnable:Runnable {
    override fun run() {
        EventBus.getDefault().post(ProfileUpdatedEvent())
    }
}
