package kt.bean.feed

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

import kt.bean.KtAdvProductViewVo
import kt.beldario.activity.feed.adaper.KtFeedTopAdapter

/**
 *  @Purpose:好物推荐布局
 *
 */
data class FeedRecommendVo(
        var advLists: List<KtAdvProductViewVo>? = null,
        var title: String?=null,
        var pinId: Long=0
) : Serializable,MultiItemEntity{
    /**
     * Layout comes from RECOMMEND_TYPE; serializing needs advLists and each KtAdvProductViewVo
     * to be Serializable.
     */
    override fun getItemType(): Int {
        return KtFeedTopAdapter.RECOMMEND_TYPE
    }
}
