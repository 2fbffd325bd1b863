/*
 * Binds a mixed list of rows for a monthly required-course screen: a progress bar with rank,
 * lesson rows, a certificate footer and an empty-state row, each picked by its item view type. The
 * init block maps every view type to a layout, and convert sends each row to its bind routine by
 * that type. The course summary set through updateCourse is shared state: the progress, rank and
 * certificate rows read it on every bind. Lesson and certificate rows forward taps to the single
 * clickListener, which the owning screen installs through setOnClickListener.
 */
package kt.beldario.activity.memberids.adapter

import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import app.image.ImageLoader
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.CourseLessonType
import com.velbemex.client.entity.CourseLessonVo
import com.velbemex.client.entity.CourseVo
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.seek.SignSeekBar
import kt.bean.kgids.CourseLessonBasicViewVo
import kt.beldario.fragment.memberids.KtMidsLessonSelfFragment
import kt.beldario.fragment.memberids.KtRequiredLessonListFragment
import kt.beldario.activity.web.react.ReactUrls

/**
 * The list may hold items of several classes; each lesson binder checks the item's class first and
 * leaves the row untouched when it does not match.
 */
class KtMemberRequestLessonAdapter<T : MultiItemEntity>(list: MutableList<T>?) : BaseMultiItemQuickAdapter<T, BaseViewHolder>(list) {
    /**
     * Read by the seekbar and certificate rows at bind time; while it is null the seekbar row is
     * left unbound and the certificate stays locked.
     */
    var monthlyCourse:CourseVo? = null
        private set
    companion object {
        private val TITLE_BAR_TYPE = 0
        private var CONTENT_TYPE = 1
        private var UNIT_TYPE = 2
        /**
         * LESSON_TYPE, EMPTY_TYPE and SEEKBAR_TYPE can be read from outside to tag list items, but
         * only this class can change them.
         */
        var LESSON_TYPE = 3
            private set
        var EMPTY_TYPE = 4
            private set
        var SEEKBAR_TYPE = 6
            private set
    }

    /**
     * Each view type must be registered here before rows of that type can be inflated; both lesson
     * view types share one layout, so their bind routines look up the same view ids.
     */
    init {
        addItemType(TITLE_BAR_TYPE, R.layout.item_memberids_normal_titlebar_line)
        addItemType(CONTENT_TYPE, R.layout.item_memberids_more_requestlesson_content)
        addItemType(UNIT_TYPE, R.layout.item_memberids_more_requestlesson_unit)
        addItemType(LESSON_TYPE, R.layout.item_memberids_more_requestlesson)
        addItemType(KtMemberTCAdapter.footerItemType, R.layout.item_course_detail2_list_footer)
        addItemType(EMPTY_TYPE, R.layout.fragment_my_course_nothing_new)
        addItemType(KtMidsLessonSelfFragment.lessonItemType, R.layout.item_memberids_more_requestlesson)
        addItemType(SEEKBAR_TYPE, R.layout.item_required_lesson_seekbar_and_rank)
    }


    /**
     * Only stores the course and does not notify the adapter, so rows show the new values the next
     * time they are bound.
     */
    fun updateCourse(course: CourseVo?) {
        this.monthlyCourse = course
    }


    override fun convert(holder: BaseViewHolder?, item: T) {
        if (holder == null) return

        // The first matching branch wins and there is no else, so a row whose type matches no
        // branch is inflated but never bound.
        when (holder.itemViewType) {
            TITLE_BAR_TYPE -> {
                convertTitleBar(holder,item)
            }

            CONTENT_TYPE -> {
                convertContent(holder,item)
            }

            UNIT_TYPE -> {
                convertUnit(holder,item)
            }

            LESSON_TYPE -> {
                convertLessonBasic(holder,item)
            }

            KtMemberTCAdapter.footerItemType -> {
                convertCertificate(holder,item)
            }
            EMPTY_TYPE -> {
                convertPendingUpdate(holder,item)
            }
            KtMidsLessonSelfFragment.lessonItemType -> {
                convertLesson(holder, item)
            }

            SEEKBAR_TYPE -> {
                convertSeekbarRank(holder, item)
            }
        }

    }

