/*
 * Shows one month's compulsory lessons in a list, with a header that shows the user's rank and
 * study progress, and lets the user pick the month from a calendar icon in the title bar. Every
 * fetch goes through formatSelectedMonth, which falls back to the current month and relabels both
 * titles. The returned course is then kept in monthlyCourse, and rebuildItems rewrites the
 * adapter's list and refreshes the header. A LessonProgressEvent causes a refetch that compares
 * the old overall and per-lesson percentages with the new ones. That comparison picks which sign
 * popup to show and whether to request a certificate. The header fields stay null until addHeader
 * runs, and the header updates skip through safe calls until then.
 */
package kt.beldario.fragment.memberids

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velbemex.client.R
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ClickUtils
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.request.CourseRequests as CourseApi
import kt.api.helper.MemberRightHelper as MemberCourseApi
import com.velbemex.client.entity.CourseLessonType
import com.velbemex.client.event.LessonProgressEvent
import com.velbemex.client.ui.activity.BaseActivity
import app.longimage.Logger
import com.evtaza.jdkit_library.jdwidget.seek.SignSeekBar
import com.evtaza.jdkit_library.util.CommonUtils
import com.evtaza.jdkit_library.helper.DateUtils2
import com.evtaza.jdkit_library.helper.PickerDialogs

import java.util.Calendar
import java.util.Date

import kt.base.baseui.SimpleTitleBarRecyclerBaseFragment
import kt.bean.kgids.CourseCompulsoryViewVo
import kt.bean.kgids.CourseLessonBasicViewVo
import kt.bean.kgids.MemberCoursePageViewVo
import kt.beldario.activity.memberids.adapter.KtMemberIdsPageAdapter
import kt.beldario.activity.memberids.adapter.KtMemberRequestLessonAdapter
import kt.beldario.activity.memberids.adapter.KtMemberTCAdapter
import kt.beldario.activity.helper.CourseLessonRouter as CoursePlayLauncher
import kt.util.CertHelper
import kt.widget.KtCustomTitleView
import kt.widget.pop.daysign.DaySignPopup
import kt.widget.pop.daysign.LessonSignPopup

/**
 * 必修课Fragment
 */
class KtMidsRequestLessonMoreFragment2: SimpleTitleBarRecyclerBaseFragment<MultiItemEntity>() {


    /**
     * The month being shown; null means none has been picked yet, and formatSelectedMonth then
     * replaces it with the current time.
     */
    var selectedDate: Date? = null
    /**
     * The latest course returned by the server; each fetch replaces it, and click handlers and
     * formatters read it when they run, not when they are set up.
     */
    var monthlyCourse: CourseCompulsoryViewVo? = null

    private var titleView: TextView? = null
    private var progressBar: SignSeekBar? = null
    private var clockLayout: View? = null
    private var tipsView: TextView? = null
    /**
     * Overall percent from the last rebuild; onProgressChanged uses it as the baseline to detect
     * the first crossing to 100.
     */
    private var percent = 0;
    private var lessonPopup: LessonSignPopup? = null
    private var daySignPopup: DaySignPopup? = null


    override fun onInitData() {
        super.onInitData()
    }


    override fun createAdapter(): BaseQuickAdapter<MultiItemEntity, BaseViewHolder> {

        val adapter = KtMemberRequestLessonAdapter<MultiItemEntity>(itemList())

        adapter.bindFragment(this)

        // A certificate-entry click passes the cached percent and cert to CertHelper and saves any
        // generated cert back on the course, so later requests see it.
        adapter.setOnItemClick { itemType, _, item ->

            if (itemType == KtMemberTCAdapter.tcItemType()) {
                val course = monthlyCourse ?: return@setOnItemClick
                CertHelper.showCert(mContext, rootView, course.percent, course.cert,
                        course.id, null, CertHelper.certSourceType(), object : CertHelper.Companion.CertCallback {
                    override fun generateCert(cert: String?) {
                        monthlyCourse?.cert = cert
                    }
                })
            } else if (itemType == KtMemberRequestLessonAdapter.lessonItemType() && item is CourseLessonBasicViewVo) {

                if (CourseLessonType.EXAM == item.lessonType) {
                    //跳转到考试详情
                    KtMemberTCAdapter.openExam(mContext, item.examId, 0L)

                } else {
                    // Exams open even for a locked month; other lessons are blocked while isLocked
                    // holds, which includes having no month selected.
                    if (this.isLocked) {

                        ToastUtil.safeToast("该课程表还未开放，不支持提前学习哦")

                        return@setOnItemClick;
                    }


                    if (monthlyCourse?.id != null){
                        // The lesson only opens after the course has been added to the user's
                        // courses; on failure nothing opens, and a missing id defaults to 0 for
                        // the lesson object.
                        CourseApi.addToMyCourse(monthlyCourse?.id, object : ErrorHandlingSubscriber<Void>() {
                            override fun onSuccess(aVoid: Void?) {
                                Logger.debug("current play id: ${monthlyCourse?.id}")
                                CoursePlayLauncher.openLesson(mContext, -1, KtMidsRequestLessonMoreFragment.createCourseVo(monthlyCourse?.title), KtMidsRequestLessonMoreFragment.createLessonVo(monthlyCourse?.id ?: 0L, item))
                            }
                        })
                    }

                }
            }
        }
        return adapter

    }

