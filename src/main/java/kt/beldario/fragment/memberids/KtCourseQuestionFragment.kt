/*
 * Displays the first after-class exam question of a lesson, lets the user select options and
 * submits the selection as a string of letters. bindLesson is the entry point: it stores the
 * schedule id, the exam and the finished flag. It then binds the question text and media, then the
 * answer panel, then the option list. Every bind step calls requireView, so bindLesson must run
 * only while the view exists. After a successful submit, the posted events depend on whether a
 * schedule id is set, and a flag is set so that the next wrong-answer render shows a toast once.
 */
package kt.beldario.fragment.memberids

import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.util.RecyclerAnimatorUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.CourseExamAnswerCreateVo
import com.velbemex.client.entity.CourseExamChoiceVo
import com.velbemex.client.entity.CourseExamVo
import com.velbemex.client.entity.CourseLessonVo
import com.velbemex.client.entity.ExamType
import com.velbemex.client.event.CourseCommentRefreshEvent
import com.velbemex.client.event.LessonExamSubmittedEvent
import com.velbemex.client.event.CourseRefreshEvent
import com.velbemex.client.event.ScheduleLessonExamSubmittedEvent
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.pictureselect.SelectMediaView
import com.lzy.widget.HeaderScrollHelper

import de.greenrobot.event.EventBus

import rx.Subscription

import kt.api.helper.CornerHelper
import kt.base.baseui.SimpleRecyclerViewBaseFragment
import kt.beldario.adapter.membersadapters.ExamOptionAdapter

class KtCourseQuestionFragment : SimpleRecyclerViewBaseFragment<CourseExamChoiceVo>(), HeaderScrollHelper.ScrollableContainer {
    override fun getScrollableView(): View {
        return requireView().findViewById<ScrollView>(R.id.mScrollView)
    }

    /**
     * Set only in bindLesson; calling submit or any bind step before that throws because the
     * lateinit property is uninitialized.
     */
    private lateinit var courseExamVo: CourseExamVo
    private  lateinit var examAdapter: ExamOptionAdapter

