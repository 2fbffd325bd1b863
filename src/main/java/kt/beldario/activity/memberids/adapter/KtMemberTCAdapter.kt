/*
 * Binds a multi-type course list: the init block pairs each view type with a layout, and convert
 * sends each row to one bind method by the holder's view type. The header and certificate rows
 * read the shared course set through courseData, not their own item, so courseData should be set
 * before those rows bind. Unit rows expand or collapse their children on tap, and lesson rows
 * derive lock, label and progress from unlockDate, percent and the after-class exam flag. The
 * companion's launch helpers build a KtWebEntity and open it through KtWebAct, and certificate
 * taps are passed on through listener.
 */
package kt.beldario.activity.memberids.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import app.draft2.BitmapPiece
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.CourseLessonType
import com.velbemex.client.entity.CourseLessonVo
import com.velbemex.client.entity.CourseScheduleUserStatus
import com.velbemex.client.entity.CourseUnitVo
import com.velbemex.client.entity.CourseVo
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.text.FlexCheckView
import java.util.Calendar
import java.util.Date
import kt.bean.kgids.CornerSchemeBasicViewVo
import kt.bean.kgids.KiTitleVo
import kt.beldario.activity.memberids.KtMemberCourseNeoAct
import kt.beldario.activity.web.KtWebAct
import kt.beldario.activity.web.KtWebEntity
import kt.beldario.activity.web.react.ReactUrls
import kt.beldario.fragment.memberids.KtMidsLessonSelfFragment

/**
 * T is bounded by MultiItemEntity so the base adapter can read each item's type; bind methods that
 * read item fields first check the item's concrete class with is.
 */
class KtMemberTCAdapter<T : MultiItemEntity>(list: List<T>?) : BaseMultiItemQuickAdapter<T, BaseViewHolder>(list) {

    /**
     * Backing field for courseData. When it is null, the header shows today's date for both ends
     * of its range and the certificate stays locked.
     */
    private var course: CourseVo? = null
    /**
     * Read only by bindCourseHeader: a value of 0 hides the left middle divider and shows the
     * other divider, and any other value leaves both as they are.
     */
    var position: Int? = null

    /**
     * Invoked only from certificate row taps, with the row's view type, its current adapter
     * position and the bound item.
     */
    var listener: ((Int, Int, Any) -> Unit)? = null

    /**
     * The setter only assigns the field and triggers no refresh, so rows that are already bound
     * keep their old values until they bind again.
     */
    var courseData: CourseVo?
        get() = this.course
        set(value) {
            this.course = value
        }

    /**
     * The types registered here must match the branches in convert, so a new row type needs both a
     * layout here and a branch there.
     */
    init {
        addItemType(headItemType, R.layout.item_train_camp_content_head)
        addItemType(50, R.layout.item_train_camp_content_intro_pic)
        addItemType(curriculumItemType, R.layout.item_train_camp_content_intro_curriculum)
        // Codes from KtMemberIdsPageAdapter and KtMidsLessonSelfFragment share one key space with
        // 0, 5, 6, 7 and 50; if two codes collide, two kinds of row map to the same layout and the
        // same branch.
        addItemType(KtMemberIdsPageAdapter.titleBarCode(), R.layout.item_memberids_normal_titlebar_topgraybar)
        addItemType(curriculumCornerSchemeItemType, R.layout.item_train_camp_content_intro_cornerscheme)

        addItemType(KtMidsLessonSelfFragment.unitItemType, R.layout.item_memberids_normal_titlebar_line)
        addItemType(KtMidsLessonSelfFragment.lessonItemType, R.layout.item_train_camp_content_course)

        addItemType(footerItemType, R.layout.item_course_detail2_list_footer)

    }

    /**
     * A null holder is skipped. When the item's class does not match its view type, the row stays
     * unbound rather than failing a cast, because each method that reads item fields checks the
     * class first.
     */
    override fun convert(helper: BaseViewHolder?, item: T) {
        if (helper == null) return
        when (helper.itemViewType) {
            headItemType -> bindCourseHeader(helper, item)
            50 -> bindImageContent(helper, item)
            curriculumItemType -> bindCurriculum(helper, item)
            KtMidsLessonSelfFragment.unitItemType -> bindUnit(helper, item)
            KtMidsLessonSelfFragment.lessonItemType -> bindLesson(helper, item)
            footerItemType -> bindCertificate(helper, item)
            KtMemberIdsPageAdapter.titleBarCode() -> bindRecommendTitle(helper, item)
            curriculumCornerSchemeItemType -> bindCornerScheme(helper, item)
        }

    }

