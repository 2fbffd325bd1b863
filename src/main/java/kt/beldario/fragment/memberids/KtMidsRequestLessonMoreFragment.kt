/*
 * Shows one month's compulsory lessons, the user's own chosen courses and a completion bar, and
 * reloads them whenever the month changes. initViews sets up the title bar, the section headers
 * and the list, then calls loadMonthCourses. That load fills the shared lessons list, the two
 * course slots and the progress bar from one MemberCoursePageViewVo. The month picker and
 * pull-to-refresh both change or keep selectedDate and run the same load again. Lesson clicks read
 * compulsoryCourse, so they act on whatever month was loaded last.
 */
package kt.beldario.fragment.memberids

import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.image.ImageLoader
import app.longimage.Logger

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.CourseLessonVo
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.event.SwitchTabEvent
import com.velbemex.client.request.CourseRequests
import com.velbemex.client.ui.activity.CourseDetailActivity
import com.evtaza.jdkit_library.helper.DateUtils2
import com.evtaza.jdkit_library.helper.PickerDialogs
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.seek.SignSeekBar

import de.greenrobot.event.EventBus

import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.frag_memberids_more_requestlesson.*

import kt.api.helper.MemberRightHelper
import kt.base.baseui.SimpleBaseFragment
import kt.bean.kgids.CourseBasicViewVo
import kt.bean.kgids.CourseCompulsoryViewVo
import kt.bean.kgids.CourseLessonBasicViewVo
import kt.bean.kgids.MemberCoursePageViewVo
import kt.beldario.activity.KtMyCourseAcitivity
import kt.beldario.activity.helper.CourseLessonRouter
import kt.beldario.activity.helper.MiniProgramShare
import com.velbemex.client.Utils.AppConstants

class KtMidsRequestLessonMoreFragment : SimpleBaseFragment() {


