/*
 * Binds the member-center page, a RecyclerView with several kinds of cells, and opens the pages
 * that those cells link to. convert reads each holder's view type and hands the item to a fill or
 * bind method; registerItemTypes pairs every type id with its layout. fillHeader copies the user's
 * role from the header item into the shared role field, and the admin-only sections read that
 * field, so their output depends on the header having been bound first. The page payload in
 * centerPageVo supplies authorities, credit, rank and class ids. Tab selection state (cornerType,
 * schemeList, selectedTagId, resourceList) is shared between the fill methods and the nested tab
 * adapters they create.
 */
package kt.beldario.activity.memberids.adapter

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.helper.AuthorityHelper
import app.draft2.WxUtils as ShareHelper
import app.image.ImageLoader
import app.track.TrackEvents

import app.longimage.Logger

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.entity.AuthorityType
import com.velbemex.client.entity.CarouselUsage
import com.velbemex.client.entity.CourseLessonVo
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.entity.KindergartenAuthorityVo
import com.velbemex.client.entity.MemberCenterPageV5ClassViewVo
import com.velbemex.client.entity.WxCourseMpTemplateMessageType
import com.velbemex.client.ui.activity.CourseDetailActivity
import com.evtaza.jdkit_library.util.KitUtil

import kt.api.helper.MemberRightHelper
import kt.bean.CornerSchemeRecordRankViewVo
import kt.bean.evalute.KindergartenClassType
import kt.bean.evalute.MiniprogClassVo
import kt.bean.kgids.CornerSchemeBasicViewVo
import kt.bean.kgids.CornerSchemeCornerListVo
import kt.bean.kgids.CornerType
import kt.bean.kgids.CourseBasicViewVo
import kt.bean.kgids.CourseCompulsoryLevelStatsVo
import kt.bean.kgids.CourseLevel
import kt.bean.kgids.FakeBroadcastViewVo
import kt.bean.kgids.GroupMemberRole
import kt.bean.kgids.KiNeoWaitThingVo
import kt.bean.kgids.KiNormalElectiveLessonVo
import kt.bean.kgids.KiTitleVo
import kt.bean.kgids.MemberCenterAdminGamingClassVo
import kt.bean.kgids.MemberCenterAdminRecentActivityVo
import kt.bean.kgids.MemberCenterAdminTrainingVo
import kt.bean.kgids.MemberCenterAdvVo
import kt.bean.kgids.MemberCenterCompulsoryVo
import kt.bean.kgids.MemberCenterGamingCourseVo
import kt.bean.kgids.MemberCenterLiveOptionCourseVo
import kt.bean.kgids.MemberCenterOptionCourseVo
import kt.bean.kgids.MemberCenterPageV5ViewVo
import kt.bean.kgids.MemberCenterRecommendSourceTagVo
import kt.bean.kgids.MemberCenterRecommendSourceVo
import kt.bean.kgids.MemberCenterTrainingHeadVo
import kt.bean.kgids.MemberCenterTrainingVo
import kt.bean.kgids.ResourceLibViewVo
import kt.bean.kgids.TodoEventVo
import kt.bean.kgids.TodoType
import kt.beldario.activity.KtMyCourseAcitivity
import kt.beldario.activity.gardencenter.KtMemberGCenterManagerAct
import kt.beldario.activity.memberids.KtMemberIdsMoreAct
import kt.beldario.activity.memberids.KtMemberTrainCampAct
import kt.beldario.activity.memberids.KtMemberTrainingCenterAct
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.WebParams
import kt.beldario.activity.web.react.ReactUrls
import kt.beldario.activity.helper.MiniProgramShare
import kt.beldario.fragment.memberids.KtMidsLessonSelfFragment
import kt.beldario.fragment.traincamp.KtMemberTrainIntroduceFragment
import kt.beldario.fragment.user.UserInfoNeoFragment

/**
 * Extends the base member-ids adapter with view types 13 to 25. Each new type needs a layout in
 * registerItemTypes and a branch in convert; otherwise its cells are left to the parent class.
 */