    override fun isSimpleTitleBarEnabled(): Boolean {
        return true
    }

    override fun addHeader() {
        recyclerAdapter()!!.addHeaderView(createHeaderView())


    }

    fun createHeaderView(): View {
        // The RecyclerView is passed only so the inflated root gets layout params; attachToRoot is
        // false because the adapter adds the header itself.
        val header = LayoutInflater.from(mContext).inflate(R.layout.item_memberids_more_requestlesson_top, view?.findViewById<RecyclerView>(R.id.mRecyclerView), false)

        bindHeaderViews(header)
        return header
    }


    /**
     * Keeps references to the header widgets so bindProgressAndRank and formatSelectedMonth can
     * update them after each fetch.
     */
    private fun bindHeaderViews(headerView: View) {


        titleView = headerView.findViewById<TextView>(R.id.item_titlebar_title)
        headerView.findViewById<TextView>(R.id.item_titlebar_subtitle).text = "每小节10学分"
        val more: TextView = headerView.findViewById<TextView>(R.id.item_titlebar_more)
        more.visibility = View.GONE

        progressBar = headerView.findViewById<SignSeekBar>(R.id.mProgressBar)
        tipsView = headerView.findViewById<TextView>(R.id.mTxtClockTips)
        clockLayout = headerView.findViewById<View>(R.id.mLayoutClock)


    }

    override fun initTitleBar() {

        view!!.findViewById<KtCustomTitleView>(R.id.mTitleBar).setCurrentMode(1)

        view!!.findViewById<KtCustomTitleView>(R.id.mTitleBar).setRightIcon(R.drawable.icon_memberids_calendar)
        view!!.findViewById<KtCustomTitleView>(R.id.mTitleBar).setInitClickListener(View.OnClickListener {

            // The boolean array turns on only the first two picker fields. The chosen date
            // replaces selectedDate, and the list is refetched for it.
            PickerDialogs.showTimePickerWithTypes(mContext, "请选择时间", OnTimeSelectListener { date: Date, _: View ->

                selectedDate = date

                loadCoursePage()

            }, Calendar.getInstance(), booleanArrayOf(true, true, false, false, false, false))
        })
    }


    /**
     * Fetches the course for the selected month and rebuilds the list on success; it reads the
     * title bar through view!!, so it must only run while the view exists.
     */
    override fun loadCoursePage() = MemberCourseApi.getMemberCourse(formatSelectedMonth(), object : ErrorHandlingSubscriber<MemberCoursePageViewVo>() {
        override fun onSuccess(vo: MemberCoursePageViewVo) {

            monthlyCourse = vo.monthlyCourse

            rebuildItems()
        }
    })


    private fun rebuildItems() {

        // Resets the baseline percent to the fetched value, using 0 when no course or percent came
        // back.
        percent = monthlyCourse?.percent?:0

        val items = itemList()

        // The list is cleared and refilled in place: the lessons or a single empty placeholder,
        // then the certificate entry, which is always last.
        items?.clear()

        if (CommonUtils.isNotEmpty(monthlyCourse?.lessonVos)) {

            itemList()?.addAll(monthlyCourse!!.lessonVos)

        } else {

            itemList()?.add(EmptyLessonItem)
        }
        //在小节列表后加TC
        itemList()?.add(TcEntryItem)

        (recyclerAdapter() as KtMemberRequestLessonAdapter<MultiItemEntity>).setRequestLesson(monthlyCourse)
        recyclerAdapter()?.notifyDataSetChanged()

        bindProgressAndRank()

    }