    /**
     * Month being shown; null stands for the current date, and loadMonthCourses replaces it with
     * one before use.
     */
    var selectedDate: Date? = null
    /**
     * Backing list handed to the adapter in initRecyclerView; it is cleared and refilled in place
     * so the adapter keeps seeing the same instance.
     */
    var lessons: ArrayList<CourseLessonBasicViewVo>? = null
    lateinit var itemTitle: TextView
    /**
     * Last loaded monthly course, read by updateProgress and by the lesson click handler.
     */
    var compulsoryCourse: CourseCompulsoryViewVo? = null
    lateinit var mEmptyTxt: TextView
    private var electionEmptyView: View? = null
    /**
     * Needs initTitleBars and initRecyclerView to have run first, because it writes to itemTitle
     * and mEmptyTxt and refreshes recyclerView's adapter.
     */
    private fun loadMonthCourses() {
        if (selectedDate == null) {
            selectedDate = Date()
        }
        selectedDate?.let {
            val instance = Calendar.getInstance()
            instance.time = it
            // Calendar.MONTH counts from zero, so one is added to get the month number shown in
            // the title.
            mTitleBar.setTitleStr("${instance.get(Calendar.MONTH) + 1}月必修课")
            itemTitle.text = "${instance.get(Calendar.MONTH) + 1}月必修课"
        }
        // The day part of the pattern is the literal text 02, so every day of a month produces the
        // same request string for that month.
        val seleteTime = TimeUtils.date2String(selectedDate, "yyyy-MM-02")
        Logger.debug("seleteTime: ${seleteTime}")
        MemberRightHelper.getMemberCourse(seleteTime!!, object : ErrorHandlingSubscriber<MemberCoursePageViewVo>() {
            override fun onSuccess(data: MemberCoursePageViewVo) {
                compulsoryCourse = data.monthlyCourse
                val courseList = data.myCourse
                // Cleared before the emptiness check so an empty result also removes the previous
                // month's rows.
                lessons?.clear()
                //lessonVos 为空时做空值展示，有数据时更改显示状态
                if (ViewFormatUtils.isCollectionNotEmpty(compulsoryCourse?.lessonVos)) {
                    ViewUtils.hideView(mLayoutEmpty)
                    ViewUtils.showViews(mLayoutShadow, mLayoutOutRequest1, mLayoutSeekbar, recyclerView)
                    lessons?.addAll(compulsoryCourse!!.lessonVos)
                } else {
                    ViewUtils.hideViews(mLayoutShadow, mLayoutOutRequest1, mLayoutSeekbar, recyclerView)
                    ViewUtils.showView(mLayoutEmpty)
                    // An empty month gets one of two messages, chosen by checkSelectedDateExpired:
                    // a pending-update text when it returns true, a no-lessons text otherwise.
                    if (checkSelectedDateExpired()) {
                        ViewUtils.setText("该月必修课等待更新中", mEmptyTxt)
                    } else {
                        ViewUtils.setText("该月没有必修课", mEmptyTxt)
                    }
                }
                recyclerView.adapter?.notifyDataSetChanged()

                //myCourse 为空时做空值展示，有数据时更改显示状态
                if (ViewFormatUtils.isCollectionNotEmpty(courseList)) {
                    ViewUtils.hideView(electionEmptyView)
                    when {
                        // Elvis binds tighter than the comparison, so this reads as (size ?: -1)
                        // >= 2; two or more courses fill both slots and any extras are not shown.
                        courseList?.size?:-1 >= 2 -> {
                            bindElectionItem(mLayoutOutElection1.findViewById(R.id.mElectionLayout1), true, courseList?.get(0))
                            bindElectionItem(mLayoutOutElection1.findViewById(R.id.mElectionLayout2), true, courseList?.get(1))
                        }
                        // Exactly one course fills the first slot and hides the second.
                        courseList?.size?:-1 == 1 -> {
                            bindElectionItem(mLayoutOutElection1.findViewById(R.id.mElectionLayout1), true, courseList?.get(0))
                            bindElectionItem(mLayoutOutElection1.findViewById(R.id.mElectionLayout2), false)
                        }
                        else -> {
                            bindElectionItem(mLayoutOutElection1.findViewById(R.id.mElectionLayout1), false)
                            bindElectionItem(mLayoutOutElection1.findViewById(R.id.mElectionLayout2), false)
                        }
                    }
                } else {
                    bindElectionItem(mLayoutOutElection1.findViewById(R.id.mElectionLayout1), false)
                    bindElectionItem(mLayoutOutElection1.findViewById(R.id.mElectionLayout2), false)
                    ViewUtils.showView(electionEmptyView)
                }
                // Runs after every successful load so the bar follows the newly loaded
                // compulsoryCourse.
                updateProgress()
            }

        })
    }

    /**
     * Returns true when no date is selected; otherwise returns
     * DateUtils2.isDateAfter(selectedDate, now). The lesson click uses a true result to block
     * study.
     */
    private fun checkSelectedDateExpired(): Boolean {
        selectedDate ?: return true
        return DateUtils2.isDateAfter(selectedDate!!, Date())
    }

    /**
     * Does nothing until a course has loaded, which leaves the clock link without a listener and
     * the bar unchanged.
     */
    private fun updateProgress() {
        if (compulsoryCourse == null) {
            return
        }
        ViewClickUtil.setOnDebouncedClickListener(mTxtClock, ViewClickUtil.ClickAction {
            MiniProgramShare.openMiniProgram("pages/user/discovery/discovery.html", AppConstants.wechatOriginId)
        })
        // Disabled so the bar only displays progress; the user cannot drag it.
        mSeekBar.isEnabled = false
        mSeekBar.animateProgress(compulsoryCourse?.percent?.toFloat() ?: 0f, 1000)
        mSeekBar.setValueFormatListener(object : SignSeekBar.OnValueFormatListener {
            // Ignores f and always shows the course percent, falling back to 0 when it is missing.
            override fun format(f: Float): String {
                return "当前完课进度${compulsoryCourse?.percent ?: "0"}%"
            }
        })
    }