class KtMemberIdsPageNeoAdapter<T : MultiItemEntity>(list: MutableList<T>?) :
    KtMemberIdsPageAdapter<T>(list) {

    /**
     * The companion is named AdapterNavigator. It holds the view-type ids and static helpers for
     * opening web pages, so the nested adapters and other classes can navigate without an adapter
     * instance.
     */
    companion object AdapterNavigator {
        /**
         * Type ids are plain Ints with a private setter, so only the companion can change them.
         * convert compares helper.itemViewType against these values, so any two types that share a
         * number would be sent to the same fill method.
         */
        var TYPE_HEADER = 13
            private set
        var TYPE_ONGOING_TRAINING = 14
            private set
        var TYPE_COURSES2 = 15
            private set
        var TYPE_LIVE_OPTION = 16 //直播
            private set
        var TYPE_TRAINING_PLAN_TITLE = 17 //本月培训计划
            private set
        var TYPE_GAMING_COURSE = 18
            private set
        var TYPE_RECOMMEND_SOURCE = 19 //推荐资源
            private set
        var TYPE_TODO_LIST = 20 // 最新待办事件
            private set
        var TYPE_ADMIN_MONTH_TRAINING = 21 // 中心-本月培训计划
            private set
        var TYPE_ADMIN_MONTH_GAMING = 22 // 中心-本月区角活动
            private set

        var TYPE_ADMIN_RECENT_ACTIVITY = 23 // 中心-近期活动
            private set

        /**
         * The fill method for this type does nothing; the cell exists only for the layout it
         * inflates.
         */
        var TYPE_SCROLL_CONFLICT = 24 // 处理滚动冲突的占位
            private set

        var TYPE_CREDIT_KG_RANK = 25 // 积分和园所排名
            private set

        /**
         * Every web navigation in this adapter goes through here, apart from openCornerUrl,
         * openClassGaming, bindLinkImg and openCornerLibrary. Sharing is always turned off. from
         * is copied only when it is non-null and non-empty, so otherwise WebParams keeps its own
         * default.
         */
        fun navigate(mContext: Context, url: String, from: String? = null) {
            val params = WebParams()
            params.url = url
            params.showShare = false
            if (!from.isNullOrEmpty()) {
                params.from = from
            }
            KtWebAct.start(mContext, params)
        }

        /** Callers open a url as navigator.x, and as open, openUrl, launch and start too. */
        val navigator get() = this

        /**
         * open, openUrl, launch and start all forward to navigate with from left null, so they
         * behave the same as navigate(mContext, url).
         */
        fun open(mContext: Context, url: String) = navigate(mContext, url)

        fun openUrl(mContext: Context, url: String) = navigate(mContext, url)

        fun launch(mContext: Context, url: String) = navigate(mContext, url)

        fun start(mContext: Context, url: String) = navigate(mContext, url)

        /**
         * Takes one of two routes. A non-empty mini-program path on a series broadcast opens the
         * mini program and returns. Any other broadcast is copied into a CourseVo and opened in
         * the training-camp screen.
         */
        fun openFakeBroadcast(mContext: Context, item: FakeBroadcastViewVo) {
            // Both parts must hold: a broadcast counts as a series either through its isSerie flag
            // or through its broadcastType. With an empty path it always takes the CourseVo route,
            // even when it is a series.
            if (!StringUtils.isEmpty(item.miniProgPath)
                && (item.isSerie || item.broadcastType == CarouselUsage.GROUP_MEMBER_FAKE_BROADCAST_SERIE)
            ) {
                KtMemberTrainIntroduceFragment.openMiniProgram(
                    mContext,
                    item.miniProgPath,
                    WxCourseMpTemplateMessageType.BROADCAST_WECHAT_URL,
                    0L
                )
                return
            }
            // Maps the broadcast onto course fields. The carousel id becomes scheduleId, and title
            // fills both scheduleName and title, so the camp screen sees the same text in either
            // field.
            val vo = CourseVo()
            vo.scheduleId = item.carouselId
            vo.descImg = item.image
            vo.scheduleTeacherWechat = item.broadcastWechatUrl
            vo.scheduleStartDate = item.broadcastStartDate
            vo.scheduleEndDate = item.broadcastEndDate
            vo.scheduleName = item.title
            vo.absDesc = item.descs
            vo.title = item.title
            vo.scheduleMiniprogPath = item.miniProgPath
            vo.cornerSchemeVos = item.cornerSchemeVos
            // The 2 is passed as the camp screen's second argument; the CourseVo goes in the named
            // obj argument.
            KtMemberTrainCampAct.start(mContext, 2, obj = vo)
        }

        /**
         * Returns true when the authority list does not contain CORNER_MATERIAL_BOX, according to
         * AuthorityHelper.lacksAuthority. togglePermissionAction uses this to gate the header
         * record button.
         */
        fun lacksCornerMaterialBox(list: List<KindergartenAuthorityVo>?): Boolean {
            // The spread operator unpacks the one-element array into AuthorityHelper's vararg
            // parameter.
            return AuthorityHelper.lacksAuthority(list, *arrayOf(AuthorityType.CORNER_MATERIAL_BOX))
        }
    }

    /**
     * Starts as NONE and is overwritten from the header item in fillHeader. The to-do list, month
     * training, month gaming and recent activity sections collapse for any role other than ADMIN,
     * so they collapse while role is still NONE.
     */
    override var role: GroupMemberRole = GroupMemberRole.NONE
    /**
     * adjustPadding compares the holder position against this value. While it is 0, every lesson
     * cell gets the padding without the extra bottom space.
     */
    private var lessonSize: Int = 0

    // 游戏区数据
    var schemeList: List<CornerSchemeBasicViewVo> = ArrayList()
    /**
     * Id of the highlighted recommend-source tag. createTagAdapter uses it to style tags, and
     * getRecommendSourceDataAdapter uses it to decide which rows to bind.
     */
    var selectedTagId: Long? = null
    /**
     * Child resources of the selected tag. This list is handed to recommendAdapter through
     * setNewData whenever the selection changes.
     */
    var resourceList: List<ResourceLibViewVo> = emptyList()
    /**
     * Corner type of the selected gaming tab. showGamingTypeDataAdapter highlights the tab whose
     * type equals this value.
     */
    var cornerType: CornerType? = null
    /**
     * Built once, while the adapter is constructed. resourceList is declared above it, so it
     * already holds the empty list at that point; moving this property above resourceList would
     * pass the list before it is set. fillRecommendSource and tag clicks reuse this one instance
     * and only swap its data.
     */
    val recommendAdapter: BaseQuickAdapter<ResourceLibViewVo, BaseViewHolder> =
        getRecommendSourceDataAdapter(resourceList)
    /**
     * The page payload. It must be set before binding the gaming section, which reads it with the
     * not-null operator. The other sections read it through safe calls, so a null value there
     * means no authorities and no credit or rank.
     */
    var centerPageVo: MemberCenterPageV5ViewVo? = null


    /**
     * The bound item is ignored; credit and rank both come from centerPageVo. A value that is null
     * or not positive shows as an empty string. For example, credit 0 gives "" and credit 12 gives
     * "12".
     */
    private fun fillCreditAndRank(holder: BaseViewHolder, entity: T) {
        val creditTv = holder.getView<TextView>(R.id.credit)
        val rankTv = holder.getView<TextView>(R.id.rank)
        // A null payload or a null credit falls back to 0, which then takes the empty-text branch
        // below.
        val intCredit = if (centerPageVo?.credit != null) centerPageVo?.credit else 0
        var credit = if ((intCredit ?: 0) > 0) {
            centerPageVo?.credit.toString()
        } else {
            ""
        }
        ViewUtils.setText(
            credit,
            creditTv
        )
        // For rank the same rule applies: rank 3 shows "3", and rank 0 or a missing rank shows
        // nothing.
        val intRank = centerPageVo?.rank ?: 0
        var rank = if (intRank > 0) {
            centerPageVo?.rank.toString()
        } else {
            ""
        }
        ViewUtils.setText(
            rank,
            rankTv
        )
        // Tapping the credit opens the study-record screen for the current user at location page
        // 2. Tapping the rank opens the kindergarten rank web page.
        ViewClickUtil.setOnDebouncedClickListener(creditTv, object : ViewClickUtil.ClickCallback {
            override fun perform() {
                KtMemberIdsMoreAct.open(
                    mContext,
                    KtMemberIdsMoreAct.studyRecordCode,
                    locationPage = 2,
                    userId = UserSession.getCurrentUserId(),
                    userName = UserSession.getUserName()
                )
            }
        })
        ViewClickUtil.setOnDebouncedClickListener(rankTv, object : ViewClickUtil.ClickCallback {
            override fun perform() {
                AdapterNavigator.navigate(mContext, ReactUrls.kindergartenRank)
            }
        })
    }


    /**
     * Builds the horizontal tab row for the corner groups. Each tab holds one group's schemes. A
     * tap makes that group current, swaps rvRecord's adapter for a new one built from its schemes,
     * and refreshes this tab adapter so the highlight moves.
     */
    fun showGamingTypeDataAdapter(
        list: List<CornerSchemeCornerListVo>,
        rvTag: RecyclerView,
        rvRecord: RecyclerView
    ): BaseQuickAdapter<CornerSchemeCornerListVo, BaseViewHolder> {
        return object :
            BaseQuickAdapter<CornerSchemeCornerListVo, BaseViewHolder>(
                R.layout.member_center_recommend_source_tag_cell,
                list
            ) {
            override fun convert(holder: BaseViewHolder?, b: CornerSchemeCornerListVo?) {
                if (holder != null) {
                    b?.let {
                        val view = holder.getView<TextView>(R.id.member_center_recommend_source_tag_cell)
                        // The label comes from cornerTypeLabel. A group whose corner type is null
                        // gets null text.
                        view.text = it.cornerType?.let { type -> cornerTypeLabel(type) }
                        // A tab is shown as selected when its type equals cornerType, and also
                        // when its type is null. Selected tabs get #333333 text, the edd29c
                        // background and 15sp; the others get #666666, f8f8f8 and 14sp.
                        if (it.cornerType != null && it.cornerType != cornerType) {
                            ViewUtils.setTextColor(view, Color.parseColor("#666666"))
                            ViewUtils.setBackgroundResource(
                                view,
                                R.drawable.color_f8f8f8_corner_6dp
                            )
                            view.setTextSize(14f)
                            view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        } else {
                            ViewUtils.setTextColor(view, Color.parseColor("#333333"))
                            ViewUtils.setBackgroundResource(
                                view,
                                R.drawable.color_edd29c_corner_6dp
                            )
                            view.setTextSize(15f)
                            view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        }
                        ViewClickUtil.setOnDebouncedClickListener(view, object : ViewClickUtil.ClickCallback {
                            override fun perform() {
                                // b and it refer to the same item here, since it comes from
                                // b?.let. The click therefore stores that group's type and schemes
                                // in the shared fields.
                                rvTag.setFocusableInTouchMode(false)
                                cornerType = b.cornerType
                                schemeList = it.list
                                rvRecord.adapter = showGamingDataAdapter(schemeList)
                                // Inside the anonymous adapter this call resolves to the tab
                                // adapter's own notifyDataSetChanged, so only the tab row is
                                // restyled. The page adapter is not refreshed.
                                notifyDataSetChanged()
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * The when covers every CornerType constant with no else branch. Adding a constant to the enum
     * stops this from compiling until a branch is added for it.
     */
    fun cornerTypeLabel(cornerType: CornerType): String {
        return when (cornerType) {
            CornerType.ART -> {
                ""
            }
            CornerType.QUIZ -> {
                ""
            }
            CornerType.LIFE -> {
                ""
            }
            CornerType.SCIENCE -> {
                ""
            }
            CornerType.LANGUAGE -> {
                ""
            }
        }
    }

    /**
     * Shows the class's corner-activity section. It needs the CORNER_MATERIAL_BOX_EVALUATION
     * authority. With a gaming-course item it shows either the monthly counters with a scheme
     * list, or a hint that leads to the corner library.
     */
    private fun fillGamingCourse(holder: BaseViewHolder, entity: T) {
        val hasAuthority = AuthorityHelper.hasAnyAuthority(
            centerPageVo?.authorityVos, *arrayOf(AuthorityType.CORNER_MATERIAL_BOX_EVALUATION)
        )
        // Hiding sets the wrapper to GONE and also sets its layout params' width and height to 0.
        // Every hidden section in this adapter uses the same three steps. No branch here writes
        // those sizes back, so a view collapsed this way stays at zero size when its holder is
        // rebound.
        if (!hasAuthority) {
            holder.getView<ConstraintLayout>(R.id.member_center_gaming_course_wrap)
                ?.visibility = View.GONE
            holder.getView<ConstraintLayout>(R.id.member_center_gaming_course_wrap)?.layoutParams?.width =
                0
            holder.getView<ConstraintLayout>(R.id.member_center_gaming_course_wrap)?.layoutParams?.height =
                0
            return
        }
        entity?.let {
            if (it is MemberCenterGamingCourseVo) {
                // The header's right-hand link opens the corner library in every state of this
                // section, so it is attached before the branch.
                ViewClickUtil.setOnDebouncedClickListener(
                    holder.getView<View>(R.id.member_center_gaming_course_header_right),
                    object : ViewClickUtil.ClickCallback {
                        override fun perform() {
                            openCornerLibrary()
                        }
                    })
                // Counters are shown only when this month's used-scheme count is non-zero and the
                // payload has a class id. centerPageVo must be non-null here, or the not-null
                // operator throws.
                if (it.usedSchemeCountOfCurrentMonth != 0 && centerPageVo!!.classId != null) {
                    holder.getView<ConstraintLayout>(R.id.member_center_gaming_course_header_wrap)
                        ?.visibility = View.VISIBLE
                    holder.getView<ConstraintLayout>(R.id.member_center_gaming_course_hint_wrap)
                        ?.visibility = View.GONE
                    holder.getView<ConstraintLayout>(R.id.member_center_gaming_course_hint_wrap)?.layoutParams?.width =
                        0
                    holder.getView<ConstraintLayout>(R.id.member_center_gaming_course_hint_wrap)?.layoutParams?.height =
                        0
                    holder.getView<ConstraintLayout>(R.id.member_center_gaming_course_wrap)
                        ?.visibility = View.VISIBLE
                    // The three counters show this month's used schemes, scheme records and
                    // timeline entries, each converted straight to text, so 0 shows as "0".
                    ViewUtils.setText(
                        it.usedSchemeCountOfCurrentMonth.toString(),
                        holder.getView<TextView>(R.id.member_center_gaming_count1)
                    )
                    ViewUtils.setText(
                        it.schemeRecordCountOfCurrentMonth.toString(),
                        holder.getView<TextView>(R.id.member_center_gaming_count2)
                    )
                    ViewUtils.setText(
                        it.timelineCountOfCurrentMonth.toString(),
                        holder.getView<TextView>(R.id.member_center_gaming_count3)
                    )
                    // Each counter opens its own corner web page, built by openCornerUrl from a
                    // type key plus the payload's kindergarten and class ids. The click reads
                    // centerPageVo when it fires, not when it was bound.
                    ViewClickUtil.setOnDebouncedClickListener(
                        holder.getView<View>(R.id.member_center_gaming_course_count1),
                        object : ViewClickUtil.ClickCallback {
                            override fun perform() {
                                openCornerUrl(
                                    "URL_CORNER_ACTIVITY_RECORD",
                                    centerPageVo!!.kindergartenId,
                                    centerPageVo!!.classId
                                )
                            }
                        })
                    ViewClickUtil.setOnDebouncedClickListener(
                        holder.getView<View>(R.id.member_center_gaming_course_count2),
                        object : ViewClickUtil.ClickCallback {
                            override fun perform() {
                                openCornerUrl(
                                    "URL_CORNER_SCHEME_TIME_LINE",
                                    centerPageVo!!.kindergartenId,
                                    centerPageVo!!.classId
                                )
                            }
                        })
                    ViewClickUtil.setOnDebouncedClickListener(
                        holder.getView<View>(R.id.member_center_gaming_course_count3),
                        object : ViewClickUtil.ClickCallback {
                            override fun perform() {
                                openCornerUrl(
                                    "URL_CORNER_CLASS_TARGET",
                                    centerPageVo!!.kindergartenId,
                                    centerPageVo!!.classId
                                )
                            }
                        })
                    val rvTag =
                        holder.getView<RecyclerView>(R.id.member_center_recommend_corner_tag_recycler_view)
                    val rvRecord =
                        holder.getView<RecyclerView>(R.id.member_center_gaming_course_recyclerview)
                    // The first corner group becomes the selected tab, so it.list must hold at
                    // least one group. Its schemes and type seed the shared fields before the tab
                    // and record adapters are built from them.
                    schemeList = it.list!![0].list
                    cornerType = it.list!![0].cornerType
                    // The tab row scrolls sideways and the record list vertically. Each bind
                    // creates new adapters for both lists.
                    rvTag.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                    rvTag.adapter = showGamingTypeDataAdapter(it.list!!, rvTag, rvRecord)
                    rvRecord.layoutManager = LinearLayoutManager(mContext)
                    rvRecord.adapter = showGamingDataAdapter(schemeList)

                    ViewClickUtil.setOnDebouncedClickListener(
                        holder.getView<View>(R.id.member_center_gaming_course_wrap),
                        object : ViewClickUtil.ClickCallback {
                            override fun perform() {

                            }
                        })
                } else {
                    // With no schemes used this month, or no class yet, the content list is
                    // collapsed but the header stays visible, and the two hint lines explain what
                    // to do next.
                    holder.getView<LinearLayout>(R.id.member_center_gaming_course_content)
                        ?.visibility = View.GONE
                    holder.getView<LinearLayout>(R.id.member_center_gaming_course_content)
                        ?.layoutParams?.width = 0
                    holder.getView<LinearLayout>(R.id.member_center_gaming_course_content)
                        ?.layoutParams?.height = 0
                    holder.getView<ConstraintLayout>(R.id.member_center_gaming_course_header_wrap)
                        ?.visibility = View.VISIBLE
                    // The hint depends on the class id. With no class id, the text says the class
                    // is not known yet and asks the user to open the corner library. With a class
                    // id, it asks the user to choose activities to place.
                    if (centerPageVo!!.classId == null) {
                        holder.getView<TextView>(R.id.member_center_gaming_course_text1).text =
                            "还没有获取到您的班级信息，请进入区角活"
                        holder.getView<TextView>(R.id.member_center_gaming_course_text2).text =
                            "动库开启使用"
                    } else {
                        holder.getView<TextView>(R.id.member_center_gaming_course_text1).text =
                            "您还没有投放区角活动，请进入区角活动库"
                        holder.getView<TextView>(R.id.member_center_gaming_course_text2).text =
                            "选择投放活动"
                    }
                    ViewClickUtil.setOnDebouncedClickListener(holder.getView<View>(R.id.member_center_gaming_course_btn),
                        object : ViewClickUtil.ClickCallback {
                            override fun perform() {
                                openCornerLibrary()
                            }
                        })
                }
            } else {
                ViewClickUtil.setOnDebouncedClickListener(holder.getView<View>(R.id.member_center_gaming_course_wrap),
                    object : ViewClickUtil.ClickCallback {
                        override fun perform() {

                        }
                    })
            }
        }
    }

    /**
     * 待办
     */
    private fun fillNeoHeaderWait(helper: BaseViewHolder, b: T) {
        // The to-do card is for admins only. Any other role, including the initial NONE, collapses
        // the whole card.
        if (role != GroupMemberRole.ADMIN) {
            helper.getView<LinearLayout>(R.id.waitDoneItem)?.visibility = View.GONE
            helper.getView<LinearLayout>(R.id.waitDoneItem)?.layoutParams?.width = 0
            helper.getView<LinearLayout>(R.id.waitDoneItem)?.layoutParams?.height = 0
        } else {
            if (b is KiNeoWaitThingVo) {
                val recyclerView = helper.getView<RecyclerView>(R.id.mRecyclerWaitDone)
                // The cancel text ignores every to-do in this card at once through
                // removeWaitThing. When the server confirms, the card item itself is removed from
                // the page.
                ViewClickUtil.setOnDebouncedClickListener(
                    helper.getView<TextView>(R.id.mTxtCancelItem),
                    object : ViewClickUtil.ClickCallback {
                        override fun perform() {
                            removeWaitThing(b)
                        }
                    })
                recyclerView.layoutManager = LinearLayoutManager(mContext)
                recyclerView.adapter =
                    object :
                        BaseQuickAdapter<TodoEventVo, BaseViewHolder>(
                            R.layout.item_member_ids_neo_wait_item,
                            b.list
                        ) {
                        override fun convert(helper: BaseViewHolder?, item: TodoEventVo) {
                            if (item.todoType != null) {
                                when (item.todoType) {
                                    TodoType.MONTH_REPORT -> {
                                        helper?.setText(R.id.mTxtWaitInstruction, "办园报告：")
                                        helper?.setText(R.id.mTxtTodoList, item.message)
                                        helper?.setText(R.id.mTxtWaitName, "填写")
                                    }
                                    TodoType.MONTH_STUDY_PLAN -> {
                                        helper?.setText(R.id.mTxtWaitInstruction, "学习计划：")
                                        helper?.setText(R.id.mTxtWaitName, "定制")
                                        helper?.setText(R.id.mTxtTodoList, item.message)
                                    }
                                    TodoType.MINIPROG_PATH -> {
                                        helper?.setText(R.id.mTxtWaitInstruction, "项目通知：")
                                        helper?.setText(R.id.mTxtWaitName, "填写")
                                        helper?.setText(R.id.mTxtTodoList, item.message)
                                    }
                                    TodoType.SCHEDULE_REPORT -> {
                                        helper?.setText(R.id.mTxtWaitInstruction, "日程统计：")
                                        helper?.setText(R.id.mTxtWaitName, "填写")
                                        helper?.setText(R.id.mTxtTodoList, item.message)
                                    }
                                    TodoType.URL -> {
                                        helper?.setText(R.id.mTxtWaitInstruction, "待办事项：")
                                        helper?.setText(R.id.mTxtWaitName, "前往")
                                        helper?.setText(R.id.mTxtTodoList, item.message)
                                    }
                                    TodoType.ADMIN_ADD_MEMBER -> {
                                        helper?.setText(R.id.mTxtWaitInstruction, "教师信息完善")
                                        helper?.setText(R.id.mTxtTodoList, item.message)
                                    }
                                    TodoType.CORNER_SCHEME_EVALUATION_KINDERGARTEN_REPORT -> {
                                        // For this evaluation report type, the message fills both
                                        // the label and the body text.
                                        helper?.setText(R.id.mTxtWaitInstruction, item.message)
                                        helper?.setText(R.id.mTxtWaitName, "进行评价")
                                        helper?.setText(R.id.mTxtTodoList, item.message)
                                    }
                                    TodoType.GROW_EVALUATION_REPORT -> {
                                        helper?.setText(R.id.mTxtWaitInstruction, "待办事项：")
                                        helper?.setText(R.id.mTxtWaitName, "进行评价")
                                        helper?.setText(R.id.mTxtTodoList, item.message)
                                    }
                                    else -> {

                                    }
                                }
                            }
                            // Tapping a row hands its event to handleTodoEvent, which picks the
                            // screen or web page from the type.
                            ViewClickUtil.setOnDebouncedClickListener(
                                helper?.itemView,
                                object : ViewClickUtil.ClickCallback {
                                    override fun perform() {
                                        handleTodoEvent(item)
                                    }
                                })
                        }
                    }
                ViewClickUtil.setOnDebouncedClickListener(
                    helper.getView<View>(R.id.waitDoneItem),
                    object : ViewClickUtil.ClickCallback {
                        override fun perform() {


                        }
                    })
            }
        }
    }

    /**
     * 处理待办事件
     */
    fun handleTodoEvent(vo: TodoEventVo?) {
        // Does nothing when either the event or its type is null. Otherwise the type alone picks
        // the target, and the event's entity or entityId supplies the URL, path or id.
        val todoType = vo?.todoType
        if (vo != null && todoType != null) {
            when (todoType) {
                // The context is cast to Activity, so this branch needs an Activity context; any
                // other context makes the cast throw.
                TodoType.ADMIN_ADD_MEMBER ->
                    KtMemberGCenterManagerAct.start(mContext as Activity)
                TodoType.MEMBER_ORIENTATION -> {
                    // The check is on entity, but the shared course URL is built from entityId. An
                    // empty entity skips sharing completely.
                    if (!StringUtils.isEmpty(vo.entity)) {
                        ShareHelper.shareWebpageUrl(
                            ReactUrls.getPhoneCourse(vo.entityId),
                            "",
                            KitUtil.getString(R.string.share_course_content),
                            null
                        )
                    }
                }
                TodoType.MONTH_STUDY_PLAN -> {
                    ToastUtil.safeToast("")
                }
                // Monthly reports and schedule reports both open the same report-overview web
                // page.
                TodoType.MONTH_REPORT -> {
                    AdapterNavigator.navigate(mContext, ReactUrls.gardenStatReportAll)
                }
                TodoType.SCHEDULE_REPORT -> {
                    AdapterNavigator.navigate(mContext, ReactUrls.gardenStatReportAll)
                }
                // For URL to-dos, the entity string is itself the address to open.
                TodoType.URL -> {
                    AdapterNavigator.navigate(mContext, vo.entity)
                }
                // The entity is used as the mini-program path, launched with the app's configured
                // original id.
                TodoType.MINIPROG_PATH -> {
                    MiniProgramShare.launchMiniProgram(
                        vo.entity, AppConstants.wechatOriginId
                    )
                }
                // Both report types fill entityId into a URL template with String.format before
                // navigating.
                TodoType.CORNER_SCHEME_EVALUATION_KINDERGARTEN_REPORT -> {
                    AdapterNavigator.navigate(
                        mContext,
                        String.format(ReactUrls.kindergartenMonthReport, vo.entityId)
                    )
                }
                TodoType.GROW_EVALUATION_REPORT -> {
                    AdapterNavigator.navigate(
                        mContext,
                        String.format(ReactUrls.evaluationStatReportUrl, vo.entityId)
                    )
                }
                else -> {

                }
            }
        }
    }

    /**
     * Monthly training overview for admins. It has five parts: schedule reports, compulsory course
     * levels, growth records, listening courses and broadcasts. Each part is shown or collapsed on
     * its own, and the whole card collapses when all five lists are empty.
     */
    private fun fillMonthTraining(helper: BaseViewHolder, b: T) {
        if (role != GroupMemberRole.ADMIN) {
            helper.getView<LinearLayout>(R.id.member_center_admin_training_construct)?.visibility =
                View.GONE
            helper.getView<LinearLayout>(R.id.member_center_admin_training_construct)?.layoutParams?.width =
                0
            helper.getView<LinearLayout>(R.id.member_center_admin_training_construct)?.layoutParams?.height =
                0
        } else {
            if (b is MemberCenterAdminTrainingVo) {
                // If none of the five collections has an element, the card collapses and no part
                // is bound.
                if (!KitUtil.isCollectionNotEmpty(b.scheduleReportVos)
                    && !KitUtil.isCollectionNotEmpty(b.compulsoryLevelStatsVos)
                    && !KitUtil.isCollectionNotEmpty(b.listenVos)
                    && !KitUtil.isCollectionNotEmpty(b.fakeBroadcasts)
                    && !KitUtil.isCollectionNotEmpty(b.growRecordClassVos)
                ) {
                    helper.getView<LinearLayout>(R.id.member_center_admin_training_construct)?.visibility =
                        View.GONE
                    helper.getView<LinearLayout>(R.id.member_center_admin_training_construct)?.layoutParams?.width =
                        0
                    helper.getView<LinearLayout>(R.id.member_center_admin_training_construct)?.layoutParams?.height =
                        0
                    return
                }
                // Part 1 lists schedule reports. Its more link opens the training center on tab 2.
                // The cell adapter gets this page adapter and the overview item as well as the
                // list.
                if (KitUtil.isCollectionNotEmpty(b.scheduleReportVos)) {
                    val recyclerView =
                        helper.getView<RecyclerView>(R.id.member_center_admin_training_part1_recycler_view)
                    ViewClickUtil.setOnDebouncedClickListener(
                        helper.getView<View>(R.id.member_center_admin_training_part1_more),
                        object : ViewClickUtil.ClickCallback {
                            override fun perform() {
                                KtMemberTrainingCenterAct.start(mContext, 2)
                            }
                        })
                    recyclerView.layoutManager = LinearLayoutManager(mContext)
                    recyclerView.adapter = TrainingPart1Adapter(R.layout.member_center_admin_training_part1_cell, b.scheduleReportVos!!, this, b)
                } else {
                    helper.getView<LinearLayout>(R.id.member_center_admin_training_part1_wrap)?.visibility =
                        View.GONE
                    helper.getView<LinearLayout>(R.id.member_center_admin_training_part1_wrap)?.layoutParams?.width =
                        0
                    helper.getView<LinearLayout>(R.id.member_center_admin_training_part1_wrap)?.layoutParams?.height =
                        0
                }
                // Part 2 works out one flag per compulsory level: true when that level's
                // enrolUserCount is positive. A later entry for the same level overwrites an
                // earlier flag, and entries with any other level are skipped.
                if (KitUtil.isCollectionNotEmpty(b.compulsoryLevelStatsVos)) {
                    var l1 = false
                    var l2 = false
                    var l3 = false
                    var l4 = false
                    for (vo: CourseCompulsoryLevelStatsVo in b.compulsoryLevelStatsVos!!) {
                        val finish = vo.enrolUserCount > 0
                        when (vo.courseLevel) {
                            CourseLevel.L1 -> {
                                l1 = finish
                            }
                            CourseLevel.L2 -> {
                                l2 = finish
                            }
                            CourseLevel.L3 -> {
                                l3 = finish
                            }
                            CourseLevel.L4 -> {
                                l4 = finish
                            }
                            else -> {
                                // continue moves on to the next stats entry. Here it has the same
                                // effect as an empty branch, since the when is the last statement
                                // in the loop body.
                                continue
                            }
                        }
                    }

                    // 四个等级都没有报名时整块隐藏
                    if (!l1 && !l2 && !l3 && !l4) {
                        helper.getView<LinearLayout>(R.id.member_center_admin_training_part2_wrap)?.visibility =
                            View.GONE
                        helper.getView<LinearLayout>(R.id.member_center_admin_training_part2_wrap)?.layoutParams?.width =
                            0
                        helper.getView<LinearLayout>(R.id.member_center_admin_training_part2_wrap)?.layoutParams?.height =
                            0
                    }

                    // Each level row with no enrolment is set to GONE. These rows only change
                    // visibility; their sizes are left alone.
                    if (!l1) {
                        helper.getView<LinearLayout>(R.id.member_center_admin_training_part2_l1_wrap).visibility =
                            View.GONE
                    }
                    if (!l2) {
                        helper.getView<LinearLayout>(R.id.member_center_admin_training_part2_l2_wrap).visibility =
                            View.GONE
                    }
                    if (!l3) {
                        helper.getView<LinearLayout>(R.id.member_center_admin_training_part2_l3_wrap).visibility =
                            View.GONE
                    }
                    if (!l4) {
                        helper.getView<LinearLayout>(R.id.member_center_admin_training_part2_l4_wrap).visibility =
                            View.GONE
                    }

                    // 最后一个可见等级的标题使用左下圆角背景
                    if (l4) {
                        helper.getView<TextView>(R.id.member_center_admin_training_part2_l4_title)
                            .setBackgroundResource(
                                R.drawable.fffaef_left_bottom_corner_6dp
                            )
                    } else if (l3) {
                        helper.getView<TextView>(
                            R.id.member_center_admin_training_part2_l3_title
                        ).setBackgroundResource(
                            R.drawable.fffaef_left_bottom_corner_6dp
                        )
                    } else if (l2) {
                        helper.getView<TextView>(
                            R.id.member_center_admin_training_part2_l2_title
                        ).setBackgroundResource(
                            R.drawable.fffaef_left_bottom_corner_6dp
                        )
                    } else if (l1) {
                        helper.getView<TextView>(
                            R.id.member_center_admin_training_part2_l1_title
                        ).setBackgroundResource(
                            R.drawable.fffaef_left_bottom_corner_6dp
                        )
                    }

                    // All stats entries are written into the rows, including rows hidden above.
                    // Enrol and learn counts show "0" when not positive, but a zero finish count
                    // shows as an empty string. For example, enrol 5, learn 2 and finish 0 show
                    // "5", "2" and "".
                    for (item: CourseCompulsoryLevelStatsVo in b.compulsoryLevelStatsVos!!) {
                        val enrolCount = if (item.enrolUserCount > 0) item.enrolUserCount.toString() else "0"
                        val learnCount = if (item.learnUserCount > 0) item.learnUserCount.toString() else "0"
                        val finishCount = if (item.finishUserCount > 0) item.finishUserCount.toString() else ""
                        if (item.courseLevel == CourseLevel.L1) {
                            ViewUtils.setText(
                                enrolCount,
                                helper.getView<TextView>(R.id.member_center_admin_training_part2_L1_count1)
                            )
                            ViewUtils.setText(
                                learnCount, helper.getView<TextView>(
                                    R.id.member_center_admin_training_part2_L1_count2
                                )
                            )
                            ViewUtils.setText(
                                finishCount, helper.getView<TextView>(
                                    R.id.member_center_admin_training_part2_L1_count3
                                )
                            )
                            // Every level row, like the part's more link, opens the training
                            // center on tab 0.
                            ViewClickUtil.setOnDebouncedClickListener(
                                helper.getView<View>(
                                    R.id.member_center_admin_training_part2_l1_wrap
                                ),
                                object :
                                    ViewClickUtil.ClickCallback {
                                    override fun perform() {
                                        KtMemberTrainingCenterAct.start(mContext, 0)
                                    }
                                })

                        }
                        if (item.courseLevel == CourseLevel.L2) {
                            ViewUtils.setText(
                                enrolCount,
                                helper.getView<TextView>(R.id.member_center_admin_training_part2_L2_count1)
                            )
                            ViewUtils.setText(
                                learnCount,
                                helper.getView<TextView>(R.id.member_center_admin_training_part2_L2_count2)
                            )
                            ViewUtils.setText(
                                finishCount,
                                helper.getView<TextView>(R.id.member_center_admin_training_part2_L2_count3)
                            )
                            ViewClickUtil.setOnDebouncedClickListener(
                                helper.getView<View>(
                                    R.id.member_center_admin_training_part2_l2_wrap
                                ),
                                object :
                                    ViewClickUtil.ClickCallback {
                                    override fun perform() {
                                        KtMemberTrainingCenterAct.start(mContext, 0)
                                    }
                                })
                        }
                        if (item.courseLevel == CourseLevel.L3) {
                            ViewUtils.setText(
                                enrolCount,
                                helper.getView<TextView>(R.id.member_center_admin_training_part2_L3_count1)
                            )
                            ViewUtils.setText(
                                learnCount, helper.getView<TextView>(
                                    R.id.member_center_admin_training_part2_L3_count2
                                )
                            )
                            ViewUtils.setText(
                                finishCount, helper.getView<TextView>(
                                    R.id.member_center_admin_training_part2_L3_count3
                                )
                            )

                            ViewClickUtil.setOnDebouncedClickListener(
                                helper.getView<View>(
                                    R.id.member_center_admin_training_part2_l3_wrap
                                ),
                                object :
                                    ViewClickUtil.ClickCallback {
                                    override fun perform() {
                                        KtMemberTrainingCenterAct.start(mContext, 0)
                                    }
                                })

                        }
                        if (item.courseLevel == CourseLevel.L4) {
                            ViewUtils.setText(
                                enrolCount,
                                helper.getView<TextView>(R.id.member_center_admin_training_part2_L4_count1)
                            )
                            ViewUtils.setText(
                                learnCount, helper.getView<TextView>(
                                    R.id.member_center_admin_training_part2_L4_count2
                                )
                            )
                            ViewUtils.setText(
                                finishCount, helper.getView<TextView>(
                                    R.id.member_center_admin_training_part2_L4_count3
                                )
                            )
                            ViewClickUtil.setOnDebouncedClickListener(
                                helper.getView<View>(
                                    R.id.member_center_admin_training_part2_l4_wrap
                                ),
                                object :
                                    ViewClickUtil.ClickCallback {
                                    override fun perform() {
                                        KtMemberTrainingCenterAct.start(mContext, 0)
                                    }
                                })
                        }
                    }
                    ViewClickUtil.setOnDebouncedClickListener(
                        helper.getView<View>(R.id.member_center_admin_training_part2_more),
                        object :
                            ViewClickUtil.ClickCallback {
                            override fun perform() {
                                KtMemberTrainingCenterAct.start(
                                    mContext, 0
                                )
                            }
                        })
                } else {
                    helper.getView<LinearLayout>(R.id.member_center_admin_training_part2_wrap)?.visibility =
                        View.GONE
                    helper.getView<LinearLayout>(R.id.member_center_admin_training_part2_wrap)?.layoutParams?.width =
                        0
                    helper.getView<LinearLayout>(R.id.member_center_admin_training_part2_wrap)?.layoutParams?.height =
                        0
                }
                // growRecordClassVos
                if (KitUtil.isCollectionNotEmpty(b.growRecordClassVos)) {
                    val recyclerView =
                        helper.getView<RecyclerView>(R.id.member_center_admin_training_mini_grow_recycler_view)
                    ViewClickUtil.setOnDebouncedClickListener(
                        helper.getView<View>(R.id.member_center_admin_training_part5_more),
                        object : ViewClickUtil.ClickCallback {
                            override fun perform() {
                                KtMemberIdsPageAdapter.route(
                                    mContext,
                                    KtMemberIdsPageAdapter.growGuideCode()
                                )
                            }
                        })
                    // Marks only the final record as the last item, so the cell adapter can style
                    // it differently. With three records, only index 2 gets true. The flag is
                    // written onto the model objects.
                    for (index in b.growRecordClassVos!!.indices) {
                        b.growRecordClassVos!![index].setLastItem(
                            index == (b.growRecordClassVos!!.size - 1)
                        )
                    }
                    recyclerView.layoutManager = LinearLayoutManager(mContext)
                    recyclerView.adapter = MiniGrowAdapter(R.layout.member_center_admin_mini_grow_cell, b.growRecordClassVos!!, this, b)
                } else {
                    ViewUtils.hideView(helper.getView<View>(R.id.member_center_admin_training_part5_wrap))
                }
                // listenVos
                if (KitUtil.isCollectionNotEmpty(b.listenVos) && AuthorityHelper.hasAnyAuthority(
                        centerPageVo?.authorityVos, *arrayOf(
                            AuthorityType.COURSE, AuthorityType.COURSE_FREE_FOR_P1
                        )
                    )
                ) {
                    val recyclerView =
                        helper.getView<RecyclerView>(R.id.member_center_admin_training_part3_recycler_view)
                    // When there are courses, the hint text is hidden, but the hint container
                    // still opens the listening-statistics page.
                    helper.getView<TextView>(R.id.member_center_admin_training_part3_hint_text).visibility =
                        View.GONE
                    ViewClickUtil.setOnDebouncedClickListener(
                        helper.getView<View>(R.id.member_center_admin_training_part3_more),
                        object :
                            ViewClickUtil.ClickCallback {
                            override fun perform() {
                                KtMemberTrainingCenterAct.start(mContext, 1)
                            }
                        })
                    ViewClickUtil.setOnDebouncedClickListener(helper.getView<View>(R.id.member_center_admin_training_part3_hint),
                        object : ViewClickUtil.ClickCallback {
                            override fun perform() {
                                AdapterNavigator.navigate(mContext, ReactUrls.statisticsListenList)
                            }
                        })
                    recyclerView.layoutManager = LinearLayoutManager(mContext)
                    recyclerView.adapter = TrainingPart3Adapter(R.layout.member_center_admin_training_part3_cell, b.listenVos!!, this, b)
                } else {
                    if (AuthorityHelper.hasAnyAuthority(
                            centerPageVo?.authorityVos, *arrayOf(
                                AuthorityType.COURSE, AuthorityType.COURSE_FREE_FOR_P1
                            )
                        )
                    ) {
                        helper.getView<RecyclerView>(R.id.member_center_admin_training_part3_recycler_view)?.visibility =
                            View.GONE
                        helper.getView<RecyclerView>(R.id.member_center_admin_training_part3_recycler_view)?.layoutParams?.width =
                            0
                        helper.getView<RecyclerView>(R.id.member_center_admin_training_part3_recycler_view)?.layoutParams?.height =
                            0
                        helper.getView<View>(R.id.member_center_admin_training_part3_hint)?.visibility =
                            View.GONE
                        ViewClickUtil.setOnDebouncedClickListener(
                            helper.getView<View>(R.id.member_center_admin_training_part3_more),
                            object :
                                ViewClickUtil.ClickCallback {
                                override fun perform() {
                                    KtMemberTrainingCenterAct.start(mContext, 1)
                                }
                            })
                    } else {
                        val wrap = helper.getView<LinearLayout>(R.id.member_center_admin_training_part3_wrap)
                        wrap.visibility = View.GONE
                        helper.getView<LinearLayout>(R.id.member_center_admin_training_part3_wrap)?.layoutParams?.width =
                            0
                        helper.getView<LinearLayout>(R.id.member_center_admin_training_part3_wrap)?.layoutParams?.height =
                            0
                    }
                }
                // fakeBroadcasts

                if (KitUtil.isCollectionNotEmpty(b.fakeBroadcasts) && AuthorityHelper.hasAnyAuthority(
                        centerPageVo?.authorityVos, *arrayOf(
                            AuthorityType.BROADCAST_XIAOETONG_SPEC,
                            AuthorityType.BROADCAST_YSKD
                        )
                    )
                ) {
                    helper.getView<TextView>(R.id.member_center_admin_training_part4_hint)?.visibility =
                        View.GONE
                    val recyclerView =
                        helper.getView<RecyclerView>(R.id.member_center_admin_training_part4_recycler_view)
                    ViewClickUtil.setOnDebouncedClickListener(
                        helper.getView<View>(R.id.member_center_admin_training_part4_more),
                        object :
                            ViewClickUtil.ClickCallback {
                            override fun perform() {
                                KtMemberTrainingCenterAct.start(mContext, 3)
                            }
                        })
                    // Only the first three broadcasts are shown: five broadcasts give three rows,
                    // and two broadcasts give two.
                    val listVos = b.fakeBroadcasts!!.take(3)
                    recyclerView.layoutManager = LinearLayoutManager(mContext)
                    // The truncated list is passed to TrainingPart4Adapter twice, as its first and
                    // its third argument.
                    recyclerView.adapter = TrainingPart4Adapter(listVos, R.layout.member_center_admin_training_part4_cell, listVos)
                } else {
                    if (AuthorityHelper.hasAnyAuthority(
                            centerPageVo?.authorityVos, *arrayOf(
                                AuthorityType.BROADCAST_XIAOETONG_SPEC,
                                AuthorityType.BROADCAST_YSKD
                            )
                        )
                    ) {
                        helper.getView<RecyclerView>(R.id.member_center_admin_training_part4_recycler_view)?.visibility =
                            View.GONE
                        helper.getView<RecyclerView>(R.id.member_center_admin_training_part4_recycler_view)?.layoutParams?.width =
                            0
                        helper.getView<RecyclerView>(R.id.member_center_admin_training_part4_recycler_view)?.layoutParams?.height =
                            0
                        ViewClickUtil.setOnDebouncedClickListener(
                            helper.getView<View>(R.id.member_center_admin_training_part4_more),
                            object :
                                ViewClickUtil.ClickCallback {
                                override fun perform() {
                                    KtMemberTrainingCenterAct.start(mContext, 3)
                                }
                            })
                    } else {
                        val wrap = helper.getView<LinearLayout>(R.id.member_center_admin_training_part4_wrap)
                        wrap.visibility = View.GONE
                        helper.getView<LinearLayout>(R.id.member_center_admin_training_part4_wrap)?.layoutParams?.width =
                            0
                        helper.getView<LinearLayout>(R.id.member_center_admin_training_part4_wrap)?.layoutParams?.height =
                            0
                    }
                }
                ViewClickUtil.setOnDebouncedClickListener(
                    helper.getView<View>(R.id.member_center_admin_training_construct),
                    object : ViewClickUtil.ClickCallback {
                        override fun perform() {

                        }
                    })
            }
        }
    }

    /**
     * Monthly corner-activity overview for admins. It sorts classes into senior, middle and junior
     * lists, each shown in its own list, and shows at most three upload ranks. Any group with no
     * classes is collapsed.
     */
    private fun fillMonthGaming(holder: BaseViewHolder, b: T) {
        if (role != GroupMemberRole.ADMIN) {
            holder.getView<LinearLayout>(R.id.member_center_admin_month_gaming_wrap)?.visibility =
                View.GONE
            holder.getView<LinearLayout>(R.id.member_center_admin_month_gaming_wrap)?.layoutParams?.width =
                0
            holder.getView<LinearLayout>(R.id.member_center_admin_month_gaming_wrap)?.layoutParams?.height =
                0
        } else {
            if (b is MemberCenterAdminGamingClassVo) {
                // The card collapses only when both classes and record ranks are missing or empty.
                // If either one has elements, the card is bound.
                if (!(KitUtil.isCollectionNotEmpty(b.classVos)
                            || KitUtil.isCollectionNotEmpty(b.recordRanks))
                ) {
                    holder.getView<LinearLayout>(R.id.member_center_admin_month_gaming_wrap)?.visibility =
                        View.GONE
                    holder.getView<LinearLayout>(R.id.member_center_admin_month_gaming_wrap)?.layoutParams?.width =
                        0
                    holder.getView<LinearLayout>(R.id.member_center_admin_month_gaming_wrap)?.layoutParams?.height =
                        0
                } else {
                    val classSentries = ArrayList<MiniprogClassVo>() // 大
                    val classMiddles = ArrayList<MiniprogClassVo>() // 中
                    val classJuniors = ArrayList<MiniprogClassVo>() // 小
                    val classPreMiddles = ArrayList<MiniprogClassVo>() // 其他
                    // Classes whose type is not senior, middle or junior go into classPreMiddles.
                    // That list has no view below, so those classes are not shown.
                    if (b.classVos != null && !b.classVos!!.isEmpty()) {
                        for (clazz in b.classVos!!) {
                            when (clazz.type) {
                                KindergartenClassType.SENIOR -> classSentries.add(clazz)
                                KindergartenClassType.MIDDLE -> classMiddles.add(clazz)
                                KindergartenClassType.JUNIOR -> classJuniors.add(clazz)
                                else -> classPreMiddles.add(clazz)
                            }
                        }
                        // In each group, only the final class gets lastItem true, and this is set
                        // on the shared model objects. Two senior classes give false for the first
                        // and true for the second.
                        for (index in classSentries.indices) {
                            classSentries[index].lastItem =
                                index == (classSentries.size - 1)
                        }
                        for (index in classMiddles.indices) {
                            classMiddles[index].lastItem = index == classMiddles.size - 1
                        }
                        for (index in classJuniors.indices) {
                            classJuniors[index].lastItem =
                                index == (classJuniors.size - 1)
                        }
                    }
                    // Ranks are numbered over the full list before it is cut down, so each keeps
                    // its position from the server order. The cut replaces recordRanks on the
                    // model item itself, so after the first bind the item holds at most three
                    // ranks.
                    if (KitUtil.isCollectionNotEmpty(b.recordRanks) && role == GroupMemberRole.ADMIN) {
                        b.recordRanks!!.forEachIndexed { index, item ->
                            item.index = index
                        }
                        b.recordRanks = b.recordRanks!!.take(3)
                        with(holder.getView<RecyclerView>(R.id.member_center_admin_month_gaming_record_recycler_view)) {
                            layoutManager = LinearLayoutManager(mContext)
                            adapter = object :
                                BaseQuickAdapter<CornerSchemeRecordRankViewVo, BaseViewHolder>(
                                    R.layout.member_center_admin_month_record_rank_cell,
                                    b.recordRanks
                                ) {
                                override fun convert(
                                    helper: BaseViewHolder?, item: CornerSchemeRecordRankViewVo?
                                ) {
                                    // The shown rank is the stored zero-based index plus one, so
                                    // the first entry reads "1". A missing index makes the whole
                                    // expression null.
                                    helper?.setText(R.id.rankIdIv, item?.index?.plus(1)?.toString())
                                    helper?.setText(
                                        R.id.classId,
                                        item?.className
                                    )
                                    helper?.setText(
                                        R.id.uploadNumText,
                                        item?.activityUploadCount?.toString()
                                    )
                                }
                            }
                        }
                    } else {
                        holder.getView<LinearLayout>(R.id.member_center_admin_month_gaming_record_wrap)?.visibility =
                            View.GONE
                        holder.getView<LinearLayout>(R.id.member_center_admin_month_gaming_record_wrap)?.layoutParams?.width =
                            0
                        holder.getView<LinearLayout>(R.id.member_center_admin_month_gaming_record_wrap)?.layoutParams?.height =
                            0
                    }
                    // Each class cell shows the class name. Tapping it opens that class's corner
                    // page through openClassGaming, using the class id and type. The middle and
                    // junior lists below are built the same way.
                    if (KitUtil.isCollectionNotEmpty(classSentries)) {
                        with(holder.getView<RecyclerView>(R.id.member_center_admin_gaming_senior_recycler_view)) {
                            layoutManager = LinearLayoutManager(mContext)
                            adapter =
                                object :
                                    BaseQuickAdapter<MiniprogClassVo, BaseViewHolder>(
                                        R.layout.member_center_admin_gaming_cell,
                                        classSentries
                                    ) {
                                    override fun convert(helper: BaseViewHolder?, item: MiniprogClassVo?) {
                                        ViewUtils.setText(item?.className, helper?.getView<TextView>(R.id.newOverviewName))
                                        ViewClickUtil.setOnDebouncedClickListener(
                                            helper?.itemView,
                                            object : ViewClickUtil.ClickCallback {
                                                override fun perform() {
                                                    openClassGaming(item?.id, item?.type)
                                                }
                                            })
                                    }
                                }
                        }
                    } else {
                        holder.getView<LinearLayout>(R.id.member_center_admin_gaming_senior_wrap)?.visibility =
                            View.GONE
                        holder.getView<LinearLayout>(R.id.member_center_admin_gaming_senior_wrap)?.layoutParams?.width =
                            0
                        holder.getView<LinearLayout>(R.id.member_center_admin_gaming_senior_wrap)?.layoutParams?.height =
                            0
                    }
                    if (KitUtil.isCollectionNotEmpty(classMiddles)) {
                        with(holder.getView<RecyclerView>(R.id.member_center_admin_gaming_middle_recycler_view)) {
                            layoutManager = LinearLayoutManager(mContext)
                            adapter =
                                object :
                                    BaseQuickAdapter<MiniprogClassVo, BaseViewHolder>(
                                        R.layout.member_center_admin_gaming_cell,
                                        classMiddles
                                    ) {
                                    override fun convert(helper: BaseViewHolder?, item: MiniprogClassVo?) {
                                        ViewUtils.setText(item?.className, helper?.getView<TextView>(R.id.newOverviewName))
                                        ViewClickUtil.setOnDebouncedClickListener(
                                            helper?.itemView,
                                            object : ViewClickUtil.ClickCallback {
                                                override fun perform() {
                                                    openClassGaming(item?.id, item?.type)
                                                }
                                            })
                                    }
                                }
                        }
                    } else {
                        holder.getView<LinearLayout>(R.id.member_center_admin_gaming_middle_wrap)?.visibility =
                            View.GONE
                        holder.getView<LinearLayout>(R.id.member_center_admin_gaming_middle_wrap)?.layoutParams?.width =
                            0
                        holder.getView<LinearLayout>(R.id.member_center_admin_gaming_middle_wrap)?.layoutParams?.height =
                            0
                    }
                    if (KitUtil.isCollectionNotEmpty(classJuniors)) {
                        with(holder.getView<RecyclerView>(R.id.member_center_admin_gaming_junior_recycler_view)) {
                            layoutManager = LinearLayoutManager(mContext)
                            adapter =
                                object :
                                    BaseQuickAdapter<MiniprogClassVo, BaseViewHolder>(
                                        R.layout.member_center_admin_gaming_cell,
                                        classJuniors
                                    ) {
                                    override fun convert(helper: BaseViewHolder?, item: MiniprogClassVo?) {
                                        ViewUtils.setText(item?.className, helper?.getView<TextView>(R.id.newOverviewName))
                                        ViewClickUtil.setOnDebouncedClickListener(
                                            helper?.itemView,
                                            object : ViewClickUtil.ClickCallback {
                                                override fun perform() {
                                                    openClassGaming(item?.id, item?.type)
                                                }
                                            })
                                    }
                                }
                        }
                    } else {
                        holder.getView<LinearLayout>(R.id.member_center_admin_gaming_junior_wrap)?.visibility =
                            View.GONE
                        holder.getView<LinearLayout>(R.id.member_center_admin_gaming_junior_wrap)?.layoutParams?.width =
                            0
                        holder.getView<LinearLayout>(R.id.member_center_admin_gaming_junior_wrap)?.layoutParams?.height =
                            0
                    }
                    ViewClickUtil.setOnDebouncedClickListener(
                        holder.getView<View>(R.id.member_center_admin_month_gaming_wrap),
                        object : ViewClickUtil.ClickCallback {
                            override fun perform() {

                            }
                        })
                }
            }
        }
    }

    /**
     * Makes a list of corner schemes. Each row shows the corner name, the target, this month's
     * timeline count and the last activity date. The two numeric and date fields are turned into
     * text with string templates. A null holder or item leaves the row untouched.
     */
    fun showGamingDataAdapter(list: List<CornerSchemeBasicViewVo>)
            : BaseQuickAdapter<CornerSchemeBasicViewVo, BaseViewHolder> {
        return object :
            BaseQuickAdapter<CornerSchemeBasicViewVo, BaseViewHolder>(
                R.layout.member_center_gaming_course_cell,
                list
            ) {
            override fun convert(holder: BaseViewHolder?, it: CornerSchemeBasicViewVo?) {
                if (holder == null || it == null) return
                with(holder) {
                    setText(R.id.member_center_gaming_course_cell_tag_title, it.schemeCornerName)
                    setText(R.id.member_center_gaming_course_cell_data_text, it.target)
                    setText(R.id.member_center_gaming_course_cell_activity_text, "${it.timelineCountOfCurrentMonth}")
                    setText(R.id.member_center_gaming_course_cell_activity_right, "${it.lastActivityDate}")
                }

            }
        }
    }

    /**
     * Live and elective-course section. It needs the BROADCAST_YSKD authority. It fills a live
     * list and an elective list, with the user's own lesson placed first, and collapses whenever
     * all three sources are empty.
     */
    private fun fillNeoCourse3(helper: BaseViewHolder, b: T) {
        if (!AuthorityHelper.hasAnyAuthority(
                centerPageVo?.authorityVos,
                *arrayOf(AuthorityType.BROADCAST_YSKD)
            )
        ) {
            helper.getView<LinearLayout>(R.id.member_center_live_and_option_wrap)?.visibility =
                View.GONE
            helper.getView<LinearLayout>(R.id.member_center_live_and_option_wrap)?.layoutParams?.width =
                0
            helper.getView<LinearLayout>(R.id.member_center_live_and_option_wrap)?.layoutParams?.height =
                0
            return
        }
        if (b is MemberCenterLiveOptionCourseVo) {
            // When live courses exist, the title opens training-center tab 3 and the list uses
            // NeoCourseBroadcastAdapter. When there are none, the live title and list collapse but
            // the section wrapper stays.
            if (KitUtil.isCollectionNotEmpty(b.memberCenterLiveCourseListVo)) {
                ViewClickUtil.setOnDebouncedClickListener(
                    helper.getView<View>(R.id.member_center_live_title_wrap),
                    object : ViewClickUtil.ClickCallback {
                        override fun perform() {
                            KtMemberTrainingCenterAct.start(mContext, 3)
                        }
                    })
                helper.getView<LinearLayout>(R.id.member_center_live_and_option_wrap)?.visibility =
                    View.VISIBLE
                with(helper.getView<RecyclerView>(R.id.member_center_live_recycler_view)) {
                    layoutManager = LinearLayoutManager(mContext)
                    adapter = NeoCourseBroadcastAdapter(R.layout.member_center_live_cell, b.memberCenterLiveCourseListVo, this@KtMemberIdsPageNeoAdapter, b)
                }
            } else {
                helper.getView<LinearLayout>(R.id.member_center_live_title_wrap).visibility =
                    View.GONE
                helper.getView<LinearLayout>(R.id.member_center_live_title_wrap)?.layoutParams?.width =
                    0
                helper.getView<LinearLayout>(R.id.member_center_live_title_wrap)?.layoutParams?.height =
                    0
                helper.getView<RecyclerView>(R.id.member_center_live_recycler_view).visibility =
                    View.GONE
                helper.getView<RecyclerView>(R.id.member_center_live_recycler_view)?.layoutParams?.width =
                    0
                helper.getView<RecyclerView>(R.id.member_center_live_recycler_view)?.layoutParams?.height =
                    0
            }
            // The elective list is built when there are option courses or the user has a lesson of
            // their own. A lesson of the user's own comes first and is marked isMyOption. For
            // example, one own lesson and two options give three rows, and only the first is
            // flagged.
            if (KitUtil.isCollectionNotEmpty(b.memberCenterOptionCourseListVo) || KitUtil.isNotNull(
                    b.myLessonVo
                )
            ) {
                val list = ArrayList<MemberCenterOptionCourseVo>()
                if (KitUtil.isNotNull(b.myLessonVo)) {
                    val optionCourseVo = MemberCenterOptionCourseVo()
                    b.myLessonVo?.apply {
                        optionCourseVo.coverImg = this.coverImg
                        optionCourseVo.title = this.title
                        optionCourseVo.descs = this.descs
                    }
                    optionCourseVo.isMyOption = true
                    optionCourseVo.courseId = b.myLessonVo?.id
                    list.add(optionCourseVo)
                }
                if (KitUtil.isCollectionNotEmpty(b.memberCenterOptionCourseListVo)) {
                    for (item: CourseBasicViewVo in b.memberCenterOptionCourseListVo!!) {
                        val vo = MemberCenterOptionCourseVo()
                        vo.coverImg = item.coverImg
                        vo.title = item.title
                        vo.descs = item.descs
                        vo.courseId = item.id
                        list.add(vo)
                    }
                }
                helper.getView<LinearLayout>(R.id.member_center_live_and_option_wrap)?.visibility =
                    View.VISIBLE
                with(helper.getView<RecyclerView>(R.id.member_center_option_recycler_view)) {
                    layoutManager = LinearLayoutManager(mContext)
                    adapter =
                        object :
                            BaseQuickAdapter<MemberCenterOptionCourseVo, BaseViewHolder>(
                                R.layout.member_center_option_cell,
                                list
                            ) {
                            // Rows show the title and description. A tap opens course detail only
                            // when courseId is non-null.
                            override fun convert(holder: BaseViewHolder?, item: MemberCenterOptionCourseVo?) {
                                holder?.setText(R.id.mTxtDescribTitle, item?.title)
                                holder?.setText(R.id.mTxtLearnCount, item?.descs)
                                ViewClickUtil.setOnDebouncedClickListener(
                                    holder?.itemView,
                                    object : ViewClickUtil.ClickCallback {
                                        override fun perform() {
                                            item?.courseId?.let {
                                                CourseDetailActivity.start(mContext, it, null as String?)
                                            }
                                        }
                                    })
                            }
                        }
                }
                ViewClickUtil.setOnDebouncedClickListener(
                    helper.getView<View>(R.id.member_center_option_title),
                    object : ViewClickUtil.ClickCallback {
                        override fun perform() {
                            KtMemberTrainingCenterAct.start(mContext, 1)
                        }
                    })
                ViewClickUtil.setOnDebouncedClickListener(helper.getView<View>(R.id.member_center_live_and_option_hint_text),
                    object : ViewClickUtil.ClickCallback {
                        override fun perform() {
                            AdapterNavigator.navigate(mContext, ReactUrls.statisticsListenList)
                        }
                    })
            } else {
                // With neither options nor an own lesson, the elective title and list collapse.
                // The live part is left as set above.
                helper.getView<LinearLayout>(R.id.member_center_option_title).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.member_center_option_title)?.layoutParams?.width =
                    0
                helper.getView<LinearLayout>(R.id.member_center_option_title)?.layoutParams?.height =
                    0
                helper.getView<RecyclerView>(R.id.member_center_option_recycler_view).visibility =
                    View.GONE
                helper.getView<RecyclerView>(R.id.member_center_option_recycler_view)?.layoutParams?.width =
                    0
                helper.getView<RecyclerView>(R.id.member_center_option_recycler_view)?.layoutParams?.height =
                    0
            }
            // If live, option and own-lesson sources are all empty, the whole wrapper collapses.
            // Otherwise the hint opens the listening-statistics page.
            if (!KitUtil.isCollectionNotEmpty(b.memberCenterLiveCourseListVo)
                && !KitUtil.isCollectionNotEmpty(b.memberCenterOptionCourseListVo)
                && !KitUtil.isNotNull(b.myLessonVo)
            ) {
                helper.getView<LinearLayout>(R.id.member_center_live_and_option_wrap).visibility =
                    View.GONE
                helper.getView<LinearLayout>(R.id.member_center_live_and_option_wrap)?.layoutParams?.width =
                    0
                helper.getView<LinearLayout>(R.id.member_center_live_and_option_wrap)?.layoutParams?.height =
                    0
            } else {
                ViewClickUtil.setOnDebouncedClickListener(helper.getView<View>(R.id.member_center_live_and_option_hint),
                    object : ViewClickUtil.ClickCallback {
                        override fun perform() {
                            AdapterNavigator.navigate(mContext, ReactUrls.statisticsListenList)
                        }
                    })
            }
            // The hint is hidden for admins and shown for all other roles, and this is set again
            // on every bind.
            if (isAdminRole()) {
                ViewUtils.hideView(helper.getView<View>(R.id.member_center_live_and_option_hint))
            } else {
                ViewUtils.showView(helper.getView<View>(R.id.member_center_live_and_option_hint))
            }
        }
        ViewClickUtil.setOnDebouncedClickListener(
            helper.getView<View>(R.id.member_center_live_and_option_wrap),
            object :
                ViewClickUtil.ClickCallback {
                override fun perform() {
                }
            })
    }

    /**
     * Compulsory-course section. It needs the COURSE authority. With an empty list, only the list
     * view collapses and the method returns before the wrapper click is attached. NeoCourseAdapter
     * also receives the outer holder.
     */
    private fun fillNeoCourse2(helper: BaseViewHolder, b: T) {
        val isCourse =
            AuthorityHelper.hasAnyAuthority(centerPageVo?.authorityVos, *arrayOf(AuthorityType.COURSE))
        if (!isCourse) {
            helper.getView<LinearLayout>(R.id.mLayoutCourseLive).visibility =
                View.GONE
            helper.getView<LinearLayout>(R.id.mLayoutCourseLive)?.layoutParams?.width = 0
            helper.getView<LinearLayout>(R.id.mLayoutCourseLive)?.layoutParams?.height = 0
            return
        }
        if (b is MemberCenterCompulsoryVo) {

            if (!KitUtil.isCollectionNotEmpty(b.list)) {
                helper.getView<RecyclerView>(R.id.member_center_compulsory_recycler_view).visibility =
                    View.GONE
                helper.getView<RecyclerView>(R.id.member_center_compulsory_recycler_view)?.layoutParams?.width =
                    0
                helper.getView<RecyclerView>(R.id.member_center_compulsory_recycler_view)?.layoutParams?.height =
                    0
                return
            }
            with(helper.getView<RecyclerView>(R.id.member_center_compulsory_recycler_view)) {
                layoutManager = LinearLayoutManager(mContext)
                adapter = NeoCourseAdapter(R.layout.member_center_compulsory_cell, b.list!!, this@KtMemberIdsPageNeoAdapter, b, helper)
            }
        }
        ViewClickUtil.setOnDebouncedClickListener(
            helper.getView<View>(R.id.mLayoutCourseLive),
            object : ViewClickUtil.ClickCallback {
                override fun perform() {

                }
            })
    }

    /**
     * Binds a lesson-request cell. It hides the clock layout, shows the request layout and sets
     * its padding from the holder position. The title is cut to 11 characters plus "...": a
     * 15-character title shows its first 11 characters followed by the dots.
     */
    private fun fillLessonRequest(helper: BaseViewHolder, b: T) {
        if (b is CourseLessonVo) {
            val requestLessonLayout = helper.getView<View>(R.id.mLayoutCourseRequestLesson)
            val clockLayout = helper.getView<View>(R.id.mLayoutClock)
            helper.getView<View>(R.id.mTxtCourseClock)
            clockLayout.visibility = View.GONE
            requestLessonLayout.visibility = View.VISIBLE
            // adapterPosition is compared with lessonSize inside adjustPadding to decide whether
            // to add the extra bottom padding.
            adjustPadding(helper.adapterPosition, requestLessonLayout)
            helper.setText(R.id.mTxtCourseRLTitle, "")
            var des: String? = if ((b.title?.length ?: 0) > 11) {
                b.title.substring(0, 11) + "..."
            } else {
                b.title
            }
            helper.setText(
                R.id.mTxtCourseRLDesc, "" + des
            )

            helper.setText(R.id.mTxtCourseRLState, "")
            // The state text and the whole cell share one handler that opens the user's course
            // list.
            ViewClickUtil.setOnDebouncedClickListenersVarargs(
                object : ViewClickUtil.ClickCallback {
                    override fun perform() {
                        KtMyCourseAcitivity.start(mContext)
                    }
                }, helper.getView<View>(R.id.mTxtCourseRLState),
                helper.itemView
            )
        }
    }

    /**
     * 头部
     */
    private fun fillHeader(helper: BaseViewHolder, b: T) {
        // Header cell. It copies the role that the rest of the adapter reads, shows the optional
        // monthly-report reminder, wires the shortcut row, and fills the profile with either admin
        // links or member credit and rank.
        if (b is MemberCenterPageV5ViewVo) {
            val header_add_name = "园所会员专享服务"
            helper.setText(
                R.id.mTxtServiceTitle,
                header_add_name
            )
            // Later sections read role when they are bound. Sections bound before this header take
            // the non-admin path until they are rebound.
            role = b.role
            // The reminder hides itself when tapped. It comes back only if a later bind sees
            // showClassMonthlyReportRemind true again.
            if (!b.showClassMonthlyReportRemind) {
                helper.getView<ConstraintLayout>(R.id.member_center_hint_wrap)?.visibility =
                    View.GONE
            } else {
                helper.getView<TextView>(R.id.member_center_hint_text).text =
                    b.classMonthlyReportRemindText
                ViewClickUtil.setOnDebouncedClickListener(
                    helper.getView<View>(R.id.member_center_hint_wrap),
                    object : ViewClickUtil.ClickCallback {
                        override fun perform() {
                            helper.getView<ConstraintLayout>(R.id.member_center_hint_wrap)?.visibility =
                                View.GONE
                        }
                    })
            }
            // The shortcut buttons use plain setOnClickListener rather than the ViewClickUtil
            // helpers. Each one logs a header tap, labelled by role, before it navigates.
            helper.getView<TextView>(R.id.mTxtHeaderTraining)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        onHeaderTap("")
                        KtMemberTrainingCenterAct.start(mContext)
                    }
                })


            helper.getView<TextView>(R.id.mTxtHeaderAreaCorner)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        onHeaderTap("")
                        openCornerLibrary()
                    }
                })


            helper.getView<TextView>(R.id.mTxtHeaderMiniGrow).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(p0: View?) {
                    onHeaderTap("")
                    KtMemberIdsPageAdapter.route(
                        mContext,
                        KtMemberIdsPageAdapter.growGuideCode()
                    )
                }
            })
            // Materials, teaching library and tables open training-center tabs 0, 1 and 2, each
            // with isLocation set.
            helper.getView<TextView>(R.id.mTxtHeaderMaterial)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        onHeaderTap("")
                        KtMemberTrainingCenterAct.start(
                            mContext,
                            0, isLocation = true
                        )
                    }
                })

            helper.getView<TextView>(R.id.mTxtHeaderTechLib)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        onHeaderTap("")
                        KtMemberTrainingCenterAct.start(
                            mContext,
                            1, isLocation = true
                        )
                    }
                })


            helper.getView<TextView>(R.id.mTxtHeaderTable).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(p0: View?) {
                    onHeaderTap("")
                    KtMemberTrainingCenterAct.start(
                        mContext,
                        2, isLocation = true
                    )
                }
            })

            helper.getView<TextView>(R.id.mTxtHeaderFamousLib).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(p0: View?) {
                    onHeaderTap("")
                    KtMemberIdsPageAdapter.route(
                        mContext,
                        KtMemberIdsPageAdapter.famousLibraryCode()
                    )
                }
            })

            helper.getView<TextView>(R.id.mTxtHeaderAdd).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(p0: View?) {
                    onHeaderTap("")
                    KtMemberIdsPageAdapter.route(
                        mContext,
                        KtMemberIdsPageAdapter.memberServiceCode()
                    )
                }
            })

            // The avatar is loaded at 44dp square, converted to pixels.
            ImageLoader.loadAvatar(
                mContext, b.avatar, ConvertUtils.dp2px(44f), ConvertUtils.dp2px(44f),
                helper.getView<ImageView>(R.id.avatarIv)
            )
            // Names longer than seven characters are cut to seven plus "...", so "ABCDEFGHIJ"
            // becomes "ABCDEFG...". Shorter or null names are used as they are.
            var showNickName = if (KitUtil.isNotNull(b.userName)) {
                if ((b.userName?.length ?: 0) > 7) {
                    b.userName?.substring(0, 7) + "..."
                } else {
                    b.userName
                }
            } else {
                b.userName
            }

            helper.setText(R.id.nicknameTv, showNickName)
            val memberTv = helper.getView<TextView>(R.id.memberInfoTv)
            // The membership due date is shown as yyyy-MM-dd. Without a date, the line is hidden.
            if (KitUtil.isNotNull(b.memberDueDate)) {
                ViewUtils.showView(memberTv)
                memberTv.text = TimeUtils.date2String(b.memberDueDate, "yyyy-MM-dd") + ""
            } else {
                ViewUtils.hideView(memberTv)
            }

            ViewClickUtil.setOnDebouncedClickListenersVarargs(object : ViewClickUtil.ClickCallback {
                override fun perform() {
                    if (togglePermissionAction()) return
                }

            }, helper.getView<View>(R.id.avatarIv), helper.getView<View>(R.id.nicknameTv), helper.getView<View>(R.id.memberInfoTv))


            // The records button is blocked when the corner-material authority is missing;
            // togglePermissionAction then shows the locked dialog. Otherwise it logs the tap and
            // opens the study-record screen at location page 0 for the current user.
            ViewClickUtil.setOnDebouncedClickListener(
                helper.getView<View>(R.id.mTxtAvatarRecords),
                object : ViewClickUtil.ClickCallback {
                    override fun perform() {
                        if (togglePermissionAction()) return
                        AnalyticsUtils.trackEvent(TrackEvents.avatarRecords)
                        KtMemberIdsMoreAct.open(
                            mContext,
                            KtMemberIdsMoreAct.studyRecordCode,
                            locationPage = 0,
                            userId = UserSession.getCurrentUserId(),
                            userName = UserSession.getUserName()
                        )
                    }
                })
            with(helper) {
                getView<View>(R.id.mLine1)
                var layoutManager1 = getView<View>(R.id.layout_manager1)
                var kg_layout_manager2 = getView<View>(R.id.layout_manager2)

                var score_manager_tv1 = getView<TextView>(R.id.txt_manager_kg_info1_content)
                var score_manager_tv2 = getView<TextView>(R.id.txt_manager_kg_info2_content)
                var manager_score1 = getView<View>(R.id.layoutScore1)
                var manager_score2 = getView<View>(R.id.layoutScore2)

                // Admins get the management links and a badge. Everyone else gets the credit and
                // rank block, and the admin layout is hidden.
                if (isAdminRole()) {
                    ViewUtils.hideView(kg_layout_manager2)
                    helper.getView<TextView>(R.id.member_center_admin_header_badge).visibility = View.VISIBLE
                    layoutManager1.visibility = View.VISIBLE

                    ViewClickUtil.setOnDebouncedClickListener(
                        getView<View>(R.id.txt_manager_info1),
                        object : ViewClickUtil.ClickCallback {
                            override fun perform() {
                                if (checkAdminPermission()) return
                                AnalyticsUtils.trackEventWithLabel(TrackEvents.adminHeaderTap, "")
                                AdapterNavigator.navigate(
                                    mContext,
                                    ReactUrls.kindergartenStatistics
                                )
                            }
                        })
                    ViewClickUtil.setOnDebouncedClickListener(
                        getView<View>(R.id.txt_manager_info2),
                        object : ViewClickUtil.ClickCallback {
                            override fun perform() {
                                if (checkAdminPermission()) return
                                AnalyticsUtils.trackEventWithLabel(TrackEvents.adminHeaderTap, "")
                                AdapterNavigator.navigate(mContext, ReactUrls.kindergartenRank)
                            }
                        })

                    ViewClickUtil.setOnDebouncedClickListener(
                        getView<View>(R.id.txt_manager_info3),
                        object : ViewClickUtil.ClickCallback {
                            override fun perform() {

                            }
                        })

                    ViewClickUtil.setOnDebouncedClickListener(
                        getView<View>(R.id.txt_manager_info4),
                        object : ViewClickUtil.ClickCallback {
                            override fun perform() {
                                // Opening member management casts the context to Activity, just as
                                // the to-do handler does.
                                KtMemberGCenterManagerAct.start(mContext as Activity)
                            }
                        })

                    // The listener removes itself on the first pre-draw pass and returns true, so
                    // that frame is drawn normally.
                    layoutManager1.viewTreeObserver
                        .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                layoutManager1.viewTreeObserver.removeOnPreDrawListener(this)
                                return true
                            }
                        })
                } else {
                    helper.getView<TextView>(R.id.member_center_admin_header_badge).visibility = View.GONE
                    layoutManager1.visibility = View.GONE
                    kg_layout_manager2.visibility = View.VISIBLE
                    // A credit that is null or not positive shows "0". A null rank counts as 0, so
                    // it shows "0" at 18sp. A negative rank such as -1 shows empty text at 16sp.
                    val credit = b.credit ?: 0

                    val userCentreCredit = if (credit > 0) b.credit.toString() else "0"
                    ViewUtils.setText(userCentreCredit, score_manager_tv1)
                    val rank1 = if ((b.rank ?: 0) > -1) (b.rank ?: 0).toString() else ""
                    if ((b.rank ?: 0) > -1) {
                        score_manager_tv2?.textSize = 18f
                    } else {
                        score_manager_tv2?.textSize = 16f
                    }
                    ViewUtils.setText(rank1, score_manager_tv2)

                    // Tapping the credit opens study records at page 2, and tapping the rank opens
                    // the kindergarten rank page, the same targets fillCreditAndRank uses.
                    manager_score1.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            KtMemberIdsMoreAct.open(
                                mContext,
                                KtMemberIdsMoreAct.studyRecordCode,
                                locationPage = 2,
                                userId = UserSession.getCurrentUserId(),
                                userName = UserSession.getUserName()
                            )
                        }
                    })

                    manager_score2.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            AdapterNavigator.navigate(mContext, ReactUrls.kindergartenRank)
                        }
                    })
                }
            }
        }
    }

    /**
     * Sends the action label under the admin event or the member event, depending on the current
     * role.
     */
    private fun onHeaderTap(action: String) {
        if (isAdminRole()) {
            AnalyticsUtils.trackEventWithLabel(TrackEvents.adminHeaderTap, action)
        } else {
            AnalyticsUtils.trackEventWithLabel(TrackEvents.memberHeaderTap, action)
        }
    }

    /**
     * Ongoing-training list. When the list is empty, the method returns early, so the wrapper
     * click below is also skipped.
     */
    private fun fillOnGoingTraining(helper: BaseViewHolder, b: T) {
        if (b is MemberCenterTrainingVo) {
            if (!KitUtil.isCollectionNotEmpty(b.list)) {
                return
            }

            with(helper.getView<RecyclerView>(R.id.member_center_ongoing_recycler_view)) {
                layoutManager = LinearLayoutManager(mContext)
                adapter = NeoOnGoingTrainingAdapter(R.layout.member_center_ongoing_training_cell, b.list, this@KtMemberIdsPageNeoAdapter, b)
            }
        }

        ViewClickUtil.setOnDebouncedClickListener(
            helper.getView<View>(R.id.memberOnGoingTrainingWrap),
            object : ViewClickUtil.ClickCallback {
                override fun perform() {

                }
            })
    }

    /**
     * Recent activities, for admins only. The card collapses for other roles and when there are no
     * trainings. Otherwise NeoRecentActivityAdapter shows them.
     */
    private fun fillRecentActivity(helper: BaseViewHolder, b: T) {
        if (role != GroupMemberRole.ADMIN) {
            helper.getView<ConstraintLayout>(R.id.member_center_admin_recent_activity)?.visibility =
                View.GONE
            helper.getView<ConstraintLayout>(R.id.member_center_admin_recent_activity)?.layoutParams?.width =
                0
            helper.getView<ConstraintLayout>(R.id.member_center_admin_recent_activity)?.layoutParams?.height =
                0
        } else {
            if (b is MemberCenterAdminRecentActivityVo) {
                if (!KitUtil.isCollectionNotEmpty(b.trainings)) {
                    helper.getView<ConstraintLayout>(R.id.member_center_admin_recent_activity)?.visibility =
                        View.GONE
                    helper.getView<ConstraintLayout>(R.id.member_center_admin_recent_activity)?.layoutParams?.width =
                        0
                    helper.getView<ConstraintLayout>(R.id.member_center_admin_recent_activity)?.layoutParams?.height =
                        0
                    return
                }
                with(helper.getView<RecyclerView>(R.id.member_center_admin_recent_recycler_view)) {
                    layoutManager = LinearLayoutManager(mContext)
                    adapter = NeoRecentActivityAdapter(R.layout.member_center_admin_recent_cell, b.trainings, this@KtMemberIdsPageNeoAdapter, b)
                }
            }

            ViewClickUtil.setOnDebouncedClickListener(
                helper.getView<View>(R.id.member_center_admin_recent_activity),
                object : ViewClickUtil.ClickCallback {
                    override fun perform() {

                    }
                })
        }
    }

    private fun fillTrainingPlanTitle(
        helper: BaseViewHolder,
        b: T
    ) {
        if (b is MemberCenterTrainingHeadVo) {
            // && binds tighter than ||, so the header hides when both lists are empty, or whenever
            // the user is an admin, whatever the lists hold.
            if (!KitUtil.isCollectionNotEmpty(b.trainingList) && !KitUtil.isCollectionNotEmpty(b.compulsoryList) || isAdminRole()) {
                helper.getView<LinearLayout>(R.id.member_center_training_head).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.member_center_training_head)?.layoutParams?.width = 0
                helper.getView<LinearLayout>(R.id.member_center_training_head)?.layoutParams?.height = 0
                return
            }
            // The more link and the whole title cell open training-center tab 0.
            ViewClickUtil.setOnDebouncedClickListenersVarargs(
                object : ViewClickUtil.ClickCallback {
                    override fun perform() {
                        KtMemberTrainingCenterAct.start(mContext, 0)
                    }
                }, helper.getView<View>(R.id.member_center_training_more), helper.itemView
            )
        }
    }

    private fun fillScrollConflict(holder: BaseViewHolder, entity: T) {}


    /**
     * Recommended resources. Each top-level resource becomes a tag whose children are the rows.
     * Every bind selects the first tag again and loads its children into the shared
     * recommendAdapter. An empty list returns before any wiring, including the wrapper click.
     */
    private fun fillRecommendSource(holder: BaseViewHolder, b: T) {
        b?.let {
            if (it is MemberCenterRecommendSourceVo) {
                if (!KitUtil.isCollectionNotEmpty(it.list)) {
                    return
                }

                val tagList = ArrayList<MemberCenterRecommendSourceTagVo>()
                for (source: ResourceLibViewVo in it.list!!) {
                    val vo = MemberCenterRecommendSourceTagVo()
                    vo.id = source.id
                    vo.name = source.name
                    vo.list = source.childNodes
                    tagList.add(vo)
                }

                // tagList has at least one element here, since the source list was checked as
                // non-empty and every source adds one tag.
                selectedTagId = tagList[0].id
                resourceList = tagList[0].list
                val rvTag =
                    holder.getView<RecyclerView>(R.id.member_center_recommend_source_tag_recycler_view)
                val rvRecord =
                    holder.getView<RecyclerView>(R.id.member_center_recommend_source_recycler_view_1)
                rvTag.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                rvTag.adapter = createTagAdapter(tagList, rvTag, rvRecord)

                rvTag.isFocusableInTouchMode = false // 禁用水平列表获取焦点
                rvRecord.layoutManager = LinearLayoutManager(mContext)
                rvRecord.adapter = recommendAdapter
                recommendAdapter.setNewData(resourceList)
            }
        }

        ViewClickUtil.setOnDebouncedClickListener(
            holder.getView<View>(R.id.member_center_recommend_source_wrap),
            object : ViewClickUtil.ClickCallback {
                override fun perform() {

                }
            })
    }

    /**
     * Tag row for recommended resources. A tag is highlighted when its id equals selectedTagId. A
     * tap selects it, puts its children into recommendAdapter, and refreshes this tag adapter so
     * the highlight moves.
     */
    private fun createTagAdapter(
        tagList: MutableList<MemberCenterRecommendSourceTagVo>,
        rvTag: RecyclerView,
        rvRecord: RecyclerView
    ): BaseQuickAdapter<MemberCenterRecommendSourceTagVo, BaseViewHolder> {
        return object :
            BaseQuickAdapter<MemberCenterRecommendSourceTagVo, BaseViewHolder>(
                R.layout.member_center_recommend_source_tag_cell, tagList
            ) {
            override fun convert(helper: BaseViewHolder?, b: MemberCenterRecommendSourceTagVo) {
                if (helper != null) {
                    val view =
                        helper.getView<TextView>(R.id.member_center_recommend_source_tag_cell)
                    view.text = b.name
                    if (b.id != selectedTagId) {
                        ViewUtils.setTextColor(view, Color.parseColor("#666666"))
                        ViewUtils.setBackgroundResource(view, R.drawable.color_f8f8f8_corner_6dp)
                        view.setTextSize(14f)
                        view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    } else {
                        ViewUtils.setTextColor(view, Color.parseColor("#333333"))
                        ViewUtils.setBackgroundResource(
                            view,
                            R.drawable.color_edd29c_corner_6dp
                        )
                        view.setTextSize(15f)
                        view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                    ViewClickUtil.setOnDebouncedClickListener(view, object : ViewClickUtil.ClickCallback {
                        override fun perform() {
                            selectedTagId = b.id
                            resourceList = b.list
                            recommendAdapter.setNewData(resourceList)
                            // This resolves to the tag adapter's own refresh, not the page's.
                            notifyDataSetChanged()
                        }
                    })
                }
            }
        }
    }

    /**
     * The parameter shadows the resourceList property; only the list passed in seeds the adapter.
     * The row binder skips any item whose parent is not selectedTagId and leaves that row's views
     * as they were. For the rest it shows the name and a nested list of its child nodes.
     */
    private fun getRecommendSourceDataAdapter(resourceList: List<ResourceLibViewVo>): BaseQuickAdapter<ResourceLibViewVo, BaseViewHolder> {
        return object :
            BaseQuickAdapter<ResourceLibViewVo, BaseViewHolder>(
                R.layout.member_center_recommend_source_cell, resourceList
            ) {
            override fun convert(helper: BaseViewHolder?, item: ResourceLibViewVo) {
                if (item.parent != selectedTagId) {
                    return
                }
                helper?.let {
                    ViewUtils.setText(
                        item.name,
                        it.getView<TextView>(R.id.member_center_recommend_source_cell_label)
                    )

                    val recyclerView =
                        it.getView<RecyclerView>(R.id.member_center_recommend_source_recycler_view_2)
                    val childNodes = item.childNodes
                    recyclerView.layoutManager = LinearLayoutManager(mContext)
                    recyclerView.adapter =
                        object :
                            BaseQuickAdapter<ResourceLibViewVo, BaseViewHolder>(
                                R.layout.member_center_recommend_source_cell_content,
                                childNodes
                            ) {
                            // Each child row shows the child's name and its rl_desc text. Null
                            // holders or items are skipped.
                            override fun convert(helper: BaseViewHolder?, item: ResourceLibViewVo?) {
                                helper?.let { ih ->
                                    item?.let { i ->
                                        ih.setText(
                                            R.id.member_center_recommend_source_cell_content_label,
                                            i.name
                                        )
                                        ih.setText(
                                            R.id.member_center_recommend_source_cell_content_text,
                                            i.rl_desc
                                        )
                                    }
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * The parent binds first, then the view type picks the fill method. Types with no branch here
     * are left to the parent class. The lesson type comes from KtMidsLessonSelfFragment, not from
     * this companion.
     */
    override fun convert(helper: BaseViewHolder, item: T) {
        super.convert(helper, item)
        when (helper.itemViewType) {
            TYPE_HEADER -> fillHeader(helper, item)
            TYPE_TODO_LIST -> fillNeoHeaderWait(helper, item)
            TYPE_ONGOING_TRAINING -> fillOnGoingTraining(helper, item)
            TYPE_COURSES2 -> fillNeoCourse2(helper, item)
            TYPE_LIVE_OPTION -> fillNeoCourse3(helper, item)
            KtMidsLessonSelfFragment.lessonItemType -> fillLessonRequest(helper, item)
            TYPE_GAMING_COURSE -> fillGamingCourse(helper, item)
            TYPE_RECOMMEND_SOURCE -> fillRecommendSource(helper, item)
            TYPE_ADMIN_MONTH_TRAINING -> fillMonthTraining(helper, item)
            TYPE_ADMIN_MONTH_GAMING -> fillMonthGaming(helper, item)
            TYPE_ADMIN_RECENT_ACTIVITY -> fillRecentActivity(helper, item)
            TYPE_TRAINING_PLAN_TITLE -> fillTrainingPlanTitle(helper, item)
            TYPE_SCROLL_CONFLICT -> fillScrollConflict(helper, item)
            TYPE_CREDIT_KG_RANK -> fillCreditAndRank(helper, item)
        }
    }

    /**
     * Each new type id is paired with the layout its fill method expects. TYPE_SCROLL_CONFLICT is
     * registered first.
     */
    override fun registerItemTypes() {
        addItemType(TYPE_SCROLL_CONFLICT, R.layout.resolve_scroll_conflict_view)
        addItemType(TYPE_HEADER, R.layout.item_member_ids_neo_header)
        addItemType(TYPE_TRAINING_PLAN_TITLE, R.layout.member_center_training_plan_title)
        addItemType(TYPE_ONGOING_TRAINING, R.layout.member_center_ongoing_training)
        addItemType(TYPE_COURSES2, R.layout.include_memberids_neo_courses2)
        addItemType(TYPE_LIVE_OPTION, R.layout.member_center_live_and_option)
        addItemType(TYPE_GAMING_COURSE, R.layout.member_center_gaming_course)
        addItemType(TYPE_RECOMMEND_SOURCE, R.layout.member_center_recommend_source)
        addItemType(TYPE_CREDIT_KG_RANK, R.layout.member_credit_and_kg_rank)
        addItemType(TYPE_TODO_LIST, R.layout.member_center_todo_list)
        addItemType(TYPE_ADMIN_MONTH_TRAINING, R.layout.member_center_admin_month_training)
        addItemType(TYPE_ADMIN_MONTH_GAMING, R.layout.member_center_admin_month_gaming)
        addItemType(TYPE_ADMIN_RECENT_ACTIVITY, R.layout.member_center_admin_recent_activity)
    }

    /**
     * Popular elective lessons. It shows up to two courses in fixed slots, and each slot hides
     * when there is no course for it. A null list counts as size -1 and a single course fills only
     * the first slot: for example, one course shows slot 1 and hides slot 2.
     */
    override fun bindElectiveLesson(helper: BaseViewHolder, item: T) {
        if (item is KiNormalElectiveLessonVo) {
            helper.setText(R.id.item_titlebar_title, "人气好课推荐")
            helper.setText(R.id.item_titlebar_more, "")
            ViewClickUtil.setOnDebouncedClickListener(
                helper.getView<View>(R.id.item_titlebar_more),
                object : ViewClickUtil.ClickCallback {
                    override fun perform() {
                        Logger.debug("learns more: ")
                        AnalyticsUtils.trackEvent(TrackEvents.learnMoreClick)
                        KtMemberTrainingCenterAct.start(mContext, 0, isLocation = true)
                    }
                })
            val size = item.list?.size ?: -1
            if (size >= 2) {
                showLearnView(helper.getView<View>(R.id.mLearnsLayout1), true, item.list?.get(0))
                showLearnView(helper.getView<View>(R.id.mLearnsLayout2), true, item.list?.get(1))
            } else if ((item.list?.size ?: -1) == 1) {
                showLearnView(helper.getView<View>(R.id.mLearnsLayout1), true, item.list?.get(0))
                showLearnView(helper.getView<View>(R.id.mLearnsLayout2), false)
            } else {
                showLearnView(helper.getView<View>(R.id.mLearnsLayout1), false)
                showLearnView(helper.getView<View>(R.id.mLearnsLayout2), false)
            }
            // The see-others link is always made visible and opens the listening-statistics page.
            val mLayoutLookOther = helper.getView<View>(R.id.mLayoutLookOther)
            mLayoutLookOther.visibility = View.VISIBLE
            ViewClickUtil.setOnDebouncedClickListener(mLayoutLookOther, object : ViewClickUtil.ClickCallback {
                override fun perform() {
                    AdapterNavigator.navigate(mContext, ReactUrls.statisticsListenList)
                }
            })
        }
    }

    override fun bindLinkImg(helper: BaseViewHolder, b: T) {
        if (b is MemberCenterAdvVo) {
            val view = helper.getView<ImageView>(R.id.mImgLink)
            // The image spans the screen width minus 24dp, and its height is that width times the
            // fixed ratio cut to an Int. For example, a width of 1056 px gives a height of 192 px.
            val width = ScreenUtil.getScreenWidth() - ConvertUtils.dp2px(24f)
            ImageLoader.loadImage(mContext, b.coverImg, view, width, (width * 0.18233618f).toInt())
            // Tapping logs the click and opens the ad URL in the web screen, passing the cover,
            // title and description along.
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AnalyticsUtils.trackEvent(TrackEvents.advClick)
                    val params = WebParams()
                    params.url = b.url
                    params.imageUrl = b.coverImg
                    params.title = b.title
                    params.desc = b.descs
                    KtWebAct.start(mContext, params)
                }
            })
        }
    }

    override fun bindTitleBar(helper: BaseViewHolder, item: T) {
        if (item is KiTitleVo) {
            helper.setText(R.id.item_titlebar_title, item.title)
            helper.setText(R.id.item_titlebar_subtitle, item.subTitle)
            // The right-hand link is shown only when rightTips is non-empty and eventCode is
            // non-zero; otherwise it is hidden.
            if (!StringUtils.isEmpty(item.rightTips) && item.eventCode != 0) {
                val txtMore = helper.getView<TextView>(R.id.item_titlebar_more)
                ViewUtils.showView(txtMore)
                txtMore.text = item.rightTips
                // For the member-gift event, the link turns red with a leading gift icon.
                // ViewClickUtil is given the buy action, the locked action and the isMemberOrAdmin
                // check; it decides which action runs. Other events get grey text with a trailing
                // arrow and no click handler here.
                if (item.eventCode == KtMemberIdsPageAdapter.eventMemberGift) {
                    ViewUtils.setTextColorRes(txtMore, R.color.common_red_EE1919)
                    txtMore.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.icon_update_member_gift,
                        0, 0, 0
                    )
                    ViewClickUtil.setOnGuardedClickListeners(
                        { _: Int -> openMemberBuy(mContext) },
                        { _: Int -> onMemberLocked(mContext) },
                        { isMemberOrAdmin() },
                        helper.getView<View>(R.id.item_titlebar_more)
                    )
                } else {
                    ViewUtils.setTextColorRes(txtMore, R.color.text_gray)
                    txtMore.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0,
                        R.drawable.user_info_arrow_right, 0
                    )
                }
            } else {
                ViewUtils.hideView(helper.getView<View>(R.id.item_titlebar_more))
            }
        }
    }

    /**
     * Shows the no-permission dialog. The positive button dismisses it and opens the membership
     * purchase; the negative button only dismisses it.
     */
    override fun onMemberLocked(mContext: Context) {
        AlertDialog.Builder(mContext).setTitle("")
            .setMessage("抱歉，您暂时没有此内容查看权限。 如需开通更多权限，可点击“了解更多” 查看")
            .setPositiveButton("", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                    openMemberBuy(mContext)
                }
            })
            .setNegativeButton("", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                }
            })
            .show()
    }

    /**
     * Fills one course slot when isShow is true and bean is non-null; any other combination hides
     * the slot. The subtitle and check text are always hidden, and tapping the check text or the
     * slot opens course detail for the bean's id.
     */
    fun showLearnView(learnView: View, isShow: Boolean, bean: CourseBasicViewVo? = null) {
        if (isShow && bean != null) {
            ViewUtils.showView(learnView)
            val image = learnView.findViewById<ImageView>(R.id.mImgLearns)
            // The cover is loaded at 80 by 109 dp, converted to pixels.
            ImageLoader.loadImage(mContext, bean.coverImg, image, ConvertUtils.dp2px(80f), ConvertUtils.dp2px(109f))
            val mTxtLearnsTitle = learnView.findViewById<TextView>(R.id.mTxtLearnsTitle)
            val mTxtlearnsSubTitle = learnView.findViewById<TextView>(R.id.mTxtlearnsSubTitle)
            val mTxtLearnsCheck = learnView.findViewById<TextView>(R.id.mTxtLearnsCheck)
            val mTxtLearnsDesc = learnView.findViewById<TextView>(R.id.mTxtLearnsDesc)
            mTxtlearnsSubTitle.visibility = View.GONE
            mTxtLearnsCheck.visibility = View.GONE
            mTxtLearnsTitle.text = bean.title
            mTxtLearnsDesc.text = bean.descs
            ViewClickUtil.setOnDebouncedClickListenersVarargs(object : ViewClickUtil.ClickCallback {
                override fun perform() {
                    Logger.debug("electiveLesson: ")
                    AnalyticsUtils.trackEvent(TrackEvents.electiveLessonClick)
                    CourseDetailActivity.start(mContext, bean.id, null as String?)
                }
            }, mTxtLearnsCheck, learnView)
            return
        }
        ViewUtils.hideView(learnView)
    }

    /**
     * Both sides get 10dp of padding. The extra 18dp at the bottom is added only when lessonSize
     * is non-zero and equals the position: with lessonSize 3, position 3 gets it and position 2
     * does not.
     */
    private fun adjustPadding(position: Int, view: View?) {
        val size = lessonSize
        if (size != 0 && position == size) {
            Logger.debug("lessonSize: " + lessonSize)
            view?.setPadding(ConvertUtils.dp2px(10f), 0, ConvertUtils.dp2px(10f), ConvertUtils.dp2px(18f))
        } else {
            view?.setPadding(ConvertUtils.dp2px(10f), 0, ConvertUtils.dp2px(10f), 0)
        }
    }

    /**
     * The type key picks a URL template, and the kindergarten and class ids are filled in with
     * String.format. An unknown key gives an empty URL. The web screen opens without a share
     * button or title bar.
     */
    fun openCornerUrl(type: String, kindergartenId: Long, classId: Long?) {
        val params = WebParams()
        val url = when (type) {
            "URL_CORNER_SCHEME_TIME_LINE" ->
                String.format(ReactUrls.cornerSchemeTimelineUrl, kindergartenId, classId)
            "URL_CORNER_ACTIVITY_RECORD" ->
                String.format(ReactUrls.activityRecordUrl, kindergartenId, classId)
            "URL_CORNER_CLASS_TARGET" ->
                String.format(ReactUrls.classTargetUrl, kindergartenId, classId)
            else -> ""
        }
        params.url = url
        params.showShare = false
        params.hideTitleBar = true
        KtWebAct.start(mContext, params)
    }

    /**
     * The class id and class type are formatted into the corner home template, and the page opens
     * without a share button or title bar.
     */
    fun openClassGaming(classId: Long?, type: KindergartenClassType?) {
        val params = WebParams()
        params.url = String.format(ReactUrls.cornerHomeClass, classId, type)
        params.showShare = false
        params.hideTitleBar = true
        KtWebAct.start(mContext, params)
    }

    private fun openCornerLibrary() {
        // Every corner-library entry point goes through UserInfoNeoFragment's web helper with an
        // empty third argument.
        UserInfoNeoFragment.openWebPage(mContext, ReactUrls.cornerHome, "")
    }

    /**
     * 缺少区角素材权限时返回 true，并按需弹出提示框
     */
    private fun togglePermissionAction(showDialog: Boolean = true): Boolean {
        // When called with the default argument, a missing authority both shows the locked dialog
        // and returns true, so callers can return right away.
        if (AdapterNavigator.lacksCornerMaterialBox(centerPageVo?.authorityVos)) {
            if (showDialog) {
                onMemberLocked(mContext)
            }
            return true
        }
        return false
    }

    private fun checkAdminPermission(showDialog: Boolean = true): Boolean {
        return false
    }

    fun finishTodoEvent(vo: TodoEventVo?) {
        if (vo != null) {
            MemberRightHelper.readEvents(listOf(vo.todoEventKidId), object : ErrorHandlingSubscriber<Boolean>() {
                override fun onResult(result: Boolean?) {
                }
            })
        }
    }

    fun removeWaitThing(item: KiNeoWaitThingVo) {
        val list: MutableList<Long> = ArrayList()
        if (KitUtil.isCollectionNotEmpty(item.list)) {
            for (todoEventVo in item.list!!) {
                list.add(todoEventVo.todoEventKidId)
            }
        }
        if (KitUtil.isCollectionNotEmpty(list)) {
            MemberRightHelper.ignoreEvents(list, object : ErrorHandlingSubscriber<Boolean>() {
                override fun onResult(result: Boolean?) {
                    if (result == true && KitUtil.isCollectionNotEmpty(mData)) {
                        val iterator = mData.iterator()
                        while (iterator.hasNext()) {
                            if (iterator.next() == item) {
                                iterator.remove()
                                break
                            }
                        }
                        notifyDataSetChanged()
                    }
                }
            })
        }
    }

    fun isAdminRole(): Boolean {
        // This compares the stored role, which fillHeader last set. Before any header bind it is
        // NONE, so this returns false.
        return GroupMemberRole.ADMIN == role
    }

}
