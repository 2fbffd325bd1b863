/*
 * Shows one lesson of a required course. The lesson id comes from the fragment arguments, and each
 * successful fetch stores the lesson, binds the header (video player or cover image, title,
 * check-in text, practice badge) and passes the lesson to the materials and practice child
 * fragments. The pager and its child fragments are built only on the first fetch. After each
 * fetch, loadCourseProgress loads the course, may show a course-completion pop, and may reload the
 * lesson to show a day-sign pop once its percent reaches 100. Pull-to-refresh and
 * LessonExamSubmittedEvent reload the lesson without rebuilding the tabs.
 */
package kt.beldario.fragment.memberids

import android.app.Fragment
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.image.ImageLoader
import app.certificate.RecordHelper
import app.longimage.Logger
import cn.custommedia.JZMediaExo
import cn.jzvdlocal.Jzvd
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ScreenUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.adapter.TitledFragmentAdapter
import com.velbemex.client.entity.CourseLessonType
import com.velbemex.client.entity.CourseLessonVo
import com.velbemex.client.entity.CourseType
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.event.LessonExamSubmittedEvent
import com.velbemex.client.media.LessonMediaSource
import com.velbemex.client.request.CourseRequests
import com.velbemex.client.ui.activity.BaseActivity
import rx.Observable
import rx.Subscription
import rx.functions.Func1
import kotlinx.android.synthetic.main.fragment_required_lesson_detail.*
import kt.api.helper.CourseScheduleHelper
import kt.base.baseui.SimpleBaseFragment
import kt.floatcallback.AudioFloatHelper
import kt.beldario.activity.helper.CourseLessonRouter
import kt.beldario.activity.memberids.KtRequiredCourseDetailAct
import kt.beldario.activity.memberids.KtRequiredLessonDetailAct
import kt.widget.pop.KtCourseCommentPop
import kt.widget.pop.daysign.CompleteSignPopWindow
import kt.widget.pop.daysign.DaySignLessonPop
import rx.schedulers.Schedulers

/**
 * mSwipe, mViewPager, mSlidingTabLayout, media_jzvideo and the other bare view names are synthetic
 * references into fragment_required_lesson_detail.
 */
