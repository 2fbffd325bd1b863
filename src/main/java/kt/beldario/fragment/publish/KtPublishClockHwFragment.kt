/*
 * Lets a user write a homework answer with text plus attached images or videos and submit it for a
 * course lesson. The submit button checks the text length and then the image count, uploads each
 * selected file on an IO thread, and sends the returned hash names with IDs from the fragment
 * arguments in one answer request. The selected paths are shared through publishData, which is
 * refreshed from the media view before the album opens and before upload, and replaced when a
 * TitledPublishHolder event arrives. After a successful submit, a schedule ID or course ID in
 * answerVo picks a completion check that may show a popup whose dismissal finishes the host
 * activity; with neither ID the activity finishes at once.
 */
package kt.beldario.fragment.publish

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.velbemex.client.R
import com.velbemex.client.Utils.AnalyticsUtils
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.CourseExamAnswerCreateVo
import com.velbemex.client.entity.CourseLessonVo
import com.velbemex.client.entity.CourseVo
import com.velbemex.client.entity.ErrorReportVo
import com.velbemex.client.event.DelayTimer
import com.velbemex.client.event.TitledPublishHolder
import com.velbemex.client.event.PlayRecordEvent
import com.velbemex.client.ui.activity.BaseActivity
import com.velbemex.client.ui.activity.PhotoViewPagerActivity
import com.evtaza.jdkit_library.vo.FileSelectVo
import com.evtaza.jdkit_library.helper.ViewFormatUtils
import com.evtaza.jdkit_library.jdwidget.pictureselect.SelectMediaView

import app.track.TrackEvents.AppConfig
import app.image.ImageLoader
import app.longimage.Logger

import de.greenrobot.event.EventBus

import java.io.File

import rx.Observable

import kt.api.helper.CornerHelper
import kt.api.helper.CourseScheduleHelper
import kt.base.baseui.SimpleBaseFragment
import kt.bean.kgids.CourseExamAnswerViewVo
import kt.bean.publish.PublishDataDto
import kt.beldario.activity.KtAlbumSelectorActivity
import kt.beldario.fragment.memberids.KtMemberClockInnerFragment
import kt.widget.pop.daysign.CompleteSignPopWindow
import kt.widget.pop.daysign.DaySignLessonPop

import kotlinx.android.synthetic.main.frag_publish_clock_homework.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import rx.schedulers.Schedulers

/**
 *
 * 发布作业框架
 */

class KtPublishClockHwFragment : SimpleBaseFragment(), SelectMediaView.MediaCallBack {
    /**
     * Holds the selected file paths and the video cover path. It is created lazily by
     * saveSelectedPhotos or replaced whole by onEvent, so it is non-null once an upload starts.
     */
    private var publishData: PublishDataDto? = null
    /**
     * Created on first use and shared by showCoursePassPopup and showCourseEndPopup, so the second
     * caller reuses the same window.
     */
    private var homeworkPopup: CompleteSignPopWindow? = null
    private var daySignPopup: DaySignLessonPop? = null
    /**
     * Read from the "answerVo" argument. When it is null there are no text or image limits, and
     * showPublishSuccess falls through to finishing the activity.
     */
    private var answerVo: CourseExamAnswerViewVo? = null
    /**
     * Set by setCourse during the completion checks and later passed to the lesson popups through
     * bindLesson, so it must be set before those popups show.
     */
    private var course: CourseVo? = null

    override fun getLayoutId(): Int {
        return R.layout.frag_publish_clock_homework
    }

