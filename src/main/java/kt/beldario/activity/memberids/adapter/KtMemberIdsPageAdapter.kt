/*
 * Binds the rows of a member-center list. Each row model carries an item type, registerItemTypes
 * maps those types to layouts, and convert sends each row to a bind method that checks the model's
 * class before filling the layout. Guarded clicks go through
 * ViewClickUtil.setOnGuardedClickListeners with the same three parts: the action, onMemberLocked
 * as the fallback, and an isMemberOrAdmin check that reads the mutable role whenever it is
 * invoked. The companion RouteHelper turns route codes and resource-library entries into screen
 * launches, mostly by filling a KtWebEntity for KtWebAct. Item-type codes and route codes are
 * separate number spaces that reuse the same small integers.
 */
package kt.beldario.activity.memberids.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.track.TrackEvents
import app.longimage.Logger
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.BPlusApplication
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.ui.activity.CourseDetailActivity
import com.velbemex.client.ui.activity.FolderDetailActivity
import com.evtaza.jdkit_library.helper.BlurBitmapUtils
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.seek.SignSeekBar
import kt.bean.kgids.ClassListenRankViewVo
import kt.bean.kgids.ClassUserListenViewVo
import kt.bean.kgids.CourseBasicViewVo
import kt.bean.kgids.CourseLessonBasicViewVo
import kt.bean.kgids.GroupMemberRole
import kt.bean.kgids.KiLeaderLearnsVo
import kt.bean.kgids.KiLeaderPlanVo
import kt.bean.kgids.KiLeaderRankVo
import kt.bean.kgids.KiNormalAddedParkVo
import kt.bean.kgids.KiNormalCrRecommendVo
import kt.bean.kgids.KiNormalElectiveLessonVo
import kt.bean.kgids.KiNormalHeaderVo
import kt.bean.kgids.KiNormalRequestLessonVo
import kt.bean.kgids.KiTitleVo
import kt.bean.kgids.MemberCenterAdvVo
import kt.bean.kgids.ResourceLibEntityType
import kt.bean.kgids.ResourceLibViewVo
import kt.bean.kgids.SchoolLibTagVo
import kt.bean.kgids.TrainingViewVo
import kt.beldario.activity.KtGroupTagDetailAct
import kt.beldario.activity.feed.KtFeedDetailActivity
import kt.beldario.activity.helper.MiniProgramShare
import kt.beldario.activity.memberarea.KtMemberBuyActivity
import kt.beldario.activity.memberids.KtMemberIdsMoreAct
import kt.beldario.activity.memberresource.KtMemberResourceAct
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.activity.web.react.ReactUrls
import kt.beldario.fragment.user.UserInfoNeoFragment
import kt.search.ui.act.KtSearchResultAct
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

/**
 * Generic over the row model so subclasses can supply their own MultiItemEntity lists; the bind
 * methods cast with is-checks, so a row whose class does not match its view type is not filled at
 * all.
 */
