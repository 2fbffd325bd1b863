/*
 * Plays one course lesson's video, shows its cover and any attached files, and reports how long it
 * was watched. handleIntent resolves the lesson and schedule ids from the launching intent.
 * loadData, or onNewIntent, fetches the lesson and hands it to showCourseLesson, which lays out
 * the screen, sets the video path and starts playback by clicking the play control. The video view
 * callback drives full-screen switches, picture-in-picture actions and watch-time reports, which
 * share lastPlayTime and fullWidthVideo. When featureSwitchP is on, leaving the screen hands the
 * position to AudioFloatHelper or saves it, and the next load seeks back to it.
 */
package kt.beldario.activity

import android.app.Activity
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Icon
import android.media.MediaPlayer
import android.os.Build
import android.os.Parcelable
import android.os.SystemClock
import android.util.Rational
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import app.image.ImageLoader
import app.draft2.AppConfig
import app.certificate.RecordHelper
import com.velbemex.client.BPlusApplication
import com.velbemex.client.R
import com.velbemex.client.Utils.AppConstants
import com.velbemex.client.Utils.AppPreferences
import com.velbemex.client.Utils.AppUtils
import com.velbemex.client.Utils.ErrorHandlingSubscriber
import com.velbemex.client.Utils.ToastUtil
import com.velbemex.client.Utils.ViewClickUtil
import com.velbemex.client.Utils.ViewUtils
import com.velbemex.client.entity.CourseLessonVo
import com.velbemex.client.event.CourseUpdateEvent
import com.velbemex.client.event.VideoStopEvent
import com.velbemex.client.media.LessonMediaSource
import com.velbemex.client.request.CourseRequests
import com.velbemex.client.widget.pop.BasicFunctionPopWindow
import com.universalvideoview.UniversalExoPlayer
import com.universalvideoview.UniversalMediaController
import app.longimage.Logger
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_video_courselesson.*
import kt.base.KtSimpleNewBaseActivity
import kt.floatcallback.AudioFloatHelper
import kt.beldario.adapter.KtVideoLessonImgAdapter
import org.jetbrains.anko.backgroundColor

/**
 * Views such as titleBar, universalVideoView and videoViewWrapper come from the synthetic layout
 * import, so they can be used only after setupLayout has called setContentView.
 */
class KtVideoCourseLessonActivity : KtSimpleNewBaseActivity() {

    /**
     * Set only by showCourseLesson after a successful load; videoUrl and the file branch
     * dereference it with !!, so they need a loaded lesson.
     */
    var courseLesson: CourseLessonVo? = null
        private set

    /**
     * Lesson parcelled into the launching intent under EXTRA_KEY; only its ids are read, and the
     * displayed lesson is always the one fetched again by id.
     */
    private var extraLesson: CourseLessonVo? = null

    /**
     * Zero or less means no lesson: loadData and onNewIntent send no request unless this is above
     * zero.
     */
    private var courseLessonId: Long = 0L

    /**
     * Sent with the lesson id to the load request; above zero selects the schedule-aware watch
     * record call in reportWatchTime.
     */
    private var scheduleId: Long = 0L

    /**
     * Created in initView and filled with the lesson's fileVos in showCourseLesson.
     */
    private var lessonImgAdapter: KtVideoLessonImgAdapter? = null

    /**
     * Captured in onPause and read by pauseVideoIfPlaying in onStop, so the video is paused only
     * if it was playing when the activity lost the foreground.
     */
    private var wasPlayingOnPause = false

    /**
     * Initialised in setupLayout only on API 26 and above, matching its RequiresApi users; reading
     * it before that throws UninitializedPropertyAccessException.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private lateinit var pipParamsBuilder: PictureInPictureParams.Builder

    /**
     * Elapsed-realtime start of the current watch span, reset when playback starts and after each
     * sent report. Example: start at 10000 ms, pause at 25000 ms reports 15000 ms.
     */
    private var lastPlayTime: Long = 0


