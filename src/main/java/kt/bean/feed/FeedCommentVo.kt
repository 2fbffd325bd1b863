/*
 * Serializable multi-type feed item holding a nullable comment list, pin, feed and user ids, and a
 * comment count; its view type is always KtFeedTopAdapter.COMMENT_TYPE.
 */
package kt.bean.feed

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.entity.CommentVo
import java.io.Serializable
import kt.beldario.activity.feed.adaper.KtFeedTopAdapter

data class FeedCommentVo(
        var maxCommentNum: Int = 3,
        var commentVos: List<CommentVo>? = null,
        var pinId: Long = 0,
        var feedId: Long = 0,
        var userId: Long = 0,
        var commentCount: Int = 0) : Serializable, MultiItemEntity {
    /**
     * The view type is KtFeedTopAdapter.COMMENT_TYPE.
     */
    override fun getItemType(): Int = KtFeedTopAdapter.COMMENT_TYPE
}
