/*
 * Shows a member-center screen: a header, a grid of common-service shortcuts, and a tabbed pager
 * of child fragments, all filled from one MemberCenterPageV5ViewVo. initViews sets up
 * pull-to-refresh and calls loadPageData(true). loadPageData may show guide pops, fetches the page
 * off the main thread, builds the pager on the first load only, stores the tag-filtered result in
 * pageVo and hands it to applyPageData. applyPageData rebuilds the header and pushes the data into
 * the child fragments. Pull-to-refresh and MemberRefreshEvent reload without rebuilding the pager,
 * and isGroupAdmin decides the tabs, the badge, the tag filtering and the scroll targets.
 */
package kt.beldario.fragment.memberids

import android.app.Fragment
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.image.ImageLoader
import app.track.TrackEvents
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.TimeUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.TitledFragmentAdapter
import com.velbemex.client.entity.StatusCode
import com.velbemex.client.event.MemberRefreshEvent
import com.velbemex.client.request.InteractiveNoticeRequests
import com.velbemex.client.widget.pop.address.ProbationPop
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import rx.Subscription
import kotlinx.android.synthetic.main.fragment_member_independent_neo.*
import kt.api.helper.MemberRightHelper
import kt.base.baseui.SimpleBaseFragment
import kt.base.baseui.TabPageMarker
import kt.bean.CommonAPIResultVo
import kt.bean.kgids.GroupMemberRole
import kt.bean.kgids.KiNeoWaitThingVo
import kt.bean.kgids.MemberCenterAdminRecentActivityVo
import kt.bean.kgids.MemberCenterAdminTrainingVo
import kt.bean.kgids.MemberCenterCompulsoryVo
import kt.bean.kgids.MemberCenterLiveOptionCourseVo
import kt.bean.kgids.MemberCenterPageV5ViewVo
import kt.bean.kgids.MemberCenterRecommendSourceVo
import kt.bean.kgids.MemberCenterTrainingVo
import kt.bean.kgids.MemberCreditAndRankVo
import kt.beldario.activity.memberids.KtAllCommonServiceAct
import kt.beldario.activity.memberids.KtMemberIdsMoreAct
import kt.beldario.activity.memberids.KtMemberTrainingCenterAct
import kt.beldario.activity.memberids.adapter.KtCommonServiceAdapter
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageAdapter
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.activity.web.react.ReactUrls
import kt.widget.pop.daysign.NewWxGuidebjPop
import kt.widget.pop.memberinfo.KtFinishPersonalKgInfoPop
import java.text.SimpleDateFormat
import java.util.Locale