    /**
     * Back arrow is tinted white and routed through onBackPressed, so the full-screen check and
     * position saving also run for the title-bar button.
     */
    override fun initTitleBar() {
        titleBar.setBackClickListener(ViewClickUtil.ClickAction { this@KtVideoCourseLessonActivity.onBackPressed() })

        titleBar.back.setColorFilter(Color.parseColor("#ffffff"))
    }

    /**
     * Also called again from onNewIntent, which recreates the adapter and listeners.
     */
    override fun initView() {

        recyclerView.setLayoutManager(LinearLayoutManager(this@KtVideoCourseLessonActivity))

        lessonImgAdapter = KtVideoLessonImgAdapter(this@KtVideoCourseLessonActivity)
        recyclerView.setAdapter(lessonImgAdapter)

        loadImageById(R.drawable.video_play_icon, playControl)

        // With no lesson loaded yet the tap does nothing; showCourseLesson fires this same handler
        // through performClick to start playback.
        ViewClickUtil.setOnDebouncedClickListener(playControl, ViewClickUtil.ClickAction {
            if (courseLesson != null) {

                ViewUtils.hideViews(playControl, coverImg)
                universalVideoView.start()

                // Only logs the player state three seconds after start; it does not change
                // playback.
                playControl.postDelayed(Runnable {
                    val videoCurrentState = universalVideoView.currentState
                    Logger.d("universalVideoView.currentState ::: " + videoCurrentState)
                }, 3000)

            }
        })

        // Starts at half the screen height, e.g. 960 on a 1920-pixel screen; showCourseLesson
        // replaces the height with screenWidth / 2 only when the lesson has files.
        val layoutParams = videoViewWrapper.layoutParams
        layoutParams.height = screenHeight / 2
        videoViewWrapper.layoutParams = layoutParams

        universalVideoView.setMediaController(universalMediaController)
        setupVideoListeners()
    }

    /**
     * A successful response goes to showCourseLesson; failures are left to
     * ErrorHandlingSubscriber.
     */
    override fun loadData() {
        if (courseLessonId > 0) {
            CourseRequests.loadLessonByRole(courseLessonId, scheduleId, object : ErrorHandlingSubscriber<CourseLessonVo>() {
                override fun onSuccess(t: CourseLessonVo) {
                    showCourseLesson(t)
                }
            })
        }
    }

