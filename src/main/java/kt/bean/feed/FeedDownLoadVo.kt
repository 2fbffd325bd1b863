package kt.bean.feed

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import kt.beldario.activity.feed.adaper.KtFeedTopAdapter

data class FeedDownLoadVo(
        var downLoadText:String?,
        var publishText: String?,
        var downLoadUrl: String?,
        var publishUrl: String?
) : Serializable, MultiItemEntity {
    /**
     * All four text and URL fields may be null; the layout is chosen by KtFeedTopAdapter.DOWN_LOAD_TYPE.
     */
    override fun getItemType(): Int = KtFeedTopAdapter.DOWN_LOAD_TYPE
}