class KtMemberIndependentNeoFragment : SimpleBaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Latest page data, assigned in the request's onSuccess before applyPageData runs; setupViews
     * expects it and its userTagNames to be non-null, since `!!` throws otherwise.
     */
    var pageVo: MemberCenterPageV5ViewVo? = null
    /**
     * Re-read from the fragment arguments on every load in loadPageData.
     */
    private var trialMemberFlag: Boolean = false
    /**
     * Set to true once the personal-info pop is scheduled and never reset, so the WeChat guide
     * check is skipped for the rest of this fragment instance.
     */
    private var infoPopShown: Boolean = false
    private var commonServiceAdapter: KtCommonServiceAdapter? = null
    private var pagerAdapter: TitledFragmentAdapter? = null
    /**
     * The three child pages are created only in setupViewPager, so they stay null until the first
     * successful load with setupPager true, and the `?.` calls in applyPageData skip them until
     * then.
     */
    private var usedFragment: KgUsedFragment? = null
    private var monthTrainingFragment: CurrentMonthTrainingFragment? = null
    private var courseResourceFragment: CourseRecourseFragment? = null
    /**
     * Makes the "please wait" toast appear only on the first load of this instance.
     */
    private var firstLoad: Boolean = true
    /**
     * Holds only the most recent request; each load overwrites it, so onDestroyView cancels just
     * the latest one.
     */
    private var pageSubscription: Subscription? = null

    companion object Factory {
        /**
         * Service tags that filterTags removes for users who are not group admins.
         */
        private val nonAdminHiddenTags = arrayListOf("成员管理", "VIP顾问")

        /**
         * Stores the trial flag under the same key that loadPageData reads back, so a fragment
         * built without this factory has no arguments for that read.
         */
        fun newInstance(trialMember: Boolean = false, listener: TabPageMarker? = null): KtMemberIndependentNeoFragment {
            val fragment = KtMemberIndependentNeoFragment()
            val bundle = Bundle()
            bundle.putBoolean("KEY_TRIAL_MEMBERG", trialMember)
            fragment.arguments = bundle
            fragment.setListener(listener)
            return fragment
        }

        fun toCreditAndRankVo(vo: MemberCenterPageV5ViewVo): MemberCreditAndRankVo {
            val result = MemberCreditAndRankVo()
            result.credit = vo.credit
            result.rank = vo.rank
            return result
        }

        /**
         * Returns null when the page role is not ADMIN, so callers get no to-do section for other
         * roles; the role comes from the page data, not from UserSession.
         */
        fun toWaitThingVo(vo: MemberCenterPageV5ViewVo): KiNeoWaitThingVo? {
            if (GroupMemberRole.ADMIN != vo.role) {
                return null
            }
            val result = KiNeoWaitThingVo()
            result.list = vo.todoEventVos
            return result
        }

        /**
         * Same admin-only rule as toWaitThingVo, wrapping the page's trainings list.
         */
        fun toRecentActivityVo(vo: MemberCenterPageV5ViewVo): MemberCenterAdminRecentActivityVo? {
            if (GroupMemberRole.ADMIN != vo.role) {
                return null
            }
            val result = MemberCenterAdminRecentActivityVo()
            result.trainings = vo.tranings
            return result
        }

        /**
         * Admin-only as well; copies five lists into one training summary, and fakeBroadcasts is
         * shared with toLiveOptionCourseVo.
         */
        fun toAdminTrainingVo(vo: MemberCenterPageV5ViewVo): MemberCenterAdminTrainingVo? {
            if (GroupMemberRole.ADMIN != vo.role) {
                return null
            }
            val result = MemberCenterAdminTrainingVo()
            result.scheduleReportVos = vo.scheduleReportVos
            result.compulsoryLevelStatsVos = vo.compulsoryLevelStatsVos
            result.listenVos = vo.listenVos
            result.fakeBroadcasts = vo.fakeBroadcasts
            result.growRecordClassVos = vo.growRecordClassVos
            return result
        }

        fun toCompulsoryVo(vo: MemberCenterPageV5ViewVo): MemberCenterCompulsoryVo {
            val result = MemberCenterCompulsoryVo()
            result.list = vo.compulsoryCourses
            return result
        }

        /**
         * Combines recommended courses, broadcasts and the user's own lessons into one object,
         * with no role check.
         */
        fun toLiveOptionCourseVo(vo: MemberCenterPageV5ViewVo): MemberCenterLiveOptionCourseVo {
            val result = MemberCenterLiveOptionCourseVo()
            result.memberCenterOptionCourseListVo = vo.recommendCourses
            result.memberCenterLiveCourseListVo = vo.fakeBroadcasts
            result.myLessonVo = vo.myLessonVo
            return result
        }

        fun toRecommendSourceVo(vo: MemberCenterPageV5ViewVo): MemberCenterRecommendSourceVo {
            val result = MemberCenterRecommendSourceVo()
            result.list = vo.resourceLibs
            return result
        }

        fun toTrainingVo(vo: MemberCenterPageV5ViewVo): MemberCenterTrainingVo {
            val result = MemberCenterTrainingVo()
            result.list = vo.scheduleCourses
            return result
        }
    }
    /**
     * Runs on every successful load through applyPageData, so the adapter and all click listeners
     * are created again each time. The grid has five columns, and the tag list passed to it always
     * ends with "全部".
     */
    private fun setupViews() {
        val filtered = filterTags(pageVo?.userTagNames!!, true)
        commonServiceAdapter = KtCommonServiceAdapter(filtered, R.layout.item_common_service_drawable_padding_4dp)
        common_service_list.layoutManager = GridLayoutManager(mContext, 5)
        common_service_list.adapter = commonServiceAdapter
        ImageLoader.loadSizedCircleAvatar(mContext,
                pageVo?.avatar,
                ConvertUtils.dp2px(44f),
                ConvertUtils.dp2px(44f),
                user_avatar)
        ViewUtils.setText(pageVo?.userName, mTxtAvatarName)
        // With a due date, the text shows the date as yyyy-MM-dd followed by "到期"; without one,
        // the line is hidden.
        if (ViewFormatUtils.isNotNull(pageVo?.memberDueDate)) {
            ViewUtils.showView(mTxtAvatarDesc)
            ViewUtils.setText("${TimeUtils.date2String(pageVo?.memberDueDate, "yyyy-MM-dd")}到期", mTxtAvatarDesc)
        } else {
            ViewUtils.hideView(mTxtAvatarDesc)
        }
        // The badge is shown for group admins; its text is changed to "集团管理员" only when
        // isCorpAdmin is true, otherwise it keeps the text from the layout.
        if (isGroupAdmin()) {
            ViewUtils.showView(member_center_admin_header_badge)
            if (pageVo?.isCorpAdmin!!) {
                member_center_admin_header_badge.text = "集团管理员"
            }
        } else {
            ViewUtils.hideView(member_center_admin_header_badge)
        }
        ViewClickUtil.setOnDebouncedClickListener(interactive_notice_btn,
                object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        val entity = KtWebEntity()
                        // Opens the message center page on the base URL of the current
                        // environment, with the native back action turned off.
                        entity.url = AppConstants.getBaseUrlForEnvironment() + "/react/messageCenter?bpHideNav=false"
                        entity.canGoBack = false
                        entity.title = "消息中心"
                        KtWebAct.LAUNCHER.launch(mContext, entity)
                    }
                })
        ViewClickUtil.setOnDebouncedClickListener(myRecord,
                object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        AnalyticsUtils.trackEvent(TrackEvents.AppConfig.myRecordEvent())
                        val pageType = KtMemberIdsMoreAct.studyRecordCode
                        val userId = UserSession.getCurrentUserId()
                        val vo = pageVo
                        // Opens the study-record list for the current user id and the loaded user
                        // name; the remaining arguments are passed as null or 0.
                        KtMemberIdsMoreAct.LAUNCHER.open(mContext, pageType, null, 0, null, null, userId, vo?.userName, 0, null)
                    }
                })


        // 训练中心
        ViewClickUtil.setOnDebouncedClickListener(txtTrainingCenter,
                object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        AnalyticsUtils.trackEvent(TrackEvents.AppConfig.trainingCenterEvent())
                        KtMemberTrainingCenterAct.LAUNCHER.start(mContext)
                    }
                })
        ViewClickUtil.setOnDebouncedClickListener(txtCourseResource,
                object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        AnalyticsUtils.trackEvent(TrackEvents.AppConfig.courseResourceEvent())
                        KtMemberIdsPageNeoAdapter.launch(mContext, ReactUrls.gardenResourceOfficialUrl)
                    }
                })
        ViewClickUtil.setOnDebouncedClickListener(txtGrowRecord,
                object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        AnalyticsUtils.trackEvent(TrackEvents.AppConfig.growRecordEvent())
                        KtMemberIdsPageNeoAdapter.launch(mContext, ReactUrls.familyCoEducationUrl)
                    }
                })
        // Admins and other users get different report URLs, and the analytics label records which
        // branch was taken.
        ViewClickUtil.setOnDebouncedClickListener(txtReportManagement,
                object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        if (isGroupAdmin()) {
                            AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.reportManagementEvent(), "管理员")
                            KtMemberIdsPageNeoAdapter.launch(mContext, ReactUrls.gardenStatReport)
                        } else {
                            AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.reportManagementEvent(), "老师")
                            KtMemberIdsPageNeoAdapter.launch(mContext, ReactUrls.gardenStatReportClass)
                        }
                    }
                })
        // A tap on any grid item opens the full service list, built from the same tags but without
        // the "全部" entry.
        commonServiceAdapter?.itemClickListener = { _, _ ->
            KtAllCommonServiceAct.LAUNCHER.launch(mContext, filterTags(pageVo?.userTagNames!!, false) as ArrayList<String>)
        }
    }

    /**
     * Admins get three tabs, with the usage page first; other users get two. Because
     * offscreenPageLimit equals the tab count, every page stays alive. The scroll target is set
     * for the initial page, and then again on each page change.
     */
    private fun setupViewPager() {
        usedFragment = KgUsedFragment()
        monthTrainingFragment = CurrentMonthTrainingFragment()
        courseResourceFragment = CourseRecourseFragment()
        val fragments: ArrayList<Fragment>
        val titles: Array<String>
        if (isGroupAdmin()) {
            titles = arrayOf("本月园所使用", "本月培训", "本月课程资源")
            fragments = arrayListOf(usedFragment!!, monthTrainingFragment!!, courseResourceFragment!!)
        } else {
            titles = arrayOf("本月培训", "本月课程资源")
            fragments = arrayListOf(monthTrainingFragment!!, courseResourceFragment!!)
        }
        pagerAdapter = TitledFragmentAdapter(childFragmentManager, fragments, titles)
        mViewPager.offscreenPageLimit = titles.size
        mViewPager.adapter = pagerAdapter
        mSlidingTabLayout.setViewPager(mViewPager)
        updateScrollTarget(mViewPager.currentItem)
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                try {
                    // Exceptions from updating the scroll target are caught and ignored, so a page
                    // change never crashes here.
                    updateScrollTarget(position)
                } catch (e: Exception) {
                }

            }
        })
    }

    private fun setupRefresh() {
        // The swipe spinner calls onRefresh; whether the swipe can start is decided by the
        // callback below.
        mSwipeRefreshLayout.setOnRefreshListener(this)
        mSwipeRefreshLayout.setOnChildScrollUpCallback(object : SwipeRefreshLayout.OnChildScrollUpCallback {
            // When mScrollHelper is null this returns true, so the swipe gesture never starts a
            // refresh. Otherwise the result is the inverse of mScrollHelper.isHeadTop().
            override fun canChildScrollUp(parent: SwipeRefreshLayout, child: View?): Boolean {
                val scrollHelper = mScrollHelper
                return !(scrollHelper?.isHeadTop() ?: false)
            }
        })
    }

    private fun isGroupAdmin(): Boolean {
        // Reads the current session on each call, so the answer can change between loads if the
        // session user changes.
        return UserSession.getUserVo().groupMemberAdmin
    }

    private fun refreshNoticeBadge() {
        // Fetches the unread notice count, then updates the label, the red dot and the bell
        // together.
        InteractiveNoticeRequests.countUnreadNotices(object : ErrorHandlingSubscriber<Int>() {
            override fun onSuccess(integer: Int?) {
                if (integer != null) {
                    if (integer > 0) {
                        // Counts above 99 are capped, so 150 shows "99+条新通知" and 7 shows "7条新通知";
                        // the red dot replaces the bell.
                        ViewUtils.setText("${if (integer > 99) "99+" else integer.toString()}条新通知", interactive_notice_btn)
                        ViewUtils.showView(txt_flipper_interactive_notice_not_read_red_dot)
                        ViewUtils.hideView(txt_flipper_interactive_notice_bell)
                    } else {
                        // A count of zero or less clears the label and shows the bell again; a
                        // null count leaves all three views unchanged.
                        ViewUtils.setText("", interactive_notice_btn)
                        ViewUtils.hideView(txt_flipper_interactive_notice_not_read_red_dot)
                        ViewUtils.showView(txt_flipper_interactive_notice_bell)
                    }
                }
            }
        })
    }

    private fun needsPersonalInfo(): Boolean {
        val vo = UserSession.getUserVo()
        // True only for non-admins whose realName is null or empty.
        return vo.realName.isNullOrEmpty() && !isGroupAdmin()
    }

    override fun initViews() {
        super.initViews()
        AnalyticsUtils.trackEvent(TrackEvents.AppConfig.memberCenterShowEvent())
        setupRefresh()
        // The first load passes true, so the pager is built once the data arrives.
        loadPageData(true)
    }

    /**
     * Takes the same path as a pull-to-refresh.
     */
    fun onEvent(event: MemberRefreshEvent) {
        onRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_member_independent_neo
    }

    override fun onRefresh() {
        val toChange = mSwipeRefreshLayout
        // The spinner is stopped at once, before the data arrives; the toast and hideLoading are
        // the only other feedback.
        toChange.isRefreshing = false
        // Passes false so the existing pager and child fragments are reused and only refilled.
        loadPageData(false)
    }

    override fun onResume() {
        super.onResume()
        refreshNoticeBadge()
    }

    override fun onFragmentShown() {
        super.onFragmentShown()
        refreshNoticeBadge()
    }

    /**
     * Maps a pager position to the child fragment that the scroll helper should follow. Non-admins
     * have no usage page, so their positions shift down by one, and any position outside the table
     * changes nothing.
     */
    private fun updateScrollTarget(position: Int) {
        if (isGroupAdmin()) {
            when (position) {
                0 -> {
                    mScrollHelper?.setCurrentScrollableContainer(usedFragment)
                }
                1 -> {
                    mScrollHelper?.setCurrentScrollableContainer(monthTrainingFragment)
                }
                2 -> {
                    mScrollHelper?.setCurrentScrollableContainer(courseResourceFragment)
                }
            }
        } else {
            when (position) {
                0 -> {
                    mScrollHelper?.setCurrentScrollableContainer(monthTrainingFragment)
                }
                1 -> {
                    mScrollHelper?.setCurrentScrollableContainer(courseResourceFragment)
                }
            }
        }
    }

    // Shows the daily guide pops, then loads the member center page
    private fun loadPageData(setupPager: Boolean): Subscription {
        // Reads the bundle written by newInstance; the daily pops below run only when the trial
        // video branch is not taken.
        trialMemberFlag = arguments.getBoolean("KEY_TRIAL_MEMBERG")
        if (trialMemberFlag && AppPreferences.isMemberVideoGuideShown()) {
            // The trial video pop is shown when its preference flag is set, and the flag is
            // cleared first, so it shows only once per flag.
            AppPreferences.clearMemberVideoGuide()
            ProbationPop.showPopForKind(activity, ProbationPop.videoKind)
        } else {
            // The day key has the form yyyy_MM_dd. Comparing it with the stored keys lets each
            // daily pop appear at most once per calendar day.
            val format = SimpleDateFormat("yyyy_MM_dd", Locale.getDefault()).format(System.currentTimeMillis())
            if (format != AppPreferences.getTodayFillKgInfoFlag() && needsPersonalInfo()) {
                // The key is saved before the pop is shown, so even if the delayed pop never
                // appears, it is not tried again that day.
                AppPreferences.saveTodayFillKgInfoFlag(format)
                infoPopShown = true
                // The personal-info pop is posted 200 ms later, anchored at the center of
                // rootView.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        KtFinishPersonalKgInfoPop(mContext).showAtLocation(rootView, Gravity.CENTER, 0, 0)
                    }
                }, 200)
            }
            // The WeChat guide check runs only if the guide has not been shown today and no
            // personal-info pop has been scheduled in this instance.
            if (format != AppPreferences.getTodayFlag() && !infoPopShown) {
                MemberRightHelper.isSubscribeMp(object : ErrorHandlingSubscriber<CommonAPIResultVo>() {
                    override fun onSuccess(vo: CommonAPIResultVo?) {
                        if (vo != null) {
                            // The guide shows when the code means not-related or already-related,
                            // or when it is OK with data false. In that last case data is cast to
                            // Boolean, and today's key is saved only when the guide actually
                            // shows.
                            if (vo.code == StatusCode.APP_USER_NOT_RELATE_WECHAT.toString() || vo.code == StatusCode.APP_USER_ALREADY_RELATE_WECHAT.toString() || (vo.code == StatusCode.OK.toString() && !(vo.data as Boolean))) {
                                AppPreferences.saveTodayFlag(format)
                                NewWxGuidebjPop(mContext).apply {
                                    setRelateCode(vo.code)
                                }.showAtLocation(rootView, Gravity.CENTER, 0, 0)
                            }
                        }
                    }
                })
            }
        }
        if (firstLoad) {
            showToast("请稍等")
            firstLoad = false
        }
        // The request runs on an IO thread and its results are delivered on the main thread, and
        // the subscription is kept so it can be cancelled.
        return MemberRightHelper.getMemberCenterNew2()
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(object : ErrorHandlingSubscriber<MemberCenterPageV5ViewVo>() {
                    // Hides the loading state before the default error handling runs.
                    override fun onError(e: Throwable?) {
                        hideLoading()
                        super.onError(e)
                    }

                    override fun onSuccess(vo: MemberCenterPageV5ViewVo?) {
                        // A null result does nothing, so the current screen stays as it was.
                        if (ViewFormatUtils.isNotNull(vo)) {
                            hideLoading()
                            // The pager has to exist before applyPageData runs, otherwise the
                            // child fragments are still null and get none of this data.
                            if (setupPager) {
                                setupViewPager()
                            }
                            pageVo = vo
                            pageVo?.let {
                                // Keeps only the tags that KtAllCommonServiceFragment.containsName
                                // accepts, before setupViews builds the grid from them.
                                pageVo?.userTagNames = pageVo?.userTagNames?.filterTo(java.util.ArrayList(), { KtAllCommonServiceFragment.containsName(it) })
                            }
                            applyPageData(vo)
                        }
                    }
                }).also { pageSubscription = it }
    }

    /**
     * The usage page is filled only for group admins, matching the tabs built in setupViewPager.
     */
    private fun applyPageData(vo: MemberCenterPageV5ViewVo?) {
        setupViews()
        if (isGroupAdmin()) {
            usedFragment?.showPageData(vo)
        }
        monthTrainingFragment?.updateWithPage(vo)
        courseResourceFragment?.updateWithPage(vo)
    }

    /**
     * Works on a copy, so the given list is never changed. For example, a non-admin with [A, 成员管理]
     * and includeAll true gets [A, 全部], while an admin gets [A, 成员管理, 全部].
     */
    private fun filterTags(list: List<String>, includeAll: Boolean): List<String> {
        val tempList = arrayListOf<String>()
        tempList.addAll(list)
        if (includeAll) {
            tempList.add("全部")
        }

        if (isGroupAdmin()) {
            return tempList
        }
        // Removes only the first copy of each hidden tag, because ArrayList.remove(Object) drops a
        // single match.
        for(tag in nonAdminHiddenTags) {
            if(tempList.contains(tag)) {
            tempList.remove(tag)
        }

        }
        return tempList
    }

    fun setListener(marker: TabPageMarker?) {}

    override fun isEventBusEnabled(): Boolean = true

    override fun onDestroyView() {
        // Cancels the pending page request so that its callbacks do not touch views after they are
        // destroyed.
        pageSubscription?.unsubscribe()
        super.onDestroyView()
    }
}
