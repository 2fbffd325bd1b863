package kt.bean.feed

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import kt.beldario.activity.feed.adaper.KtFeedTopAdapter

/**
 * All three text fields may be null; the view type is KtFeedTopAdapter.DYNAMIC_TYPE.
 */
data class FeedDescVo(var title: String?, var description: String?,var tag:String?) : Serializable, MultiItemEntity {
    override fun getItemType(): Int = KtFeedTopAdapter.DYNAMIC_TYPE
}
