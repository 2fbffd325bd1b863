/*
 * Holds the required course section for the current month: title, tip text, progress, the course's
 * title and id, and an optional list of CourseLessonBasicViewVo.
 */
package kt.bean.kgids

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import java.util.Calendar
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageAdapter

/**
 * Calendar.MONTH counts from zero, so one is added; in March it gives 2, so the title reads 3月必修课.
 */
data class KiNormalRequestLessonVo(var title: String? = "${Calendar.getInstance().get(Calendar.MONTH)+1}月必修课",
                                var titleTips: String? = "",
                                var progress: Int = 0,
                                var courseTitle: String? = null,
                                var courseId:Long = 0,
                                var list: List<CourseLessonBasicViewVo>?=null
                                 ) : Serializable, MultiItemEntity {
    /**
     * The adapter's requestLessonCode() picks this section's layout.
     */
    override fun getItemType(): Int = KtMemberIdsPageAdapter.requestLessonCode()
}
