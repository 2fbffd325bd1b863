/*
 * Serializable feed row holding an optional array of tag strings, drawn with the adapter's tag
 * layout.
 */
package kt.bean.feed

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

import kt.beldario.activity.feed.adaper.KtFeedTopAdapter

/**
 *  @Purpose:设置灵感标签布局
 *
 */
data class FeedTagVo(
        var tagArray: Array<String>? = null

) : Serializable,MultiItemEntity {

    /**
     * Because tagArray is an array, the generated equals and hashCode compare it by reference, not
     * by contents.
     */
    override fun getItemType(): Int {
        return KtFeedTopAdapter.TAG_TYPE
    }
}