    companion object {
        /**
         * Builds the minimal CourseVo passed to CourseLessonRouter: only the title is set, and the
         * clock-in URL is null.
         */
        fun createCourseVo(name: String?): CourseVo {
            val vo = CourseVo()
            vo.title = name
            vo.setClockInUrl(null)
            return vo
        }

        /**
         * Copies the lesson's id, title, type, URL and cover into a CourseLessonVo and attaches
         * the given parent course id.
         */
        fun createLessonVo(courseId: Long,lesson: CourseLessonBasicViewVo): CourseLessonVo {
            val vo = CourseLessonVo()
            vo.setCourseId(courseId)
            vo.setId(lesson.id)
            vo.setTitle(lesson.title)
            vo.setLessonType(lesson.lessonType)
            vo.setUrl(lesson.url)
            vo.setCoverImg(lesson.coverImg)
            return vo
        }
    }
    /**
     * Assigns the lateinit fields itemTitle and mEmptyTxt; reading them before this runs would
     * throw.
     */
    private fun initTitleBars() {
        itemTitle = mLayoutOutRequest1.findViewById(R.id.item_titlebar_title)
        mLayoutOutRequest1.findViewById<TextView>(R.id.item_titlebar_subtitle).text = "每小节10学分"
        mLayoutOutRequest1.findViewById<TextView>(R.id.item_titlebar_more).visibility = View.GONE
        mLayoutOutElection1.findViewById<TextView>(R.id.item_titlebar_title).text = "我的自选课"
        mLayoutOutElection1.findViewById<TextView>(R.id.item_titlebar_subtitle).text = ""
        mLayoutOutElection1.findViewById<TextView>(R.id.item_titlebar_more).let {
            it.text = "更多"
            ViewClickUtil.setOnDebouncedClickListener(it, object : ViewClickUtil.ClickAction {
                override fun perform() {
                    KtMyCourseAcitivity.start(mContext)
                }

            })
        }
        electionEmptyView = mLayoutOutElection1.findViewById(R.id.mTxtElectionEmpty)
        // Tapping the empty chosen-courses hint posts SwitchTabEvent(1) and then finishes the host
        // activity, handing control to whatever listens for that event.
        ViewClickUtil.setOnDebouncedClickListener(electionEmptyView, object : ViewClickUtil.ClickAction {
            override fun perform() {
                EventBus.getDefault().post(SwitchTabEvent(1))
                mContext.finish()
            }

        })
        mEmptyTxt = mLayoutEmpty.findViewById(R.id.txt_empty_desc)
    }

    override fun getLayoutId(): Int = R.layout.frag_memberids_more_requestlesson

    /**
     * Order matters: the views and the lessons list must exist before loadMonthCourses writes to
     * them.
     */
    override fun initViews() {
        setupTitleBar()
        initTitleBars()
        initRecyclerView()
        initPlaceholder()

        loadMonthCourses()
    }

    private fun initPlaceholder() {
    }

