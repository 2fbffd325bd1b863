package kt.beldario.fragment.memberids

import com.chad.library.adapter.base.entity.MultiItemEntity
import kt.beldario.activity.memberids.adapter.KtMemberCourseNeoAdapter

/**
 * Shared placeholder entry whose item type is TYPE_PPT, the row that pages through the lesson's files.
 */
internal class FileHeaderItem : MultiItemEntity {
    override fun getItemType(): Int {
        return KtMemberCourseNeoAdapter.TYPE_PPT
    }

    companion object {
        val instance = FileHeaderItem()
    }
}
