package kt.beldario.activity.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.account.view.StatusMessages
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.request.FeedRequests
import com.velbemex.client.ui.activity.FeedEditActivity
import kt.widget.KtTagTreeView

/**
 * Helpers of the post editor: the tag text and the step to the last publish page.
 */
class FeedEditHelper {
    companion object {
        private const val TYPE_DIVIDER = "--tag_type_divider--"

        /**
         * The tags picked in the tag trees ("type<divider>name;" entries, each tree's selection
         * after a type divider) as the server and the screen take them: the names joined by ";".
         * "--tag_type_divider--区角--tag_self_divider--美工区;" gives "美工区".
         */
        fun formatTags(tags: String?): String {
            if (tags.isNullOrEmpty()) return ""
            return tags.replace(TYPE_DIVIDER, "")
                    .split(";")
                    .map { it.substringAfterLast(KtTagTreeView.self_divider).trim() }
                    .filter { it.isNotEmpty() }
                    .joinToString(";")
        }

        /**
         * The title, text, tags and picture descriptions are checked by the server first; only
         * when they pass does the editor open the last step (folder and original choice).
         */
        fun goNextStep(title: String?, desc: String?, tags: String?, descs: List<String>?, activity: FeedEditActivity) {
            FeedRequests.checkIllegalContent(title, desc, tags, descs ?: emptyList(), object : ErrorHandlingSubscriber<StatusCode>() {
                override fun onSuccess(code: StatusCode?) {
                    if (code == null || code == StatusCode.OK) {
                        activity.openLastStep()
                    } else {
                        ToastUtil.warn(StatusMessages.getStatusMessage(code))
                    }
                }
            })
        }
    }
}
