/*
 * Bundles option course items, live course items and one lesson, all nullable, into a single
 * serializable adapter row.
 */
package kt.bean.kgids

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.entity.CourseVo
import java.io.Serializable
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter

data class MemberCenterLiveOptionCourseVo(
    var memberCenterOptionCourseListVo: List<CourseBasicViewVo>? = null,
    var memberCenterLiveCourseListVo: List<FakeBroadcastViewVo>? = null,
    var myLessonVo: CourseVo? = null
) : Serializable, MultiItemEntity {
    /**
     * Returns TYPE_LIVE_OPTION, the adapter constant that selects this row's layout.
     */
    override fun getItemType(): Int {
        return KtMemberIdsPageNeoAdapter.TYPE_LIVE_OPTION
    }
}