open class KtMemberIdsPageAdapter<T : MultiItemEntity>(list: MutableList<T>?) :
    BaseMultiItemQuickAdapter<T, BaseViewHolder>(list) {

    /**
     * Viewer's role, open so subclasses can override it. NONE makes isMember, isAdmin and
     * isMemberOrAdmin all false, and bindHeader and every guard lambda branch on these checks.
     * Changing it does not rebind rows by itself: header texts written at bind time stay until the
     * rows are bound again, while guard lambdas read the new value when they next run.
     */
    open var role: GroupMemberRole = GroupMemberRole.NONE

    init {
        // registerItemTypes is open and runs from this base-class init, so an override executes
        // before the subclass's own property initializers; an override must not rely on subclass
        // fields already being set.
        registerItemTypes()
    }

    /**
     * Route codes, item-type codes and launch helpers, usable without an adapter instance.
     * headerCode, requestLessonCode, recentTrainsCode, leaderRankCode and leaderLearnsCode return
     * literals equal to the matching TYPE_ constants, so changing a TYPE_ value means changing
     * those literals too.
     */
    companion object RouteHelper {
        fun journalCode(): Int {
            return 3
        }

        fun recentTrainsCode(): Int {
            return 5
        }

        fun leaderLearnsCode(): Int {
            return 9
        }

        fun leaderRankCode(): Int {
            return 8
        }

        /**
         * Route code for an arbitrary web page whose URL and title come from route's arguments.
         * Its value 4 equals TYPE_ADDED_PARKS, but route only compares it against the route code
         * functions, so the two never meet.
         */
        fun customCode(): Int {
            return 4
        }

        fun addedParksCode(): Int {
            return TYPE_ADDED_PARKS
        }

        fun crRecommendInclude2Code(): Int {
            return TYPE_CR_RECOMMEND_INCLUDE2
        }

        fun electionLessonCode(): Int {
            return TYPE_ELECTION_LESSON
        }

        fun leaderPlanCode(): Int {
            return TYPE_LEADER_PLAN
        }

        fun linkImgCode(): Int {
            return TYPE_LINK_IMG
        }

        fun titleBarCode(): Int {
            return TYPE_TITLEBAR
        }

        /**
         * Opens whatever a resource-library entry points to, chosen by rl_entityType. The five
         * SEARCH_ types differ only in the number launchSearch stores (0 to 4), and the four TAB_
         * types pass 1 to 4 as the resource tab; any type not listed falls into the empty else
         * branch and the tap does nothing.
         */
        fun handleItem(mContext: Context, item: ResourceLibViewVo) {
            when (item.rl_entityType) {
                ResourceLibEntityType.FEED,
                ResourceLibEntityType.EMATERIAL,
                ResourceLibEntityType.TEACHING_PLAN -> {
                    // The entry source is set on KtFeedDetailActivity first, then the detail
                    // screen is started for the entity id.
                    KtFeedDetailActivity.setFrom("慧园通进入")
                    KtFeedDetailActivity.start(mContext, item.rl_entityId)
                }
                ResourceLibEntityType.COURSE -> {
                    CourseDetailActivity.start5(mContext, item.rl_entityId, "慧园通首页进入")
                }
                ResourceLibEntityType.URL -> {
                    val kw = KtWebEntity()
                    kw.url = item.rl_url
                    // A null entity id becomes -1 for folderId; the entry image goes into summary
                    // and the description into content.
                    kw.folderId = item.rl_entityId ?: -1L
                    kw.displayName = item.name
                    kw.content = item.rl_desc
                    kw.summary = item.img
                    kw.canGoBack = false
                    KtWebAct.launch(mContext, kw)
                }
                ResourceLibEntityType.FOLDER -> {
                    FolderDetailActivity.openById(mContext, item.rl_entityId)
                }
                ResourceLibEntityType.GROUP_FEED_LIST -> {
                    KtGroupTagDetailAct.start(mContext, item.id, item.name)
                }
                ResourceLibEntityType.SEARCH_ALL -> {
                    launchSearch(mContext, 0, item.rl_searchKey, item.rl_tag)
                }
                ResourceLibEntityType.SEARCH_EMATERIAL -> {
                    launchSearch(mContext, 1, item.rl_searchKey, item.rl_tag)
                }
                ResourceLibEntityType.SEARCH_TEACHING_PLAN -> {
                    launchSearch(mContext, 2, item.rl_searchKey, item.rl_tag)
                }
                ResourceLibEntityType.SEARCH_COURSE -> {
                    launchSearch(mContext, 3, item.rl_searchKey, item.rl_tag)
                }
                ResourceLibEntityType.SEARCH_USER -> {
                    launchSearch(mContext, 4, item.rl_searchKey, item.rl_tag)
                }
                ResourceLibEntityType.TAB_EMATERIAL -> {
                    launchMemberResource(mContext, 2, item.rl_tag)
                }
                ResourceLibEntityType.TAB_COURSE -> {
                    launchMemberResource(mContext, 1, item.rl_tag)
                }
                ResourceLibEntityType.TAB_TEACHING_PLAN -> {
                    launchMemberResource(mContext, 3, item.rl_tag)
                }
                ResourceLibEntityType.TAB_PHOTO_GALLARY -> {
                    launchMemberResource(mContext, 4, item.rl_tag)
                }
                ResourceLibEntityType.MINIPROG_PATH -> {
                    // Only launches when a mini program path is present; StringUtils.isEmpty is
                    // true for null too, so a missing path makes the tap do nothing.
                    if (!StringUtils.isEmpty(item.rl_miniprogPath)) {
                        MiniProgramShare.launchMiniProgram(item.rl_miniprogPath, AppConstants.wechatOriginId)
                    }
                }
                ResourceLibEntityType.CORNER_SCHEME -> {
                    // Corner schemes reuse route, which builds ReactUrls.cornerDetail plus the id
                    // and opens it titled 区角活动库 with the title bar shown.
                    route(mContext, RouteHelper.cornerDetailCode(), item.rl_entityId)
                }
                else -> {
                }
            }
        }

        /**
         * Maps a route code to a URL, a title and a title-bar flag, then launches KtWebAct. The
         * code is compared against the route code functions in when order; an unknown code leaves
         * routePath empty and nothing opens. Example: route(ctx, cornerDetailCode(), 42) gives
         * ReactUrls.cornerDetail + "42", title 区角活动库, and fullScreen false.
         */
        fun route(mContext: Context, code: Int, entityId: Long = 0L, url: String? = null, tabTitle: String? = null) {

            val routePath: String
            // Default title, kept only by the two famous-library branches, which also hide the
            // title bar.
            var title = "名园库"
            val showTitleBar: Boolean

            when {
                code == RouteHelper.courseDetailCode() -> {
                    routePath = ReactUrls.getPhoneCourse(entityId)
                    // A caller's tabTitle wins; null falls back to the fixed title.
                    title = tabTitle ?: "园所会员管理中心"
                    showTitleBar = true
                }
                code == RouteHelper.learnsCode() -> {
                    routePath = AppConstants.getBaseUrl() + "/phone/app/statistics-admin?listenRank=true"
                    title = "更多在学"
                    showTitleBar = true
                }
                code == RouteHelper.famousDetailCode() -> {
                    routePath = ReactUrls.famousLibraryDetailUrl + entityId
                    showTitleBar = false
                }
                code == RouteHelper.famousLibraryCode() -> {
                    routePath = ReactUrls.famousLibraryUrl
                    showTitleBar = false
                }
                code == RouteHelper.customCode() -> {
                    // A null url leaves routePath empty, which the early return below turns into a
                    // no-op.
                    routePath = url ?: ""
                    title = tabTitle ?: "优享培训"
                    showTitleBar = true
                }
                code == RouteHelper.cornerDetailCode() -> {
                    routePath = ReactUrls.cornerDetail + entityId
                    title = "区角活动库"
                    showTitleBar = true
                }
                code == RouteHelper.growGuideCode() -> {
                    routePath = ReactUrls.growEvaluationGuideUrl
                    title = ""//禁用Toolbar
                    showTitleBar = false
                }
                code == RouteHelper.memberServiceCode() -> {
                    routePath = ReactUrls.memberExclusiveService
                    title = "园所会员专享服务"
                    showTitleBar = true
                }
                else -> {
                    routePath = ""
                    title = ""
                    showTitleBar = true
                }
            }

            // Stops for the else branch and for customCode with a null or empty url, so no blank
            // web page is launched.
            if (StringUtils.isEmpty(routePath)) return
            val kw = KtWebEntity()
            kw.url = routePath
            kw.canGoBack = false
            kw.title = title
            kw.jsonData = title
            // fullScreen is the inverse of showTitleBar, so the famous library, famous detail and
            // grow guide pages open full screen; jsonData above carries the same string as title.
            kw.fullScreen = !showTitleBar

            KtWebAct.launch(mContext, kw)
        }

        /**
         * Stores executor in the application singleton's activityCount, then starts the search
         * screen; a null keyword or tag is passed on as an empty string.
         */
        fun launchSearch(mContext: Context, executor: Int, k: String?, sKey: String?) {
            BPlusApplication.getInstance().activityCount = executor
            KtSearchResultAct.startSearchFromMember(mContext, k ?: "", sKey ?: "", true)
        }

        /**
         * executor picks the resource tab as chosen in handleItem; a null searchKey becomes an
         * empty string.
         */
        fun launchMemberResource(mContext: Context, executor: Int, searchKey: String?) {
            KtMemberResourceAct.startWithSubName(mContext, executor, searchKey ?: "")
        }

        fun headerCode(): Int {
            return 0
        }

        fun requestLessonCode(): Int {
            return 1
        }

        /**
         * Route code 0, numerically equal to headerCode; headerCode serves as an item type, while
         * this one is only matched inside route.
         */
        fun courseDetailCode(): Int {
            return 0
        }

        fun famousLibraryCode(): Int {
            return 2
        }

        fun famousDetailCode(): Int {
            return 3
        }

        fun learnsCode(): Int {
            return 1
        }

        fun growGuideCode(): Int {
            return 6
        }

        fun memberServiceCode(): Int {
            return 7
        }

        fun cornerDetailCode(): Int {
            return 5
        }

        /** The context the adapter binds its rows with, for click actions outside it. */
        fun contextOf(adapter: KtMemberIdsPageAdapter<*>): Context = adapter.mContext

        /** The title-bar event of the member upgrade gift; no KtMemberIdsMoreAct page has code 5. */
        const val eventMemberGift = 5

        /**
         * Item view types registered in registerItemTypes and matched in convert; none of these
         * constants takes the value 6.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_REQUEST_LESSON = 1
        private const val TYPE_ELECTION_LESSON = 2
        private const val TYPE_CR_RECOMMEND = 3
        private const val TYPE_ADDED_PARKS = 4
        private const val TYPE_RECENT_TRAINS = 5
        private const val TYPE_LEADER_PLAN = 7
        private const val TYPE_LEADER_RANK = 8
        private const val TYPE_LEADER_LEARNS = 9
        private const val TYPE_LINK_IMG = 10
        private const val TYPE_TITLEBAR = 11
        private const val TYPE_CR_RECOMMEND_INCLUDE2 = 12

        /**
         * Font proportion applied to the numbers in the header statistics spans, so digits draw
         * larger than their unit text.
         */
        private val relativeSize = 1.2857143f
    }

    fun isAdmin(): Boolean {
        return GroupMemberRole.ADMIN == role
    }

    /**
     * True for MEMBER or ADMIN; this is the check that every guarded click in this adapter passes
     * as its guard.
     */
    fun isMemberOrAdmin(): Boolean {
        return isMember() || isAdmin()
    }

    fun isMember(): Boolean {
        return GroupMemberRole.MEMBER == role
    }

    /**
     * Open so subclasses can register other layouts; each addItemType pairs a TYPE_ constant with
     * its layout, and a type missing here has no layout for convert to bind.
     */
    open fun registerItemTypes() {
        addItemType(TYPE_HEADER, R.layout.item_memberids_normal_header)
        addItemType(TYPE_REQUEST_LESSON, R.layout.item_memberids_normal_requestlesson)
        addItemType(TYPE_ELECTION_LESSON, R.layout.item_memberids_normal_electionlesson)
        addItemType(TYPE_CR_RECOMMEND, R.layout.item_memberids_normal_cr_recommend)
        addItemType(TYPE_CR_RECOMMEND_INCLUDE2, R.layout.item_memberids_normal_cr_recommend_include2)

        addItemType(TYPE_ADDED_PARKS, R.layout.item_memberids_normal_added_parks)

        addItemType(TYPE_TITLEBAR, R.layout.item_memberids_normal_titlebar)

        addItemType(TYPE_LINK_IMG, R.layout.item_memberids_normal_link_img)
        addItemType(TYPE_RECENT_TRAINS, R.layout.item_memberids_normal_recent_trains)

        addItemType(TYPE_LEADER_PLAN, R.layout.item_memberids_leader_plan)
        addItemType(TYPE_LEADER_RANK, R.layout.item_memberids_leader_rank)
        addItemType(TYPE_LEADER_LEARNS, R.layout.item_memberids_leader_learns)
    }

    /**
     * Dispatches on the view type the base adapter resolved for the row; each bind method then
     * checks the model class itself, so a mismatched model leaves the row unfilled.
     */
    override fun convert(helper: BaseViewHolder, item: T) {
        when (helper.itemViewType) {

            TYPE_HEADER -> {
                bindHeader(helper, item)
            }
            TYPE_REQUEST_LESSON -> {
                bindRequestLesson(helper, item)
            }
            TYPE_ELECTION_LESSON -> {
                bindElectiveLesson(helper, item)
            }
            TYPE_CR_RECOMMEND -> {
                bindCrRecommend(helper, item)
            }
            TYPE_CR_RECOMMEND_INCLUDE2 -> {
                bindResourceLib(helper, item)
            }
            TYPE_ADDED_PARKS -> {
                bindAddedParks(helper, item)
            }

            TYPE_TITLEBAR -> {
                bindTitleBar(helper, item)
            }

            TYPE_LINK_IMG -> {
                bindLinkImg(helper, item)
            }
            TYPE_RECENT_TRAINS -> {
                bindTrains(helper, item)
            }

            TYPE_LEADER_PLAN -> {
                bindLeaderPlan(helper, item)
            }
            TYPE_LEADER_RANK -> {
                bindLeaderRank(helper, item)
            }
            TYPE_LEADER_LEARNS -> {
                bindLearns(helper, item)
            }
        }
    }

    /**
     * Fallback handed to every guarded click; open so a subclass can react in its own way instead
     * of opening the purchase page.
     */
    open fun onMemberLocked(mContext: Context) {
        openMemberBuy(mContext)
    }

    /**
     * Shows up to three ranking slots, and the list size decides how many get data. Three or more
     * entries fill slots 1 to 3 from the first three and ignore the rest, two entries hide slot 3,
     * one entry hides slots 2 and 3, and an empty or null list hides all three.
     */
    fun bindLeaderRank(helper: BaseViewHolder, item: T) {

        if (item is KiLeaderRankVo) {
            helper.setText(R.id.item_titlebar_title, item.title)
            helper.setText(R.id.item_titlebar_more, "全部排行")

            ViewClickUtil.setOnGuardedClickListeners({
                // The full ranking page receives the current role and the row's gradenName.
                KtMemberIdsMoreAct.open(mContext, KtMemberIdsMoreAct.scoreRankCode, role = role, gardenName = item.gradenName)
            }, { onMemberLocked(mContext) }, { isMemberOrAdmin() }, helper.getView<View>(R.id.item_titlebar_more))

            // A null list counts as -1, so it falls into the last branch together with an empty
            // one.
            val size = item.list?.size ?: -1
            if (size >= 3) {
                fillLeaderRanksByIndex(helper.getView(R.id.mLayoutRank1), true, item.list?.get(0), 0)
                fillLeaderRanksByIndex(helper.getView(R.id.mLayoutRank2), true, item.list?.get(1), 1)
                fillLeaderRanksByIndex(helper.getView(R.id.mLayoutRank3), true, item.list?.get(2), 2)
            } else if ((item.list?.size ?: -1) == 2) {
                fillLeaderRanksByIndex(helper.getView(R.id.mLayoutRank1), true, item.list?.get(0), 0)
                fillLeaderRanksByIndex(helper.getView(R.id.mLayoutRank2), true, item.list?.get(1), 1)
                fillLeaderRanksByIndex(helper.getView(R.id.mLayoutRank3), false)
            } else if ((item.list?.size ?: -1) == 1) {
                fillLeaderRanksByIndex(helper.getView(R.id.mLayoutRank1), true, item.list?.get(0), 0)
                fillLeaderRanksByIndex(helper.getView(R.id.mLayoutRank2), false)
                fillLeaderRanksByIndex(helper.getView(R.id.mLayoutRank3), false)
            } else {
                fillLeaderRanksByIndex(helper.getView(R.id.mLayoutRank1), false)
                fillLeaderRanksByIndex(helper.getView(R.id.mLayoutRank2), false)
                fillLeaderRanksByIndex(helper.getView(R.id.mLayoutRank3), false)
            }
        }
    }

    /**
     * Fills one added-park card with a title bar, banner, name, description, see-point text and a
     * row of tags.
     */
    fun bindAddedParks(helper: BaseViewHolder, item: T) {

        if (item is KiNormalAddedParkVo) {
            helper.setText(R.id.item_titlebar_title, item.title)
            helper.setText(R.id.item_titlebar_more, "查看名园库")

            ViewClickUtil.setOnGuardedClickListeners({
                Logger.log("addpark more: ")
                AnalyticsUtils.trackEvent(TrackEvents.parkMoreEvent())
                // Records the event and opens the famous library page through route, which shows
                // it full screen.
                RouteHelper.route(mContext, RouteHelper.famousLibraryCode())
            }, { onMemberLocked(mContext) }, { isMemberOrAdmin() }, helper.getView<View>(R.id.item_titlebar_more))

            val imgAp = helper.getView<ImageView>(R.id.mImgAp)
            // Banner decoded at 350 by 117 dp.
            ImageLoader.loadImage(mContext, item.outsideBanner, ConvertUtils.dp2px(350f), ConvertUtils.dp2px(117f), imgAp)

            // The banner image and the see-point text share one action: record the tap and route
            // to the famous detail page with item.id.
            ViewClickUtil.setOnGuardedClickListeners({
                Logger.log("addpark: " + item.articleUrl)
                AnalyticsUtils.trackEvent(TrackEvents.parkItemEvent())
                RouteHelper.route(mContext, RouteHelper.famousDetailCode(), item.id)
            }, { onMemberLocked(mContext) }, { isMemberOrAdmin() }, imgAp, helper.getView<View>(R.id.mTxtApSeePoint))

            helper.setText(R.id.mTxtApTitle, item.gradenName)
            helper.setText(R.id.mTxtApSubTitle, item.gradenDesc)
            helper.setText(R.id.mTxtApSeePoint, item.seePoint)

            // Tags are shown only for a non-empty list; otherwise the tag row is hidden.
            if (ViewFormatUtils.isNotEmpty(item.list)) {
                fillAddedParkTags(helper.getView(R.id.mDynamicLinear), true, item.list)
            } else {
                fillAddedParkTags(helper.getView(R.id.mDynamicLinear), false)
            }
        }
    }

    /**
     * Fills two recommendation blocks that include the same layout, so each title and list is
     * looked up inside its own block root; a plain id lookup on the holder would only ever find
     * the first block's views.
     */
    fun bindCrRecommend(helper: BaseViewHolder, item: T) {

        if (item is KiNormalCrRecommendVo) {
            helper.setText(R.id.item_titlebar_title, item.title)
            helper.setText(R.id.item_titlebar_more, "更多本月资源")

            ViewClickUtil.setOnGuardedClickListeners({
                KtMemberIdsMoreAct.open(mContext, KtMemberIdsMoreAct.recommendCode)
            }, { onMemberLocked(mContext) }, { isMemberOrAdmin() }, helper.getView<View>(R.id.item_titlebar_more))

            val mCrTitle1 = helper.getView<View>(R.id.mLayoutCrRecommend1).findViewById<TextView>(R.id.mCrTitle)
            val mCrTitle2 = helper.getView<View>(R.id.mLayoutCrRecommend2).findViewById<TextView>(R.id.mCrTitle)

            // Each block shows its subtitle and list only when its own list is non-empty, so one
            // block can be shown while the other is hidden.
            if (ViewFormatUtils.isNotEmpty(item.list1)) {
                ViewUtils.showView(mCrTitle1)
                mCrTitle1.text = item.subtitle1

                val recyclerView = helper.getView<View>(R.id.mLayoutCrRecommend1).findViewById<RecyclerView>(R.id.mCrRecyclerView)
                fillCRRecommends(recyclerView, true, item.list1)
            } else {
                ViewUtils.hideView(mCrTitle1)

                val recyclerView = helper.getView<View>(R.id.mLayoutCrRecommend1).findViewById<RecyclerView>(R.id.mCrRecyclerView)
                fillCRRecommends(recyclerView, false)
            }

            if (ViewFormatUtils.isNotEmpty(item.list2)) {
                ViewUtils.showView(mCrTitle2)

                mCrTitle2.text = item.subtitle2

                val recyclerView = helper.getView<View>(R.id.mLayoutCrRecommend2).findViewById<RecyclerView>(R.id.mCrRecyclerView)
                fillCRRecommends(recyclerView, true, item.list2)

            } else {
                ViewUtils.hideView(mCrTitle2)

                val recyclerView = helper.getView<View>(R.id.mLayoutCrRecommend2).findViewById<RecyclerView>(R.id.mCrRecyclerView)
                fillCRRecommends(recyclerView, false)
            }
        }
    }

    /**
     * Binds one resource-library node: its name as the title and its childNodes as the horizontal
     * list. A null childNodes hides the list through fillCRRecommends while the title stays.
     */
    fun bindResourceLib(helper: BaseViewHolder, item: T) {
        if (item is ResourceLibViewVo) {
            val mCrTitle = helper.getView<TextView>(R.id.mCrTitle)
            mCrTitle.text = item.name

            val recyclerView = helper.getView<RecyclerView>(R.id.mCrRecyclerView)
            fillCRRecommends(recyclerView, true, item.childNodes)
        }
    }

    /**
     * Open so subclasses can rebind electives. Up to two cards are filled: two or more entries
     * fill both from the first two, one entry fills the first and empties the second, and none
     * empties both.
     */
    open fun bindElectiveLesson(helper: BaseViewHolder, item: T) {

        if (item is KiNormalElectiveLessonVo) {
            helper.setText(R.id.item_titlebar_title, item.title)
            helper.setText(R.id.item_titlebar_more, "更多课程")

            ViewClickUtil.setOnGuardedClickListeners({
            }, {
                onMemberLocked(mContext)
            }, { isMemberOrAdmin() }, helper.getView<View>(R.id.item_titlebar_more))

            val size = item.list?.size ?: -1
            if (size >= 2) {
                fillElectiveLessonByIndex(helper.getView(R.id.mElectionLayout1), true, item.list?.get(0))
                fillElectiveLessonByIndex(helper.getView(R.id.mElectionLayout2), true, item.list?.get(1))
            } else if ((item.list?.size ?: -1) == 1) {
                fillElectiveLessonByIndex(helper.getView(R.id.mElectionLayout1), true, item.list?.get(0))
                fillElectiveLessonByIndex(helper.getView(R.id.mElectionLayout2), false)
            } else {
                fillElectiveLessonByIndex(helper.getView(R.id.mElectionLayout1), false)
                fillElectiveLessonByIndex(helper.getView(R.id.mElectionLayout2), false)
            }
        }
    }

    /**
     * Fills the statistics header in one of three role forms. Members see their own month (avatar,
     * rank, lessons, credits, listening time); admins see garden totals for the last 30 days and a
     * download count; anyone else sees the blur overlay and both counters at 0. The first two
     * counters are built after the branches from listNum and score, so each branch only picks
     * those numbers.
     */
    fun bindHeader(helper: BaseViewHolder, item: T) {
        if (item is KiNormalHeaderVo) {

            if (isMemberOrAdmin()) {
                // The greeting ends with the member or admin word depending on role; a null
                // kindergartenName shows as empty.
                helper.setText(R.id.mTxtHeaderTopTips, "您好,尊贵的${item.kindergartenName
                    ?: ""}${if (isMember()) "老师" else "管理员"}")
            } else {
                helper.setText(R.id.mTxtHeaderTopTips, "您尚未开通园所会员,无法查看学习报告")
            }

            val mTxtHeaderTitleTips = helper.getView<TextView>(R.id.mTxtHeaderTitleTips)

            val mTxtListenerNum = helper.getView<TextView>(R.id.mTxtListenerNum)
            val mTxtScoreNum = helper.getView<TextView>(R.id.mTxtScoreNum)
            val mTxtListenerTimeNum = helper.getView<TextView>(R.id.mTxtListenerTimeNum)
            val headerView = helper.getView<ImageView>(R.id.mImgHeaderAvatar)
            val mImgBlur = helper.getView<ImageView>(R.id.mImgBlur)

            var listNum = 0
            var score: Long = 0L

            if (isMember()) {
                ViewUtils.hideView(mImgBlur)
                ViewUtils.showView(headerView)
                ImageLoader.loadAvatar(mContext, item.avatarUrl, ConvertUtils.dp2px(24f), ConvertUtils.dp2px(24f), headerView)

                helper.setText(R.id.mTxtHeaderTitle, "本月学习")
                helper.getView<TextView>(R.id.mTxtFixPart1).text = "听课量"
                helper.getView<TextView>(R.id.mTxtFixPart2).text = "已获学分"
                helper.getView<TextView>(R.id.mTxtFixPart3).text = "听课时长"

                // A rank of 0 or below means no rank yet, so the not-started text is shown
                // instead.
                if (item.rank > 0) {
                    // SpanUtils applies a style to the segment appended just before it, so only
                    // the rank number turns gold.
                    val mTitleSb = SpanUtils().append("本月在园所排名第 ")
                    mTitleSb.append(item.rank.toString())
                    mTitleSb.setForegroundColor(ViewFormatUtils.getColor(R.color.common_gold))
                    mTxtHeaderTitleTips.text = mTitleSb.create()
                } else {
                    mTxtHeaderTitleTips.text = "尚未开始学习"
                }

                listNum = item.courseLessonCount
                score = item.credit.toLong()

                // Each number gets relativeSize while its unit keeps the normal size. Example:
                // durationHour 1 and durationMinute 5 read 1时5分 with the 1 and the 5 enlarged.
                val mTxtListenerHourSp = SpanUtils().append(item.durationHour.toString())
                mTxtListenerHourSp.setFontProportion(relativeSize)
                mTxtListenerHourSp.append("时")

                mTxtListenerHourSp.append(item.durationMinute.toString())
                mTxtListenerHourSp.setFontProportion(relativeSize)
                mTxtListenerHourSp.append("分")

                mTxtListenerTimeNum.text = mTxtListenerHourSp.create()
            } else if (isAdmin()) {
                ViewUtils.hideView(mImgBlur)
                ViewUtils.hideView(headerView)

                helper.setText(R.id.mTxtHeaderTitle, "最近30天园所学习统计")
                helper.getView<TextView>(R.id.mTxtFixPart1).text = "共学课程"
                helper.getView<TextView>(R.id.mTxtFixPart2).text = "使用时长"
                helper.getView<TextView>(R.id.mTxtFixPart3).text = "下载素材"

                mTxtHeaderTitleTips.text = "更多统计"

                listNum = item.totalLessonCount
                // For admins the second counter carries totalDuration and still receives the 分
                // suffix below.
                score = item.totalDuration

                val mTxtDownloadSp = SpanUtils().append(item.downloadEmaterial.toString())
                mTxtDownloadSp.setFontProportion(relativeSize)
                mTxtDownloadSp.append("份")

                mTxtListenerTimeNum.text = mTxtDownloadSp.create()
            } else {
                // Visitors get the blur overlay, whose click goes straight to the purchase page
                // with no membership guard.
                ViewUtils.showView(mImgBlur)

                //点击模糊图片进入园所会员购买界面
                ViewClickUtil.setOnClick(mImgBlur, object : ViewClickUtil.OnClickCallback {
                    override fun perform() {
                        openMemberBuy(mContext)
                    }
                })
                score = 0L
                listNum = 0
            }

            // Example: listNum 12 gives 12节 and score 3 gives 3分, the digits scaled by
            // relativeSize.
            var mTxtListenerNumSp = SpanUtils().append(listNum.toString())
            mTxtListenerNumSp.setFontProportion(relativeSize)
            mTxtListenerNumSp.append("节")

            mTxtListenerNum.text = mTxtListenerNumSp.create()

            var mTxtScoreNumSp = SpanUtils().append(score.toString())
            mTxtScoreNumSp.setFontProportion(relativeSize)
            mTxtScoreNumSp.append("分")

            mTxtScoreNum.text = mTxtScoreNumSp.create()

            // one handler for all statistic views; the clicked view id selects the entry
            ViewClickUtil.setOnGuardedClickListeners({ id ->
                if (isMember()) {
                    // Members open their study record, the first part at locationPage 0 and the
                    // second at 2; the third part only records the tap.
                    when (id) {
                        R.id.mTxtFixPart1 -> {
                            AnalyticsUtils.trackEventWithLabel(TrackEvents.memberHeaderEvent(), TrackEvents.eventParam("title", "听课量"))
                            KtMemberIdsMoreAct.open(mContext, KtMemberIdsMoreAct.studyRecordCode, locationPage = 0, userId = item.userId, userName = UserSession.getUserName())
                        }
                        R.id.mTxtFixPart3 -> {
                            AnalyticsUtils.trackEventWithLabel(TrackEvents.memberHeaderEvent(), TrackEvents.eventParam("title", "听课时长"))
                        }
                        R.id.mTxtFixPart2 -> {
                            AnalyticsUtils.trackEventWithLabel(TrackEvents.memberHeaderEvent(), TrackEvents.eventParam("title", "学分"))
                            KtMemberIdsMoreAct.open(mContext, KtMemberIdsMoreAct.studyRecordCode, locationPage = 2, userId = item.userId, userName = UserSession.getUserName())
                        }
                    }
                } else {
                    // Any role other than member records which part was tapped, then opens the
                    // statistics page for any of the five views, including the avatar and the
                    // header title.
                    when (id) {
                        R.id.mTxtFixPart1 -> {
                            AnalyticsUtils.trackEventWithLabel(TrackEvents.visitorHeaderEvent(), TrackEvents.eventParam("title", "共学课程"))
                        }
                        R.id.mTxtFixPart3 -> {
                            AnalyticsUtils.trackEventWithLabel(TrackEvents.visitorHeaderEvent(), TrackEvents.eventParam("title", "下载素材"))
                        }
                        R.id.mTxtFixPart2 -> {
                            AnalyticsUtils.trackEventWithLabel(TrackEvents.visitorHeaderEvent(), TrackEvents.eventParam("title", "使用时长"))
                        }
                    }
                    openStatisticsAdmin(mContext)
                }
            }, { onMemberLocked(mContext) }, { isMemberOrAdmin() }, headerView, helper.getView<View>(R.id.mTxtHeaderTitle),
                    helper.getView<View>(R.id.mTxtFixPart1), helper.getView<View>(R.id.mTxtFixPart2), helper.getView<View>(R.id.mTxtFixPart3))

            // The tip line under the header title: members record the tap and open the score
            // ranking with their role and kindergartenName, while others open the statistics page.
            ViewClickUtil.setOnGuardedClickListeners({
                if (isMember()) {
                    AnalyticsUtils.trackEventWithLabel(TrackEvents.memberHeaderEvent(), TrackEvents.eventParam("title", "排名"))
                    KtMemberIdsMoreAct.open(mContext, KtMemberIdsMoreAct.scoreRankCode, role = role, gardenName = item.kindergartenName)
                } else {
                    AnalyticsUtils.trackEventWithLabel(TrackEvents.visitorHeaderEvent(), TrackEvents.eventParam("title", "更多统计"))
                    openStatisticsAdmin(mContext)
                }
            }, { onMemberLocked(mContext) }, { isMemberOrAdmin() }, mTxtHeaderTitleTips)

        }
    }

    /**
     * The banner spans the screen width less 24 dp, and its height is that width times a fixed
     * ratio; for w = 1000 px the height is 182 px. Its click is a plain listener, so it opens the
     * web page whatever the role.
     */
    open fun bindLinkImg(helper: BaseViewHolder, item: T) {

        if (item is MemberCenterAdvVo) {
            val imageView = helper.getView<ImageView>(R.id.mImgLink)

            val w = ScreenUtil.getRealScreenWidth() - ConvertUtils.dp2px(24f)
            ImageLoader.loadImageInto(mContext, item.coverImg, imageView, w, (w * 0.18233618f).toInt())

            imageView.setOnClickListener {
                val kw = KtWebEntity()
                kw.url = item.url
                // The share entity gets a fixed thumbnail image, and its title and description
                // come from string resources.
                kw.summary = "https://images.example/6c50a999-a4ef-49ff-8b2a-ab5453e124a1"//thumb
                kw.displayName = ViewFormatUtils.getString(R.string.share_title_endofyear)
                kw.content = ViewFormatUtils.getString(R.string.share_desc_endofyear)

                KtWebAct.launch(mContext, kw)
            }
        }
    }

    /**
     * Open for subclasses. The more label is shown and wired only when rightTips is non-empty; the
     * else branch hides it, so a recycled holder does not keep the label of an earlier title row.
     */
    open fun bindTitleBar(helper: BaseViewHolder, item: T) {
        if (item is KiTitleVo) {
            helper.setText(R.id.item_titlebar_title, item.title)
            helper.setText(R.id.item_titlebar_subtitle, item.subTitle)

            if (!StringUtils.isEmpty(item.rightTips)) {
                ViewUtils.showView(helper.getView(R.id.item_titlebar_more))
                helper.setText(R.id.item_titlebar_more, item.rightTips)

                ViewClickUtil.setOnGuardedClickListeners({
                    // item.eventCode is passed as the page code of KtMemberIdsMoreAct.
                    KtMemberIdsMoreAct.open(mContext, item.eventCode)
                }, { onMemberLocked(mContext) }, { isMemberOrAdmin() }, helper.getView<View>(R.id.item_titlebar_more))

            } else {
                ViewUtils.hideView(helper.getView(R.id.item_titlebar_more))
            }
        }
    }

    /**
     * One training card: a tap records the title and opens item.url through route with customCode,
     * using the title as the page title; a null or empty url makes route return without opening
     * anything.
     */
    fun bindTrains(helper: BaseViewHolder, item: T) {
        if (item is TrainingViewVo) {

            // Cover decoded at 104 by 104 dp.
            ImageLoader.loadImageInto(mContext, item.coverImg, helper.getView(R.id.mImgRecent),
                    ConvertUtils.dp2px(104f), ConvertUtils.dp2px(104f))

            helper.setText(R.id.mTxtRecentTitle, item.title)
            helper.setText(R.id.mTxtRecentTime, item.validPeriod)
            helper.setText(R.id.mTxtRecentSubTitle, item.oridnaryDesc)
            helper.setText(R.id.mTxtBandge, item.discount)

            ViewClickUtil.setOnGuardedClickListeners({
                Logger.log("trains: " + item.url)
                val event = TrackEvents.trainsEvent()
                AnalyticsUtils.trackEventWithLabel(event, TrackEvents.eventParam("title", item.title))
                RouteHelper.route(mContext, RouteHelper.customCode(), 0, item.url, item.title)
            }, { onMemberLocked(mContext) }, { isMemberOrAdmin() }, helper.getView<View>(R.id.mLayoutTrains))
        }
    }

    /**
     * Fills the required-lesson card: a title bar with a progress seek bar, then either a
     * completion view or up to two lessons.
     */
    fun bindRequestLesson(helper: BaseViewHolder, item: T) {
        if (item is KiNormalRequestLessonVo) {

            // The 12 dp top margin is assigned rather than added, so rebinding does not make it
            // grow.
            val view = helper.getView<View>(R.id.item_title_root)
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = ConvertUtils.dp2px(12f)
            view.layoutParams = params

            helper.setText(R.id.item_titlebar_title, item.title)
            helper.setText(R.id.item_titlebar_subtitle, item.titleTips)
            helper.setText(R.id.item_titlebar_more, "更多必修课")

            val mSeekBar = helper.getView<SignSeekBar>(R.id.mSeekBar)
            // Disabled so the bar only displays progress; it animates to item.progress over 1000
            // ms and the label formatter adds a percent sign, so 40 shows 40%.
            mSeekBar.isEnabled = false
            mSeekBar.animateProgress(item.progress.toFloat(), 1000L)
            mSeekBar.setValueFormatListener { "${item.progress}%" }

            ViewClickUtil.setOnGuardedClickListeners({
                KtMemberIdsMoreAct.open(mContext, KtMemberIdsMoreAct.reservedCode)
            }, { onMemberLocked(mContext) }, { isMemberOrAdmin() }, helper.getView<View>(R.id.item_titlebar_more), helper.getView<View>(R.id.mLayoutSeeker))

            // At 100 or more the completion view replaces both lesson slots; below that, up to two
            // lessons are shown. Each lesson click opens the row's course, taking courseTitle and
            // courseId from the row rather than from the lesson.
            if (item.progress >= 100) {
                ///显示完成任务图标，隐藏所有课程
                ViewUtils.showView(helper.getView(R.id.mTxtEmpty))
                ViewUtils.hideView(helper.getView(R.id.mLayoutRequest1))
                ViewUtils.hideView(helper.getView(R.id.mLayoutRequest2))
            } else {
                ///隐藏完成任务图标
                ViewUtils.hideView(helper.getView(R.id.mTxtEmpty))

                val size = item.list?.size ?: -1
                if (size >= 2) {
                    fillRequestLessonByIndex(helper.getView(R.id.mLayoutRequest1), true, item.list?.get(0), item.courseTitle, item.courseId, 0)
                    fillRequestLessonByIndex(helper.getView(R.id.mLayoutRequest2), true, item.list?.get(1), item.courseTitle, item.courseId, 1)
                } else if ((item.list?.size ?: -1) == 1) {
                    fillRequestLessonByIndex(helper.getView(R.id.mLayoutRequest1), true, item.list?.get(0), item.courseTitle, item.courseId, 0)
                    fillRequestLessonByIndex(helper.getView(R.id.mLayoutRequest2), false, index = 1)
                } else {
                    fillRequestLessonByIndex(helper.getView(R.id.mLayoutRequest1), false, index = 0)
                    fillRequestLessonByIndex(helper.getView(R.id.mLayoutRequest2), false, index = 1)
                }
            }
        }
    }

    /**
     * Two fixed entries whose titles come from the row: the first opens the reservedCode page and
     * the second the recommendCode page, and each records which one was tapped.
     */
    fun bindLeaderPlan(helper: BaseViewHolder, item: T) {
        if (item is KiLeaderPlanVo) {
            val layoutPlan1 = helper.getView<View>(R.id.mLayoutPlan1)
            val layoutPlan2 = helper.getView<View>(R.id.mLayoutPlan2)

            layoutPlan1.findViewById<TextView>(R.id.mTxtPlan).text = item.title1
            layoutPlan2.findViewById<TextView>(R.id.mTxtPlan).text = item.title2

            ViewClickUtil.setOnGuardedClickListeners({
                Logger.log("leaderplan :1")
                val event = TrackEvents.leaderPlanEvent()
                AnalyticsUtils.trackEventWithLabel(event, TrackEvents.eventParam("title", "本月必修课"))
                KtMemberIdsMoreAct.open(mContext, KtMemberIdsMoreAct.reservedCode)
            }, { onMemberLocked(mContext) }, { isMemberOrAdmin() }, layoutPlan1)
            ViewClickUtil.setOnGuardedClickListeners({
                Logger.log("leaderplan :2")
                val event = TrackEvents.leaderPlanEvent()
                AnalyticsUtils.trackEventWithLabel(event, TrackEvents.eventParam("title", "本月课程资源"))
                KtMemberIdsMoreAct.open(mContext, KtMemberIdsMoreAct.recommendCode)
            }, { onMemberLocked(mContext) }, { isMemberOrAdmin() }, layoutPlan2)
        }
    }

    /**
     * Up to two course cards, filled by list size as in bindElectiveLesson; the more label routes
     * with learnsCode to the statistics page with listenRank=true.
     */
    fun bindLearns(helper: BaseViewHolder, item: T) {

        if (item is KiLeaderLearnsVo) {
            helper.setText(R.id.item_titlebar_title, item.title)
            helper.setText(R.id.item_titlebar_more, "更多在学")

            ViewClickUtil.setOnGuardedClickListeners({
                Logger.log("learns more: ")
                RouteHelper.route(mContext, RouteHelper.learnsCode())
            }, { onMemberLocked(mContext) }, { isMemberOrAdmin() }, helper.getView<View>(R.id.item_titlebar_more))

            val size = item.list?.size ?: -1
            if (size >= 2) {
                fillLearnsByIndex(helper.getView(R.id.mLearnsLayout1), true, item.list?.get(0))
                fillLearnsByIndex(helper.getView(R.id.mLearnsLayout2), true, item.list?.get(1))
            } else if ((item.list?.size ?: -1) == 1) {
                fillLearnsByIndex(helper.getView(R.id.mLearnsLayout1), true, item.list?.get(0))
                fillLearnsByIndex(helper.getView(R.id.mLearnsLayout2), false)
            } else {
                fillLearnsByIndex(helper.getView(R.id.mLearnsLayout1), false)
                fillLearnsByIndex(helper.getView(R.id.mLearnsLayout2), false)
            }
        }
    }

    /**
     * The source string is passed unchanged to KtMemberBuyActivity.start.
     */
    fun openMemberBuy(mContext: Context) {
        KtMemberBuyActivity.start(mContext, "from = 园所会员中心")
    }

    /**
     * Opens the statistics web page through UserInfoNeoFragment.openWebPage, not through KtWebAct
     * and route.
     */
    fun openStatisticsAdmin(mContext: Context) {
        val url = AppConstants.getBaseUrl() + "/1bPlus-web/phone/app/statistics-admin"
        UserInfoNeoFragment.openWebPage(mContext, url, "园所会员管理中心")
    }

    /**
     * Shows the card only when show is true and bean is non-null, otherwise hides it. The subtitle
     * builds the colleague count from userCount, and both the check label and the whole card route
     * to the course page by bean.courseId.
     */
    fun fillLearnsByIndex(learnView: View, show: Boolean, bean: ClassUserListenViewVo? = null) {
        if (show && bean != null) {
            ViewUtils.showView(learnView)

            val mImgLearns = learnView.findViewById<ImageView>(R.id.mImgLearns)
            ImageLoader.loadImageInto(mContext, bean.coverImg, mImgLearns, ConvertUtils.dp2px(80f), ConvertUtils.dp2px(109f))

            val mTxtLearnsTitle = learnView.findViewById<TextView>(R.id.mTxtLearnsTitle)
            val mTxtlearnsSubTitle = learnView.findViewById<TextView>(R.id.mTxtlearnsSubTitle)
            val mTxtLearnsCheck = learnView.findViewById<TextView>(R.id.mTxtLearnsCheck)

            mTxtLearnsTitle.text = bean.title
            mTxtlearnsSubTitle.text = "${bean.userCount}名同事在学习"

            ViewClickUtil.setOnGuardedClickListeners({
                Logger.log("Learns:")
                AnalyticsUtils.trackEventWithLabel(TrackEvents.rankingEvent(), TrackEvents.eventParam("title", "大家都在学"))
                RouteHelper.route(mContext, RouteHelper.courseDetailCode(), bean.courseId)
            }, { onMemberLocked(mContext) }, { isMemberOrAdmin() }, mTxtLearnsCheck, learnView)

        } else {
            ViewUtils.hideView(learnView)
        }
    }

    /**
     * Same show rule as the other fill helpers. The duration badge comes from
     * AppUtils.formatDuration, and lesson.percent drives both the text and the progress bar: 60
     * shows 已完成60% and sets progress to 60.
     */
    private fun fillRequestLessonByIndex(requestView: View, show: Boolean, lesson: CourseLessonBasicViewVo? = null, courseTitle: String? = null, courseId: Long = 0L, index: Int) {
        if (show && lesson != null) {
            ViewUtils.showView(requestView)

            val mImgRequestLesson = requestView.findViewById<ImageView>(R.id.mImgRequestLesson)
            ImageLoader.loadImageInto(mContext, lesson.coverImg, mImgRequestLesson, ConvertUtils.dp2px(105f), ConvertUtils.dp2px(75f))

            val mTxtImgTips = requestView.findViewById<TextView>(R.id.mTxtImgTips)
            mTxtImgTips.text = AppUtils.formatDuration(lesson.duration)

            val mTxtRequestTitle = requestView.findViewById<TextView>(R.id.mTxtRequestTitle)
            mTxtRequestTitle.text = lesson.title

            val mTxtRequestSubTitle = requestView.findViewById<TextView>(R.id.mTxtRequestSubTitle)
            mTxtRequestSubTitle.text = "已完成" + lesson.percent + "%"

            val mTxtRequestPb = requestView.findViewById<ProgressBar>(R.id.mProgressbar)
            mTxtRequestPb.progress = lesson.percent

            ViewClickUtil.setOnGuardedClickListeners({
                Logger.log("requestLesson: " + lesson.title)
                CourseDetailActivity.start5(mContext, courseId, courseTitle)
            }, {
                onMemberLocked(mContext)
            }, { isMemberOrAdmin() }, requestView)

        } else {
            ViewUtils.hideView(requestView)
        }
    }

    /**
     * Fills one elective card that opens the course by bean.id with a null title. An absent bean
     * goes through invisibleView, where the other fill helpers call hideView.
     */
    private fun fillElectiveLessonByIndex(electiveView: View, show: Boolean, bean: CourseBasicViewVo? = null) {
        if (show && bean != null) {
            ViewUtils.showView(electiveView)

            val mImgElection = electiveView.findViewById<ImageView>(R.id.mImgElection)
            ImageLoader.loadImageInto(mContext, bean.coverImg, mImgElection, ConvertUtils.dp2px(166f), ConvertUtils.dp2px(85f))

            val mTxtElection = electiveView.findViewById<TextView>(R.id.mTxtElection)
            mTxtElection.text = bean.title

            ViewClickUtil.setOnGuardedClickListeners({
                Logger.log("electiveLesson: ")
                AnalyticsUtils.trackEventWithLabel(TrackEvents.electiveLessonEvent(), TrackEvents.eventParam("title", "选修课"))
                CourseDetailActivity.start5(mContext, bean.id, null)
            }, { onMemberLocked(mContext) }, { isMemberOrAdmin() }, electiveView)
        } else {
            ViewUtils.invisibleView(electiveView)
        }
    }

    /**
     * Called on every bind, it installs a fresh horizontal LinearLayoutManager and a new adapter
     * over list, so rebinding replaces the previous content instead of updating it.
     */
    private fun fillCRRecommends(mCrRecommendRecycler: RecyclerView, show: Boolean,
                                 list: List<ResourceLibViewVo>? = null) {
        if (show && list != null) {
            ViewUtils.showView(mCrRecommendRecycler)

            mCrRecommendRecycler.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            // The inner convert only sets the click; it reaches the outer adapter's context
            // through a qualified this because the inner adapter has an mContext of its own.
            mCrRecommendRecycler.adapter = object : BaseQuickAdapter<ResourceLibViewVo, BaseViewHolder>(R.layout.item_memberids_normal_cr_recommend_include, list) {
                override fun convert(helper: BaseViewHolder, item: ResourceLibViewVo) {
                    helper.itemView.setOnClickListener {
                        RouteHelper.handleItem(this@KtMemberIdsPageAdapter.mContext, item)
                    }
                }
            }

            // If the overscroll setup throws, the exception is printed and binding goes on without
            // the effect.
            try {
                OverScrollDecoratorHelper.setUpOverScroll(mCrRecommendRecycler, 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            ViewUtils.hideView(mCrRecommendRecycler)
        }
    }

    /**
     * Rebuilds the tag row from list, one inflated chip per tag with a tinted background; hidden
     * when show is false or list is null.
     */
    private fun fillAddedParkTags(addedParksLayout: LinearLayout, show: Boolean, list: List<SchoolLibTagVo>? = null) {
        if (show && list != null) {
            ViewUtils.showView(addedParksLayout)

            // Cleared first so rebinding a recycled row does not append new tags after the old
            // ones.
            addedParksLayout.removeAllViews()

            list.forEach { tag ->
                val child = mLayoutInflater.inflate(R.layout.item_memberids_normal_added_parks_include, null)

                val mLayoutDynamic = child.findViewById<View>(R.id.mLayoutDynamic)
                val mTxtDynamic = child.findViewById<TextView>(R.id.mTxtAddedDynamic)
                mTxtDynamic.text = tag.name

                // Default background, kept if the tinting below throws.
                var bgDrawable: Drawable? = ViewFormatUtils.getDrawable(R.drawable.icon_text_bg)
                try {
                    // A null color falls back to a fixed light hex; a malformed string makes
                    // Color.parseColor throw IllegalArgumentException, which the catch swallows so
                    // the chip keeps the untinted drawable.
                    val colorStr = tag.color ?: "#E5F8F4"
                    bgDrawable = BlurBitmapUtils.getTintedDrawable(Color.parseColor(colorStr), R.drawable.icon_text_bg)
                } catch (e: Exception) {
                }

                mLayoutDynamic.setBackgroundDrawable(bgDrawable)

                ViewClickUtil.setOnGuardedClickListeners({
                    Logger.log("addpark tag: " + tag.name)
                }, { onMemberLocked(mContext) }, { isMemberOrAdmin() }, child)

                // The chip was inflated without a parent, so its layout params are given here:
                // wrap content with a 10 dp right gap between chips.
                val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.rightMargin = ConvertUtils.dp2px(10f)

                addedParksLayout.addView(child, lp)
            }
        } else {
            ViewUtils.hideView(addedParksLayout)
        }
    }

    /**
     * Turns the list position into the shown rank number: index 0 shows 1 with a gold rank and
     * score, indexes 1 and 2 show 2 and 3 with a black rank and gray score. Both colors are set in
     * each branch because holders are reused. Tapping opens that user's study record at page 0.
     */
    private fun fillLeaderRanksByIndex(rankView: View, show: Boolean, bean: ClassListenRankViewVo? = null, index: Int = 0) {
        if (show && bean != null) {
            ViewUtils.showView(rankView)

            ViewClickUtil.setOnGuardedClickListeners({
                Logger.log("leaderranks:")
                AnalyticsUtils.trackEventWithLabel(TrackEvents.rankingEvent(), TrackEvents.eventParam("title", "排行榜"))
                KtMemberIdsMoreAct.open(mContext, KtMemberIdsMoreAct.studyRecordCode, locationPage = 0, userId = bean.userId, userName = bean.userName)
            }, { onMemberLocked(mContext) }, { isMemberOrAdmin() }, rankView)

            val mImgRankAvatar = rankView.findViewById<ImageView>(R.id.mImgRankAvatar)
            ImageLoader.loadAvatar(mContext, bean.avatar, ConvertUtils.dp2px(44f), ConvertUtils.dp2px(44f), mImgRankAvatar)

            val mTxtRankNum = rankView.findViewById<TextView>(R.id.mTxtRank)
            val mTxtName = rankView.findViewById<TextView>(R.id.mTxtRankTitle)
            val mTxtScore = rankView.findViewById<TextView>(R.id.mTxtScore)
            val mTxtDesc = rankView.findViewById<TextView>(R.id.mTxtRankSubtitle)

            val i = index + 1
            if (i == 1) {
                ViewUtils.setTextColorRes(mTxtRankNum, R.color.common_gold)
                ViewUtils.setTextColorRes(mTxtScore, R.color.common_gold)
            } else {
                ViewUtils.setTextColorRes(mTxtRankNum, R.color.text_black)
                ViewUtils.setTextColorRes(mTxtScore, R.color.text_gray)
            }

            mTxtRankNum.text = i.toString()
            // Example: credit 15 and lessonCount 8 give 15学分 and 学习8节课.
            mTxtScore.text = "${bean.credit}学分"
            mTxtName.text = bean.userName
            mTxtDesc.text = "学习" + bean.lessonCount + "节课"
        } else {
            ViewUtils.hideView(rankView)
        }
    }
}
