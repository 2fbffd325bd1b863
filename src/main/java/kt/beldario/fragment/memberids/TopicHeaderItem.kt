package kt.beldario.fragment.memberids

import com.chad.library.adapter.base.entity.MultiItemEntity
import kt.beldario.activity.memberids.adapter.KtMemberCourseNeoAdapter

/**
 * Shared placeholder entry whose item type is TYPE_WEBVIEW, the row that shows the lesson's topics.
 */
internal class TopicHeaderItem : MultiItemEntity {
    override fun getItemType(): Int {
        return KtMemberCourseNeoAdapter.TYPE_WEBVIEW
    }

    companion object {
        val instance = TopicHeaderItem()
    }
}