    private fun convertSeekbarRank(holder: BaseViewHolder, entity: T) {
        val seekbar = holder.getView<SignSeekBar>(R.id.mSeekbarMonthLesson)
        val tips2 = holder.getView<TextView>(R.id.mTxtClockTips)
        val clockLayout = holder.getView<View>(R.id.mLayoutClock)
        // Example: rank 3 shows as 3 in gold, while a rank of 0 or below shows as 0.
        monthlyCourse?.let {
            val rankBuilder = SpanUtils().append("我排名第")
            rankBuilder.append("${if (it.rank > 0) it.rank else 0}")
            rankBuilder.setForegroundColor(ViewFormatUtils.getColor(R.color.common_gold2))
            rankBuilder.append("名")
            val rankTips = rankBuilder.create()
            tips2?.setText(rankTips)

            ViewClickUtil.setOnDebouncedClickListener(clockLayout, object: ViewClickUtil.ClickAction{
                override fun perform() {
                    // Reads monthlyCourse when tapped rather than the value captured at bind time,
                    // so the route uses whichever course was set last.
                    KtMemberIdsPageAdapter.route(mContext, KtMemberIdsPageAdapter.customCode(), url = ReactUrls.getCompulsoryLevelProgress(monthlyCourse!!.id), tabTitle = "学习进度明细")
                }

            })

            // Disabling the bar makes it a display only, so the user cannot drag the progress.
            seekbar?.setEnabled(false)
            seekbar?.animateProgress(it.percent, 1000)
            seekbar?.setValueFormatListener(object : SignSeekBar.OnValueFormatListener {
                override fun format(p0: Float): String? {
                    // The label re-reads the course on every format call and truncates the
                    // percent, so 87.6 shows as 87%.
                    return "我的学习进度 ${ monthlyCourse?.percent?.toInt() ?: 0}%"
                }

            })
        }
    }

    private fun convertLessonBasic(holder: BaseViewHolder, item: T) {
        if (item is CourseLessonBasicViewVo) {

            val view = holder.getView<TextView>(R.id.mTxtRlHomeWork)
            val group = holder.getView<View>(R.id.mGroupNormal)
            val goStudy = holder.getView<CheckedTextView>(R.id.mTxtGoStudy)
            // The button is in its checked state while the lesson is below 100 percent.
            goStudy.isChecked = item.percent < 100
            holder.setText(R.id.mTxtRlTitle,item.title)
            // Exam rows show the homework text and hide the duration and state group; other
            // lessons do the reverse.
            if (item.lessonType == CourseLessonType.EXAM) {
                ViewUtils.showView(view)
                ViewUtils.hideView(group)
                goStudy.text = if (item.percent < 100) "去完成" else "已完成"
            } else {
                ViewUtils.showView(group)
                ViewUtils.hideView(view)

                holder.setText(R.id.mTxtRlTime, AppUtils.formatDuration(item.duration))
                // Example: 0 gives the not-studied label, 45 gives the 45 percent label, and 100
                // or more gives the finished label, which is also the only case coloured gold.
                holder.setText(R.id.mTxtRlState, if (item.percent >= 100) {
                    "已学完"
                } else {
                    if (item.percent <= 0) {
                        "未学习"
                    } else "已学${item.percent}%"
                })
                holder.setTextColor(R.id.mTxtRlState, if (item.percent >= 100) {
                    ViewFormatUtils.getColor(R.color.common_gold)
                } else ViewFormatUtils.getColor(R.color.text_gray))
                goStudy.text = "去学习"
            }
            // One action is attached to both the button and the whole row, so a tap on either
            // reports the row's view type, current adapter position and item.
            ViewClickUtil.setOnDebouncedClickListenersVarargs(object : ViewClickUtil.ClickAction {
                override fun perform() {
                    clickListener?.invoke(holder.itemViewType, holder.adapterPosition, item)
                }

            }, goStudy,holder.itemView)
        }
    }

    /**
     * While this is null, taps on lesson and certificate rows do nothing.
     */
    var clickListener: ((Int,Int,Any?) -> Unit)? = null
        private set
    fun setOnClickListener(listener: ((Int,Int, Any?) -> Unit)?) {
        this.clickListener = listener
    }

