package kt.bean.feed

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.entity.UserBasicInfo

import java.io.Serializable

import kt.beldario.activity.feed.adaper.KtFeedTopAdapter

/**
 *  @Purpose:喜欢的人和下载设计稿布局
 *
 */
data class FeedLikeVo(
        var likeCount: Int=0,
        var pvCount: Long=0,
        var pinId: Long=0,
        var userInfos: List<UserBasicInfo>?=null
) : Serializable, MultiItemEntity{
    /**
     * Layout comes from LIKE_TYPE; serializing needs userInfos and every UserBasicInfo in it
     * to be Serializable.
     */
    override fun getItemType(): Int {
        return KtFeedTopAdapter.LIKE_TYPE
    }
}
