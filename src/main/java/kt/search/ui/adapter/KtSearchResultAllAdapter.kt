/*
 * Binds a mixed list of search results into a RecyclerView: each row's entityType string picks a
 * view type, that type picks a layout, and a bind routine fills the layout. Section rows for
 * teaching plans, materials and courses show up to two entries and can jump to a matching tab of
 * KtSearchResultAct. Pin, chapter, URL-feed and ad rows share one card layout. Click handlers open
 * detail screens, and for all kinds except URL feeds and ads they also send a hit record through
 * reportHit. Each hit carries the current query, tag filters and a searchId, which is created at
 * construction and replaced by updateQuery when the search changes. All card and cover sizes are
 * computed once from the real screen width when the adapter is built.
 */
package kt.search.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.UserSession
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.BaseAdapter
import com.velbemex.client.entity.AdvQueryResult
import com.velbemex.client.entity.CarouselType
import com.velbemex.client.entity.CourseQueryResult
import com.velbemex.client.entity.QueryV2Results
import com.velbemex.client.entity.UserBasicInfo
import com.velbemex.client.ui.activity.CourseDetailActivity
import com.velbemex.client.ui.component.UserLevelAvatar
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import app.image.ImageLoader
import kotlinx.android.synthetic.main.item_search_result_all_courseqrs.view.*
import kotlinx.android.synthetic.main.item_search_result_all_ematerialqrs.view.*
import kotlinx.android.synthetic.main.item_search_result_all_pinv2qrs.view.*
import kotlinx.android.synthetic.main.item_search_result_all_teachingplanqrs.view.*
import kt.api.helper.QueryHelper
import kt.bean.HFV2EntityType
import kt.bean.HomeFeedV2ViewVo
import kt.bean.KtQueryHitCreateVo
import kt.beldario.activity.feed.KtFeedDetailActivity
import kt.beldario.activity.feed.KtUrlFeedDetailActivity
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.adapter.CommentViewHolder
import kt.beldario.fragment.mainfragments.homeFragments.KtRecommendChildFragment
import kt.search.ui.act.KtSearchResultAct
import kt.widget.RoundImageView
import java.math.RoundingMode
import java.util.UUID

class KtSearchResultAllAdapter(context: Context) : BaseAdapter<CommentViewHolder, QueryV2Results>(context) {

    /**
     * Height in pixels given to the header row. It stays 0 until setHeaderHeight runs, and a new
     * value only reaches header rows that are bound after that call.
     */
    private var headerHeight: Int = 0
    /**
     * View type ids returned by getItemViewType. advType and pinType inflate the same card layout,
     * and any entityType not matched there, including HEADER, falls back to headerType.
     */
    private val headerType = 1
    private val pinType = 2
    private val ematerialType = 3
    private val teachingPlanType = 5
    private val courseType = 6
    private val advType = 7

    /**
     * The current search text and tag filters. Both go into every hit record, and query also fills
     * the section titles; reportHit turns underscores in tagFilters into semicolons.
     */
    var query: String = ""
    var tagFilters: String = ""
    /**
     * Groups the hit records of one search. It is set in init and only ever replaced by new ids,
     * so it holds a value from construction on.
     */
    private var searchId: String? = null

    /**
     * Indexes, counted within the list passed to refreshData, of the rows whose entityType starts
     * a section.
     */
    private var sectionPositions: Array<Int> = arrayOf()

    /**
     * Pin card cover width from the real screen width, using integer math. On a 1080-pixel screen
     * this gives 1080*170/375 = 489, and coverHeight below becomes 489*221/170 = 635 after
     * truncation.
     */
    private var coverWidth = ScreenUtil.getRealScreenWidth() * 170 / 375
    private var coverHeight = coverWidth * 221 / 170
    private var avatarSize = ConvertUtils.dp2px(20f)

    /**
     * The square material cover uses the pin cover width, so it is 489 pixels on a 1080-pixel
     * screen.
     */
    private var squareCoverSize = coverWidth
    /**
     * Teaching plan thumbnail edge: 1080*0.32 = 345.6, which toInt truncates to 345.
     */
    private var thumbSize = (ScreenUtil.getRealScreenWidth() * 0.32f).toInt()
    /**
     * Course cover width: 1080*90/375 = 259. The height is then 259*123/90 = 353 after integer
     * division.
     */
    private var courseCoverWidth = ScreenUtil.getRealScreenWidth() * 90 / 375
    private var courseCoverHeight = courseCoverWidth * 123 / 90

    init {
        // Each adapter instance starts with its own random id, so hits from a new result list are
        // not grouped with an older one.
        searchId = UUID.randomUUID().toString()
    }