    private fun setupTitleBar() {
        mTitleBar.setCurrentMode(1)
        mTitleBar.setRightIcon(R.drawable.icon_memberids_calendar)
        mTitleBar.setInitClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val listener = OnTimeSelectListener { date, v ->
                    selectedDate = date
                    loadMonthCourses()
                }
                val instance = Calendar.getInstance()
                // Opens at the current time rather than at selectedDate. The boolean array enables
                // only the first two fields, which the pickerview library orders as year and
                // month.
                PickerDialogs.showTimePickerWithTypes(mContext, "请选择时间", listener, instance, booleanArrayOf(true, true, false, false, false, false))

            }

        })

    }

    private fun initRecyclerView() {
        mSwipe.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The refresh indicator is turned off at once instead of waiting for the load to
                // finish.
                mSwipe.isRefreshing = false
                loadMonthCourses()
            }

        })
        // Created here and given to the adapter, so loadMonthCourses only changes its contents.
        lessons = ArrayList()
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = object : BaseQuickAdapter<CourseLessonBasicViewVo, BaseViewHolder>(R.layout.item_memberids_more_requestlesson, lessons) {
            override fun convert(helper: BaseViewHolder, item: CourseLessonBasicViewVo) {
                helper.setText(R.id.mTxtRlTitle, item.title)
                helper.setText(R.id.mTxtRlTime, AppUtils.formatDuration(item.duration))
                // At 100 or above it shows the finished text, at 0 or below the not-started text,
                // and otherwise the percent, so 40 becomes 已学40%.
                helper.setText(R.id.mTxtRlState, if (item.percent >= 100) "已学完" else if (item.percent <= 0) "未学习" else "已学" + item.percent + "%")
                helper.setTextColor(R.id.mTxtRlState, if (item.percent >= 100) ViewFormatUtils.getColorById(R.color.common_gold) else ViewFormatUtils.getColorById(R.color.text_gray))
                val viewState = helper.getView<CheckedTextView>(R.id.mTxtGoStudy)
                // Checked means the lesson is not finished, which lets the layout style unfinished
                // lessons differently.
                viewState.isChecked = item.percent < 100
                //未到开启学习为未开放占位
                ViewClickUtil.setOnDebouncedClickListenersVarargs(object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        // Both the study button and the whole row run this. It re-reads the date
                        // check and compulsoryCourse when tapped, so it follows the month loaded
                        // most recently, not the one that was current when the row was bound.
                        if (checkSelectedDateExpired()) {
                            ToastUtil.safeToast("该课程表还未开放，不支持提前学习哦")
                        }
                        //成功添加到我的课程
                        else if (compulsoryCourse?.id != null) {
                            // The lesson opens only after the course has been added to the user's
                            // courses; when the course id is null the tap does nothing.
                            CourseRequests.addToMyCourse(compulsoryCourse?.id
                                    ?: null, object : ErrorHandlingSubscriber<Void>() {
                                override fun onSuccess(data: Void?) {
                                    Logger.debug("current play id: ${compulsoryCourse?.id}")
                                    // The lesson vo falls back to course id 0 if compulsoryCourse
                                    // became null between the request and its reply.
                                    CourseLessonRouter.openLesson(mContext
                                            , -1
                                            , createCourseVo(compulsoryCourse?.title)
                                            , createLessonVo(compulsoryCourse?.id
                                            ?: 0, item))//跳转
                                }

                            })
                        }
                    }

                }, viewState, helper.itemView)//可点击的为学习按钮和整个条目
            }

        }
    }

    override fun onFragmentHidden() {
        super.onFragmentHidden()

    }

    override fun onFragmentShown() {
        super.onFragmentShown()

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Binds a course into a slot only when had is true and a course is given. Any other call makes
     * the slot invisible, so it still takes up layout space.
     */
    private fun bindElectionItem(viewItemCourse: View, had: Boolean, courseViewVo: CourseBasicViewVo? = null) {
        if (had && courseViewVo != null) {
            ViewUtils.showView(viewItemCourse)
            val imgCover = viewItemCourse.findViewById<ImageView>(R.id.mImgElection)
            // The cover is requested at 166 by 85 dp, converted to pixels for the loader.
            ImageLoader.loadImage(mContext, courseViewVo.coverImg, imgCover, com.blankj.utilcode.util.ConvertUtils.dp2px(166f), com.blankj.utilcode.util.ConvertUtils.dp2px(85f))
            val titleCourse = viewItemCourse.findViewById<TextView>(R.id.mTxtElection)
            titleCourse.text = courseViewVo.title
            ViewClickUtil.setOnDebouncedClickListener(viewItemCourse, object : ViewClickUtil.ClickAction {
                override fun perform() {
                    // Opens the course's detail page using the id from the item bound to this
                    // slot.
                    CourseDetailActivity.start5(mContext, courseViewVo.id, null)
                }

            })
        } else {
            ViewUtils.invisibleView(viewItemCourse)
        }
    }
}