    /**
     * Returns true; onEvent(TitledPublishHolder) below is the handler that relies on EventBus
     * delivery to receive album selections.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun initViews( ) {
        initTitleBar()
        initSelectView()
        initBottomButton()
        initAnswerView()
    }

    private fun initAnswerView() {
        // A missing key yields null rather than failing, and the code below then uses the plain
        // hint.
        answerVo = arguments.getSerializable("answerVo") as CourseExamAnswerViewVo?
        if (answerVo != null) {
            // Shows the answer's existing files in mLookWidget and its stored text in
            // mTxtQuestionRequest, separately from the editable input.
            KtMemberClockInnerFragment.setupMediaView(mContext, mLookWidget, answerVo?.fileVos)
            if (!StringUtils.isEmpty(answerVo?.answer)) {
                ViewUtils.setText(answerVo?.answer, mTxtQuestionRequest)
            }
        }

        // A limit of 50 gives a hint asking for at least 50 characters; a limit that is null, zero
        // or negative gives the plain hint.
        val textLimits = answerVo?.textLimit
        if (textLimits != null && textLimits > 0) {
            ViewUtils.setHint("请认真填写作业，最少${textLimits}字哦~", mInput)
        } else {
            ViewUtils.setHint("请认真填写作业", mInput)
        }

    }

    private fun initBottomButton() {
        btn_bottom.text = "提交作业"
        ViewUtils.setTextColorRes(btn_bottom, R.color.text_light_red)
        // Debounced so repeated taps do not start parallel submits. The keyboard is hidden first,
        // and validateInput(true) shows its own toast when it rejects the text.
        ViewClickUtil.setOnDebouncedClickListener(btn_bottom,
                object : ViewClickUtil.ClickAction {
                    override fun perform() {
                        if (mContext != null) {
                            KeyboardUtils.hideSoftInput(mContext)
                        }
                        if (validateInput(true)) {
                            uploadAndPublish()
                        }
                    }
                })
    }

    private fun uploadAndPublish( ) {
        // The trimmed text is captured here and used by the second flatMap, so edits made while
        // files upload do not change what is submitted.
        val edit = ViewUtils.getTextTrimmed(mInput)
        saveSelectedPhotos()

        // This reads imageLimit even though the variable is named textLimit. A null or zero value
        // skips the check. With a limit of 3 and 2 selected files, a toast is shown and the method
        // returns before any loading dialog appears. A negative limit always passes.
        val textLimit = answerVo?.imageLimit
        if (textLimit != null && textLimit != 0) {
            var isEnoughImage = false
            if (ViewFormatUtils.isCollectionNotEmpty(publishData?.selectedPhotos)) {

                var selectedCount = publishData?.selectedPhotos?.size
                selectedCount = selectedCount ?: 0
                isEnoughImage = selectedCount >= textLimit
            }
            if (!isEnoughImage) {
                val message = "本作业要求至少上传${textLimit}张图片，请先上传"
                ToastUtil.safeToast(message)
                return
            }
        }

        // Loading is shown only after both checks pass, and it is hidden in onError or onSuccess.
        showLoading("后台发布中...")
        // upload each selected file one by one, then submit the answer with the returned hash names
        Observable.just(publishData?.selectedPhotos)
                .observeOn(Schedulers.io())
                .flatMap({
                    // Runs on the IO scheduler because of the observeOn above. Each upload blocks
                    // through toBlocking().first(), so files go one at a time and hashNameList
                    // keeps the selection order. An exception from any upload propagates to
                    // onError and no answer is submitted.
                    path ->
                    val hashNameList = ArrayList<String>()
                    if (ViewFormatUtils.isCollectionNotEmpty(path)) {
                        for (i in path!!.indices) {
                            val p = path[i];
                            var part: MultipartBody.Part
                            var hashName: String
                            // Any path containing ".mp4" anywhere is sent as a video; every other
                            // path is compressed and sent as an image.
                            if (!p.contains(".mp4")) {
                                val imageInfo = AppUtils.compressImage(context, p, 480, 960)

                                val imgUri = Uri.fromFile(File(p))
                                val requestBody = RequestBody.create(MediaType.parse(imageInfo.contentType), imageInfo.fileBytes)
                                // The multipart name is always "file". The filename is the index
                                // prefixed to the last path segment, so index 2 with "a.jpg"
                                // becomes "2a.jpg".
                                part = MultipartBody.Part.createFormData("file", i.toString() + imgUri.lastPathSegment, requestBody)
                                hashName = CornerHelper.uploadFile2(part, imageInfo.width, imageInfo.height).toBlocking().first() as String
                            } else {
                                // For a video, the width and height passed to uploadFile2 come
                                // from compressing publishData's video cover path, while the video
                                // file itself is streamed unchanged as video/mp4.
                                val imageInfo = AppUtils.compressImage(context, publishData?.mVideoCoverPath, 480, 960)

                                val file = File(p)
                                val requestBody = RequestBody.create(MediaType.parse("video/mp4"), file)
                                part = MultipartBody.Part.createFormData("file", i.toString() + file.getName(), requestBody)
                                hashName = CornerHelper.uploadFile2(part, imageInfo.width, imageInfo.height).toBlocking().first() as String
                            }
                            hashNameList.add(hashName)

                        }
                    }
                    // An empty or null selection emits an empty list, so the answer is still
                    // submitted with no hash names.
                    Observable.just(hashNameList)
                }
                )
                .flatMap { hashNames ->
                    val vo = CourseExamAnswerCreateVo()
                    vo.answer = edit
                    vo.hashNames = hashNames

                    // Bundle.getLong returns 0 for an absent key, so any missing ID is sent as 0.
                    vo.scheduleId = arguments.getLong("scheduleId")
                    vo.examId = arguments.getLong("examId")
                    vo.courseId = arguments.getLong("courseId")
                    vo.unitId = arguments.getLong("unitId")
                    vo.lessonId = arguments.getLong("lessonId")
                    // The Long emitted by this request is what onSuccess receives.
                    CornerHelper.submitAnswerAsync(vo)
                }.subscribe(object : ErrorHandlingSubscriber<Long>() {
            // Reports the failure under the "publishHomeworkError" code before the base handling
            // runs, then hides the loading dialog.
            override fun onError(error: Throwable?) {
                val err = ErrorReportVo()
                err.errorCode = "publishHomeworkError"
                err.errorMsg = error.toString()
                AppUtils.reportError(err)
                super.onError(error)
                hideLoading()
            }

            override fun onSuccess(t: Long?) {
                hideLoading()
                // A null result hides the loading dialog but posts nothing, so the user stays on
                // this screen.
                if (t != null) {
                    EventBus.getDefault().post(DelayTimer(t))
                    showPublishSuccess()

                }
            }
        })
    }


    private fun showPublishSuccess() {
        ToastUtil.safeToast("发布成功")
        // The IDs in this event come from the fragment arguments, while the completion checks
        // below read their IDs from answerVo.
        EventBus.getDefault().post(PlayRecordEvent(arguments.getLong("lessonId"), arguments.getLong("scheduleId"), arguments.getLong("courseId")))
        // A positive schedule ID takes precedence over the course ID. Either branch requires
        // answerVo.lessonId to be non-null.
        if (answerVo?.scheduleId != null && answerVo!!.scheduleId > 0) {
            val lessonId = answerVo?.lessonId
            checkCourseFinish(answerVo!!.scheduleId!!, lessonId!!)
        } else if (answerVo?.courseId != null && answerVo!!.courseId!! > 0) {
            val lessonId = answerVo?.lessonId
            checkLessonFinish(answerVo!!.courseId!!, lessonId!!)
        } else {
            mContext.finish()
        }
    }

    private fun initSelectView() {
        // Makes this fragment the receiver of the media view's append, item-click and image-load
        // callbacks.
        mSelectView.mediaCallBack = this

    }

    private fun initTitleBar() {
        val title = arguments.getString("title")
        mTitleBar.setTitleStr(title ?: "")

        mTitleBar.setRightTextView("语音输入")
        // The voice-input entry is configured with its icon and padding but left hidden.
        mTitleBar.rightTextView.visibility = View.GONE
        mTitleBar.rightTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_audio_input,0,0,0)
        mTitleBar.rightTextView.compoundDrawablePadding = ConvertUtils.dp2px(5f)
        // A title bar click only records an analytics event.
        mTitleBar.setInitClickListener(View.OnClickListener { v ->
            val trackProperties = AppConfig.titleBarClickEvent()
            AnalyticsUtils.trackEvent(trackProperties)

        })
    }

    override fun onAppendClick(url: String?) {
        // Saves the current selection first so the album selector opens with it; the new selection
        // comes back through onEvent.
        saveSelectedPhotos()
        KtAlbumSelectorActivity.launch(mContext, publishData, "extra_from_schedule")
    }

    override fun onMediaItemClick(view: SelectMediaView?, item: FileSelectVo, position: Int) {
        // Only entries with a non-empty urlPath are passed to the full-screen viewer.
        val urls = getPhotoPaths(mSelectView!!.mediaDatas)
        if (ViewFormatUtils.isCollectionNotEmpty(urls)) {
            PhotoViewPagerActivity.open(mContext, urls, position, "local")
        }
    }

    override fun loadImage(url: String?, imageView: ImageView?) {
        ImageLoader.loadImage(mContext, url, imageView)
    }


    /**
     * Replaces publishData.selectedPhotos with the media view's current paths, creating
     * publishData if needed.
     */
    fun saveSelectedPhotos() {
        if (publishData == null) {
            publishData = PublishDataDto()
        }
        val ret = getPhotoPaths(mSelectView.mediaDatas)
        publishData?.selectedPhotos = ret
    }