    /**
     * Uses course rather than item. The cover is requested at full screen width with 0.4 of that
     * as height, so a 1080 px wide screen gives 432 px. A missing start or end date falls back to
     * the current date.
     */
    fun bindCourseHeader(helper: BaseViewHolder, item: T) {
        val img = helper.getView<ImageView>(R.id.img_course_bg)
        val width = ScreenUtil.getRealScreenWidth()
        ImageLoader.loadRounded(mContext, course?.coverImg, img, width, (width * 0.4F).toInt())
        helper.setText(R.id.txt_title, course?.scheduleName)
        val startDate = TimeUtils.date2String(course?.scheduleStartDate ?: Date(), "yyyy.MM.dd")
        val endDate = TimeUtils.date2String(course?.scheduleEndDate ?: Date(), "yyyy.MM.dd")
        helper.setText(R.id.txt_date, "时间：$startDate-$endDate")

        val txtDesc = helper.getView<TextView>(R.id.txt_desc)
        val divider = helper.getView<TextView>(R.id.divider_middle_left)
        //position 为 0 时隐藏一条分隔线
        if (position != null && position == 0) {
            ViewUtils.hideViews(divider)
            ViewUtils.showView(helper.getView<View>(R.id.divider))
        }

        // A null or empty absDesc hides the goal line. Otherwise the line is prefixed and shown
        // again, which undoes a hide left over from an earlier bind.
        if (!StringUtils.isEmpty(course?.absDesc)) {
            ViewUtils.showView(txtDesc)
            txtDesc.text = "目标：${course?.absDesc}"
        } else {
            ViewUtils.hideView(txtDesc)
        }

    }

    /**
     * Only pieces that are not URLs are sized and drawn; URL pieces leave the ImageView untouched.
     * piece.width must not be 0, because it is the divisor below.
     */
    fun bindImageContent(helper: BaseViewHolder, item: T) {
        if (item is BitmapPiece) {
            val img = helper.getView<ImageView>(R.id.mImgTCContent)
            val piece = item as BitmapPiece
            if (!piece.isUrl) {
                val lptemp = img.layoutParams
                lptemp.width = ScreenUtil.getRealScreenWidth()
                // Keeps the piece's aspect ratio against the screen width, and multiplies before
                // dividing so integer math loses little: a 750x1500 piece on a 1080 px screen gets
                // 1080*1500/750 = 2160 px.
                lptemp.height = lptemp.width * piece.height / piece.width
                img.layoutParams = lptemp
                if (piece.bitmap != null) {
                    Glide.with(mContext).load(piece.bitmap).into(img)
                }
            }
        }
    }

    /**
     * item is not read. The block is made visible, and a debounced tap on the link opens the
     * schedule web page.
     */
    private fun bindCurriculum(helper: BaseViewHolder, item: T) {
        //课程表
        helper.getView<View>(R.id.mlayoutCurriculum).visibility = View.VISIBLE
        ViewClickUtil.setOnDebouncedClickListener(helper.getView<View>(R.id.txt_curriculum), object : ViewClickUtil.ClickAction {
            override fun perform() {
                launchHomeWeb(mContext)
            }
        })
    }

    /**
     * 绑定推荐标题
     */
    fun bindRecommendTitle(helper: BaseViewHolder, item: T) {
        // The title is a fixed string rather than a field of the KiTitleVo, and the subtitle and
        // more views are hidden.
        if (item is KiTitleVo) {
            helper.setText(R.id.item_titlebar_title, "关联推荐区角活动")
            (helper.getView<View>(R.id.item_titlebar_subtitle) as TextView).visibility = View.GONE
            (helper.getView<View>(R.id.item_titlebar_more) as TextView).visibility = View.GONE
        }
    }

