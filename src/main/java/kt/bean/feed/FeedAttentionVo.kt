package kt.bean.feed

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.entity.FeedDetailViewVo
import com.velbemex.client.entity.UserBasicInfo
import java.io.Serializable
import kt.beldario.activity.feed.adaper.KtFeedTopAdapter

data class FeedAttentionVo(
        var folderName: String?,
        var authorVo: UserBasicInfo?,
        var authorId: Long = 0,
        var isFollow: Boolean = false,
        var isShowTalent: Boolean = false,
        var mPinVo: FeedDetailViewVo? = null) : Serializable, MultiItemEntity {
    /**
     * The view type is the KtFeedTopAdapter.ATTENTION_TYPE value; the multi-type adapter picks the
     * layout registered for that number.
     */
    override fun getItemType(): Int = KtFeedTopAdapter.ATTENTION_TYPE
}
