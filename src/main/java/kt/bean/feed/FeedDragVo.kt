/*
 * Serializable feed row holding a tip text; a multi-type list adapter draws it with the drag
 * layout.
 */
package kt.bean.feed

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

import kt.beldario.activity.feed.adaper.KtFeedTopAdapter

/**
 *  @Purpose:拖拽布局
 *
 */
data class FeedDragVo(
        var tipText: String = "继续拖动，查看更多相关图文"
) : Serializable, MultiItemEntity{
    /**
     * Every instance reports the same type, whatever tipText holds.
     */
    override fun getItemType(): Int {
        return KtFeedTopAdapter.CENTER_DRAG_TYPE
    }
}
