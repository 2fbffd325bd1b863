/*
 * Handles the result of an add-like request. Only a true result posts a DiscussionDeletedEvent to
 * the default EventBus and shows a toast; false or null does neither.
 */
package kt.beldario.fragment.memberids

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.event.DiscussionDeletedEvent
import de.greenrobot.event.EventBus

/**
 * Class Note: 点赞
 */
class LikeCallback : ErrorHandlingSubscriber<Boolean>() {

    override fun onSuccess(t: Boolean?) {

        if (t == true) {
            EventBus.getDefault().post(DiscussionDeletedEvent())
            ToastUtil.safeToast("点赞成功")

        }

    }

}
