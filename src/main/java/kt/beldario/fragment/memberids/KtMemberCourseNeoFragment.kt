/*
 * Shows one lesson of a scheduled training course: it reads scheduleId and lessonId from its
 * arguments, loads the lesson detail, and on the first load builds a tab pager and sets up the
 * video player or cover header. After each load it runs loadCourseProgress, which refetches the
 * course and the lesson and may show a course-completion popup or a day-sign popup. A swipe
 * refresh or a RefreshEvent calls loadLesson(false), which rebinds the views but keeps the earlier
 * percent so that a lesson crossing 100 can be detected. The state shared between loads is
 * percent, firstLoad, firstPlay, tabIndex and courseVo.
 */
package kt.beldario.fragment.memberids

import android.app.Fragment
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import app.certificate.RecordHelper
import app.image.ImageLoader
import app.longimage.Logger

import cn.custommedia.JZMediaExo
import cn.jzvdlocal.Jzvd

import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.TitledFragmentAdapter
import com.velbemex.client.entity.CourseLessonType
import com.velbemex.client.entity.CourseLessonVo
import com.velbemex.client.entity.CourseType
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.event.RefreshEvent
import com.velbemex.client.media.LessonMediaSource
import com.velbemex.client.ui.activity.BaseActivity

import rx.Observable
import rx.Subscription

import kotlinx.android.synthetic.main.fragment_training_lesson_detail.*

import kt.api.helper.CourseScheduleHelper
import kt.base.baseui.SimpleBaseFragment
import kt.floatcallback.AudioFloatHelper
import kt.beldario.activity.helper.CourseLessonRouter
import kt.beldario.activity.memberids.KtMemberTrainCampAct
import kt.widget.pop.KtCourseCommentPop
import kt.widget.pop.daysign.CompleteSignPopWindow
import kt.widget.pop.daysign.DaySignLessonPop

import rx.schedulers.Schedulers

import java.util.Date