    /**
     * Builds the month key for the request and relabels both titles. Calendar.MONTH is zero-based,
     * so March gives 2 + 1 = 3 and the title "3月必修课".
     */
    private fun formatSelectedMonth(): String {

        if (selectedDate == null) {
            selectedDate = Date()
        }
        selectedDate?.run {
            val cal = Calendar.getInstance()
            cal.time = this
            (view!!.findViewById<KtCustomTitleView>(R.id.mTitleBar)).titleStr = (cal.get(Calendar.MONTH) + 1).toString() + "月必修课"
            titleView?.text = (cal.get(Calendar.MONTH) + 1).toString() + "月必修课"
        }

        // "02" has no pattern letters, so the day is always the literal 02; any date in March of
        // year Y gives "Y-03-02".
        val seleteTime = TimeUtils.date2String(selectedDate, "yyyy-MM-02")

        Logger.debug("seleteTime: $seleteTime")

        return seleteTime
    }


    /**
     * Locked when no month is chosen, or when DateUtils2.isDateAfter reports the selected date as after
     * now.
     */
    val isLocked get(): Boolean {

        if (selectedDate == null) return true

        return DateUtils2.isDateAfter(selectedDate!!, Date())
    }


    //绑定头部的排名和进度
    private fun bindProgressAndRank() {

        // Nothing is drawn until a course has been fetched. A rank of 0 or less shows as 0, and
        // the number is colored gold between the fixed text.
        val data = monthlyCourse ?: return

        var rankStr = SpanUtils().append("我排名第").append("${if (data.rank > 0) data.rank else 0}").setForegroundColor(CommonUtils.getColor(R.color.common_gold2)).append("名").create()

        if (tipsView != null) {
            tipsView?.setText(rankStr)
        }

        ClickUtils.setOnClick(clockLayout, object : ClickUtils.ClickAction {
            override fun onClick() {

                // Opens the progress-detail page for the course id read at click time, not at bind
                // time.
                KtMemberIdsPageAdapter.openPage(mContext, KtMemberIdsPageAdapter.progressDetailType(), monthlyCourse!!.id, title = "学习进度明细")
            }
        })

        with(progressBar) {
            // Disabled so the user cannot drag it; it only animates to the fetched percent, with
            // 1000 passed as the animation duration.
            this?.setEnabled(false)
            this?.animateProgress((monthlyCourse?.percent?.toFloat() ?: 0f), 1000)
            this?.setValueFormatListener(object : SignSeekBar.OnValueFormatListener {
                // Ignores the value passed in and labels the bar with the course's current
                // percent, or 0 when there is none.
                override fun format(minValue: Float): String {
                    return "我的学习进度 " + (monthlyCourse?.percent?.toString() ?: "0") + "%"
                }
            })
        }

    }


    fun onEvent(event: LessonProgressEvent) {

        // Only the lesson id is used for the refetch; progress is passed along unchanged.
        onProgressChanged(event.lessonId, event.progress)
    }