    /**
     * Builder is created right after the layout is inflated, and only where picture-in-picture
     * params exist.
     */
    override fun setupLayout() {
        setContentView(R.layout.activity_video_courselesson)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pipParamsBuilder = PictureInPictureParams.Builder()
        }
    }

    /**
     * Hides the title bar and file list, then sizes the picture-in-picture window from the video
     * view's current size, e.g. 1080 by 540 gives a 2:1 ratio. Any exception, such as a ratio the
     * system rejects, is caught and only shown as a toast.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun enterPictureInPicture() {
        try {
            titleBar.visibility = View.GONE
            recyclerView.visibility = View.GONE
            val width = universalVideoView.getWidth()
            val height = universalVideoView.getHeight()
            pipParamsBuilder.setAspectRatio(Rational(width, height))
            enterPictureInPictureMode(pipParamsBuilder.build())
        } catch (ex: Exception) {
            ToastUtil.safeToast("暂不支持画中画模式")
        }

    }

    override fun onBackPressed() {
        // The view's tag keyed by its own id holds the full-screen flag written by enterFullScreen
        // and exitFullScreen; while it is true, back leaves full screen instead of closing.
        if (universalVideoView.getTag(universalVideoView.getId()) != null && universalVideoView.getTag(universalVideoView.getId()) as Boolean) {
            exitFullScreen(false)
            return
        }
        super.onBackPressed()
        EventBus.getDefault().post(CourseUpdateEvent(-1))
        // A playing video continues in AudioFloatHelper from the controller's current time; a
        // video in state 4 has its position and duration saved under the lesson id, which
        // showCourseLesson later reads back.
        if (AppConstants.featureSwitchP) {
            val currentTime = universalMediaController.getCurrentTime()
            val durationTime = universalMediaController.getDurationTime()

            if (universalVideoView.isPlaying) {
                AudioFloatHelper.getHelper(true).playMediaById(courseLesson?.id.toString(), currentTime)
            } else if (universalVideoView.currentState == 4) {
                AppPreferences.saveVideoShootRange(courseLesson?.id?.toString() ?: "", currentTime.toLong(), durationTime)
            }
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the video area for the new orientation instead of keeping the old sizes.
        applyOrientation(newConfig)
    }

    override fun onDestroy() {
        Logger.d("onDestroy")
        super.onDestroy()
    }

    /**
     * Rebuilds views and listeners for the reused activity, ignoring any failure, then rereads the
     * ids and issues the same request as loadData.
     */
    override fun onNewIntent(intent: Intent?) {
        Logger.d("onNewIntent " + intent)
        super.onNewIntent(intent)
        try {
            initTitleBar()
            initView()
            initListener()
        } catch (ex: Exception) {

        }

        handleIntent(intent)
        if (courseLessonId > 0) {
            CourseRequests.loadLessonByRole(courseLessonId, scheduleId, object : ErrorHandlingSubscriber<CourseLessonVo>() {
                override fun onSuccess(t: CourseLessonVo) {
                    showCourseLesson(t)
                }
            })
        }
    }

    override fun onPause() {
        super.onPause()
        // Taken here because by onStop the playing state is what pauseVideoIfPlaying needs to
        // decide on.
        wasPlayingOnPause = if (universalVideoView != null) universalVideoView.isPlaying else false
        Logger.d("onPause " + wasPlayingOnPause)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // The receiver for the picture-in-picture actions is registered only while that mode is
        // on.
        if (isInPictureInPictureMode) {
            this.registerReceiver(pipReceiver, IntentFilter(MEDIA_CONTROL_ACTION))
        } else {
            this.unregisterReceiver(pipReceiver)
        }

    }

    override fun onRestart() {
        Logger.d("onRestart")
        super.onRestart()
    }

    override fun onResume() {
        Logger.d("onResume")
        super.onResume()
        resumeVideoIfPaused()
    }

    override fun onStop() {
        Logger.d("onStop")
        super.onStop()
        // The event is posted on every stop, before the pause and whether or not the video was
        // playing.
        EventBus.getDefault().post(VideoStopEvent())
        pauseVideoIfPlaying()

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // On regaining focus, reapplies the system UI flags and layout for the current
        // orientation.
        if (hasFocus) {
            applyOrientation(resources.configuration)
        }
    }

    /**
     * Stores the full-screen flag, hides the title bar, forces landscape and swaps the wrapper to
     * landscape sizes, e.g. screenWidth 1080 and screenHeight 1920 give 1920 wide by 1080 high.
     * The orientation change then reaches applyOrientation, which replaces these params with
     * MATCH_PARENT ones.
     */
    private fun enterFullScreen(fullScreen: Boolean) {
        val params = videoViewWrapper.layoutParams as RelativeLayout.LayoutParams
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT
        universalVideoView.setTag(universalVideoView.getId(), fullScreen)
        ViewUtils.hideView(titleBar)
        // Landscape uses height screenWidth and width screenHeight, the reverse of the width screenWidth that
        // exitFullScreen sets in portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        params.topMargin = 0
        params.height = screenWidth
        params.width = screenHeight
        videoViewWrapper.layoutParams = params
        universalMediaController.toggleButtons(fullScreen)
    }

    /**
     * True when the lesson has no files; back in portrait it selects full screen height over
     * screenWidth / 2. It starts true, so portrait before a lesson loads uses the full height.
     */
    private var fullWidthVideo = true

    /**
     * Clears the full-screen flag and returns to portrait. Example: screenWidth 1080 with files
     * gives a 540-pixel-high video at 1080 wide; without files it takes the full screen height.
     */
    private fun exitFullScreen(fullScreen: Boolean) {


        val params = videoViewWrapper.layoutParams as RelativeLayout.LayoutParams
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT
        universalVideoView.setTag(universalVideoView.getId(), fullScreen)
        ViewUtils.showView(titleBar)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        if (fullWidthVideo) {
            params.topMargin = 0
            params.height = screenHeight
        } else {
            params.height = screenWidth / 2
        }
        params.width = screenWidth
        videoViewWrapper.layoutParams = params
        universalMediaController.toggleButtons(fullScreen)
    }

    /**
     * Starts the video only when its state reads 4; every other state is left alone, and any
     * exception is ignored.
     */
    private fun resumeVideoIfPaused() {
        try {
            if (universalVideoView != null) {
                Logger.d("universalVideoView.currentState ::: " + universalVideoView.currentState)

                if (universalVideoView.currentState == 4) {
                    universalVideoView.start()
                }
            }

        } catch (ex: Exception) {

        }

    }

    /**
     * If pausing throws, the player is released with true instead.
     */
    private fun pauseVideoIfPlaying() {
        try {
            if (wasPlayingOnPause) {
                universalVideoView.pause()
            }
        } catch (ex: Exception) {
            universalVideoView.release(true)
        }

    }


    /**
     * Passed to AudioFloatHelper.connect from showCourseLesson; it only logs the connection.
     */
    class AudioConnectListener : AudioFloatHelper.ConnectedListener {

        override fun onConnected() {
            Logger.d("connect in")
        }
    }

    private fun setupVideoListeners() {
        // ProgressListener ignores every progress update.
        universalMediaController.setmProgressListener(ProgressListener)


        // onStart opens a new watch span; onPause and onComplete report the span since
        // lastPlayTime. Each also swaps the single picture-in-picture action between play and
        // pause to match.
        universalVideoView.setVideoViewCallback(object : UniversalExoPlayer.VideoViewCallback {
            override fun onScaleChange(fullscreen: Boolean) {
                if (fullscreen) {
                    enterFullScreen(fullscreen)
                } else {
                    exitFullScreen(fullscreen)
                }

            }

            override fun onStart(mp: MediaPlayer?) {
                // Action updates sit in a try so a failure there cannot skip resetting
                // lastPlayTime.
                try {
                    ViewUtils.hideViews(coverView, coverImg)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        setPipActions(R.drawable.ic_pause_24dp, pauseText, PAUSE_CONTROL_TYPE, PAUSE_REQUEST_CODE)
                    }
                } catch (ex: Exception) {

                }
                setLastPlayTime(SystemClock.elapsedRealtime())
            }

            override fun onComplete(mp: MediaPlayer?) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        setPipActions(R.drawable.ic_play_arrow_24dp, playText, PLAY_CONTROL_TYPE, PLAY_REQUEST_CODE)
                    }
                } catch (ex: Exception) {

                }
                Logger.d("onComplete record")

                // On completion the report also carries a RecordHelper action built from both ids,
                // and the saved position for the lesson is passed to initVideoShoot.
                reportWatchTime(RecordHelper.createPostEventAction(courseLessonId, scheduleId))
                AppPreferences.initVideoShoot(courseLesson?.id?.toString() ?: "")

            }

            override fun onPause(mp: MediaPlayer?) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        setPipActions(R.drawable.ic_play_arrow_24dp, playText, PLAY_CONTROL_TYPE, PLAY_REQUEST_CODE)
                    }
                } catch (ex: Exception) {

                }
                Logger.d("onPause record")
                reportWatchTime()
            }

            @RequiresApi(value = Build.VERSION_CODES.O)
            override fun onPictureInPicture() {
                this@KtVideoCourseLessonActivity.enterPictureInPicture()
            }
        })
    }


    /**
     * A null lesson is ignored. Otherwise it records the schedule id with AudioFloatHelper, stores
     * the lesson, loads the cover, arranges the layout by attached files, then starts playback.
     */
    private fun showCourseLesson(courseLessonVo: CourseLessonVo?) {
        if (courseLessonVo != null) {
            AudioFloatHelper.setScheduleId(courseLessonVo, scheduleId)

            courseLesson = courseLessonVo

            ImageLoader.loadImage(activity, courseLessonVo.coverImg, coverImg)

            val params = videoViewWrapper.layoutParams as RelativeLayout.LayoutParams

            // A lesson with no attached files shows the video alone on black. Otherwise the video
            // takes screenWidth / 2 in height and the files are listed below it. applyOrientation and
            // exitFullScreen reuse fullWidthVideo to rebuild the same layout.
            if (courseLesson!!.fileVos == null || courseLesson!!.fileVos.size == 0) {
                fullWidthVideo = true
                params.topMargin = 0
                parentR.backgroundColor = Color.parseColor("#000000")
            } else {
                fullWidthVideo = false
                params.topMargin = 0
                params.height = screenWidth / 2
                videoViewWrapper.layoutParams = params
                parentR.backgroundColor = Color.parseColor("#f0f0f0")

                lessonImgAdapter!!.addAllData(courseLesson!!.fileVos)

                ViewUtils.hideView(coverImg)
            }

            videoViewWrapper.layoutParams = params

            // Off Wi-Fi, and with debugMode off, a prompt asks before streaming. Confirming sets
            // debugMode true, so later lessons skip the prompt while it stays set; cancelling
            // closes the screen.
            if ("WIFI" != AppUtils.getNetworkType(BPlusApplication.instance) && !BPlusApplication.getInstance().debugMode) {


                val window = BasicFunctionPopWindow(this, getString(R.string.not_wifi_prompt), "我是土豪", "取消")
                window.showAtLocation(playControl.rootView, Gravity.CENTER, 0, 0)
                window.setConfirmListener(object : BasicFunctionPopWindow.ConfirmListener {
                    override fun onConfirm() {
                        BPlusApplication.getInstance().debugMode = true
                        // Path and focus are set before performClick, whose handler hides the
                        // cover and starts the player.
                        universalVideoView.setVideoPath(videoUrl)
                        universalVideoView.requestFocus()
                        playControl.performClick()
                        setLastPlayTime(SystemClock.elapsedRealtime())
                    }
                })
                window.setCancelListener(object : BasicFunctionPopWindow.CancelListener {
                    override fun onCancel() {
                        finish()
                    }
                })
            } else {
                universalVideoView.setVideoPath(videoUrl)
                universalVideoView.requestFocus()
                playControl.performClick()
                lastPlayTime = SystemClock.elapsedRealtime()
            }
            // Resume position comes first from the floating player, then from the saved value for
            // this lesson; zero or less starts from the beginning. Example: floating position 0
            // and saved 42000 seeks to 42000 ms. Any failure here is ignored.
            try {
                if (AppConstants.featureSwitchP) {
                    // 复用悬浮播放  再判断一下
                    var result = AudioFloatHelper.instance.getSeekPosition()
                    if (result <= 0L) {
                        result = AppPreferences.getVideoShootValue(courseLessonVo.id?.toString() ?: "")
                    }

                    if (result > 0L) {
                        universalVideoView.seekTo(result.toInt())
                    }

                    // The lesson is registered as the shared media source before connecting the
                    // floating helper.
                    LessonMediaSource.getInstance().setLesson(courseLessonVo)
                    AudioFloatHelper.connect(true, AudioConnectListener())
                }
            } catch (ex: Exception) {

            }

        }

    }


    /**
     * Spans of 1000 ms or less, or a lesson id not above zero, are not sent and lastPlayTime is
     * kept, so short spans add up into the next report. Example: lastPlayTime 5000 and now 5800
     * gives 800, so nothing is sent; at 7000 it gives 2000 and is sent. The callback is passed on
     * only when a report goes out.
     */
    private fun reportWatchTime(callback: (() -> Unit)? = null) {
        val over = SystemClock.elapsedRealtime()
        val currentWatchTime = over - lastPlayTime

        courseLesson?.let {
            if (it.id > 0 && currentWatchTime > 1000) {
                if (scheduleId > 0) {
                    AppUtils.sendCourseRecordWithSchedule(courseLesson!!.id, scheduleId, currentWatchTime, "from = KtVideoCourseLessonActivity", callback)
                } else {
                    AppUtils.sendCourseRecord(courseLesson!!.id, currentWatchTime, "from = KtVideoCourseLessonActivity", callback)
                }
                lastPlayTime = SystemClock.elapsedRealtime()
            }
        }
    }

    /**
     * 根据屏幕方向设置是否全屏
     */
    private fun applyOrientation(newConfig: Configuration) {
        val window = window
        val decorView = window.decorView
        // Landscape hides the status and navigation bars, fills the parent with fresh params that
        // carry no margins, and hides everything except the video, the controller included.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val uiOptions = (
                    // We want to hide the status bar and the navigation bar
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

            decorView.systemUiVisibility = uiOptions

            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            videoViewWrapper.layoutParams = params
            coverView.visibility = View.GONE

            ViewUtils.hideView(coverImg)

            universalMediaController.visibility = View.GONE

            playControl.visibility = View.GONE


            titleBar.visibility = View.GONE
            recyclerView.visibility = View.GONE
            universalVideoView.setAdjustViewBounds(true)
        } else {
            // Portrait keeps only the stable-layout flag and sizes the wrapper the same way
            // exitFullScreen does.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            val params = videoViewWrapper.layoutParams as RelativeLayout.LayoutParams
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT
            if (fullWidthVideo) {
                params.topMargin = 0
                params.height = screenHeight
            } else {
                params.height = screenWidth / 2
            }

            videoViewWrapper.layoutParams = params


            titleBar.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE

            universalVideoView.setAdjustViewBounds(true)
        }
    }

    override fun handleIntent(intent: Intent?) {
        // The parcelable lesson takes precedence for both ids, and the long extras are read only
        // when a field is still 0 or less or the new intent carries them. In onNewIntent, an id
        // above zero from an earlier intent is kept unless the new intent supplies one.
        extraLesson = intent?.getParcelableExtra<CourseLessonVo>(EXTRA_KEY)
        extraLesson?.scheduleId?.let {
            scheduleId = extraLesson?.scheduleId!!
        }

        extraLesson?.id?.let {
            courseLessonId = extraLesson!!.id
        }

        // Example: an intent holding only COURSELESSONID 30 and SCHEDULEID 0 leaves extraLesson
        // null and sets courseLessonId 30 and scheduleId 0.
        if (scheduleId <= 0 || (extraLesson?.scheduleId == null && intent?.hasExtra(SCHEDULE_ID_KEY) == true)) {
            scheduleId = intent?.getLongExtra(SCHEDULE_ID_KEY, 0L) ?: 0L
        }
        if (courseLessonId <= 0 || (extraLesson == null && intent?.hasExtra(COURSE_LESSON_ID_KEY) == true)) {
            courseLessonId = intent?.getLongExtra(COURSE_LESSON_ID_KEY, 0L) ?: 0L
        }

        Logger.d("fetchDatas: $extraLesson  $scheduleId  $courseLessonId $courseLessonId")
    }


    /**
     * Replaces the actions with a single one whose broadcast carries controlType. Separate request
     * codes keep the play and pause PendingIntents apart, since intents differing only in extras
     * would otherwise match one existing PendingIntent.
     */
    @RequiresApi(value = Build.VERSION_CODES.O)
    fun setPipActions(@DrawableRes iconRes: Int, title: String, controlType: Int, requestCode: Int) {
        val actions = ArrayList<RemoteAction>()

        val intent = PendingIntent.getBroadcast(this, requestCode, Intent(MEDIA_CONTROL_ACTION).putExtra(CONTROL_TYPE_KEY, controlType), 0)

        val icon = Icon.createWithResource(this, iconRes)
        actions.add(RemoteAction(icon, title, title, intent))
        pipParamsBuilder.setActions(actions)
        setPictureInPictureParams(pipParamsBuilder.build())
    }

    /**
     * Lazy, so getString runs on first use, after the activity has a context.
     */
    private val playText: String by lazy {
        getString(R.string.play)
    }


    private val pauseText: String by lazy {
        getString(R.string.pause)
    }

    /**
     * Maps the broadcast's control type back to start or pause; other actions, and types that
     * match neither, including the default 0, are ignored.
     */
    private val pipReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {

            if (intent == null || intent.action != MEDIA_CONTROL_ACTION) {
                return
            }

            val controlType = intent.getIntExtra(CONTROL_TYPE_KEY, 0)
            Logger.d("onReceive pip $controlType")
            if (controlType == PLAY_CONTROL_TYPE) {
                universalVideoView.start()
            } else if (controlType == PAUSE_CONTROL_TYPE) {
                universalVideoView.pause()
            }
        }
    }


    /**
     * Also used from the Wi-Fi prompt's confirm listener and the onStart callback to open a watch
     * span.
     */
    fun setLastPlayTime(currentTime: Long) {
        lastPlayTime = currentTime
    }

    /**
     * Recomputed on each read. The caching proxy is used only if its server exists and SDK_INT is
     * at most the video_cache config value, which falls back to 23 when missing or not a number.
     * Example: a value of 28 routes API 26 through the proxy, while API 29 gets the direct URL.
     */
    private val videoUrl: String
        get() {
            val maxVersion = try {
                AppConfig.getConfig("video_cache", "23").value.trim().toInt()
            } catch (ignore: Exception) {
                23
            }
            val isEnabled = BPlusApplication.getInstance().proxyCacheServer != null && Build.VERSION.SDK_INT <= maxVersion
            return if (isEnabled) BPlusApplication.getInstance().proxyCacheServer.getProxyUrl(AppUtils.getVideoUrl(courseLesson!!.mainItem?.hashName)) else AppUtils.getVideoUrl(courseLesson!!.mainItem?.hashName)
        }

    /**
     * Receives every progress update from the controller and does nothing with it.
     */
    private object ProgressListener : UniversalMediaController.ProgressListener {
        override fun onProgress(i: Long) {

        }

    }

    /**
     * The request codes and control types share the values 1 and 2, but each is used separately:
     * request codes tell PendingIntents apart, control types go in the broadcast extra.
     */
    companion object {
        private val MEDIA_CONTROL_ACTION = "media_control"
        private val CONTROL_TYPE_KEY = "control_type"
        private val PLAY_REQUEST_CODE = 1
        private val PAUSE_REQUEST_CODE = 2
        private val PLAY_CONTROL_TYPE = 1
        private val PAUSE_CONTROL_TYPE = 2

        val EXTRA_KEY = "extra"

        val COURSE_LESSON_ID_KEY = "COURSELESSONID"
        val SCHEDULE_ID_KEY = "SCHEDULEID"

        /**
         * Sends the whole lesson, though only its ids are read on arrival; a context that is not
         * an activity needs FLAG_ACTIVITY_NEW_TASK to start one.
         */
        fun start22(context: Context, courseLessonVo: CourseLessonVo) {
            val intent = Intent(context, KtVideoCourseLessonActivity::class.java).putExtra(EXTRA_KEY, courseLessonVo as Parcelable)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * Sends only the two ids, which handleIntent reads when there is no parcelled lesson.
         */
        fun startWithIds(context: Context, courseLessonId: Long, scheduleId: Long) {
            val intent = Intent(context, KtVideoCourseLessonActivity::class.java).putExtra(COURSE_LESSON_ID_KEY, courseLessonId).putExtra(SCHEDULE_ID_KEY, scheduleId)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        /**
         * Builds the same intent as startWithIds but returns it instead of starting it.
         */
        fun createIntent(context: Context, courseLessonId: Long, scheduleId: Long): Intent {
            val intent = Intent(context, KtVideoCourseLessonActivity::class.java).putExtra(COURSE_LESSON_ID_KEY, courseLessonId).putExtra(SCHEDULE_ID_KEY, scheduleId)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }

}
