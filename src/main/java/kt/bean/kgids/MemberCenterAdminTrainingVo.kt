package kt.bean.kgids

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.entity.MemberCenterPageV5ClassViewVo
import java.io.Serializable
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter

/**
 * 功能描述：园所管理员会员中心.培训&教研报告
 *
 */
data class MemberCenterAdminTrainingVo(var scheduleReportVos:List<CourseScheduleReportBasicViewVo>?=null,
                                       var compulsoryLevelStatsVos:List<CourseCompulsoryLevelStatsVo>?=null,
                                       var listenVos:List<ClassUserListenViewVo>?=null,
                                       var fakeBroadcasts:List<FakeBroadcastViewVo>?=null,
                                       var growRecordClassVos:List<MemberCenterPageV5ClassViewVo>?=null)
    : Serializable, MultiItemEntity {
    /**
     * This one row carries five lists, all null by default. Its layout is fixed by the Neo
     * adapter's TYPE_ADMIN_MONTH_TRAINING, whatever the lists contain.
     */
    override fun getItemType(): Int = KtMemberIdsPageNeoAdapter.TYPE_ADMIN_MONTH_TRAINING
}
