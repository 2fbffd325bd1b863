package kt.beldario.fragment.memberids

import com.chad.library.adapter.base.entity.MultiItemEntity
import kt.beldario.activity.memberids.adapter.KtMemberCourseNeoAdapter

/**
 * Shared placeholder entry whose item type is topicTitlePos, the same type as the topic title row.
 */
internal class TopicHeaderItem : MultiItemEntity {
    override fun getItemType(): Int {
        return KtMemberCourseNeoAdapter.topicTitlePos
    }

    companion object {
        val instance = TopicHeaderItem()
    }
}
