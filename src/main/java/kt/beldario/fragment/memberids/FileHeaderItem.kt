package kt.beldario.fragment.memberids

import com.chad.library.adapter.base.entity.MultiItemEntity
import kt.beldario.activity.memberids.adapter.KtMemberCourseNeoAdapter

/**
 * Shared placeholder entry whose item type is fileTitlePos, the same type as the file title row.
 */
internal class FileHeaderItem : MultiItemEntity {
    override fun getItemType(): Int {
        return KtMemberCourseNeoAdapter.fileTitlePos
    }

    companion object {
        val instance = FileHeaderItem()
    }
}