    /**
     * Nullable but unwrapped with !! in bindAnswerState, so a null copied from the lesson throws
     * there.
     */
    private var finishAfterClassExam: Boolean? = false
    /**
     * Set to true after a successful submit and cleared the first time a wrong answer is rendered,
     * so the toast appears at most once per submit.
     */
    private var showScoreToast: Boolean? = false
    /**
     * Copied into the submitted answer, and decides which pair of events submit posts.
     */
    private var scheduleId: Long? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_course_question
    }

    /**
     * No subscription is created here; the question only arrives through bindLesson.
     */
    override fun createDataSource(): Subscription? {
        return null
    }

    /**
     * A finished exam shows the correct or wrong panel plus the analysis. Otherwise it shows the
     * empty panel and wires the submit button.
     */
    private fun bindAnswerState() {
        if (finishAfterClassExam!!) {
            if (courseExamVo.myAnswerViewVo.correct) {
                ViewUtils.hideView(requireView().findViewById<View>(R.id.empty_answer))
                ViewUtils.hideView(requireView().findViewById<View>(R.id.wrong_answer))
                ViewUtils.showView(requireView().findViewById<View>(R.id.correct_answer))
            } else {
                // The wrong branch prints the expected letters next to the saved answer letters.
                ViewUtils.setText("正确选项：" + courseExamVo.correctChoice, requireView().findViewById<TextView>(R.id.correct_options))
                ViewUtils.setText("您的选项：" + courseExamVo.myAnswerViewVo.answer, requireView().findViewById<TextView>(R.id.user_options))


                ViewUtils.hideView(requireView().findViewById<View>(R.id.empty_answer))
                ViewUtils.hideView(requireView().findViewById<View>(R.id.correct_answer))
                ViewUtils.showView(requireView().findViewById<View>(R.id.wrong_answer))

                if (showScoreToast!!) {
                    showScoreToast = false
                    ToastUtil.showToast("本题回答错误，不能获得学分哦")
                }
            }

            // The analysis is shown only for a non-null, non-empty key point. Otherwise its
            // visibility is left untouched.
            if (courseExamVo.keyPoint != null) {
                if (courseExamVo.keyPoint?.length!! > 0) {
                    ViewUtils.setText(courseExamVo.keyPoint!!, requireView().findViewById<TextView>(R.id.question_analysis_text))
                    ViewUtils.showView(requireView().findViewById<View>(R.id.question_analysis))
                }
            }
        } else {
            ViewUtils.hideView(requireView().findViewById<View>(R.id.correct_answer))
            ViewUtils.hideView(requireView().findViewById<View>(R.id.wrong_answer))
            ViewUtils.hideView(requireView().findViewById<View>(R.id.question_analysis))

            ViewUtils.showView(requireView().findViewById<View>(R.id.empty_answer))
            // The submit button gets a listener only while the exam is unfinished, and a debounced
            // listener limits repeated taps.
            ViewClickUtil.setOnDebouncedClickListener(requireView().findViewById<TextView>(R.id.btn_submit),{ submit() })
        }
    }

    private fun bindQuestionContent() {
        ViewUtils.setText(courseExamVo.content, requireView().findViewById<TextView>(R.id.question_content))

        // The media view stays in its layout state when there are no content files.
        if (courseExamVo.contentFileVos.size > 0) {
            KtMemberClockInnerFragment.setupMediaView(mContext, requireView().findViewById<SelectMediaView>(R.id.question_medias), courseExamVo.contentFileVos)
            ViewUtils.showView(requireView().findViewById<SelectMediaView>(R.id.question_medias))
        }
    }

    private fun bindChoices() {
        // Restores the saved selection before the adapter is built. Image-and-text exams are
        // skipped.
        if (ViewFormatUtils.isNotNull(courseExamVo.myAnswerViewVo?.answer)) {
            if (courseExamVo.examType != ExamType.IMG_AND_TEXT) {
                // The saved answer is a string of option letters, e.g. "AC"
                courseExamVo.myAnswerViewVo.answer.split("").filter { it.isNotEmpty() }.forEach { student ->
                    courseExamVo.choiceVos[student[0].toInt() - 65].isSelected = true
                }
            }
        }

        // A new adapter is built on each call and is given the shared choice list, including the
        // selections restored above.
        examAdapter = ExamOptionAdapter(mContext, courseExamVo.choiceVos)
        examAdapter.showAnswer = finishAfterClassExam
        examAdapter.examType = courseExamVo.examType
        // Results are hidden only when the saved answer is correct. A missing answer view counts
        // as false.
        examAdapter.hideResult = courseExamVo.myAnswerViewVo?.correct ?: false
        // The full display width in pixels is converted to dp.
        examAdapter.availableWidth = ConvertUtils.px2dp(activity!!.windowManager.defaultDisplay.width * 1.0f) //屏幕整个宽度
        RecyclerAnimatorUtils.setDefaultAnimator(requireView().findViewById<RecyclerView>(R.id.recyclerView), false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter =  examAdapter
    }

    /**
     * Only single and multiple choice are submitted; any other type shows the outdated-app dialog
     * and returns.
     */
    private fun submit() {
        // For types other than single and multiple choice, the dialog is shown and nothing is
        // submitted.
        when(courseExamVo.examType){
            ExamType.SINGLE_CHOISE ->{}
            ExamType.MULTIPLE_CHOICE ->{}
            else ->{
                AppUtils.showOutdatedAppDialog(mContext)
                return
            }
        }

        val _courseExamAnswerCreateVo = CourseExamAnswerCreateVo()

        var myAnswerStr = ""
        // Letters are appended in list order, so selecting indexes 0 and 2 gives "AC", the same
        // format bindChoices reads back.
        courseExamVo.choiceVos.forEachIndexed { index,choice->
            if(choice.isSelected){
                myAnswerStr+=indexToLetter(index)
            }
        }
        // With nothing selected, a toast is shown and no request is made.
        if(myAnswerStr.isEmpty()){
            ToastUtil.showToast("请选择您的选项")
            return
        }

        _courseExamAnswerCreateVo.answer = myAnswerStr


        _courseExamAnswerCreateVo.examId = courseExamVo.id
        _courseExamAnswerCreateVo.courseId = courseExamVo.courseId
        _courseExamAnswerCreateVo.unitId = courseExamVo.unitId
        _courseExamAnswerCreateVo.lessonId = courseExamVo.lessonId
        _courseExamAnswerCreateVo.scheduleId = scheduleId

        showToast("提交中...")
        CornerHelper.submitAnswer(_courseExamAnswerCreateVo, object : ErrorHandlingSubscriber<Long>() {
            override fun onError(t: Throwable) {
                hideLoading()
                super.onError(t)
            }

            override fun onSuccess(t: Long) {
                hideLoading()
                // Arms the one-time toast for the next time bindAnswerState renders a wrong
                // answer.
                updateShowScoreToast(true)

                // With a schedule id, schedule and course refresh events are posted. Without one,
                // lesson and comment refresh events are posted.
                if (currentScheduleId() != null) {
                    EventBus.getDefault().post(ScheduleLessonExamSubmittedEvent())
                    EventBus.getDefault().post(CourseRefreshEvent())
                    return
                } else {
                    EventBus.getDefault().post(LessonExamSubmittedEvent())
                    EventBus.getDefault().post(CourseCommentRefreshEvent())
                    return
                }
            }
        })
    }

    fun updateShowScoreToast(show: Boolean?) {
        showScoreToast = show
    }

    fun currentScheduleId(): Long? {
        return scheduleId
    }

    /**
     * Only the first exam in the after-class tab is used, and it is cast to CourseExamVo.
     */
    fun bindLesson(lessonVo: CourseLessonVo) {
        scheduleId = lessonVo.scheduleId

        courseExamVo = lessonVo.afterClassTabViewVo.examVos[0] as CourseExamVo
        finishAfterClassExam = lessonVo.isFinishAfterClassExam

        // The order matters: bindAnswerState reads the exam and finished flag set just above, and
        // bindChoices restores selections before the adapter is created.
        bindQuestionContent()
        bindAnswerState()
        // With no choices, bindChoices is skipped and examAdapter stays uninitialized.
        if (courseExamVo.choiceVos.isNotEmpty()) {
            bindChoices()
        }
    }

    /**
     * The index is offset from 'A': 0 gives 'A' and 2 gives 'C'.
     */
    private fun indexToLetter(index: Int): Char {
        return ('A'.toInt() + index).toChar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