class KtRequiredLessonDetailFragment : SimpleBaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Stays 0 until readArguments runs in initViews; it is used for every lesson request and as
     * the record id of lessonProgress.
     */
    private var lessonId: Long = 0;
    private var pagerAdapter: TitledFragmentAdapter? = null;

    /**
     * Lesson percent as of the last bindLesson; loadCourseProgress compares it with a freshly
     * loaded percent to detect the step from below 100 to 100 or more.
     */
    private var percent: Float = 0.toFloat()
    /**
     * Built from the main item in bindLesson; resumeVideoIfNeeded does nothing while it is empty.
     */
    private var hashName: String? = null;
    var commentPop: KtCourseCommentPop? = null;
    private var lessonVo: CourseLessonVo? = null;

    private var lessonSignPop: DaySignLessonPop? = null;
    private var courseSignPop: CompleteSignPopWindow? = null

    private var currentTab: Int = 0;

    private var courseVo: CourseVo? = null;

    private var dataFragment : KtCourseDataFragment? = null
    private var questionFragment : KtCourseQuestionFragment? = null

    /**
     * Starts true, so the first course load can never show the course pop; after that it holds the
     * last isFinishAllHomework result.
     */
    private var allHomeworkDone: Boolean = true;

    override fun getLayoutId(): Int {
        return R.layout.fragment_required_lesson_detail
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    private fun readArguments () {
        lessonId = arguments.getLong("lessonId");
    }

    private fun initSwipeRefresh () {
        mSwipe.setOnRefreshListener(this)
        // Returning true blocks the refresh gesture, so a refresh can start only when
        // mScrollHelper reports the header at the top; with no helper it never starts.
        mSwipe.setOnChildScrollUpCallback { parent, child ->
            return@setOnChildScrollUpCallback !(mScrollHelper?.isHeadTop() ?: false)
        }
    }

    override fun initViews() {
        super.initViews();
        readArguments();

        initSwipeRefresh();

        // true makes the first successful load build the tabs before the lesson is bound and
        // dispatched.
        loadLesson(true);
    }

    /**
     * A single RecordHelper is shared with the video player and keyed by lessonId in bindLesson.
     */
    private var lessonProgress:RecordHelper = RecordHelper()
    /**
     * Limits player setup and the resume seek to the first video lesson that is bound.
     */
    private var firstLoad = true;

    fun getDataFragment():KtCourseDataFragment? {
        return dataFragment;
    }

    fun getQuestionFragment ():KtCourseQuestionFragment? {
        return questionFragment;
    }


    fun getLessonVo ():CourseLessonVo? {
        return lessonVo;
    }

    fun getLessonProgress ():RecordHelper {
        return lessonProgress
    }

    fun setCurrentTab (s:Int) {
        this.currentTab = s
    }


    fun onEvent(event: LessonExamSubmittedEvent) {
        onRefresh()
    }

    /**
     * Hides the spinner at once and reloads with false, so the existing tabs and child fragments
     * are kept.
     */
    override fun onRefresh() {
        mSwipe.isRefreshing = false
        loadLesson(false)
    }

    /**
     * Set by setupTabs; bindLesson shows the practice badge only when it is 2.
     */
    private var tabCount: Int? = 0;

    private fun setupTabs (vo:CourseLessonVo?) {
        dataFragment = KtCourseDataFragment()
        questionFragment = KtCourseQuestionFragment()

        // The second tab exists only when the lesson has at least one exam vo; a null chain counts
        // as 0.
        val size = vo?.afterClassTabViewVo?.examVos?.size ?: 0

        val fragList : ArrayList<Fragment>
        val tabsText : Array<String>

        if (size > 0) {
            tabsText = arrayOf("课程资料", "课后练习")
            fragList = arrayListOf<Fragment>(dataFragment!!, questionFragment!!)
        } else {
            tabsText = arrayOf("课程资料")
            fragList = arrayListOf<Fragment>(dataFragment!!)
        }

        pagerAdapter = TitledFragmentAdapter(getChildFragmentManager(), fragList, tabsText);

        // Keeping every page alive means both child fragments exist whenever dispatchLesson pushes
        // a lesson to them.
        mViewPager.offscreenPageLimit = tabsText.size;

        tabCount = tabsText.size
        mViewPager.adapter = pagerAdapter
        mSlidingTabLayout.setViewPager(mViewPager)
        // currentTab may already have been set through setCurrentTab or selectTab before the tabs
        // exist, so it is applied here along with the matching scroll container.
        mViewPager?.setCurrentItem(currentTab)
        if (currentTab == 0) {
            mScrollHelper?.setCurrentScrollableContainer(dataFragment)
        } else {
            mScrollHelper?.setCurrentScrollableContainer(questionFragment)
        }
        // Keeps currentTab and the scroll container in step with swipes; any exception thrown
        // while doing this is swallowed.
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(i: Int) {
                try {
                    setCurrentTab(i)
                    if (i == 0) {
                        mScrollHelper.setCurrentScrollableContainer(getDataFragment())
                    } else {
                        mScrollHelper.setCurrentScrollableContainer(getQuestionFragment())
                        AnalyticsUtils.trackEvent("require_lesson_click_question")
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * 设置lesson vo
     */
    fun setLessonVo (vo:CourseLessonVo?) {
        this.lessonVo = vo;
    }

    /**
     * On the first load (c true) the order is tabs, then loadCourseProgress(false), then binding,
     * then loadCourseProgress(true). The false call only refreshes courseVo and allHomeworkDone,
     * because ConstantFilter drops its value. A null result changes nothing.
     */
    private fun loadLesson (c:Boolean): Subscription {
       return CourseRequests.getRequiredLesson(lessonId, object : ErrorHandlingSubscriber<CourseLessonVo>() {

            override fun onSuccess(vo: CourseLessonVo?) {
                if (vo != null) {
                    setLessonVo(vo)
                    if (c) {
                        setupTabs(lessonVo)
                        loadCourseProgress(false)
                    }
                    markCompulsory(lessonVo)
                    bindLesson(lessonVo)
                    dispatchLesson(lessonVo)   // 通知子页面课程已更新
                    loadCourseProgress(true)
                }
            }
        });
    }

    /**
     * Callers pass a non-null lesson, which the !! relies on; a child that is still null is
     * skipped.
     */
    private fun dispatchLesson (vo: CourseLessonVo?) {
        dataFragment?.populateLessons(vo!!)
        questionFragment?.bindLesson(vo!!)
    }

    /**
     * Requires lessonVo to be set, because of the !!. The course stage emits 1 when it showed the
     * course pop and 0 otherwise, and z decides whether the lesson reload runs. Example: percent
     * is 80 and the reload returns 100 with c = 0, so the day-sign pop shows. With c = 1 it is
     * suppressed so two pops never stack.
     */
    fun loadCourseProgress (z:Boolean = true) {
        val courseId = lessonVo!!.courseId

        CourseScheduleHelper.findCourse(courseId)
                .compose(ViewClickUtil.ioToMainTransformer<CourseVo>())
                .flatMap({ vo: CourseVo ->
                    setCourseVo(vo)
                    // The course pop shows only when the course is at 100 percent and homework
                    // goes from not finished on the previous load to finished now.
                    if (vo.percent >= 100 && !allHomeworkDone) {
                        if (AppUtils.isFinishAllHomework(vo)) {
                            showCoursePop(vo)
                            allHomeworkDone = AppUtils.isFinishAllHomework(vo)
                            return@flatMap Observable.just(1)
                        }
                    }
                    allHomeworkDone = AppUtils.isFinishAllHomework(vo)
                    return@flatMap Observable.just(0)
                })
                .filter(ConstantFilter(z))
                .observeOn(Schedulers.io())
                .flatMap({c:Int? ->
                    CourseScheduleHelper.loadRequiredLesson(lessonId)
                            .compose(ViewClickUtil.ioToMainTransformer<CourseLessonVo>())
                            .subscribe(object : ErrorHandlingSubscriber<CourseLessonVo>() {
                                override fun onSuccess(vo: CourseLessonVo?) {
                                    if (vo != null) {
                                        if (c != null && c == 0 && percent < 100 && vo.percent >= 100) {
                                            showLessonSignPop(vo)
                                        }
                                    }
                                    if (vo != null) {
                                        bindLesson(vo)
                                    }
                                }
                            })
                    return@flatMap Observable.just(c)
                })
                .subscribe(CourseEndSubscriber())
    }

    // 无论数据如何，都按传入的开关决定是否继续
    private class ConstantFilter internal constructor(private val passThrough: Boolean) : Func1<Int, Boolean> {
        override fun call(integer: Int?): Boolean {
            return passThrough
        }
    }

    fun setCourseVo(t: CourseVo?) {
        this.courseVo = t
    }

    /**
     * Ends the loadCourseProgress chain; it only logs.
     */
    private class CourseEndSubscriber : ErrorHandlingSubscriber<Int>() {
        override fun onSuccess(integer: Int?) {
            Logger.debug("require Course end !")
        }
    }

    /**
     * Passed to AudioFloatHelper.connect by markCompulsory; it only logs.
     */
    class ConnectListener : AudioFloatHelper.ConnectedListener {
        override fun onConnected() {
            Logger.debug("connect in")
        }
    }

    /**
     * Called after each lesson fetch and after the reload in loadCourseProgress. The title line
     * uses !!, so a null lesson throws when the host is KtRequiredLessonDetailAct.
     */
    fun bindLesson (lessonVo: CourseLessonVo?) {

        if (activity is KtRequiredLessonDetailAct) {
            (activity as KtRequiredLessonDetailAct).setTitle(lessonVo!!.courseName)
        }
        percent = lessonVo?.percent ?: 0.toFloat()
        lessonProgress.setRecordId(lessonId);
        val width = ScreenUtil.getScreenWidth()
        // For example, a screen 1080 px wide gives a header 607 px tall.
        val height = (width * 0.56266665f).toInt()
        if (CourseLessonType.VIDEO === lessonVo?.lessonType) {
            media_container.visibility = View.VISIBLE
            img_imc_header.visibility = View.GONE
            txt_imc_header.visibility = View.GONE
            if (lessonVo!!.mainItem != null) {
                ImageLoader.loadImage(mContext, "COVER" + lessonVo.mainItem?.hashName, width, height, media_jzvideo?.posterImageView)
                hashName = AppUtils.getVideoUrl(lessonVo.mainItem?.hashName)
                Logger.debug("hashName: $hashName");
                if (firstLoad) {
                    // Setup is skipped while the player is playing or paused, so a rebind does not
                    // restart it; firstLoad is cleared either way.
                    if (media_jzvideo?.state != Jzvd.STATE_PLAYING && media_jzvideo?.state != Jzvd.STATE_PAUSE) {
                        media_jzvideo?.setUp(hashName, "", 0, JZMediaExo::class.java)
                        media_jzvideo?.recordHelper = lessonProgress
                    }
                    firstLoad = false
                    val audioPlayPosition = AudioFloatHelper.getAudioFloatHelper().getSeekPosition()

                    // With no floating-audio position, the position saved in preferences for this
                    // lesson is used; otherwise that audio position goes to resumeVideoIfNeeded.
                    if (audioPlayPosition <= 0.toLong()) {
                        val videoLastPosition = AppPreferences.getVideoShootValue(lessonVo.id?.toString() ?: "");
                        if (videoLastPosition > 0.toLong()) {
                            seekVideo(videoLastPosition);
                        }
                    } else {
                        resumeVideoIfNeeded(audioPlayPosition);
                    }
                }
            }
        } else {
            media_container.visibility = View.GONE
            img_imc_header.visibility = View.VISIBLE
            txt_imc_header.visibility = View.VISIBLE
            ImageLoader.loadImage(mContext, lessonVo?.coverImg, width, height, img_imc_header);
            // For non-video lessons, tapping the header opens the lesson through
            // CourseLessonRouter, but only when its id is positive.
            ViewClickUtil.setOnClick(txt_imc_header) {
                lessonVo?.let {
                    if (lessonVo.id > 0) {
                        Logger.debug("current play id: " + lessonVo.id);
                        CourseLessonRouter.openLesson(mContext, -1, KtMidsRequestLessonMoreFragment.createCourseVo(lessonVo.title), lessonVo)
                    }
                }
            }
        }
        txt_imc_title.text = lessonVo?.title
        // A finished lesson shows the checked-in text, and tapping it reopens the day-sign pop
        // with z true. Otherwise the text says the lesson is not finished and any earlier click
        // listener is removed.
        if ((lessonVo?.percent ?: 0f) >= 100) {
            txt_imc_desc?.text = "已打卡  点击查看日签"
            ViewClickUtil.setOnClick(txt_imc_desc) {
                showLessonSignPop(lessonVo, true)
            }
        } else {
            txt_imc_desc?.text = "未听课  听完课即完成打卡"
            txt_imc_desc?.setOnClickListener(null)
        }

        ViewClickUtil.setOnClick(txt_imc_inner_subtitle) {
            if (lessonVo != null) {
                KtRequiredCourseDetailAct.start(mContext, entityId = lessonVo.courseId)
            }
        }

        // The red dot over the practice tab shows only when both tabs exist and the after-class
        // exam is not finished.
        if (tabCount != null && tabCount == 2) {
            if (lessonVo!!.isFinishAfterClassExam) {
                ViewUtils.hideView(not_finish)    //处理课后练习上面得未完成红点
            } else {
                ViewUtils.showView(not_finish);
            }
        } else {
            ViewUtils.hideView(not_finish);
        }

        ViewClickUtil.setOnClick(course_comment) {
            // The pop is created once, so it keeps the course id of the first lesson bound after a
            // tap.
            if (commentPop == null) {
                commentPop = KtCourseCommentPop(mContext)
                commentPop!!.setCourseId(lessonVo!!.courseId)
            }
            commentPop!!.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Stores a seek action that clears itself before seeking, so it runs at most once, and then
     * starts the video.
     */
    private fun seekVideo(b: Long) {
        if (media_jzvideo != null) {
            media_jzvideo?.pendingSeekAction = {
                media_jzvideo?.pendingSeekAction = null
                media_jzvideo?.mediaInterface?.seekTo(b)
            }
        }
        media_jzvideo?.startVideo();
    }

    /**
     * Runs only when AppConstants.featureSwitchP is on. Exceptions are swallowed so binding still
     * goes on.
     */
    private fun markCompulsory (vo: CourseLessonVo?) {
        try {
            if (AppConstants.featureSwitchP) {
                vo?.setCourseType(CourseType.COMPULSORY)
                LessonMediaSource.getInstance().setLesson(vo)
                AudioFloatHelper.connect(true, ConnectListener())
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Out-of-range values fall back to 0, with a bound of 2 while there is no adapter; so does any
     * tab for a loaded lesson with no exams. Example: s = 1 on a lesson without exams gives
     * currentTab 0.
     */
    fun selectTab (s:Int) {
        currentTab = s
        if (s < (pagerAdapter?.count ?: 2) && currentTab >= 0) {
            val size = lessonVo?.afterClassTabViewVo?.examVos?.size ?: 0
            if (lessonVo != null && size <= 0) {
                currentTab = 0
            }
        } else {
            currentTab = 0
        }

        if (s == 0) {
            mScrollHelper?.setCurrentScrollableContainer(dataFragment)
        } else {
            mScrollHelper?.setCurrentScrollableContainer(questionFragment)
        }
        mViewPager?.setCurrentItem(currentTab);

    }

    /**
     * Acts only when the floating player is playing this same lesson: it calls togglePlayback(3)
     * and then seeks the video to pos.
     */
    fun resumeVideoIfNeeded (pos : Long) {
        if (media_jzvideo == null || StringUtils.isEmpty(hashName)) {
            return;
        }
        if (AudioFloatHelper.getAudioFloatHelper().isCurrentMedia(lessonVo?.id?.toString()) && AudioFloatHelper.getAudioFloatHelper().isPlaying()) {
            AudioFloatHelper.getAudioFloatHelper().togglePlayback(3)
            seekVideo(pos)
        }
    }

    /**
     * The pop is created lazily and reused; it gets the courseVo from the last course fetch, which
     * may still be null.
     */
    private fun showLessonSignPop (vo: CourseLessonVo?, z: Boolean = false) {
        if (lessonSignPop == null) {
            lessonSignPop = DaySignLessonPop(activity as BaseActivity)
        }
        lessonSignPop?.bindLesson(DaySignLessonPop.signType(), courseVo, vo, z)
        lessonSignPop?.showAtLocation(rootView, Gravity.CENTER, 0, 0)
    }

    /**
     * Created once on first use and reused afterwards.
     */
    private fun showCoursePop (vo: CourseVo?) {
        if (courseSignPop == null) {
            courseSignPop = CompleteSignPopWindow(activity as BaseActivity)
        }
        courseSignPop?.showSignFromCourse(DaySignLessonPop.signType(), vo, vo?.title)
        courseSignPop?.showAtLocation(rootView, Gravity.CENTER, 0, 0)
    }

    companion object {

        /**
         * A null id throws NullPointerException instead of creating a fragment without an id.
         */
        fun newInstance(lessonId: Long?): KtRequiredLessonDetailFragment {
            val fragment = KtRequiredLessonDetailFragment()
            val bundle = Bundle()
            if (lessonId != null) {
                bundle.putLong("lessonId", lessonId)
            } else {
                throw NullPointerException()
            }

            fragment.arguments = bundle
            return fragment
        }
    }

}