    /**
     * Rows bound before this call keep their old height until they are bound again.
     */
    fun setHeaderHeight(headerHeight: Int) {
        this.headerHeight = headerHeight
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        // The layout comes from getItemLayoutId, so each view type inflates its own template, but
        // every type shares CommentViewHolder.
        val itemView = inflaterItemView(getItemLayoutId(viewType), parent)
        return CommentViewHolder(itemView)
    }

    override fun getItemViewType(position: Int): Int {
        // The cast requires every stored item to be a QueryV2Results. The strings matched here
        // must stay in step with onBindItem and getItemLayoutId, or a row gets a layout its bind
        // routine cannot fill. URL_FEED gets pinType here even though onBindItem binds it with
        // bindUrlFeed, which uses the same card views.
        val item = getItem(position) as QueryV2Results
        when (item.entityType) {
            "TEACHING_PLAN_REAL" -> {
                return teachingPlanType
            }
            "COURSE" -> {
                return courseType
            }
            "EMATERIAL" -> {
                return ematerialType
            }
            "URL_FEED",
            "WECHAT_CHAPTER",
            "EDITOR_RECOMMEND",
            "PIN" -> {
                return pinType
            }
            "ADVERTISMENT" -> {
                return advType
            }
            else -> {
                return headerType
            }
        }
    }

    override fun refreshData(datas: MutableList<QueryV2Results>, currentPage: Int) {
        // Before the list is handed to the base class, the positions of section rows are recorded.
        // For the list [HEADER, PIN, COURSE, PIN], indexes 0 and 2 are added to sectionPositions.
        var i = 0
        val size = datas.size
        while (i < size) {
            val item = datas[i]
            if (TextUtils.equals(item.entityType, "HEADER")
                || TextUtils.equals(item.entityType, "EMATERIAL")
                || TextUtils.equals(item.entityType, "TEACHING_PLAN_REAL")
                || TextUtils.equals(item.entityType, "COURSE")
            ) {
                sectionPositions = sectionPositions.plus(i)
            }
            i++
        }

        super.refreshData(datas, currentPage)
    }

    private fun getItemLayoutId(viewType: Int): Int {
        // Pins and ads share one card layout. Any other view type, headerType included, gets the
        // header layout.
        when (viewType) {
            teachingPlanType -> {
                return R.layout.item_search_result_all_teachingplanqrs
            }
            courseType -> {
                return R.layout.item_search_result_all_courseqrs
            }
            ematerialType -> {
                return R.layout.item_search_result_all_ematerialqrs
            }
            advType, pinType -> {
                return R.layout.item_search_result_all_pinv2qrs
            }
            else -> {
                return R.layout.item_search_result_all_header
            }
        }
    }

    override fun onBindItem(item: QueryV2Results, viewHolder: CommentViewHolder, index: Int) {
        // super runs first, then the entityType string picks the bind routine. An unmatched string
        // binds as a header, which matches getItemViewType's fallback, so the header view is
        // present in the inflated layout.
        super.onBindItem(item, viewHolder, index)
        when (item.entityType) {
            "WECHAT_CHAPTER",
            "EDITOR_RECOMMEND",
            "PIN" -> {
                bindPin(item, viewHolder)
            }
            "URL_FEED" -> {
                bindUrlFeed(item, viewHolder)
            }
            "ADVERTISMENT" -> {
                bindAdv(item, viewHolder)
            }
            "TEACHING_PLAN_REAL" -> {
                bindTeachingPlan(item, viewHolder)
            }
            "COURSE" -> {
                bindCourses(item, viewHolder)
            }
            "EMATERIAL" -> {
                bindEmaterials(item, viewHolder)
            }
            else -> {
                bindHeader(viewHolder)
            }
        }
    }

    private fun bindHeader(viewHolder: CommentViewHolder) {
        // The layout params are cast to RecyclerView.LayoutParams, so searchAllHeaderView must be
        // the item root that the RecyclerView lays out. If it is not, the cast throws here, and
        // this method has no try around it.
        val paramsBannerLayout = viewHolder.itemView.findViewById<View>(R.id.searchAllHeaderView).layoutParams as RecyclerView.LayoutParams
        paramsBannerLayout.height = headerHeight
        viewHolder.itemView.findViewById<View>(R.id.searchAllHeaderView).layoutParams = paramsBannerLayout
    }

