/*
 * Callback for the cancel-like request; its success handler ignores the result entirely.
 */
package kt.beldario.fragment.memberids

import com.velbemex.client.Utils.ErrorHandlingSubscriber

/**
 * Class Note: 取消点赞
 */
class UnlikeCallback : ErrorHandlingSubscriber<Boolean>() {

    override fun onSuccess(t: Boolean?) {
    }

}
