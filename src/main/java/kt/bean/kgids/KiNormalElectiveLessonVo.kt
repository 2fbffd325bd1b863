/*
 * Holds a section of recommended elective courses, a title plus an optional list of
 * CourseBasicViewVo, shown by a multi-type list adapter.
 */
package kt.bean.kgids

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageAdapter

data class KiNormalElectiveLessonVo(var title: String? = "推荐人气选修课",
                                 var list: List<CourseBasicViewVo>?=null
                                 ) : Serializable, MultiItemEntity {
    /**
     * The item type comes from the adapter's electionLessonCode(), so row and layout stay in step.
     */
    override fun getItemType(): Int = KtMemberIdsPageAdapter.electionLessonCode()
}
