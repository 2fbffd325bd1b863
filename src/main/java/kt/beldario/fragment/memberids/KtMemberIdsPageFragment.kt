/*
 * Builds the member center home page as one mixed-type list for a recycler view. createDataSource
 * fetches the member center response through MemberRightHelper, and the PageDataBuilder companion
 * turns parts of it into row objects; most builders return null when their part is missing, so
 * that row is left out. The response role picks a leader layout or a regular layout, and both end
 * with the shared park and training rows. The role is pushed to the adapter before the rows
 * arrive, and a successful load replaces the shared items list in place.
 */
package kt.beldario.fragment.memberids

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import rx.Subscription
import kt.api.helper.MemberRightHelper
import kt.base.baseui.SimpleRecyclerViewBaseFragment
import kt.bean.kgids.GroupMemberRole
import kt.bean.kgids.KiLeaderLearnsVo
import kt.bean.kgids.KiLeaderPlanVo
import kt.bean.kgids.KiLeaderRankVo
import kt.bean.kgids.KiNormalAddedParkVo
import kt.bean.kgids.KiNormalElectiveLessonVo
import kt.bean.kgids.KiNormalHeaderVo
import kt.bean.kgids.KiNormalRequestLessonVo
import kt.bean.kgids.KiTitleVo
import kt.bean.kgids.MemberCenterAdvVo
import kt.bean.kgids.MemberCenterPageV2ViewVo
import kt.beldario.activity.memberids.KtMemberIdsMoreAct
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageAdapter

class KtMemberIdsPageFragment : SimpleRecyclerViewBaseFragment<MultiItemEntity>() {
    /**
     * Cleared on the first createDataSource call, so the wait toast appears only once per fragment
     * instance and not on each reload.
     */
    private var firstLoad: Boolean = true
    override fun createDataSource(): Subscription {
        if (firstLoad) {
            showToast("请稍等")
            firstLoad = false
        }
        // Rows are added in display order: the header first, then the role-specific rows, then the
        // park and training rows.
        return MemberRightHelper.getMemberCenter2().map {
            (adapter as KtMemberIdsPageAdapter<MultiItemEntity>).role = it.role
            return@map ArrayList<MultiItemEntity>().apply {
                //头部基本信息
                PageDataBuilder.buildHeader(it)?.let { add(it) }
                //如果是领导者
                if (GroupMemberRole.ADMIN == it.role) {
                    //计划
                    PageDataBuilder.buildLeaderPlan(it)?.let { add(it) }
                    // The advertisement comes straight from the response, so a null memberAdvVo
                    // leaves the ad row out.
                    PageDataBuilder.getMemberAdv(it)?.let { add(it) }
                    //排名
                    PageDataBuilder.buildLeaderRank(it)?.let { add(it) }
                    //听课
                    PageDataBuilder.buildLeaderLearns(it)?.let { add(it) }
                } else {
                    //当月必修
                    PageDataBuilder.buildRequestLesson(it)?.let { add(it) }
                    //当月选修
                    PageDataBuilder.buildElectiveLesson(it)?.let { add(it) }
                    // A title row is added only when resource items follow it, so an empty or
                    // missing resourceLibs shows neither.
                    if (ViewFormatUtils.isCollectionNotEmpty(it.resourceLibs)) {
                        KiTitleVo().apply {
                            title = "本月课程资源推荐"
                            rightTips = "更多本月资源"
                            eventCode = KtMemberIdsMoreAct.getRecommendCode()
                        }.let {
                            add(it)
                        }
                        // Here it is the response again, not the title row, because the inner let
                        // has closed; each resource entry is added as a row of its own.
                        addAll(it.resourceLibs)
                    }
                }
                //培育园
                PageDataBuilder.buildAddedPark(it)?.let { add(it) }
                //专题训练营
                if (ViewFormatUtils.isCollectionNotEmpty(it.tranings)) {
                    KiTitleVo().let {
                        add(it)
                    }
                    addAll(it.tranings)
                }
            }
        }
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(object : ErrorHandlingSubscriber<ArrayList<MultiItemEntity>>() {
                    // Clears and refills items in place instead of swapping the list, because the
                    // adapter was built over this same list; a null result leaves the old rows
                    // showing.
                    override fun onSuccess(t: ArrayList<MultiItemEntity>?) {
                        hideLoading()
                        t?.let {
                            items?.clear()
                            items?.addAll(it)
                            adapter?.notifyDataSetChanged()
                        }
                    }

                    // Hides the loading state before the base subscriber handles the error, so a
                    // failed load does not leave the indicator on screen.
                    override fun onError(e: Throwable?) {
                        hideLoading()
                        super.onError(e)
                    }
                })
    }