class KtMemberCourseNeoFragment: SimpleBaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Both ids stay 0 until initArguments runs, so any load must come after it.
     */
    private var scheduleId: Long = 0L
    private var lessonId: Long = 0L

    private var pagerAdapter: TitledFragmentAdapter? = null

    /**
     * Completion percent of the lesson as last bound; loadCourseProgress compares it against
     * freshly fetched data to decide whether to show the day-sign popup.
     */
    private var percent: Float = 0f
    /**
     * Video URL built from the main item's hashName; resumePlayback does nothing while this is
     * empty.
     */
    private var hashName: String?=null
    var commentPop:KtCourseCommentPop?= null
    var currentLesson: CourseLessonVo?=null
    private var daySignLessonPop: DaySignLessonPop?=null
    private var daySignCoursePop: CompleteSignPopWindow?=null
    /**
     * Selected tab, updated by page swipes and selectTab; setupPager applies it when the pager is
     * first built.
     */
    var tabIndex = 0
    /**
     * Filled by loadCourseProgress and passed to the day-sign popup, so it is null if that popup
     * opens before the course detail arrives.
     */
    var courseVo:CourseVo?=null

    var trainingFragment: KtTrainingLessonDataFragment?=null
    var questionFragment: KtCourseQuestionFragment?=null
    /**
     * Blocks the completion popup on the first course response; afterwards it holds whether the
     * previous response had all homework finished, so the popup shows only on a change from
     * unfinished to finished.
     */
    private var firstLoad = true
    /**
    首次绑定课程时才初始化播放器
     */
    private var firstPlay:Boolean = true

    /**
     * Handed to the player as its recordHelper; its pause callback stores the current course
     * through trackCourseView.
     */
    var playTimer:RecordHelper = RecordHelper()
    /**
     * Set to 1 or 2 by setupPager; the not-finished marker in bindLessonView is shown only when it
     * is 2.
     */
    private var tabCount:Int?=0

    /**
     * Requires the Bundle set by newInstance; without arguments the getLong calls fail.
     */
    private fun initArguments() {
        val params = arguments
        scheduleId = params.getLong(ArgsFactory.ARG_SCHEDULE_ID)
        lessonId = params.getLong(ArgsFactory.ARG_LESSON_ID)
    }

    private fun initSwipeRefresh() {
        mSwipe.setOnRefreshListener(this)
        // SwipeRefreshLayout reads the return value as "child can still scroll up", so
        // pull-to-refresh starts only when mScrollHelper.isHeadTop() returns true; a null helper blocks
        // it.
        mSwipe.setOnChildScrollUpCallback(SwipeRefreshLayout.OnChildScrollUpCallback { parent, child ->
            val isTop= !(mScrollHelper?.isHeadTop()?:false)
            isTop
        })
    }

    /**
     * Saves a schedule-training CourseVo, with both dates taken from the arguments, as the
     * currently playing course and the last studied course; lessonId and the lesson title go with
     * it.
     */
    private fun trackCourseView() {
        val vo = CourseVo()
        vo.courseType = CourseType.SCHEDULE_TRAINING
        vo.scheduleId = currentLesson?.scheduleId
        vo.reviewDate = arguments.getSerializable(ArgsFactory.ARG_REVIEW_DATE) as Date?
        vo.scheduleStartDate = arguments.getSerializable(ArgsFactory.ARG_START_DATE) as Date?
        AppPreferences.saveCurrentPlayingCourseVo(vo)
        AppPreferences.saveLastStudyCourse(currentLesson?.courseId ?: 0L, vo.title,
                lessonId, currentLesson?.title)
    }

    /**
     * initArguments must run before loadLesson, because the request uses scheduleId and lessonId.
     */
    override fun initViews() {
        super.initViews()
        initArguments()
        initSwipeRefresh()
        loadLesson(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_training_lesson_detail
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Delivered through the event bus enabled above; any RefreshEvent reloads the lesson just as a
     * pull-to-refresh does.
     */
    fun onEvent(event:RefreshEvent) {
        onRefresh()
    }

    override fun onRefresh() {
        // The spinner is stopped at once; the reload does not wait for the response.
        mSwipe.isRefreshing = false
        loadLesson(false)
    }

    /**
     * With initPager true (only from initViews) the pager is built and loadCourseProgress(false)
     * runs as well as the later loadCourseProgress(), so the course detail is requested twice; the
     * false call's chain is filtered out before the lesson refetch.
     */
    private fun loadLesson(initPager: Boolean): Subscription {
        return CourseScheduleHelper.loadLessonDetail(scheduleId, lessonId, object : ErrorHandlingSubscriber<CourseLessonVo>() {
            override fun onSuccess(vo: CourseLessonVo?) {
                vo?.let {
                    currentLesson = it
                    if (initPager) {
                        setupPager(it)
                        loadCourseProgress(false)
                    }
                    connectAudioFloat(it)
                    // bindLessonView overwrites percent, so on a refresh the old value is put
                    // back. Example: percent was 80 and the reload returns 100; percent stays 80,
                    // the refetch in loadCourseProgress sees 80 < 100 against 100 and shows the
                    // day-sign popup, then its bindLessonView sets percent to 100.
                    val lastPercent = percent
                    bindLessonView(it)
                    if (!initPager) {
                        percent = lastPercent
                    }
                    updateFragments(it)
                    loadCourseProgress()
                }
            }
        })
    }


    /**
     * Clamps the index to the adapter's tab count, or to 2 while there is no adapter. Example:
     * index 1 with a one-tab adapter becomes 0, while before setupPager it stays 1.
     */
    fun selectTab(index: Int) {
        tabIndex = index
        if (index >= (pagerAdapter?.count?:2) || tabIndex < 0) {
            tabIndex = 0
        }
        // A loaded lesson without exams has no practice tab; before the lesson loads the index is
        // kept for setupPager.
        if (currentLesson != null && (currentLesson?.afterClassTabViewVo?.examVos?.size ?: 0) == 0) {
            tabIndex = 0
        }

        // The scroll container is chosen from the requested index, while the pager below uses the
        // clamped tabIndex.
        if (index == 0) {
            mScrollHelper?.setCurrentScrollableContainer(trainingFragment)
        } else {
            mScrollHelper?.setCurrentScrollableContainer(questionFragment)
        }
        mViewPager?.currentItem = tabIndex

    }

    /**
     * Runs on every lesson load and again from loadCourseProgress's refetch; video lessons show
     * the player, all other types show a cover image with a header button.
     */
    private fun bindLessonView(lessonVo: CourseLessonVo) {
        playTimer.setRecordId(lessonId)
        playTimer.setCourseId(scheduleId)
        percent = lessonVo.percent
        val screenWidth = ScreenUtil.getRealScreenWidth()
        // For a 1080-pixel-wide screen this gives 1080 × 0.56266665 = 607.68, truncated to 607.
        val videoHeight = (screenWidth * 0.56266665f).toInt()
        val containerView = this@KtMemberCourseNeoFragment.media_container

        if (CourseLessonType.VIDEO == lessonVo.lessonType) {
            containerView.visibility = View.VISIBLE
            img_imc_header.visibility = View.GONE
            txt_imc_header.visibility = View.GONE
            if (lessonVo.mainItem != null) {
                val thumb = "COVER${lessonVo.mainItem?.hashName}"
                ImageLoader.loadSizedCenter(mContext, thumb, screenWidth, videoHeight,
                        media_jzvideo?.posterImageView)
                hashName = AppUtils.buildImageUrl(lessonVo.mainItem?.hashName)

                Logger.log("hashName: ${hashName}")

                // The source and the seek are set up only on the first video bind; firstPlay is
                // flipped to false below, so refreshes never reset the player.
                if (firstPlay){
                    if (media_jzvideo?.state == Jzvd.STATE_PLAYING || media_jzvideo?.state == Jzvd.STATE_PAUSE){
                        // 播放器已处于这两种状态时不重新设置播放地址
                    }else{
                        media_jzvideo?.setUp(hashName,"", 0, JZMediaExo::class.java)
                        media_jzvideo?.recordHelper=playTimer
                    }
                    firstPlay = !firstPlay

                    // 跳转到悬浮音频的播放位置，没有时跳转到上次记录的位置

                    val seekPosition = AudioFloatHelper.getInstance().getSeekPosition()

                    // A floating-audio position above 0 wins; otherwise the position stored under
                    // the lesson id string is used, and if neither is positive the video is not
                    // started here.
                    if (seekPosition <= 0L) {
                        val  startPosition = AppPreferences.getVideoShootValue(lessonVo.id?.toString()?:"")
                        if (startPosition > 0L) {
                            seekVideo(startPosition)
                        }
                    } else {
                        resumePlayback(seekPosition)
                    }

                    // Each pause recorded by the timer saves the course through trackCourseView.
                    playTimer.setCallback(object : RecordHelper.RecordCallback {
                        override fun onRecordPaused() {
                            trackCourseView()
                        }

                    })
                }


            }
        } else {
            containerView.visibility = View.GONE
            img_imc_header.visibility = View.VISIBLE
            txt_imc_header.visibility = View.VISIBLE

            ImageLoader.loadSizedCenter(mContext, lessonVo.coverImg, screenWidth, videoHeight, img_imc_header)

            // Opens the lesson through the router only for a positive id, building the CourseVo
            // from the "courseTitle" argument.
            ViewClickUtil.setOnDebouncedClickListener(txt_imc_header) {
                // 跳转章节更新
                if (lessonVo.id > 0L){
                    Logger.log("current play id: ${lessonVo.id}")
                    CourseLessonRouter.openLesson(mContext, -1,
                            KtMidsRequestLessonMoreFragment.createCourseVo(this@KtMemberCourseNeoFragment.arguments.getString("courseTitle")), lessonVo)
                }
            }
        }

        txt_imc_title.text = lessonVo.title
        // At 100 percent or more the text opens the day-sign popup with isStart true; below that,
        // the listener is cleared so one from an earlier bind does not stay.
        if (lessonVo.percent>=100f){
            txt_imc_desc?.text = "已打卡  点击查看日签"
            txt_imc_desc?.setOnClickListener {
                showDaySignPop(lessonVo, true)
            }
        }else{
            txt_imc_desc?.text = "未打卡  听完课即完成打卡"
            txt_imc_desc?.setOnClickListener(null)
        }
        txt_imc_inner_title.text = lessonVo.courseName
        ViewClickUtil.setOnDebouncedClickListener(txt_imc_inner_subtitle) {
            // 跳转所属营
            KtMemberTrainCampAct.start(
                    mContext,
                    1,
                    lessonVo.scheduleId)
        }
        // tabCount is already set at this point on the first load, because setupPager runs before
        // bindLessonView.
        if (tabCount == 2 && !lessonVo.isFinishAfterClassExam) {
            ViewUtils.showView(not_finish)
        } else {
            ViewUtils.hideView(not_finish)
        }
        ViewClickUtil.setOnDebouncedClickListener(course_comment) {
            //评价
            if (this@KtMemberCourseNeoFragment.commentPop == null) {
                this@KtMemberCourseNeoFragment.commentPop = KtCourseCommentPop(mContext)
                this@KtMemberCourseNeoFragment.commentPop!!.setCourseId(lessonVo.courseId)
            }
            this@KtMemberCourseNeoFragment.commentPop!!.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Hands the lesson to the floating audio source only when featureSwitchP is on; any exception
     * is swallowed.
     */
    private fun connectAudioFloat(it: CourseLessonVo) {
        try {
            if (AppConstants.featureSwitchP) {
                LessonMediaSource.getInstance().setLesson(it)
                AudioFloatHelper.connect(true, object : AudioFloatHelper.ConnectedListener {
                    override fun onConnected() {
                        Logger.log("connect in")
                    }

                })
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The first flatMap emits 1 when it showed the completion popup and 0 otherwise; the filter
     * passes every item only when showPop is true. Each item that passes starts a lesson refetch
     * that may show the day-sign popup and then rebinds the lesson.
     */
    fun loadCourseProgress(showPop:Boolean = true) {
        CourseScheduleHelper.findCourseDetail(scheduleId)
                .compose(ViewClickUtil.ioToMainTransformer())
                .flatMap course@{ courseVo ->
                    this@KtMemberCourseNeoFragment.courseVo = courseVo
                    if (courseVo.percent >= 100 && !firstLoad) {
                        val isExamFinished = AppUtils.isFinishAllHomework(courseVo)
                        if (isExamFinished) {
                            showSignPop(courseVo)
                            firstLoad = AppUtils.isFinishAllHomework(courseVo)
                            return@course Observable.just(1)
                        }
                    }
                    firstLoad = AppUtils.isFinishAllHomework(courseVo)
                    Observable.just(0)
                }
                .filter(FlagFilter(showPop))
                .observeOn(Schedulers.io())
                .flatMap { result ->
                    CourseScheduleHelper.findLessonDetail2(scheduleId, lessonId)
                            .compose(ViewClickUtil.ioToMainTransformer())
                            .subscribe(object : ErrorHandlingSubscriber<CourseLessonVo?>() {
                                override fun onSuccess(bb: CourseLessonVo?) {
                                    bb?.let {
                                        // The day-sign popup is skipped when the completion popup
                                        // was just shown (result 1), and it needs the stored
                                        // percent below 100 with the new one at 100 or more.
                                        if (result != null && result == 0
                                                && this@KtMemberCourseNeoFragment.percent < 100 && bb.percent >= 100f) {
                                            showDaySignPop(bb)
                                        }
                                        bindLessonView(bb)
                                    }

                                }
                            })
                    // The inner subscription runs on its own; the result is passed on at once
                    // without waiting for the refetch.
                    Observable.just(result)
                }
                .subscribe(TrainingEndLogger())
    }

    /**
     * Two tabs are used when the lesson has exams, otherwise only the material tab;
     * offscreenPageLimit equals the tab count, so every page stays loaded.
     */
    private fun setupPager(it: CourseLessonVo) {
        trainingFragment = KtTrainingLessonDataFragment()
        questionFragment = KtCourseQuestionFragment()
        val fragments: ArrayList<Fragment>
        val tabNames: Array<String>

        if ((it.afterClassTabViewVo?.examVos?.size?:0) > 0){
            tabNames = arrayOf("课程资料", "课后练习")
            fragments = arrayListOf<Fragment>(trainingFragment!!, questionFragment!!)
        }else{
            tabNames = arrayOf("课程资料")
            fragments = arrayListOf<Fragment>(trainingFragment!!)
        }
        pagerAdapter = TitledFragmentAdapter(childFragmentManager, fragments, tabNames)
        mViewPager.offscreenPageLimit = tabNames.size
        tabCount = tabNames.size
        mViewPager.adapter = pagerAdapter
        mSlidingTabLayout.setViewPager(mViewPager)
        mViewPager?.currentItem = tabIndex
        if (tabIndex == 0) {
            mScrollHelper?.setCurrentScrollableContainer(trainingFragment)
        } else {
            mScrollHelper?.setCurrentScrollableContainer(questionFragment)
        }
        // Keeps tabIndex and the scroll container in step with swipes; exceptions from the scroll
        // helper are ignored.
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                try {
                    tabIndex = position // 保持tab
                    if (position == 0) {
                        mScrollHelper.setCurrentScrollableContainer(trainingFragment)
                    } else {
                        mScrollHelper.setCurrentScrollableContainer(questionFragment)
                        AnalyticsUtils.trackEvent("require_lesson_click_question")
                    }
                } catch (ignored: Exception) {
                }

            }
        })
    }


    /**
     * The completion popup is created lazily on the hosting BaseActivity and reused for later
     * calls.
     */
    private fun showSignPop(courseVo: CourseVo) {
        if (daySignCoursePop == null) {
            daySignCoursePop = CompleteSignPopWindow(activity as BaseActivity)
        }
        daySignCoursePop?.showSignFromSchedule(DaySignLessonPop.scheduleSignType(), courseVo)
        daySignCoursePop?.showAtLocation(rootView, Gravity.CENTER, 0, 0)

    }


    /**
     * Acts only when the player exists, the URL is set, and the floating audio is playing this
     * same lesson; it then calls togglePlayback(3) and moves the video to the position.
     */
    fun resumePlayback(seekPosition: Long) {

        if(this.media_jzvideo!=null&&!StringUtils.isEmpty( hashName)){
            if (AudioFloatHelper.getInstance().isCurrentMedia(currentLesson?.id?.toString())
                    && AudioFloatHelper.getInstance().isPlaying()) {
                AudioFloatHelper.getInstance().togglePlayback(3)
                seekVideo(seekPosition)
            }
        }
    }
    /**
     * 调整进度条
     */
    private fun seekVideo(position: Long) {
        // The seek is deferred into pendingSeekAction, which clears itself first so it runs only once.
        media_jzvideo?.pendingSeekAction = {
            this@KtMemberCourseNeoFragment.media_jzvideo?.pendingSeekAction = null
            this@KtMemberCourseNeoFragment.media_jzvideo?.mediaInterface?.seekTo(position)
        }
        // The pending seek is set before startVideo, so it is ready when the player runs it.
        this@KtMemberCourseNeoFragment.media_jzvideo?.startVideo()
    }
    private fun updateFragments(vo: CourseLessonVo) {
        trainingFragment?.showLesson(vo)
        questionFragment?.bindLesson(vo)
    }

    /**
     * Created lazily and reused; it passes courseVo, which may still be null, with the lesson and
     * the isStart flag.
     */
    private fun showDaySignPop(vo: CourseLessonVo, isStart:Boolean = false) {
        if (daySignLessonPop == null) {
            daySignLessonPop = DaySignLessonPop(activity as BaseActivity)
        }
        daySignLessonPop?.bindLesson(DaySignLessonPop.scheduleSignType(), courseVo, vo, isStart)
        daySignLessonPop?.showAtLocation(rootView, Gravity.CENTER, 0, 0)

    }
    // 产生当前fragment的方法
    companion object ArgsFactory {

        const val ARG_START_DATE = "startDate"
        const val ARG_REVIEW_DATE = "reviewDate"
        const val ARG_SCHEDULE_ID = "scheduleId"
        const val ARG_LESSON_ID = "lessonId"
        /**
         * The dates may be null; trackCourseView reads them back as nullable Date values.
         */
        fun newInstance(scheduleId: Long, lessonId: Long, reviewDate: Date?, startDate: Date?): KtMemberCourseNeoFragment {
            val fragment = KtMemberCourseNeoFragment()
            val arguments = Bundle()
            arguments.putLong(ARG_SCHEDULE_ID, scheduleId)
            arguments.putLong(ARG_LESSON_ID, lessonId)
            arguments.putSerializable(ARG_REVIEW_DATE, reviewDate)
            arguments.putSerializable(ARG_START_DATE, startDate)
            fragment.arguments = arguments
            return fragment
        }
    }

}
