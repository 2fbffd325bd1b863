/*
 * Fetches tag-tree data from KtGroupFeedAPI: loadTagType gets a type String for a tag-tree id, and
 * loadGroupFeeds gets that tree's group feeds for the given index. Both compose
 * ViewClickUtil.ioToMainTransformer(), subscribe the observer and return the Subscription.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import rx.Subscription
import kt.api.KtGroupFeedAPI
import kt.bean.KtGroupFeedViewVo

class GroupFeedHelper {
    companion object {
        private val api = ApiClient.createService(KtGroupFeedAPI::class.java)

        fun loadTagType(id : Long, observer: ErrorHandlingSubscriber<String>)
                : Subscription = api.findTypeByTagTree(id).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        /**
         * The index goes to findByTagTree unchanged.
         */
        fun loadGroupFeeds(id : Long, index : Int, observer: ErrorHandlingSubscriber<List<KtGroupFeedViewVo>>)
                : Subscription = api.findByTagTree(id, index).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
    }
}
