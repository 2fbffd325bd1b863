/*
 * Exposes the mall endpoints of KtHomeMallAPI: the recommended tag tree for a TagUsage, the malls
 * under a tag-tree node, the selected malls, and all malls for an id. Each call composes the
 * request with ioToMainTransformer, subscribes the caller's observer and returns the Subscription
 * so it can be cancelled later.
 */
package kt.api.helper

import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.api.ApiClient
import com.velbemex.client.entity.TagTreeVo
import com.velbemex.client.entity.TagUsage
import kt.api.KtHomeMallAPI
import kt.bean.KtHomeMallSelectedListViewVo
import kt.bean.KtHomeMallViewVo
import rx.Subscription

class MallHelper {

    companion object {

        /**
         * Built once through ApiClient.createService and reused by every call below.
         */
        private val mallApi : KtHomeMallAPI = ApiClient.createService(KtHomeMallAPI::class.java)

        fun loadRecommendTree(usages: TagUsage, observer: ErrorHandlingSubscriber<List<TagTreeVo>>): Subscription =
            mallApi.recommendTreeLoad(usages).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        /**
         * tagId and tagTreeNodeLevel go to findByTagTree unchanged, with no checks here.
         */
        fun loadTagTreeMalls(tagId : Long, tagTreeNodeLevel: Int, observer: ErrorHandlingSubscriber<List<KtHomeMallViewVo>>)
        : Subscription = mallApi.findByTagTree(tagId, tagTreeNodeLevel).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        fun loadSelectedMalls(observer: ErrorHandlingSubscriber<List<KtHomeMallSelectedListViewVo>>)
                : Subscription = mallApi.findSelected().compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)

        fun loadAllMalls(id : Int, observer: ErrorHandlingSubscriber<ArrayList<KtHomeMallViewVo>>) : Subscription =
                mallApi.findAll(id).compose(ViewClickUtil.ioToMainTransformer()).subscribe(observer)
    }
}