    /**
     * Fills up to two teaching plan entries from item.teachingPlan. The whole body sits in a try,
     * so a missing field, for example an empty coverImages list, silently ends binding at that
     * step.
     */
    private fun bindTeachingPlan(item: QueryV2Results, viewHolder: CommentViewHolder) {
        try {
            var tpList = item.teachingPlan
            // An empty list returns before any view is touched.
            if (tpList.isEmpty()) {
                return
            }
            // The title is the query in quotes followed by a fixed suffix.
            var tpTitle = "\"${query}\"相关教案"
            ViewUtils.setText(tpTitle, viewHolder.itemView.teachingplanqrs_title)

            // The more link switches KtSearchResultAct to tab 2. This needs the adapter to have
            // been built with that activity as its context. A failed cast would throw when the
            // click runs, which is outside this try.
            ViewClickUtil.setOnDebouncedClickListener(viewHolder.itemView.teachingplanqrs_more) {
                (mContext as KtSearchResultAct).setCurrentTab(2)
                AnalyticsUtils.trackEventWithKeyValue("sc_ja_kc_dj ", "target", "教案更多")
            }

            ViewClickUtil.setOnDebouncedClickListener(viewHolder.itemView.teachingplanqrs_item1) {
                try {
                    // The hit pairs the plan's pin id with the row's own pinQR feedId. The inner
                    // try keeps a failed report from stopping the detail screen from opening.
                    reportHit(tpList[0].pinQR.id, item.pinQR.pinVo.feedId, "TEACHING_PLAN", item.originalIndex, item.page)
                } catch (e: Exception) {

                }
                KtFeedDetailActivity.setFrom("搜索结果进入")
                KtFeedDetailActivity.start(mContext, tpList[0].pinQR.id)
                AnalyticsUtils.trackEventWithKeyValue("sc_ja_kc_dj ", "target", "教案内容")
            }
            // The cover is loaded rounded and square at thumbSize, 345 pixels on a 1080-pixel
            // screen.
            ImageLoader.rounded(mContext, tpList[0].pinQR.coverImages[0], viewHolder.itemView.teachingplanqrs_item1_cover, thumbSize, thumbSize)
            ViewUtils.setText(tpList[0].pinQR.title, viewHolder.itemView.teachingplanqrs_item1_title)
            ViewUtils.setText(tpList[0].pinQR.descs, viewHolder.itemView.teachingplanqrs_item1_desc)
            viewHolder.itemView.teachingplanqrs_item1__attachmentType.setTags(tpList[0].pinQR.attachmentTypeList, null)
            // The second entry is only filled when the list has one. Otherwise its view is hidden,
            // so a recycled row does not keep showing the second plan of an earlier result.
            if (tpList.size > 1) {
                ViewClickUtil.setOnDebouncedClickListener(viewHolder.itemView.teachingplanqrs_item2) {
                    try {
                        reportHit(tpList[1].pinQR.id, item.pinQR.pinVo.feedId, "TEACHING_PLAN", item.originalIndex, item.page)
                    } catch (e: Exception) {

                    }
                    KtFeedDetailActivity.setFrom("搜索结果进入")
                    KtFeedDetailActivity.start(mContext, tpList[1].pinQR.id)
                    AnalyticsUtils.trackEventWithKeyValue("sc_ja_kc_dj ", "target", "教案内容")
                }
                ViewUtils.show(viewHolder.itemView.teachingplanqrs_item2)
                ImageLoader.rounded(mContext, tpList[1].pinQR.coverImages[0], viewHolder.itemView.teachingplanqrs_item2_cover, thumbSize, thumbSize)
                ViewUtils.setText(tpList[1].pinQR.title, viewHolder.itemView.teachingplanqrs_item2_title)
                ViewUtils.setText(tpList[1].pinQR.descs, viewHolder.itemView.teachingplanqrs_item2_desc)
                viewHolder.itemView.teachingplanqrs_item2__attachmentType.setTags(tpList[1].pinQR.attachmentTypeList, null)
            } else {
                ViewUtils.hide(viewHolder.itemView.teachingplanqrs_item2)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Shows up to two material covers side by side. The first cover is sized to squareCoverSize
     * before the empty check, so the cell keeps its size even when no material is bound.
     */
    private fun bindEmaterials(item: QueryV2Results, viewHolder: CommentViewHolder) {
        try {
            val params = viewHolder.itemView.findViewById<ImageView>(R.id.ematerialqrs_cover1).layoutParams
            params.width = squareCoverSize
            params.height = squareCoverSize
            viewHolder.itemView.findViewById<ImageView>(R.id.ematerialqrs_cover1).layoutParams = params


            var emList = item.pins
            if (emList.isEmpty()) {
                return
            }
            var emTitle = "\"${query}\"相关素材"
            ViewUtils.setText(emTitle, viewHolder.itemView.ematerialqrs_title)
            // Loaded at coverWidth square, which is the same size set on the view above.
            ImageLoader.rounded(mContext, emList[0].pinQR.coverImages[0], viewHolder.itemView.ematerialqrs_cover1, coverWidth, coverWidth)
            ViewClickUtil.setOnDebouncedClickListener(viewHolder.itemView.ematerialqrs_cover1) {
                try {
                    reportHit(emList[0].pinQR.id, item.pinQR.pinVo.feedId, "EMATERIAL", item.originalIndex, item.page)
                } catch (e: Exception) {

                }
                KtFeedDetailActivity.setFrom("搜索结果进入")
                KtFeedDetailActivity.start(mContext, emList[0].pinQR.id)
                AnalyticsUtils.trackEventWithKeyValue("sc_ja_kc_dj ", "target", "素材内容")
            }
            // With two or more materials, the second slot shows the next material and the more
            // link is visible. With only one, the second slot shows a placeholder drawable whose
            // click goes to tab 1, the same as the more link.
            if (emList.size > 1) {
                ViewUtils.show(viewHolder.itemView.ematerialqrs_more)
                ViewClickUtil.setOnDebouncedClickListener(viewHolder.itemView.ematerialqrs_more) {
                    (mContext as KtSearchResultAct).setCurrentTab(1)
                    AnalyticsUtils.trackEventWithKeyValue("sc_ja_kc_dj ", "target", "素材更多")
                }
                ImageLoader.rounded(mContext, emList[1].pinQR.coverImages[0], viewHolder.itemView.ematerialqrs_cover2, coverWidth, coverWidth)
                ViewClickUtil.setOnDebouncedClickListener(viewHolder.itemView.ematerialqrs_cover2) {
                    try {
                        reportHit(emList[1].pinQR.id, item.pinQR.pinVo.feedId, "EMATERIAL", item.originalIndex, item.page)
                    } catch (e: Exception) {

                    }
                    KtFeedDetailActivity.setFrom("搜索结果进入")
                    KtFeedDetailActivity.start(mContext, emList[1].pinQR.id)
                    AnalyticsUtils.trackEventWithKeyValue("sc_ja_kc_dj ", "target", "素材内容")
                }
            } else {
                ViewUtils.hide(viewHolder.itemView.ematerialqrs_more)

                ImageLoader.roundedResId(mContext, R.drawable.search_all_em_empty, viewHolder.itemView.ematerialqrs_cover2)
                ViewClickUtil.setOnDebouncedClickListener(viewHolder.itemView.ematerialqrs_cover2) {
                    (mContext as KtSearchResultAct).setCurrentTab(1)
                    AnalyticsUtils.trackEventWithKeyValue("sc_ja_kc_dj ", "target", "素材更多")
                }
            }
        } catch (e: Exception) {

        }

    }

    /**
     * Fills up to two course cards from item.courses. Exceptions caught here are printed, unlike
     * in the other section binders.
     */
    private fun bindCourses(item: QueryV2Results, viewHolder: CommentViewHolder) {
        try {
            var courses = item.courses
            if (courses.isEmpty()) {
                return
            }
            var courseTitle = "\"${query}\"相关课程"
            ViewUtils.setText(courseTitle, viewHolder.itemView.courseqrs_title)

            ViewClickUtil.setOnDebouncedClickListener(viewHolder.itemView.courseqrs_more) {
                (mContext as KtSearchResultAct).setCurrentTab(3)
                AnalyticsUtils.trackEventWithKeyValue("sc_ja_kc_dj ", "target", "课程更多")
            }

            ViewClickUtil.setOnDebouncedClickListener(viewHolder.itemView.courseqrs_item1) {
                try {
                    // Course hits send -1 as pinId and the course id as entityId.
                    reportHit(-1, courses[0].courseQR.id, "COURSE", item.originalIndex, item.page)
                } catch (e: Exception) {

                }
                CourseDetailActivity.start(mContext, courses[0].courseQR.id, "搜索结果进入")
                AnalyticsUtils.trackEventWithKeyValue("sc_ja_kc_dj ", "target", "课程内容")
            }
            // Covers load at the course size, 259 by 353 on a 1080-pixel screen, with a 6dp corner
            // radius.
            ImageLoader.roundedWithRadiusPlaceholder(mContext, courses[0].courseQR.coverImg, viewHolder.itemView.courseqrs_item1_cover, courseCoverWidth, courseCoverHeight, ConvertUtils.dp2px(6f))
            ViewUtils.setText(String.format(ViewFormatUtils.getString(R.string.act_feed_for_buy_format), courses[0].courseQR.saleTotal.toString()), viewHolder.itemView.courseqrs_item1_sale_count)
            ViewUtils.setText(courses[0].courseQR.title, viewHolder.itemView.courseqrs_item1_title)
            ViewUtils.setText(courses[0].courseQR.author, viewHolder.itemView.courseqrs_item1_author)
            // Price texts and the member tag come from bindCoursePrice.
            bindCoursePrice(courses[0].courseQR, viewHolder.itemView.courseqrs_item1_memTag, viewHolder.itemView.courseqrs_item1_memGuideMemCash, viewHolder.itemView.courseqrs_item1_memGuideOriginalCash)
            // The audition badge is shown only when AppUtils.isCourseAuditionAllowed returns true
            // for this course.
            if (AppUtils.isCourseAuditionAllowed(item.courses[0].courseQR)) {
                ViewUtils.show(viewHolder.itemView.courseqrs_item1_memGuideCourseAudition)
            } else {
                ViewUtils.hide(viewHolder.itemView.courseqrs_item1_memGuideCourseAudition)
            }
            ViewUtils.hide(viewHolder.itemView.courseqrs_more)
            // The second card is filled only when a second course exists. Otherwise it is hidden.
            if (courses.size > 1) {
                ViewClickUtil.setOnDebouncedClickListener(viewHolder.itemView.courseqrs_item2) {
                    try {
                        reportHit(-1, courses[1].courseQR.id, "COURSE", item.originalIndex, item.page)
                    } catch (e: Exception) {

                    }
                    CourseDetailActivity.start(mContext, courses[1].courseQR.id, "搜索结果进入")
                    AnalyticsUtils.trackEventWithKeyValue("sc_ja_kc_dj ", "target", "课程内容")
                }
                ViewUtils.show(viewHolder.itemView.courseqrs_item2)
                ImageLoader.roundedWithRadiusPlaceholder(mContext, courses[1].courseQR.coverImg, viewHolder.itemView.courseqrs_item2_cover, courseCoverWidth, courseCoverHeight, ConvertUtils.dp2px(6f))
                ViewUtils.setText(courses[1].courseQR.saleTotal.toString(), viewHolder.itemView.courseqrs_item2_sale_count)
                ViewUtils.setText(courses[1].courseQR.title, viewHolder.itemView.courseqrs_item2_title)
                ViewUtils.setText(courses[1].courseQR.author, viewHolder.itemView.courseqrs_item2_author)
                bindCoursePrice(courses[1].courseQR, viewHolder.itemView.courseqrs_item2_memTag, viewHolder.itemView.courseqrs_item2_memGuideMemCash, viewHolder.itemView.courseqrs_item2_memGuideOriginalCash)
                if (AppUtils.isCourseAuditionAllowed(item.courses[1].courseQR)) {
                    ViewUtils.show(viewHolder.itemView.courseqrs_item2_memGuideCourseAudition)
                } else {
                    ViewUtils.hide(viewHolder.itemView.courseqrs_item2_memGuideCourseAudition)
                }
            } else {
                ViewUtils.hide(viewHolder.itemView.courseqrs_item2)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Member-only and group-member-only courses make both price views invisible, which keeps their
     * space, and set a label in the tag. memberOnly alone gives the first label; groupMemberOnly,
     * alone or together with memberOnly, gives the second. All other courses show both prices
     * rounded half-up to whole units, so 19.50 shows as ¥ 20 and 19.49 shows as ¥ 19.
     */
    private fun bindCoursePrice(item: CourseQueryResult, memTag: TextView, memCash: TextView, cash: TextView) {
        if (item.memberOnly || item.groupMemberOnly) {
            ViewUtils.invisibleViews(memCash, cash)
            if (item.memberOnly && !item.groupMemberOnly) {
                ViewUtils.setText("会员专享", memTag)
            } else {
                ViewUtils.setText("园所专享", memTag)
            }
        } else {
            ViewUtils.setText("会员", memTag)
            ViewUtils.showViews(memCash, cash)
            // A null price skips setText, so that view keeps whatever text it already had.
            if (item.memberCash != null) {
                ViewUtils.setText("¥ ${item.memberCash.setScale(0, RoundingMode.HALF_UP)}", memCash)
            }
            if (item.cash != null) {
                ViewUtils.setText("¥ ${item.cash.setScale(0, RoundingMode.HALF_UP)}", cash)
            }
            // Assigning the flag replaces the paint's other flags instead of adding to them.
            cash.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    /**
     * Reuses the pin card for an ad, with the same margins and cover size. Author, tag and count
     * are hidden and the title may use two lines. A click converts the ad with toHomeFeedVo and
     * leaves routing to KtRecommendChildFragment.openFeedItem. No hit is reported for ads.
     */
    private fun bindAdv(item: QueryV2Results, viewHolder: CommentViewHolder) {
        if (item.advQR == null) {
            return
        }
        try {
            // Margins come from the item and are set on every bind, because a recycled card may
            // carry another row's margins.
            var lp = viewHolder.itemView.layoutParams as RecyclerView.LayoutParams
            lp.leftMargin = item.leftMarginForPin
            lp.rightMargin = item.rightMarginForPin
            viewHolder.itemView.layoutParams = lp
            val paramsBannerLayout = viewHolder.itemView.findViewById<RoundImageView>(R.id.pinv2qrs_cover).layoutParams
            paramsBannerLayout.width = coverWidth
            paramsBannerLayout.height = coverHeight
            viewHolder.itemView.findViewById<RoundImageView>(R.id.pinv2qrs_cover).layoutParams = paramsBannerLayout

            // An empty cover URL skips loading the image.
            if (!StringUtils.isEmpty(item.advQR.coverImg)) {
                ImageLoader.rounded(mContext, item.advQR.coverImg, viewHolder.itemView.findViewById<RoundImageView>(R.id.pinv2qrs_cover), coverWidth, coverHeight)
            }

            ViewUtils.setText(item.advQR.title, viewHolder.itemView.pinv2qrs_title)
            ViewUtils.hideViews(viewHolder.itemView.pinv2qrs_avatar, viewHolder.itemView.pinv2qrs_author)
            viewHolder.itemView.pinv2qrs_title.maxLines = 2
            ViewUtils.hide(viewHolder.itemView.pinv2qrs_tagTv)
            ViewUtils.hideViews(viewHolder.itemView.pinv2qrs_count_icon, viewHolder.itemView.pinv2qrs_count)
            ViewClickUtil.setOnDebouncedClickListener(viewHolder.itemView) {
                var it = toHomeFeedVo(item.advQR)
                if (mContext != null && it != null) {
                    KtRecommendChildFragment.openFeedItem(mContext, it)
                }
            }

        } catch (e: Exception) {

        }

    }

    /**
     * Binds PIN, WECHAT_CHAPTER and EDITOR_RECOMMEND rows into the shared card. Only PIN rows show
     * the author avatar, name and a pin count, with a one-line title. Chapter and recommend rows
     * show a text tag instead and allow two title lines.
     */
    private fun bindPin(item: QueryV2Results, viewHolder: CommentViewHolder) {
        try {
            var lp = viewHolder.itemView.layoutParams as RecyclerView.LayoutParams
            lp.leftMargin = item.leftMarginForPin
            lp.rightMargin = item.rightMarginForPin
            viewHolder.itemView.layoutParams = lp
            val paramsBannerLayout = viewHolder.itemView.findViewById<RoundImageView>(R.id.pinv2qrs_cover).layoutParams
            paramsBannerLayout.width = coverWidth
            paramsBannerLayout.height = coverHeight
            viewHolder.itemView.findViewById<RoundImageView>(R.id.pinv2qrs_cover).layoutParams = paramsBannerLayout
            // When StringUtils.isEmpty holds for webpCoverImg, the first static cover loads at the fixed cover
            // size. Otherwise the webp cover loads with top corners rounded.
            if (StringUtils.isEmpty(item.pinQR.webpCoverImg)) {
                ImageLoader.rounded(mContext, item.pinQR.coverImages[0],
                        viewHolder.itemView.findViewById<RoundImageView>(R.id.pinv2qrs_cover), coverWidth, coverHeight)
            } else {
                ImageLoader.topRoundedWithPlaceholder(mContext, item.pinQR.webpCoverImg,
                        viewHolder.itemView.findViewById<RoundImageView>(R.id.pinv2qrs_cover))
            }

            ViewUtils.setText(item.pinQR.title, viewHolder.itemView.pinv2qrs_title)
            if (TextUtils.equals(item.entityType, "PIN")) {
                ViewUtils.showViews(viewHolder.itemView.pinv2qrs_avatar, viewHolder.itemView.pinv2qrs_author)
                bindAvatar(item.pinQR.pinVo.feedVo.author, avatarSize, viewHolder.itemView.pinv2qrs_avatar)
                ViewUtils.setText(item.pinQR.pinVo.feedVo.author.userName, viewHolder.itemView.pinv2qrs_author)
            } else {
                ViewUtils.hideViews(viewHolder.itemView.pinv2qrs_avatar, viewHolder.itemView.pinv2qrs_author)
            }

            // The tag text depends on which of the two types the row is, and the count views are
            // hidden for both.
            if (TextUtils.equals(item.entityType, "WECHAT_CHAPTER") || TextUtils.equals(item.entityType, "EDITOR_RECOMMEND")) {
                ViewUtils.show(viewHolder.itemView.pinv2qrs_tagTv)
                when(item.entityType) {
                    "WECHAT_CHAPTER" -> {
                        ViewUtils.setText("微信文章", viewHolder.itemView.pinv2qrs_tagTv)
                    }
                    "EDITOR_RECOMMEND" -> {
                        ViewUtils.setText("小编合集", viewHolder.itemView.pinv2qrs_tagTv)
                    }
                }
                ViewUtils.hideViews(viewHolder.itemView.pinv2qrs_count_icon, viewHolder.itemView.pinv2qrs_count)
                viewHolder.itemView.pinv2qrs_title.maxLines = 2
            } else {
                viewHolder.itemView.pinv2qrs_title.maxLines = 1
                ViewUtils.hide(viewHolder.itemView.pinv2qrs_tagTv)
                // The count shows only for a PIN row with a positive count. At 1000 or more it is
                // shortened to one decimal, so 1234 shows as 1.2K, while 999 stays 999.
                // String.format uses the default locale, so the decimal separator may be a comma.
                if (item.pinQR.pinVo.feedVo.pinCount > 0 && TextUtils.equals(item.entityType, "PIN")) {
                    if (item.pinQR.pinVo.feedVo.pinCount >= 1000) {
                        try {
                            var formatSize = String.format("%.1f", (item.pinQR.pinVo.feedVo.pinCount / 1000f)) + "K"
                            ViewUtils.setText(formatSize, viewHolder.itemView.pinv2qrs_count)
                        } catch (e: Exception) {
                            ViewUtils.setText(item.pinQR.pinVo.feedVo.pinCount.toString(), viewHolder.itemView.pinv2qrs_count)
                        }
                    } else {
                        ViewUtils.setText(item.pinQR.pinVo.feedVo.pinCount.toString(), viewHolder.itemView.pinv2qrs_count)
                    }
                    ViewUtils.showViews(viewHolder.itemView.pinv2qrs_count_icon, viewHolder.itemView.pinv2qrs_count)

                } else {
                    ViewUtils.hideViews(viewHolder.itemView.pinv2qrs_count_icon, viewHolder.itemView.pinv2qrs_count)
                }
            }
            // The click is routed by entityType, and each branch uses different ids from pinQR.
            ViewClickUtil.setOnDebouncedClickListener(viewHolder.itemView) {
                if (item.entityType == "WECHAT_CHAPTER" || item.entityType == "EDITOR_RECOMMEND") {
                    val entity = KtWebEntity()
                    // The web page opens with pinQR.url and pinQR.urlId as the folder id. The hit
                    // then reports urlId with pinId -1 and type URL.
                    entity.url = item.pinQR.url
                    entity.folderId = item.pinQR.urlId
                    KtWebAct.launch(mContext, entity)
                    try {
                        reportHit(-1, item.pinQR.urlId, "URL", item.originalIndex, item.page)
                    } catch (e: Exception) {

                    }
                } else if (item.entityType == "URL_FEED") {
                    try {
                        // A null pinVo.id is sent as 0.
                        KtUrlFeedDetailActivity.startWithApproval(mContext, item.pinQR.pinVo.id
                                ?: 0L, item.pinQR.pinVo.userId)
                    } catch (e: Exception) {

                    }
                } else if (item.entityType == "PIN") {
                    try {
                        // A FEED hit carries pinVo.id and feedId. Detail then opens with pinQR.id.
                        reportHit(item.pinQR.pinVo.id, item.pinQR.pinVo.feedId, "FEED", item.originalIndex, item.page)
                    } catch (e: Exception) {

                    }
                    KtFeedDetailActivity.setFrom("搜索结果进入")
                    KtFeedDetailActivity.start(mContext, item.pinQR.id)
                }
            }


        } catch (e: Exception) {

        }


    }

    /**
     * URL feed card. Cover, title, author and count come from pinVo.urlVo rather than from pinQR,
     * except for the webp cover. The author is always shown, and the count is shown even when it
     * is zero. A click opens the URL feed detail with pinVo.id, or 0 when that is null, and
     * reports no hit.
     */
    private fun bindUrlFeed(item: QueryV2Results, viewHolder: CommentViewHolder) {
        try {
            var lp = viewHolder.itemView.layoutParams as RecyclerView.LayoutParams
            lp.leftMargin = item.leftMarginForPin
            lp.rightMargin = item.rightMarginForPin
            viewHolder.itemView.layoutParams = lp
            val paramsBannerLayout = viewHolder.itemView.findViewById<RoundImageView>(R.id.pinv2qrs_cover).layoutParams
            paramsBannerLayout.width = coverWidth
            paramsBannerLayout.height = coverHeight
            viewHolder.itemView.findViewById<RoundImageView>(R.id.pinv2qrs_cover).layoutParams = paramsBannerLayout
            var urlVo = item.pinQR.pinVo.urlVo;
            if (StringUtils.isEmpty(item.pinQR.webpCoverImg)) {
                ImageLoader.rounded(mContext, urlVo.coverImgs,
                        viewHolder.itemView.findViewById<RoundImageView>(R.id.pinv2qrs_cover), coverWidth, coverHeight)
            } else {
                ImageLoader.topRoundedWithPlaceholder(mContext, item.pinQR.webpCoverImg,
                        viewHolder.itemView.findViewById<RoundImageView>(R.id.pinv2qrs_cover))
            }

            ViewUtils.setText(urlVo.title, viewHolder.itemView.pinv2qrs_title)
            ViewUtils.showViews(viewHolder.itemView.pinv2qrs_avatar, viewHolder.itemView.pinv2qrs_author)
            bindAvatar(urlVo.author, avatarSize, viewHolder.itemView.pinv2qrs_avatar)
            ViewUtils.setText(urlVo.author.userName, viewHolder.itemView.pinv2qrs_author)

            viewHolder.itemView.pinv2qrs_title.maxLines = 2
            ViewUtils.hide(viewHolder.itemView.pinv2qrs_tagTv)


            // Same shortening as in bindPin: 1234 shows as 1.2K and smaller counts show as is.
            if (urlVo.pinCount >= 1000) {
                try {
                    var formatSize = String.format("%.1f", (urlVo.pinCount / 1000f)) + "K"
                    ViewUtils.setText(formatSize, viewHolder.itemView.pinv2qrs_count)
                } catch (e: Exception) {
                    ViewUtils.setText(urlVo.pinCount.toString(), viewHolder.itemView.pinv2qrs_count)
                }
            } else {
                ViewUtils.setText(urlVo.pinCount.toString(), viewHolder.itemView.pinv2qrs_count)
            }
            ViewUtils.showViews(viewHolder.itemView.pinv2qrs_count_icon, viewHolder.itemView.pinv2qrs_count)
            ViewClickUtil.setOnDebouncedClickListener(viewHolder.itemView) {
                try {
                    KtUrlFeedDetailActivity.startWithApproval(mContext, item.pinQR.pinVo.id
                            ?: 0L, item.pinQR.pinVo.userId)
                } catch (e: Exception) {

                }
            }


        } catch (e: Exception) {

        }


    }

    fun getSearchId(): String {
        // When searchId is null, a fresh random id is returned but not stored, so each such call
        // would give a different id.
        return searchId ?: UUID.randomUUID().toString()
    }

    /**
     * Builds a hit record from the current user id, tagFilters with underscores turned into
     * semicolons (a_b becomes a;b), query, the given ids, type, page and original index, and
     * searchId. The record goes to QueryHelper.recordHit2. Any exception is swallowed, so a failed
     * report never reaches the click handler.
     */
    fun reportHit(pinId: Long, entityId: Long, entityType: String, originalIndex: Int, page: Int) {
        try {
            var userId = UserSession.getCurrentUserId();
            QueryHelper.recordHit2(
                    KtQueryHitCreateVo(userId, tagFilters.replace("_", ";"), query,
                            pinId, entityId, entityType, page, originalIndex, searchId
                            ?: UUID.randomUUID().toString()))
        } catch (e: Exception) {

        }
    }

    fun updateQuery(newQuery: String, newTagFilters: String) {
        // A new searchId is made when either value differs from the current query or tagFilters,
        // and identical values keep the id. This method does not assign query or tagFilters, so it
        // has to run before the caller sets those properties, or the comparison sees the new
        // values.
        if (!TextUtils.equals(query, newQuery) || !TextUtils.equals(tagFilters, newTagFilters)) {
            searchId = UUID.randomUUID().toString()
        }
    }

    private fun bindAvatar(author: UserBasicInfo, size: Int, img: UserLevelAvatar) {
        // Passes the given pixel size together with the author's avatar, level, current talent and
        // user type.
        img.setAvatarWithLevel(size, author.avatar, author.level, author.currentTalent, author.userType)
    }

    companion object {
        /**
         * Copies title, cover, entity id and url from the ad and maps its CarouselType to the
         * HFV2EntityType of the same name. Any other type leaves entityType null. A null ad gives
         * a non-null vo whose copied fields are all null.
         */
        fun toHomeFeedVo(result: AdvQueryResult?): HomeFeedV2ViewVo {
            var it = HomeFeedV2ViewVo()
            it.title = result?.title
            it.coverImg = result?.coverImg
            it.entityType = when (result?.entityType) {
                CarouselType.URL -> HFV2EntityType.URL
                CarouselType.FEED -> HFV2EntityType.FEED
                CarouselType.FOLDER -> HFV2EntityType.FOLDER
                CarouselType.PRODUCT -> HFV2EntityType.PRODUCT
                CarouselType.COURSE -> HFV2EntityType.COURSE
                CarouselType.MEMBER -> HFV2EntityType.MEMBER
                CarouselType.MINIPROG_PATH -> HFV2EntityType.MINIPROG_PATH
                else -> null
            }
            it.entityId = result?.entityId
            it.url = result?.url
            return it
        }
    }

    /**
     * Exposes the private view type ids so outside code can compare them with getItemViewType
     * results.
     */
    fun getPinType(): Int {
        return pinType;
    }

    fun getAdvType(): Int {
        return advType;
    }
}
