/*
 * Holds the header section of a member page: user id, role, kindergarten name, rank and study
 * statistics such as credit, duration and lesson counts, plus an avatar URL.
 */
package kt.bean.kgids

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageAdapter

/**
 * Every number defaults to 0 and role defaults to GroupMemberRole.NONE, so a header built with no
 * data still shows values.
 */
data class KiNormalHeaderVo(var userId: Long = 0,
                         var role: GroupMemberRole? = GroupMemberRole.NONE,
                         var kindergartenName: String?=null,
                         var rank: Int = 0,
                         var courseLessonCount: Int = 0,
                         var credit: Int=0,//我的学分
                         var durationHour: Int=0,//持续小时
                         var durationMinute: Int=0,//持续时间
                         var totalLessonCount: Int=0,//累计课次
                         var totalDuration: Long=0,//累计时长
                         var downloadEmaterial: Int = 0,
                         var avatarUrl: String? = null
                                 ) : Serializable, MultiItemEntity {
    /**
     * The adapter places this header by the code from headerCode().
     */
    override fun getItemType(): Int = KtMemberIdsPageAdapter.headerCode()
}