    /**
     * Returns true only when the trimmed text is non-empty and, when haveWordsLimit is set, at
     * least textLimit characters long. With a limit of 20, a 15-character answer gets a toast and
     * false. A null limit accepts any non-empty text. Empty text returns false in every case, with
     * a toast only when haveWordsLimit is set.
     */
    private fun validateInput(haveWordsLimit: Boolean): Boolean {
        if (!StringUtils.isEmpty(ViewUtils.getTextTrimmed(mInput))) {
            val limitNumber = answerVo?.textLimit

            if (haveWordsLimit && limitNumber != null && ViewUtils.getTextTrimmed(mInput).length < limitNumber) {
                ToastUtil.safeToast("本作业要求${limitNumber}字以上哦")
                return false
            }
            return true
        } else {
            if (haveWordsLimit) {
                ToastUtil.safeToast(ViewFormatUtils.getStringById(R.string.edit_not_empty))
            }
        }
        return false
    }

    /**
     * The dismiss listener is set again on each call, and dismissing the popup finishes the
     * activity.
     */
    private fun showCoursePassPopup(vo: CourseVo?) {
        if (homeworkPopup == null) {
            homeworkPopup = CompleteSignPopWindow(activity as BaseActivity)
        }
        homeworkPopup?.setOnDismissListener(PopupWindow.OnDismissListener {
            mContext.finish()
        })
        homeworkPopup?.showSignFromCourse(DaySignLessonPop.TYPE_FIRST_ONE, vo, vo?.title)
        homeworkPopup?.showAtLocation(rootView, Gravity.CENTER, 0, 0)
    }

