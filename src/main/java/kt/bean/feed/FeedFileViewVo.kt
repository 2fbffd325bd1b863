package kt.bean.feed

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.entity.FileViewVo

import java.io.Serializable

import kt.beldario.activity.feed.adaper.KtFeedTopAdapter

/**
 *  @Purpose:主要展示fileviewvo
 *
 */
data class FeedFileViewVo(
        var fileViewVo: FileViewVo?=null,
        var showUrl: String?=null,
        var realW: Int=0,
        var realH: Int=0,
        var isCrop: Boolean =false,
        var isCropBottom: Boolean=true,
        var isCropTop: Boolean=false
) : Serializable,MultiItemEntity{
    /**
     * Row type comes from KtFeedTopAdapter, so the layout follows whatever MAIN_CONTENT_TYPE holds.
     * When serialized, fileViewVo must itself be Serializable unless null.
     */
    override fun getItemType(): Int {
        return KtFeedTopAdapter.MAIN_CONTENT_TYPE
    }
}