    override fun createAdapter(): BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {
        return KtMemberIdsPageAdapter(items)
    }

    companion object PageDataBuilder {

        fun newInstance(): KtMemberIdsPageFragment {
            return KtMemberIdsPageFragment()
        }

        /**
         * The return null inside apply returns from buildElectiveLesson itself, because apply is
         * inline, so an empty recommendCourses gives no row at all.
         */
        fun buildElectiveLesson(vo: MemberCenterPageV2ViewVo): KiNormalElectiveLessonVo? {
            return KiNormalElectiveLessonVo().apply {
                if (!ViewFormatUtils.isCollectionNotEmpty(vo.recommendCourses)) return null
                list = vo.recommendCourses
            }
        }

        fun buildHeader(vo: MemberCenterPageV2ViewVo): KiNormalHeaderVo {
            return KiNormalHeaderVo().apply {
                userId = vo.userId
                role = vo.role
                kindergartenName = vo.kindergartenName
                // Negative ranks are shown as 0: for example, -1 becomes 0, while 12 stays 12.
                rank = if (vo.rank < 0) 0 else vo.rank
                courseLessonCount = vo.courseLessonCount
                credit = vo.credit
                // Splits duration by 60 into a quotient and a remainder: a duration of 135 gives
                // durationHour 2 and durationMinute 15.
                durationHour = (vo.duration / 60).toInt()
                durationMinute = (vo.duration % 60).toInt()
                totalLessonCount = vo.totalLessonCount
                totalDuration = vo.totalDuration
                downloadEmaterial = vo.downloadEmaterial
                avatarUrl = UserSession.getUserBasicInfo().avatar
            }
        }

        /**
         * Always returns a row, so a leader page always has a plan entry right after the header.
         */
        fun buildLeaderPlan(vo: MemberCenterPageV2ViewVo): KiLeaderPlanVo {
            return KiLeaderPlanVo().apply {
            }
        }

        fun buildLeaderRank(vo: MemberCenterPageV2ViewVo): KiLeaderRankVo? {
            return KiLeaderRankVo().apply {
                if (!ViewFormatUtils.isCollectionNotEmpty(vo.ranks)) return null
                list = vo.ranks
                gradenName = vo.kindergartenName
            }
        }

        fun buildLeaderLearns(vo: MemberCenterPageV2ViewVo): KiLeaderLearnsVo? {
            return KiLeaderLearnsVo().apply {
                if (!ViewFormatUtils.isCollectionNotEmpty(vo.listenVos)) {
                    return null
                }
                list = vo.listenVos
            }
        }

        fun getMemberAdv(vo: MemberCenterPageV2ViewVo): MemberCenterAdvVo? {
            return vo.memberAdvVo
        }

        /**
         * Gives no row when monthlyCourse is missing, or when it has no lessons and a percent of 0
         * or less; a course with no lessons but a percent of 40 still gets a row with progress 40.
         */
        fun buildRequestLesson(vo: MemberCenterPageV2ViewVo): KiNormalRequestLessonVo? {
            return KiNormalRequestLessonVo().apply {
                if (vo.monthlyCourse == null) return null
                if (!ViewFormatUtils.isCollectionNotEmpty(vo.monthlyCourse.lessonVos) &&
                        vo.monthlyCourse.percent <= 0) return null
                courseTitle = vo.monthlyCourse.title
                courseId = vo.monthlyCourse.id
                progress = vo.monthlyCourse?.percent ?: 0
                list = vo.monthlyCourse?.lessonVos
            }
        }

        /**
         * A missing schoolLib drops the park row for both roles.
         */
        fun buildAddedPark(vo: MemberCenterPageV2ViewVo): KiNormalAddedParkVo? {
            return KiNormalAddedParkVo().apply {
                if (vo.schoolLib == null) return null
                id = vo.schoolLib.id
                gradenName = vo.schoolLib.name
                gradenDesc = vo.schoolLib.qualification
                seePoint = vo.schoolLib.advantages
                articleUrl = vo.schoolLib.articleUrl
                outsideBanner = vo.schoolLib.outsideBanner
                list = vo.schoolLib.tagVos
            }
        }
    }
}