    private fun convertCertificate(holder: BaseViewHolder, item: T) {
        holder.setText(R.id.mTxtCertTips,ViewFormatUtils.getString(R.string.member_traincamp_cert_tips2))
        // A missing course counts as 0 percent, so the non-null assertion runs only when
        // monthlyCourse is set; the unlocked image needs both 100 percent or more and every
        // homework finished.
        ImageLoader.loadResIdRounded(mContext,if ((monthlyCourse?.percent ?: 0f) >= 100) {
            if (AppUtils.isFinishAllHomework(monthlyCourse!!)) {
                R.drawable.certificate_unlock_require
            } else R.drawable.certificate_locked_require
        } else R.drawable.certificate_locked_require, holder.getView<ImageView>(R.id.mImgCertificate))

        ViewClickUtil.setOnDebouncedClickListener(holder.itemView, object : ViewClickUtil.ClickAction{
            override fun perform() {
                clickListener?.invoke(holder.itemViewType, holder.adapterPosition, item)
            }
        })
    }


    fun attachFragment(fragment: KtRequiredLessonListFragment?) {
    }

    private fun convertContent(holder: BaseViewHolder, entity: T) {

    }

    private fun convertUnit(holder: BaseViewHolder, entity: T) {
    }

    private fun convertTitleBar(holder: BaseViewHolder, entity: T) {

    }

    private fun convertPendingUpdate(holder: BaseViewHolder, entity: T) {
        // Fills the empty-state row with the pending-update message.
        holder.setText(R.id.mTxtNoData,"该月必修课等待更新中")
    }

    private fun convertLesson(holder: BaseViewHolder, item: T) {
        if (item is CourseLessonVo) {
            val view = holder.getView<TextView>(R.id.mTxtRlHomeWork)
            val group = holder.getView<View>(R.id.mGroupNormal)
            val goStudy = holder.getView<CheckedTextView>(R.id.mTxtGoStudy)
            // Unlike the basic lesson binder, a lesson at 100 percent stays checked until its
            // after-class exam is finished.
            goStudy.isChecked = item.percent < 100 || !item.isFinishAfterClassExam
            holder.setText(R.id.mTxtRlTitle, item.title)
            if (item.lessonType == CourseLessonType.EXAM) {
                ViewUtils.showView(view)
                ViewUtils.hideView(group)
                goStudy.text = if (item.percent < 100) "去完成" else "已完成"
            } else {
                ViewUtils.showView(group)
                ViewUtils.hideView(view)
                holder.setText(R.id.mTxtRlTime, AppUtils.formatDuration(item.duration))
                // Checks run in order, so a lesson at 0 percent gets the not-studied label
                // whatever its exam flag; at 100 percent with the exam unfinished it gets the
                // practice-pending label in gray. Any other progress shows its whole-number
                // percent, so 62.9 shows as 62.
                holder.setText(R.id.mTxtRlState, if (item.percent >= 100 && item.isFinishAfterClassExam) {
                    "已学完"
                } else {
                    if (item.percent <= 0) {
                        "未学习"
                    } else if(item.percent >= 100 && !item.isFinishAfterClassExam) {
                        "课后练习待完成"
                    } else "已学${item.percent.toInt()}%"
                })
                holder.setTextColor(R.id.mTxtRlState, if (item.percent >= 100 && item.isFinishAfterClassExam) {
                    ViewFormatUtils.getColor(R.color.common_gold)
                } else ViewFormatUtils.getColor(R.color.text_gray))
                // This writes to the same view as goStudy; the button switches to its complete
                // label only when the lesson is fully watched but its exam is still open.
                holder.setText(R.id.mTxtGoStudy, if (item.percent >= 100 && !item.isFinishAfterClassExam) "去完成" else "去学习")
            }
            // Listeners are set again on every bind, so a recycled row always reports the item it
            // currently shows.
            ViewClickUtil.setOnDebouncedClickListenersVarargs(object : ViewClickUtil.ClickAction {
                override fun perform() {
                    clickListener?.invoke(holder.itemViewType, holder.adapterPosition, item)
                }

            }, goStudy,holder.itemView)
        }
    }

}