    fun onProgressChanged(lessonId: Long, progress: Long) {


        // The lesson's percent is taken from the cached course before the refetch replaces it. A
        // lesson that isn't found stays at 0, so if it is already at 100 after the refetch, it
        // counts as newly completed.
        var oldPercent = 0

        //先拿到之前的百分比
        if (lessonId > 0 && CommonUtils.isNotEmpty(monthlyCourse?.lessonVos)) {
            with(monthlyCourse?.lessonVos!!) {
                for (l in this) {
                    if (l.id != null && l.id == lessonId) {
                        oldPercent = l.percent
                        break

                    }
                }
            }
        }

        MemberCourseApi.getMemberCourse(formatSelectedMonth(), object : ErrorHandlingSubscriber<MemberCoursePageViewVo>() {

            override public fun onSuccess(vo: MemberCoursePageViewVo) {
                //判断是否完成

                monthlyCourse = vo.monthlyCourse

                var isShowDaySignPop = false

                // If shouldShowDaySign holds, the day popup is shown. Otherwise it is shown only
                // on a first crossing: a baseline of 90 that becomes 100 shows it, while a
                // baseline of 0 never does.
                if (LessonSignPopup.shouldShowDaySign()) {

                    openDaySignPopup(monthlyCourse)

                    isShowDaySignPop = true

                } else {
                    //未达成过100 -> 达成100
                    if (percent != 0 && monthlyCourse?.percent ?: 0 >= 100 && percent < 100) {

                        openDaySignPopup(monthlyCourse)

                        isShowDaySignPop = true

                    }

                }

                // The baseline is updated before rebuildItems, which sets the same value again.
                percent = monthlyCourse?.percent?:0;

                // At most one popup appears per refresh, and the day popup takes priority over the
                // lesson popup.
                if (!isShowDaySignPop) {
                    var clickLesson: CourseLessonBasicViewVo? = null

                    if (lessonId > 0 && CommonUtils.isNotEmpty(monthlyCourse?.lessonVos)) {
                        with(monthlyCourse?.lessonVos!!) {

                            for (l in this) {
                                if (l.id != null && l.id == lessonId) {
                                    clickLesson = l
                                    break
                                }
                            }

                            // Shows the lesson popup when shouldShowLessonSign holds or the lesson
                            // went from below 100 to 100 or more, for example from 80 to 100.
                            if (LessonSignPopup.shouldShowLessonSign() || (oldPercent < 100 && clickLesson != null && clickLesson!!.percent >= 100)) {

                                openLessonPopup(clickLesson)
                            }
                        }
                    }
                }

                //判断是否完成，获取证书

                if (monthlyCourse?.percent ?: 0 >= 100 && StringUtils.isEmpty(monthlyCourse?.cert)) {
                    CertHelper.requestCert(mContext, monthlyCourse!!.id, null, CertHelper.certSourceType(), null, object : CertHelper.Companion.CertCallback {
                        override fun generateCert(cert: String?) {
                            monthlyCourse?.cert = cert
                        }
                    })

                }

                rebuildItems()


            }

        })


    }

    /**
     * The popup is created once on first use and then reused. It needs the host activity to be a
     * BaseActivity and takes its month label from selectedDate, which the preceding fetch has
     * already set.
     */
    private fun openDaySignPopup(monthlyCourse: CourseCompulsoryViewVo?) {

        if (daySignPopup == null) {
            daySignPopup = DaySignPopup((activity) as BaseActivity)
        }


        val instance = Calendar.getInstance()

        instance.time = selectedDate;

        val currMonth = (instance.get(Calendar.MONTH) + 1).toString() + "月必修课";

        daySignPopup?.setData(LessonSignPopup.signMode(), monthlyCourse, currMonth)

        daySignPopup?.showAtLocation(rootView, Gravity.CENTER, 0, 0)
    }

    /**
     * Built the same way as the day popup, but it also receives the lesson that was clicked, which
     * may be null.
     */
    private fun openLessonPopup(lesson: CourseLessonBasicViewVo?) {

        if (lessonPopup == null) {
            lessonPopup = LessonSignPopup((activity) as BaseActivity)
        }


        val instance = Calendar.getInstance()

        instance.time = selectedDate;

        val currMonth = (instance.get(Calendar.MONTH) + 1).toString() + "月必修课";

        lessonPopup?.setData(LessonSignPopup.signMode(), monthlyCourse, lesson, currMonth)

        lessonPopup?.showAtLocation(rootView, Gravity.CENTER, 0, 0)
    }



    /**
     * A single shared placeholder; its item type makes the adapter draw the empty row when the
     * course has no lessons.
     */
    private object EmptyLessonItem : MultiItemEntity {

        override fun getItemType(): Int = KtMemberRequestLessonAdapter.emptyItemType()


    }

    /**
     * A shared entry appended after the lessons on every rebuild; its type is the one the
     * certificate click branch checks for.
     */
    private  object TcEntryItem : MultiItemEntity {

        override fun getItemType(): Int = KtMemberTCAdapter.tcItemType()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {

        /**
         * Stores the title under "tag" in the given bundle, which is modified in place, or in a
         * new bundle when none is given.
         */
        fun newInstance(title: String, bundle: Bundle?): KtMidsRequestLessonMoreFragment2 {
            var bundle = bundle
            if (bundle == null) {
                bundle = Bundle()
            }
            bundle!!.putString("tag", title)
            val fm = KtMidsRequestLessonMoreFragment2()
            fm.arguments = bundle
            return fm
        }
    }
}