    /**
     * 绑定推荐内容区
     */
    private fun bindCornerScheme(helper: BaseViewHolder?, item: T) {
        // A null holder or an item of another class leaves the row unbound. Tapping the row routes
        // to the corner detail page by the item's id.
        if (item is CornerSchemeBasicViewVo && helper != null) {
            helper.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    KtMemberIdsPageAdapter.route(mContext, KtMemberIdsPageAdapter.cornerDetailCode(),
                            item.id)
                }
            })
            //head
            val img = helper.getView<ImageView>(R.id.img_corner)
            ImageLoader.loadRounded(mContext, item.coverImg, img, ConvertUtils.dp2px(90F), ConvertUtils.dp2px(90F))
            //titlebar
            val title = helper.getView<TextView>(R.id.txt_corner_title)
            title.text = item.name

            val txtsubtitle = helper.getView<TextView>(R.id.txt_corner_subtitle)
            txtsubtitle.text = item.descs
            //tags
            val layoutTags = helper.getView<ViewGroup>(R.id.view_tag_container)
            // Must run before the early return below, or an item without tags would show the tags
            // that the previously bound item left in this recycled view.
            layoutTags.removeAllViews()

            if (StringUtils.isEmpty(item.tag)) {
                return
            }

            // Each ";"-separated segment becomes one tag view, and segments that StringUtils.isEmpty accepts are
            // skipped. A trailing or doubled ";" adds no empty tag.
            val tags = item.tag.split(";").toTypedArray()
            tags.forEach {
                if (!StringUtils.isEmpty(it)) {
                    // Each tag gets gray size-11 text, 8 dp horizontal and 2 dp vertical padding,
                    // and only a 5 dp right margin, so the tags line up separated by that gap.
                    val v1 = LayoutInflater.from(mContext).inflate(R.layout.item_publish_tag, layoutTags, false)
                    val fcv = v1.findViewById<FlexCheckView>(R.id.tv_note_tag)
                    fcv.setTextColor(ViewFormatUtils.getColor(R.color.text_gray))
                    fcv.setTextSize(11F)
                    fcv.text = it
                    fcv.setPadding(ConvertUtils.dp2px(8F), ConvertUtils.dp2px(2F), ConvertUtils.dp2px(8F), ConvertUtils.dp2px(2F))
                    val lp = fcv.layoutParams as ViewGroup.MarginLayoutParams
                    lp.topMargin = 0
                    lp.bottomMargin = 0
                    lp.leftMargin = 0
                    lp.rightMargin = ConvertUtils.dp2px(5F)
                    fcv.layoutParams = lp
                    layoutTags.addView(v1)
                }
            }

        }
    }

    /**
     * The unit number shown is 1-based, so index 0 displays as 单元1. The arrow points down while
     * the unit is collapsed and up while it is expanded.
     */
    private fun bindUnit(helper: BaseViewHolder, item: T) {
        if (item is CourseUnitVo) {
            helper.setText(R.id.item_titlebar_title, "单元${item.index + 1}")
            helper.setText(R.id.item_titlebar_subtitle, item.title)
            val txtMore = helper.getView<TextView>(R.id.item_titlebar_more)
            if (!item.isExpand) {
                txtMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arraw_down, 0)
            } else {
                txtMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_arraw_up, 0)
            }

            //点击展开或收起
            ViewClickUtil.setOnDebouncedClickListener(helper.itemView, object : ViewClickUtil.ClickAction {
                override fun perform() {
                    if (item.isExpand) {
                        // adapterPosition is read when the tap happens, not at bind time, so rows
                        // inserted above by an earlier expand do not shift the target. Collapse is
                        // animated, while expandAll opens the row and its nested children without
                        // animation.
                        collapse(helper.adapterPosition, true)
                    } else {
                        expandAll(helper.adapterPosition, false)
                    }

                }
            })
        }
    }

    private fun bindCertificate(helper: BaseViewHolder, item: T) {
        helper.setText(R.id.txt_certificate_title, ViewFormatUtils.getString(R.string.member_traincamp_cert_tips2))
        val img = helper.getView<ImageView>(R.id.img_certificate_bg)
        // The certificate unlocks only when the course percent reaches 100 and
        // AppUtils.isFinishAllHomework agrees. A null course counts as 0 percent, so the
        // certificate stays locked.
        ImageLoader.loadResIdRounded(mContext, if ((course?.percent ?: 0F) >= 100F) {
            // With percent at 99.5 the certificate stays locked and isFinishAllHomework is never
            // called; at 100 or above, the homework check alone decides.
            val isAll = AppUtils.isFinishAllHomework(course)
            if (isAll) R.drawable.certificate_unlock_train else R.drawable.certificate_locked_train
        } else {
            R.drawable.certificate_locked_train
        }, img)
        //点击
        ViewClickUtil.setOnDebouncedClickListener(helper.itemView, object : ViewClickUtil.ClickAction {
            override fun perform() {
                // If no listener is set, the tap does nothing.
                listener?.invoke(helper.itemViewType, helper.adapterPosition, item)
            }
        })

    }

    /**
     * 绑定训练营课程
     */
    private fun bindLesson(helper: BaseViewHolder, item: T) {
        // Items other than CourseLessonVo are ignored. The title is set to black on both paths
        // before any branch runs, so a recycled row that an in-progress lesson turned gold starts
        // from black again.
        if (item is CourseLessonVo) {
            val lessonName = helper.getView<TextView>(R.id.txt_title)
            ViewUtils.setText(item.title, lessonName)
            val txtTCState = helper.getView<TextView>(R.id.mTxtTCState)
            val txtTCTime = helper.getView<TextView>(R.id.mTxtTCTime)
            val txtTCProgress = helper.getView<TextView>(R.id.mTxtTCProgress)
            val txtTClock = helper.getView<TextView>(R.id.mTxtTClock)
            val mImgLock = helper.getView<ImageView>(R.id.mImgLock)
            val now = Calendar.getInstance().time
            // The lock state is computed once per bind against the moment taken above, so a lesson
            // whose unlockDate passes while it is on screen stays locked until the row binds
            // again.
            var isLocked = (item.unlockDate ?: Date()) > now

            // Exam rows show the state label and hide the duration and progress views; every other
            // lessonType takes the lesson path below.
            when (item.lessonType) {
                CourseLessonType.EXAM -> { //测试
                    ViewUtils.showView(txtTCState)
                    ViewUtils.hideViews(txtTCTime, txtTCProgress)
                    ViewUtils.setTextColorRes(lessonName, R.color.text_black)
                    //未解锁
                    if (isLocked) {
                        ViewUtils.showView(mImgLock)
                        ViewUtils.hideView(txtTClock)
                        // A tap on a locked row only shows a toast and opens nothing.
                        ViewClickUtil.setOnDebouncedClickListener(helper.itemView, ExamLockedTipListener)
                    } else {
                        ViewUtils.hideView(mImgLock)
                        ViewUtils.showView(txtTClock)
                        // A percent of 100 or more counts as done and is shown in gray; anything
                        // lower gets the gold prompt.
                        if (item.percent >= 100) {
                            ViewUtils.setTextColorRes(txtTClock, R.color.text_gray)
                            ViewUtils.setText("已完成", txtTClock)
                        } else {
                            ViewUtils.setTextColorRes(txtTClock, R.color.common_gold)
                            ViewUtils.setText("去完成", txtTClock)
                        }

                        ViewClickUtil.setOnDebouncedClickListener(helper.itemView, object : ViewClickUtil.ClickAction {
                            override fun perform() {
                                // Only the PERSONAL status opens the personal exam page; any other
                                // status, or a null courseData, opens the regular one. examVo is
                                // read when the tap happens.
                                if (courseData?.courseScheduleUserStatus == CourseScheduleUserStatus.PERSONAL) {//个人版
                                    launchExamWeb(mContext, item.examVo.id.toLong(), item.scheduleId, personal = true)
                                } else {
                                    launchExamWeb(mContext, item.examVo.id.toLong(), item.scheduleId, personal = false)
                                }
                            }
                        })

                    }

                }
                else -> {//课程
                    ViewUtils.showView(txtTCTime)
                    ViewUtils.hideView(txtTCState)
                    ViewUtils.setText(AppUtils.formatDuration(item.duration), txtTCTime)
                    ViewUtils.setTextColorRes(lessonName, R.color.text_black)
                    ViewUtils.hideView(txtTCProgress)
                    if (isLocked) {
                        ViewUtils.showView(mImgLock)
                        ViewUtils.hideView(txtTClock)
                        ViewClickUtil.setOnDebouncedClickListener(helper.itemView, LessonLockedTipListener)
                    } else {
                        ViewUtils.hideView(mImgLock)
                        ViewUtils.showView(txtTClock)

                        // Branches are tested in order. At 100 with the after-class exam done, the
                        // label is gray; at 100 without it, the label is gold with an after-class
                        // exercise note. At 0 or below, only the check-in label shows. A value
                        // between, such as 40, also turns the title gold and shows 已学40%.
                        when {
                            item.percent >= 100 && item.isFinishAfterClassExam -> {
                                ViewUtils.setTextColorRes(txtTClock, R.color.text_gray)
                                ViewUtils.setText("已打卡", txtTClock)
                            }
                            item.percent >= 100 && !item.isFinishAfterClassExam -> {
                                ViewUtils.setTextColorRes(txtTClock, R.color.common_gold)
                                ViewUtils.setText("去完成", txtTClock)
                                ViewUtils.showView(txtTCProgress)
                                ViewUtils.setText("课后练习待完成", txtTCProgress)
                            }
                            item.percent <= 0 -> {
                                ViewUtils.setTextColorRes(txtTClock, R.color.common_gold)
                                ViewUtils.setText("去打卡", txtTClock)
                            }
                            else -> {
                                ViewUtils.setTextColorRes(txtTClock, R.color.common_gold)
                                ViewUtils.setTextColorRes(lessonName, R.color.common_gold)
                                ViewUtils.setText("去打卡", txtTClock)
                                ViewUtils.showView(txtTCProgress)
                                ViewUtils.setText("已学${item.percent}%", txtTCProgress)
                            }
                        }
                        ViewClickUtil.setOnDebouncedClickListener(helper.itemView, object : ViewClickUtil.ClickAction {
                            override fun perform() {
                                // When courseData is null, the schedule id passed is 0 and the
                                // title, review date and start date are passed as null.
                                KtMemberCourseNeoAct.start(mContext,
                                        courseData?.scheduleId ?: 0L, item.id, courseData?.title, item.percent, item.isFinishAfterClassExam, courseData?.reviewDate, courseData?.scheduleStartDate)
                            }
                        })
                    }

                }
            }


        }

    }

    /**
     * 课时未解锁时点击
     */
    private object LessonLockedTipListener : ViewClickUtil.ClickAction {
        /**
         * Being an object, one instance serves every locked lesson row; it shows the same toast as
         * the exam listener.
         */
        override fun perform() {
            ToastUtil.safeToast("未解锁")
        }
    }

    /**
     * 考试未解锁时点击
     */
    private object ExamLockedTipListener : ViewClickUtil.ClickAction {

        override fun perform() {
            ToastUtil.safeToast("未解锁")
        }
    }

    /**
     * Holds the fixed view type codes behind read-only getters, and the launch helpers, which need
     * only a Context and no adapter instance.
     */
    companion object {
        private val ITEM_TYPE_HEAD = 0
        private var ITEM_TYPE_FOOTER = 5
        private var curriculumCornerSchemeItemType = 6
        private var ITEM_TYPE_CURRICULUM = 7

        val footerItemType: Int
            get() = ITEM_TYPE_FOOTER
        val cornerSchemeItemType: Int
            get() = curriculumCornerSchemeItemType
        val curriculumItemType: Int
            get() = ITEM_TYPE_CURRICULUM
        val headItemType: Int
            get() = ITEM_TYPE_HEAD

        /**
         * Opens the schedule web page full screen, with back navigation set to false.
         */
        fun launchHomeWeb(mContext: Context) {
            val entity = KtWebEntity()
            entity.url = ReactUrls.liveCourseScheduleUrl
            entity.canGoBack = false
            entity.fullScreen = true
            KtWebAct.start(mContext, entity)
        }

        /**
         * comment defaults to true, which picks the comment page. courseId is the only argument
         * formatted into the chosen template.
         */
        fun launchCourseWeb(mContext: Context, courseId: Long, comment: Boolean = true) {
            val entity = KtWebEntity()
            if (comment) {
                entity.url = java.lang.String.format(ReactUrls.punchCardItemComment, courseId)
            } else {
                entity.url = java.lang.String.format(ReactUrls.punchCardItem, courseId)
            }
            entity.canGoBack = false
            entity.fullScreen = true
            KtWebAct.start(mContext, entity)
        }

        /**
         * personal is nullable: only true selects the personal page, while false or null select
         * the regular one. Both templates receive examId first and scheduleId second.
         */
        fun launchExamWeb(mContext: Context, examId: Long, scheduleId: Long, personal: Boolean? = false) {
            val entity = KtWebEntity()
            if (personal == true) {
                entity.url = java.lang.String.format(ReactUrls.personalPunchCardDetailUrl, examId, scheduleId)
            } else {
                entity.url = java.lang.String.format(ReactUrls.punchCardDetail, examId, scheduleId)
            }

            entity.canGoBack = false
            entity.fullScreen = true
            KtWebAct.start(mContext, entity)
        }
    }

}
