package kt.beldario.activity.memberids.adapter

import com.velbemex.client.Utils.ErrorHandlingSubscriber

/**
 * Only the base class's error handling matters here; any success value, null included, is dropped.
 */
internal class BooleanResultCallback : ErrorHandlingSubscriber<Boolean>() {
    override fun onSuccess(result: Boolean?) {
        // The result is not used.
    }
}