    private fun showLessonEndPopup(vo: CourseLessonVo?) {
        if (daySignPopup == null) {
            daySignPopup = DaySignLessonPop(activity as BaseActivity)
        }
        daySignPopup?.setOnDismissListener(PopupWindow.OnDismissListener {
            mContext.finish()
        })
        // Uses the course field set by setCourse inside checkLessonFinish, which runs before this
        // popup is shown.
        daySignPopup?.bindLesson(DaySignLessonPop.TYPE_FIRST_ONE, course, vo, false, true)
        daySignPopup?.showAtLocation(rootView, Gravity.CENTER, 0, 0)
    }

    private fun checkLessonFinish(courseId: Long, lessonId: Long) {
        // The transformer delivers the course on the main thread, so the popup in the first
        // flatMap is shown from there. The course counts as finished only when its percent reaches
        // 100 and all homework is done; at 100 percent with pending homework the flag stays 0. The
        // lesson is then loaded in a separate subscription whose result is shown only when the
        // flag is 0, so the course popup and the lesson popup never both appear.
        CourseScheduleHelper.findCourse(courseId)
                .compose(ViewClickUtil.ioToMainTransformer<CourseVo>())
                .flatMap({ course ->
                    setCourse(course)
                    // 1 when the whole course is finished, 0 otherwise
                    var isCourseFinished = 0
                    if (course.getPercent() >= 100f) {
                        val isAllFinished = AppUtils.isFinishAllHomework(course)
                        if (isAllFinished) {
                            showCoursePassPopup(course)
                            isCourseFinished = 1
                        }
                    }
                    Observable.just(isCourseFinished)
                })
                .observeOn(Schedulers.io())
                .flatMap { isCourseFinished ->
                    CourseScheduleHelper.loadRequiredLesson(lessonId)
                            .compose(ViewClickUtil.ioToMainTransformer<CourseLessonVo>())
                            .subscribe(object : ErrorHandlingSubscriber<CourseLessonVo>() {
                                override fun onSuccess(lesson: CourseLessonVo?) {
                                    // The lesson popup needs both an unfinished course and a
                                    // lesson percent of at least 100.
                                    if (lesson != null && isCourseFinished != null && isCourseFinished == 0) {
                                        if (lesson.getPercent() >= 100f) {
                                            showLessonEndPopup(lesson)
                                        }
                                    }
                                }
                            })

                    // The flag passes on to CourseEndSubscriber, which only logs it.
                    Observable.just(isCourseFinished)
                }

                .subscribe(CourseEndSubscriber())
    }

    private fun checkCourseFinish(scheduleId: Long, lessonId: Long) {
        // Same two stages as checkLessonFinish, but keyed by schedule. Here the lesson request
        // starts only when the course flag is 0, and DaySignLessonPop's check switches can force
        // either popup.
        CourseScheduleHelper.findCourseDetail(scheduleId)
                .compose(ViewClickUtil.ioToMainTransformer<CourseVo>())
                .flatMap({ course ->
                    setCourse(course)
                    // 1 when the whole course is finished, 0 otherwise
                    var isCourseFinished = 0
                    // When isCheckDisabled() is true, the course end popup shows whatever the
                    // progress. Otherwise it shows, for example, at percent 100 with all homework
                    // done, but not at percent 100 with homework pending.
                    if (DaySignLessonPop.isCheckDisabled()
                            || (course.getPercent() >= 100f && AppUtils.isFinishAllHomework(course))) {
                        showCourseEndPopup(course)
                        isCourseFinished = 1
                    }
                    Observable.just(isCourseFinished)
                })
                .observeOn(Schedulers.io())
                .flatMap { isCourseFinished ->
                    if (isCourseFinished != null && isCourseFinished == 0) {

                        CourseScheduleHelper.findLessonDetail2(scheduleId, lessonId)
                                .compose(ViewClickUtil.ioToMainTransformer<CourseLessonVo>())
                                .subscribe(object : ErrorHandlingSubscriber<CourseLessonVo>() {
                                    override fun onSuccess(lesson: CourseLessonVo?) {
                                        if (lesson != null) {
                                            // isForceShow() shows the lesson popup even when the
                                            // lesson percent is below 100.
                                            if (DaySignLessonPop.isForceShow() || lesson.getPercent() >= 100f) {
                                                showLessonPopup(lesson)
                                            }
                                        }
                                    }
                                })
                    }
                    Observable.just(isCourseFinished)
                }
                .subscribe(CourseFinishSubscriber())
    }

    /**
     * The schedule variant: it uses TYPE_SECOND_ORDER and showSignFromSchedule, whereas
     * showCoursePassPopup uses TYPE_FIRST_ONE and showSignFromCourse.
     */
    private fun showCourseEndPopup(vo: CourseVo?) {
        if (homeworkPopup == null) {
            homeworkPopup = CompleteSignPopWindow(activity as BaseActivity)
        }
        homeworkPopup?.setOnDismissListener(PopupWindow.OnDismissListener {
            mContext.finish()
        })
        homeworkPopup?.showSignFromSchedule(DaySignLessonPop.TYPE_SECOND_ORDER, vo)
        homeworkPopup?.showAtLocation(rootView, Gravity.CENTER, 0, 0)
    }

    private fun showLessonPopup(vo: CourseLessonVo) {
        if (daySignPopup == null) {
            daySignPopup = DaySignLessonPop(activity as BaseActivity)
        }
        daySignPopup?.setOnDismissListener(PopupWindow.OnDismissListener {
            mContext.finish()
        })
        daySignPopup?.bindLesson(DaySignLessonPop.TYPE_SECOND_ORDER, course, vo, false, true)
        daySignPopup?.showAtLocation(rootView, Gravity.CENTER, 0, 0)
    }

    /**
     * Collects the non-empty urlPath values in list order. A null or empty input gives an empty
     * list, never null.
     */
    fun getPhotoPaths(fileSelectVos: ArrayList<FileSelectVo>?): ArrayList<String> {
        val ret = ArrayList<String>()
        if (ViewFormatUtils.isCollectionNotEmpty(fileSelectVos)) {
            for (fileSelectVo in fileSelectVos!!) {
                if (!StringUtils.isEmpty(fileSelectVo.urlPath)) {
                    ret.add(fileSelectVo.urlPath!!)
                }
            }
        }
        return ret
    }

    fun setCourse(course: CourseVo?) {
        this.course = course
    }

    fun readPublishBundle(intent: Intent?) {
        if (intent != null) {
            val publishBundleExtra = intent.getBundleExtra("PUBLISH_KEY_BUNDLE")
            if (publishBundleExtra != null) {
                publishBundleExtra.getString("title")

            }
        }
    }

    /**
     * Replaces publishData entirely with the event's DTO and rebuilds the media view from its
     * paths. An event with null publishData is ignored.
     */
    fun onEvent(event: TitledPublishHolder) {
        Logger.log("KtPublishClockHwFragment - KtAlbumImageChooseEvent")
        if (event.publishData != null) {
            val dto = event.publishData
            publishData = dto
            val urls = dto?.selectedPhotos
            val mediaDatas = KtPublishActivityRecordFragment.toMediaItems(urls)
            mSelectView.setAllMediaDatas(mediaDatas)
        }
    }

    private class CourseEndSubscriber : ErrorHandlingSubscriber<Int>() {
        override fun onSuccess(t: Int?) {
            Logger.log("require Course end !")
        }
    }

    private class CourseFinishSubscriber : ErrorHandlingSubscriber<Int>() {
        override fun onSuccess(t: Int?) {
            Logger.log("require Course end !")
        }

    }

    companion object {

        /**
         * A null bundle is replaced by an empty one, so arguments is never null and every getLong
         * read on a missing key returns 0.
         */
        fun newInstance(bundle: Bundle?): KtPublishClockHwFragment {

            val fragment = KtPublishClockHwFragment()

            val bundle2 = Bundle()
            fragment.arguments = bundle ?: bundle2
            return fragment
        }
    }
}
