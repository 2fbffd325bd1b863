/*
 * Shows one audio lesson of a course: it fetches the lesson and its course, plays the audio
 * through a media session hosted by MusicService, and builds the lesson's video, image and text
 * blocks into a scroll view. loadLesson drives the flow: its result fills courseVo and
 * courseLessonVo, then loadPlayList finds the lesson's index, bindLesson wires the seek bar and
 * play button and reconnects the MediaBrowserCompat, and connectSession starts playback once the
 * session token arrives. Playback updates come back through the MediaControllerCompat callback and
 * through EventBus events taken by the onEvent methods, which move the seek bar or skip to the
 * next lesson. Inline videos share one player manager, and the video started last becomes the
 * target of the fullscreen and orientation handling.
 */
package com.velbemex.client.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.image.ImageLoader;
import app.draft2.AppConfig;
import app.longimage.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.velbemex.client.BPlusApplication;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AnalyticsUtils;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.CourseAPI;
import com.velbemex.client.entity.CourseLessonType;
import com.velbemex.client.entity.CourseLessonVo;
import com.velbemex.client.entity.CourseVo;
import com.velbemex.client.entity.DescriptionVo;
import com.velbemex.client.entity.FileType;
import com.velbemex.client.event.BufferEvent;
import com.velbemex.client.event.CloseEvent2;
import com.velbemex.client.event.CourseLessonPlayEvent;
import com.velbemex.client.event.CourseRefreshEvent;
import com.velbemex.client.event.CourseUpdateEvent;
import com.velbemex.client.event.PlayCompleteEvent;
import com.velbemex.client.event.PlayProgressEvent;
import com.velbemex.client.event.SpeedChangeEvent;
import com.velbemex.client.media.LessonMediaSource;
import com.velbemex.client.media.MediaLibrary;
import com.velbemex.client.request.CourseRequests;
import com.velbemex.client.service.MusicService;
import com.velbemex.client.widget.pop.BasicFunctionPopWindow;
import com.evtaza.jdkit_library.helper.ViewFormatUtils;
import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.UniversalMediaController;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;
import com.volokh.danylo.video_player_manager.ui.MediaPlayerWrapper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import kt.api.helper.CourseScheduleHelper;
import kt.bean.KtCourseShareQuery;
import kt.floatcallback.AudioFloatHelper;
import kt.beldario.activity.helper.CourseLessonRouter;
import kt.beldario.activity.helper.MiniProgramShare;
import kt.widget.pop.KtCannotShareLessonPop;
import kt.widget.pop.ShareLessonPop;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements VideoPlayerView's fullscreen callbacks and the scroll view callbacks;
 * attachVideoPlayer registers the activity on the active video so onFullscreenEnter and
 * onFullscreenExit fire for it.
 */
public class CourseLessonDetailActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, VideoPlayerView.FullscreenExitListener, ObservableScrollViewCallbacks {

    /**
     * False means the session holds some other lesson, so the next play/pause click must start
     * this lesson by media id instead of toggling; handleIntent sets it true and connectSession
     * clears it when the session's media id differs from courseLessonId.
     */
    private boolean playStarted;
    /**
     * Cached in onCreate from display metrics and dimension resources; bindLesson sizes images,
     * videos and text margins from them, so they must be set before any lesson is bound.
     */
    private int screenWidth, bigMargin, smallMargin;
    /**
     * True between onFullscreenEnter and onFullscreenExit; while set, dispatchTouchEvent swallows
     * drags, onScrollChanged pins the scroll position, and back or onPause leave fullscreen first.
     */
    private boolean fullScreen;
    /**
     * Parent FrameLayout of the video started most recently; set in playVideoWithDataCheck and
     * resized by the fullscreen code.
     */
    private View videoContainer;
    private VideoPlayerView videoPlayerView;
    private UniversalMediaController mediaController;
    /**
     * Last orientation seen by onConfigurationChanged, so onFullscreenExit knows to rotate back to
     * portrait instead of shrinking the video in place.
     */
    private boolean landscape;
    /**
     * Sizes captured right before the fullscreen layout replaces them and put back on exit;
     * restoring before any capture would apply sizes of zero.
     */
    private int containerWidthBackup, containerHeightBackup;
    private int videoWidthBackup, videoHeightBackup;
    private MediaLibrary mediaHelper;
    /**
     * While fullscreen, the first scroll event stores its y in recordedScrollY and every later one
     * scrolls back near it; cleared on exit so the next fullscreen records a fresh anchor.
     */
    private boolean scrollRecorded;
    private int recordedScrollY;
    /**
     * Mirrors the last session state: true for playing or buffering, false for paused, stopped or
     * none.
     */
    private boolean playing;

    @BindView(R.id.back_btn_img)
    ImageView backBtnImg;
    @BindView(R.id.change_speed)
    TextView changeSpeed;

    @BindView(R.id.course_lesson_title)
    TextView courseLessonTitle;
    @BindView(R.id.detail_layout)
    LinearLayout detailLayout;
    @BindView(R.id.end_pos)
    TextView endPos;
    /**
     * Both popups are created on first use and reused afterwards.
     */
    private KtCannotShareLessonPop cannotSharePop;
    private ShareLessonPop givePop;

    @BindView(R.id.iv_give_lesson)
    ImageView ivGiveLesson;
    /**
     * Clock-in link from the launch intent; when non-empty, tvClockIn is shown and shares it as a
     * mini program.
     */
    private String clockInUrl;


    @OnClick
    void back() {
        onBackPressed();
    }

    @BindView(R.id.next)
    ImageView next;
    @BindView(R.id.observable_scroll_view)
    ObservableScrollView observableScrollView;
    @BindView(R.id.play_pause)
    ImageView playPause;
    @BindView(R.id.pre)
    ImageView pre;
    /**
     * Lesson returned by the last successful lesson request; set inside loadLesson's flatMap
     * before the course request runs.
     */
    private CourseLessonVo courseLessonVo;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.start_pos)
    TextView startPos;
    @BindView(R.id.static_audio_control_layout)
    RelativeLayout staticAudioControlLayout;
    /**
     * Course of the current lesson, filled only by a successful loadLesson; canSkip,
     * saveLessonRecord and the share calls read it.
     */
    private CourseVo courseVo;
    @BindView(R.id.top_layout)
    RelativeLayout topLayout;
    @BindView(R.id.tv_clock_in)
    TextView tvClockIn;

    /**
     * 打开全屏
     */
    @Override
    public void onFullscreenEnter() {
        int[] position = new int[2];
        videoContainer.getLocationOnScreen(position);
        // Dropping the scroll view's bottom margin lets the video use the space of the audio bar;
        // onFullscreenExit puts back the 65sp margin.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) observableScrollView.getLayoutParams();
        layoutParams.bottomMargin = 0;
        observableScrollView.setLayoutParams(layoutParams);
        // Scrolls the content back by video_focus_scroll_distance before the video is resized.
        observableScrollView.scrollBy(0, -getResources().getDimensionPixelSize(R.dimen.video_focus_scroll_distance));
        fullScreen = true;
        // A video view narrower than it is tall is treated as portrait; anything else, a square
        // included, asks for landscape, and onConfigurationChanged then does the resizing.
        if (videoPlayerView.getWidth() < videoPlayerView.getHeight()) {
            // Portrait video: enlarge it without rotating the screen
            enterFullScreen();
            ViewUtils.showView(staticAudioControlLayout);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ViewUtils.hideView(staticAudioControlLayout);
        }
    }

    /**
     * 退出全屏
     */
    @Override
    public void onFullscreenExit() {
        // Cleared first so onScrollChanged and dispatchTouchEvent stop pinning the page during the
        // restore.
        fullScreen = false;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) observableScrollView.getLayoutParams();
        layoutParams.bottomMargin = AppUtils.sp2px(activity, 65);
        observableScrollView.setLayoutParams(layoutParams);
        // A landscape fullscreen is undone by rotating back, after which the portrait branch of
        // onConfigurationChanged restores the saved sizes; a portrait-video fullscreen never
        // rotated, so exitFullScreen restores in place.
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewUtils.showView(staticAudioControlLayout);
        } else {
            exitFullScreen();
        }
    }

    /**
     * 退出全屏
     */
    public void exitFullScreen() {
        // Reverses enterFullScreen: shows the top bar, leaves window fullscreen and puts back the
        // saved video and container sizes with small side margins. It reads the backup fields, so
        // it is meaningful only after enterFullScreen or a landscape onConfigurationChanged has
        // filled them.
        topLayout.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ViewGroup.LayoutParams videoPlayerViewParam = videoPlayerView.getLayoutParams();
        videoPlayerViewParam.width = videoWidthBackup;
        videoPlayerViewParam.height = videoHeightBackup;
        videoPlayerView.setLayoutParams(videoPlayerViewParam);

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(containerWidthBackup, containerHeightBackup);
        linearParams.leftMargin = linearParams.rightMargin = smallMargin;
        videoContainer.setLayoutParams(linearParams);
        videoContainer.requestFocus();
        scrollRecorded = false;
    }

    /**
     * 进入全屏
     */
    public void enterFullScreen() {
        // Does nothing until attachVideoPlayer has set a video, since videoPlayerView is null
        // before that and after onStop.
        if (videoPlayerView != null) {
            // Current sizes are saved before any layout change so exitFullScreen can restore them.
            containerWidthBackup = videoContainer.getWidth();
            containerHeightBackup = videoContainer.getHeight();
            videoWidthBackup = videoPlayerView.getWidth();
            videoHeightBackup = videoPlayerView.getHeight();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            topLayout.setVisibility(View.GONE);
            ViewGroup.LayoutParams videoPlayerViewParam = videoPlayerView.getLayoutParams();
            if (videoHeightBackup * getWindowManager().getDefaultDisplay().getWidth() > getWindowManager().getDefaultDisplay().getHeight() * videoHeightBackup) {
                // Fits the display height and scales the width by the video's ratio: a 1020x574
                // view on a 1080-high display gets width 1080 * 1020 / 574 = 1919 in integer
                // division.
                videoPlayerViewParam.height = getWindowManager().getDefaultDisplay().getHeight();
                videoPlayerViewParam.width = getWindowManager().getDefaultDisplay().getHeight() * videoWidthBackup / videoHeightBackup;
            } else {
                // Fits the display width instead: on a 1080-wide display the same 1020x574 view
                // gets height 1080 * 574 / 1020 = 607.
                videoPlayerViewParam.width = getWindowManager().getDefaultDisplay().getWidth();
                videoPlayerViewParam.height = getWindowManager().getDefaultDisplay().getWidth() * videoHeightBackup / videoWidthBackup;
            }
            videoPlayerView.setLayoutParams(videoPlayerViewParam);
            // The container becomes full width and as tall as the display,
            // with no side margins.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getWindowManager().getDefaultDisplay().getHeight());
            linearParams.leftMargin = linearParams.rightMargin = 0;
            videoContainer.setLayoutParams(linearParams);
            videoContainer.requestFocusFromTouch();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Acts only while a video is attached; rotating with no video does nothing beyond super.
        // The landscape branch repeats enterFullScreen's steps and also sets landscape, the
        // portrait branch repeats exitFullScreen's and clears it.
        if (videoPlayerView != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            containerWidthBackup = videoContainer.getWidth();
            containerHeightBackup = videoContainer.getHeight();
            videoWidthBackup = videoPlayerView.getWidth();
            videoHeightBackup = videoPlayerView.getHeight();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            topLayout.setVisibility(View.GONE);
            landscape = true;

            ViewGroup.LayoutParams videoPlayerViewParam = videoPlayerView.getLayoutParams();
            if (videoHeightBackup * getWindowManager().getDefaultDisplay().getWidth() > getWindowManager().getDefaultDisplay().getHeight() * videoHeightBackup) {
                videoPlayerViewParam.height = getWindowManager().getDefaultDisplay().getHeight();
                videoPlayerViewParam.width = getWindowManager().getDefaultDisplay().getHeight() * videoWidthBackup / videoHeightBackup;
            } else {
                videoPlayerViewParam.width = getWindowManager().getDefaultDisplay().getWidth();
                videoPlayerViewParam.height = getWindowManager().getDefaultDisplay().getWidth() * videoHeightBackup / videoWidthBackup;
            }
            videoPlayerView.setLayoutParams(videoPlayerViewParam);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getWindowManager().getDefaultDisplay().getHeight());
            linearParams.leftMargin = linearParams.rightMargin = 0;
            videoContainer.setLayoutParams(linearParams);
            videoContainer.requestFocusFromTouch();

        } else if (videoPlayerView != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            topLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            landscape = false;

            ViewGroup.LayoutParams videoPlayerViewParam = videoPlayerView.getLayoutParams();
            videoPlayerViewParam.width = videoWidthBackup;
            videoPlayerViewParam.height = videoHeightBackup;
            videoPlayerView.setLayoutParams(videoPlayerViewParam);

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(containerWidthBackup, containerHeightBackup);
            linearParams.rightMargin = linearParams.leftMargin = smallMargin;
            videoContainer.setLayoutParams(linearParams);
            videoContainer.requestFocus();
            scrollRecorded = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, hence before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_lesson_detail);
        // Binds the @BindView fields; every use of them below depends on this running after
        // setContentView.
        ButterKnife.bind(this);
        // Keeps the screen awake for the whole page; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        observableScrollView.setScrollViewCallbacks(this);
        loadImages(new int[]{R.drawable.control_pre
                , R.drawable.control_pause
                , R.drawable.control_next}, new ImageView[]{pre, playPause, next});
        // Debounced so rapid taps on previous or next do not start several lesson loads.
        ViewClickUtil.setOnDebouncedClickListener(pre, () -> playPrevious());
        ViewClickUtil.setOnDebouncedClickListener(next, () -> playNext());
        // Width and margins are read before handleIntent because bindLesson sizes images and
        // videos from them.
        DisplayMetrics d = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(d);
        screenWidth = d.widthPixels;
        bigMargin = getResources().getDimensionPixelOffset(R.dimen.layout_margin_big);
        smallMargin = getResources().getDimensionPixelOffset(R.dimen.layout_margin_small);

        seekBar.setPadding(0, 0, 0, 0);
        // Starts loading the lesson named by the launch intent.
        handleIntent(getIntent());

        AppUtils.clearAppCache(activity);
        // Set up last; it may return early and leave the speed button untouched.
        setupSpeedControl();
    }

    /**
     * One cover and one play icon per inline video; onStop shows them all again so stopped videos
     * reappear as covers.
     */
    private List<ImageView> coverImages = new ArrayList<>();
    private List<ImageView> playButtons = new ArrayList<>();

    @Override
    protected void onDestroy() {
        // Posts CourseRefreshEvent first and, after super.onDestroy, CourseUpdateEvent with
        // position -1.
        EventBus.getDefault().post(new CourseRefreshEvent());

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        stopProgressTimer();
        // Disconnects only a connected browser; onStop has usually done this already.
        if (mediaBrowser != null && mediaBrowser.isConnected()) mediaBrowser.disconnect();
        executor.shutdown();
        if (videoPlayerView != null) {
            videoPlayerView = null;
        }
        mediaController = null;
        // Persists course id, play list and index; handleIntent reads the saved index back when a
        // later intent carries no position.
        savePlayState();
        super.onDestroy();
        EventBus.getDefault().post(new CourseUpdateEvent(-1));
    }

    private VideoPlayerManager<MetaData> videoPlayerManager = new SingleVideoPlayerManager(message -> {

    });


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While fullscreen, drag moves are consumed here and never reach the scroll view or the
        // video; taps and other actions still pass through.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (fullScreen)
                return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public void onEvent(BufferEvent event) {
        // percent is a 0-100 share of the track already buffered: with max 300000 ms and 40
        // percent the secondary bar goes to 120000. Negative percents are ignored; max * percent
        // stays within int for durations under about 21.4 million ms.
        if (event != null && event.percent >= 0) {
            seekBar.setSecondaryProgress(seekBar.getMax() * event.percent / 100);
        }
    }

    /**
     * The labels double as state: setupSpeedControl compares the button text with them to pick the
     * next speed, so each label must match the text it sets.
     */
    private String slowSpeedLabel = "0.7X";
    private float slowSpeedValue = 0.7f;
    private String normalSpeedLabel = "1X";
    private float normalSpeedValue = 1;
    private String fastSpeedLabel = "1.5X";
    private float fastSpeedValue = 1.5f;

    private void setupSpeedControl() {
        // Remote config switch "beisu", default "true"; surrounding spaces are trimmed before
        // comparing.
        String keepSpeed = AppConfig.factory.getConfig("beisu", "true").getValue();
        keepSpeed = keepSpeed.trim();
        // Below Android M, or when the switch is not "true", this method does not show the button
        // and installs no tap listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (TextUtils.equals("true", keepSpeed)) {
            ViewUtils.showView(changeSpeed);
        } else {
            return;
        }
        // Each tap advances 1X to 1.5X, 1.5X to 0.7X and 0.7X to 1X, with any other text treated
        // as 1X; the speed goes out as a SpeedChangeEvent, and taps are ignored while the media
        // browser is disconnected.
        ViewClickUtil.setOnDebouncedClickListener(changeSpeed, () -> {
            AnalyticsUtils.trackEvent("beisu");
            if (mediaBrowser != null && mediaBrowser.isConnected()) {
                String oldSpeed = ViewUtils.getTextTrimmed(changeSpeed);
                if (TextUtils.equals(oldSpeed, slowSpeedLabel)) {
                    EventBus.getDefault().post(new SpeedChangeEvent(normalSpeedValue));
                    ViewUtils.setText(normalSpeedLabel, changeSpeed);
                } else if (TextUtils.equals(oldSpeed, fastSpeedLabel)) {
                    EventBus.getDefault().post(new SpeedChangeEvent(slowSpeedValue));
                    ViewUtils.setText(slowSpeedLabel, changeSpeed);
                } else {
                    EventBus.getDefault().post(new SpeedChangeEvent(fastSpeedValue));
                    ViewUtils.setText(fastSpeedLabel, changeSpeed);
                }
            }
        });
    }

    /**
     * Clears the saved playing record first, then stores only what is known: the course id if
     * loaded, the list if non-empty, the index if not -1.
     */
    private void savePlayState() {
        AppPreferences.resetCurrentPlaying();
        if (courseVo != null) {
            AppPreferences.saveCurrentPlayingCourse(this.courseVo.getId());
        }
        if (!playList.isEmpty()) {
            AppPreferences.saveCurrentPlayingList(playList);
        }
        if (this.currentPosition > -1)
            AppPreferences.saveCurrentPlayingPos(currentPosition);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while fullscreen leaves fullscreen and hides the controller buttons instead of
        // closing the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fullScreen) {
                onFullscreenExit();
                mediaController.toggleButtons(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    private final ScheduledExecutorService executor =
            Executors.newSingleThreadScheduledExecutor();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without extras keeps the current lesson; otherwise handleIntent replaces it
        // with the new one.
        if(intent.getExtras() == null || intent.getExtras().isEmpty()){
            return;
        }
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaves fullscreen when the page goes to the background, so orientation and window flags
        // are restored before it returns.
        if (fullScreen && mediaController != null) {
            onFullscreenExit();
            mediaController.toggleButtons(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug("onStart");
        try {
            // Reconnects a browser created by an earlier bindLesson after onStop disconnected it;
            // on the first start it is still null, and connection errors are ignored.
            if (mediaBrowser != null && !mediaBrowser.isConnected()) mediaBrowser.connect();
        } catch (Exception e) {
        }
    }


    @Override
    public void onScrollChanged(int i, boolean b, boolean b1) {
        // Pins the page while fullscreen: the first event's y becomes the anchor and each later
        // event scrolls to anchor + 3, so an anchor of 800 keeps the page at 803.
        if (fullScreen) {
            if (scrollRecorded == false) {
                recordedScrollY = i;
                scrollRecorded = true;
            }
            observableScrollView.scrollVerticallyTo(recordedScrollY + 3);
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Releases playback while hidden: disconnects the browser, drops the controller callback,
        // returns every inline video to its cover, stops the shared video manager and clears the
        // active video references.
        if (mediaBrowser != null)
            mediaBrowser.disconnect();
        if (MediaControllerCompat.getMediaController(this) != null) {
            MediaControllerCompat.getMediaController(this).unregisterCallback(mediaControllerCallback);
        }
        for (ImageView coverImageView : coverImages) {
             coverImageView.setVisibility(View.VISIBLE);
        }
        for (ImageView playIconView : playButtons) {
            playIconView.setVisibility(View.VISIBLE);
        }
        if (mediaController != null)
            mediaController.setVisibility(View.GONE);
        videoPlayerManager.stopAnyPlayback();
        if (videoPlayerView != null) {
            // A non-zero position is kept in the view's tag so onVideoPreparedMainThread or a
            // later start can seek back to it.
            if (videoPlayerView.getCurrentPosition() != 0) {
                videoPlayerView.setTag(videoPlayerView.getCurrentPosition());
            }
            videoPlayerView.setMediaPlayerListenr(null);
        }
        if (videoPlayerView != null) {
            videoPlayerView = null;
        }
        if (mediaController != null) {
            mediaController = null;
        }
    }

    /**
     * Guards both skip directions: it refuses with a loading toast until course, index, lesson id,
     * lesson and list are all present, then refuses at the ends of the list, with a completion
     * message at the end for schedule lessons. With 5 lessons, index 4 cannot go next and index 0
     * cannot go back.
     */
    private boolean canSkip(boolean toNext) {
        Logger.debug("courseVo : " + this.courseVo);
        Logger.debug("currentPosInPlayList : " + currentPosition);
        Logger.debug("courseLessonId : " + courseLessonId);
        Logger.debug("mCourseLessonVo : " + this.courseLessonVo);
        Logger.debug("playList.size() : " + playList.size());
        if (courseVo == null || currentPosition == -1 || courseLessonId == null || courseLessonVo == null || this.playList.isEmpty()) {
            ToastUtil.warn("数据加载中,请稍后...");
            return false;
        }
        if (toNext) {
            if (currentPosition >= playList.size() - 1) {
                if (scheduleId > 0) {
                    ToastUtil.safeToast("全部已听完");
                } else {
                    ToastUtil.warn("已经是最后一节课啦");
                }
                return false;
            }
        } else {
            if (currentPosition <= 0) {
                ToastUtil.warn("已经是第一节课啦");
                return false;
            }
        }
        return true;
    }

    /**
     * Index of the current lesson in playList; -1 until the intent, saved preferences or
     * loadPlayList supply one.
     */
    private int currentPosition = -1;

    /**
     * Audio lessons stay on this page and return true so the caller loads them. Any other type
     * opens through CourseLessonRouter, and 200 ms later CloseEvent2 is posted and this page
     * finishes; false tells the caller not to move the index.
     */
    private boolean openLessonForType(CourseLessonVo lesson) {
        boolean shouldLoadLesson;
        if (CourseLessonType.AUDIO.equals(lesson.getLessonType())) {
            shouldLoadLesson = true;
        } else {
            shouldLoadLesson = false;
            CourseLessonRouter.Launcher.openLesson(this, -1, this.courseVo, lesson);
            new Handler().postDelayed(() -> {
                EventBus.getDefault().post(new CloseEvent2());
                finish();
            }, 200);

        }
        return shouldLoadLesson;
    }

    private void playPrevious() {
        if (!canSkip(false)) {
            return;
        }
        // canSkip already ensures the index is above 0; this check guards an index left over from
        // a longer list.
        if (currentPosition >= playList.size()) {
            ToastUtil.warn("数据异常，请稍后再试...");
            return;
        }
        // Audio is paused before the lesson's access is checked, so a locked previous lesson
        // leaves playback paused.
        pausePlayback();
        CourseLessonVo previousLesson = playList.get(currentPosition - 1);
        if (previousLesson == null) {
            ToastUtil.warn("数据异常，请稍后再试...");
            return;
        }
        // Free lessons, or any lesson of a bought course, may be played; otherwise a purchase hint
        // is shown and the index stays.
        if (previousLesson.isFree() || courseVo.isBought()) {
            if (openLessonForType(previousLesson)) {
                // The index moves only when the audio lesson is going to load on this page.
                currentPosition--;
                loadLesson(previousLesson.getId());
            }
        } else {
            Logger.debug("skipToPre BUY_MORE");
            ToastUtil.warn("想听更多干货，请先购买该课程哟～");
        }
    }

    private void pausePlayback() {
        // Needs a media controller already set on the activity, which connectSession provides.
        MediaControllerCompat.getMediaController(this).getTransportControls().pause();
        stopProgressTimer();
    }

    private void playNext() {

        if (!canSkip(true)) {
            return;
        }
        if (currentPosition < 0) {
            ToastUtil.warn("数据异常，请稍后再试...");
            return;
        }

        CourseLessonVo nextLesson = playList.get(currentPosition + 1);
        if (nextLesson == null) {
            ToastUtil.warn("数据异常，请稍后再试...");
            return;
        }
        // Here access is checked before pausing, so a locked next lesson leaves the audio playing.
        if (nextLesson.isFree() || this.courseVo.isBought()) {
            pausePlayback();
            if (openLessonForType(nextLesson)) {
                currentPosition++;
                loadLesson(nextLesson.getId());
            }
        } else {
            Logger.debug("skipToNext BUY_MORE");
            ToastUtil.warn("想听更多干货，请先购买该课程哟～");
        }

    }

    private MediaBrowserCompat mediaBrowser;
    /**
     * Last state passed to updatePlaybackState.
     */
    private PlaybackStateCompat playbackState;
    /**
     * Set once the user accepts mobile-data playback in connectSession's popup; later connections
     * then start without asking.
     */
    private boolean mobileDataConfirmed;

    /**
     * Forwards session metadata and state changes to updateMetadata and updatePlaybackState;
     * connectSession moves it from the old controller to each new one.
     */
    private final MediaControllerCompat.Callback mediaControllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    if (metadata != null) {
                        updateMetadata(metadata);
                    }
                }

                @Override
                public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
                    updatePlaybackState(state);
                }
            };

    private final MediaBrowserCompat.ConnectionCallback mediaConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    Logger.info("onConnected");
                    try {
                        // Any failure while wiring the controller is swallowed, leaving the page
                        // without playback control until the next connect.
                        connectSession(mediaBrowser.getSessionToken());
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onConnectionFailed() {
                    super.onConnectionFailed();
                    Logger.info("onConnectionFailed");
                }

                @Override
                public void onConnectionSuspended() {
                    super.onConnectionSuspended();
                    Logger.info("onConnectionSuspended");
                }
            };

    public boolean isPlaying() {
        return playing;
    }

    /**
     * On track completion, schedule lessons show a check-in toast, the bar is filled and playNext
     * is tried; at the end of the list canSkip shows its own toast. Exceptions are dropped.
     */
    public void onEvent(PlayCompleteEvent event) {
        try {
            if (scheduleId > 0) {
                ToastUtil.safeToast("完成打卡");
            }
            seekBar.setProgress(seekBar.getMax());
            playNext();
        } catch (Exception e) {

        }
    }

    public void onEvent(PlayProgressEvent event) {
        if (event == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        try {
            // Progress applies only when the media source's lesson id equals this page's id,
            // compared as strings, so updates from another lesson do not move the bar.
            if (LessonMediaSource.getInstance().getLesson() != null && LessonMediaSource.getInstance().getLesson().getId() != null &&
                    TextUtils.equals(this.courseLessonId.toString(), LessonMediaSource.getInstance().getLesson().getId().toString()))
                seekBar.setProgress(event.progress);
        } catch (Exception e) {

        }
    }

    private void loadPlayList() {
        // Copies the current lesson's embedded play list, stamps scheduleId onto each entry
        // through AudioFloatHelper, then finds this lesson's index by id. Without a match
        // currentPosition keeps its old value; with duplicate ids the last match wins. Errors are
        // ignored.
        Observable.just(this.courseVo).compose(ViewClickUtil.ioToMainTransformer()).map(courseVo1 -> {
            ArrayList<CourseLessonVo> playListMid = new ArrayList<>();
            if (this.courseLessonVo != null) {
                if (ViewFormatUtils.Companion.isNotEmpty(this.courseLessonVo.getPlayList())) {
                    playListMid.addAll(this.courseLessonVo.getPlayList());
                }
            }
            AudioFloatHelper.Companion.setScheduleIds(playListMid, this.scheduleId);
            return playListMid;
        }).subscribe(courseRecords -> {
            // The list is replaced even when empty, which makes canSkip report that data is still
            // loading.
            this.playList = courseRecords;
            if (!ViewFormatUtils.Companion.isNotEmpty(courseRecords) || this.courseLessonVo == null) {
                return;
            }
            for (int i = 0; i < playList.size(); i++) {
                CourseLessonVo courseLessonVo = playList.get(i);
                if (courseLessonVo == null || courseLessonVo.getId() == null) {
                    continue;
                }
                if (courseLessonId != null && courseLessonId.longValue() == courseLessonVo.getId().longValue()) {
                    currentPosition = i;
                }
            }

        }, e1 -> {

        });

    }

    /**
     * 课程播放列表
     */
    private List<CourseLessonVo> playList = new ArrayList<>();

    /**
     * Launch without a schedule; scheduleId 0 means a plain course lesson.
     */
    public static void start(Context context, long courseLessonId) {
        startWithSchedule(context, courseLessonId, 0L);
    }

    private void handleIntent(Intent intent) {

        // Assumes the session already plays this lesson so play/pause toggles; connectSession
        // clears this when the session holds a different lesson.
        playStarted = true;
        // Missing extras fall back to the current values, so a reused page keeps its lesson id and
        // index, and a missing index falls back to the one saved by savePlayState.
        Long lessonId = intent.getLongExtra(EXTRA_COURSE_LESSON_ID, this.courseLessonId);
        currentPosition = intent.getIntExtra("extra_position", this.currentPosition);
        if (currentPosition == -1) {
            currentPosition = AppPreferences.getCurrentPlayingPos();
        }
        // The default id is -1, so an intent without a lesson id closes the page with an error
        // toast.
        if (lessonId == null || lessonId <= 0) {
            ToastUtil.success("获取课程出错");
            finish();
            return;
        }
        // The key "EXTRA_CLCOK_IN_URL" must match the one startWithVo writes.
        clockInUrl = intent.getStringExtra("EXTRA_CLCOK_IN_URL");
        if (!TextUtils.isEmpty(clockInUrl)) {
            tvClockIn.setVisibility(View.VISIBLE);
            ViewClickUtil.setOnDebouncedClickListener(tvClockIn, () -> {
                MiniProgramShare.Companion.shareDefaultMiniProgram(clockInUrl);
            });
        }
        this.courseLessonId = lessonId;
        // scheduleId must be set before loadLesson, which sends it with the request and uses it to
        // choose the course lookup.
        scheduleId = intent.getLongExtra(EXTRA_SCHEDULE_ID, scheduleId);
        loadLesson(this.courseLessonId);
    }

    /**
     * Launches with the lesson's id, its schedule id when present, a list position and a clock-in
     * URL. The lesson id must be non-null, since it is unboxed; FLAG_ACTIVITY_NEW_TASK is added
     * for non-Activity contexts, as Android requires.
     */
    public static void startWithVo(Context context, CourseLessonVo courseLessonVo, int pos, String clockInUrl) {
        if (courseLessonVo != null) {
            Intent intent = new Intent(context, CourseLessonDetailActivity.class);
            intent.putExtra(EXTRA_COURSE_LESSON_ID, courseLessonVo.getId().longValue());
            if (courseLessonVo.getScheduleId() != null) {
                intent.putExtra(EXTRA_SCHEDULE_ID, courseLessonVo.getScheduleId().longValue());
            }
            intent.putExtra("extra_position", pos);
            intent.putExtra("EXTRA_CLCOK_IN_URL", clockInUrl);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

    }

    private CourseAPI courseApi = ApiClient.getRetrofit().create(CourseAPI.class);
    private String authorAvatar = "";
    private String lessonTitle = "";

    /**
     * Renders a loaded audio lesson: publishes it to LessonMediaSource, sets title and times,
     * wires the seek bar and play button, reconnects the media browser and rebuilds the detail
     * content. A null or non-audio lesson stops here with a toast and nothing is rebound.
     */
    private void bindLesson(CourseLessonVo courseLessonVo) {
        if (courseLessonVo == null) {
            ToastUtil.success("获取课程出错");
            return;
        }

        if (courseLessonVo.getLessonType() != CourseLessonType.AUDIO) {
            ToastUtil.success("暂不支持此课程类型，请下载最新版幼师口袋！");
            return;
        }

        LessonMediaSource.getInstance().setLesson(courseLessonVo);
        mediaHelper = MediaLibrary.getInstance();

        AppUtils.setTextIfNotEmpty(courseLessonVo.getTitle(), courseLessonTitle);
        // formatElapsedTime takes seconds; updateMetadata later replaces the end time with the
        // session's millisecond duration divided by 1000.
        startPos.setText(DateUtils.formatElapsedTime(0L));
        if (courseLessonVo.getDuration() != null) {
            endPos.setText(DateUtils.formatElapsedTime(courseLessonVo.getDuration().longValue()));
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is in milliseconds: 125000 shows as 02:05.
                startPos.setText(DateUtils.formatElapsedTime(i / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                stopProgressTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    // Seeks only after the drag ends, using the bar's millisecond value; failures
                    // are ignored.
                    MediaControllerCompat.getMediaController(activity).getTransportControls().seekTo(seekBar.getProgress());
                    resetProgressTimer();
                } catch (Exception e) {
                }
            }
        });
        // Without a readable session state the click does nothing. Before playStarted is true it
        // starts this lesson by media id; afterwards it toggles: playing or buffering pauses,
        // stopped or paused resumes, none starts the lesson from its id.
        playPause.setOnClickListener(v -> {
            PlaybackStateCompat stateObj;
            int state;
            try {
                stateObj = MediaControllerCompat.getMediaController(this).getPlaybackState();
                if (stateObj == null) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            state = stateObj.getState();
            MediaControllerCompat.TransportControls transportControls = MediaControllerCompat.getMediaController(this).getTransportControls();
            if (!playStarted) {
                transportControls.playFromMediaId(mediaHelper.getMediaItem(courseLessonId.toString()).getMediaId(), null);
                playStarted = true;
            } else {
                switch (state) {
                    case PlaybackStateCompat.STATE_BUFFERING:
                    case PlaybackStateCompat.STATE_PLAYING:
                        transportControls.pause();
                        stopProgressTimer();
                        break;
                    case PlaybackStateCompat.STATE_STOPPED:
                    case PlaybackStateCompat.STATE_PAUSED:
                        transportControls.play();
                        resetProgressTimer();
                        break;
                    case PlaybackStateCompat.STATE_NONE:
                        transportControls.playFromMediaId(mediaHelper.getMediaItem(courseLessonId.toString()).getMediaId(), null);
                        break;
                    default:
                        break;
                }
            }
        });

        // Connect a media browser to get the media session token.
        if (mediaBrowser == null)
            mediaBrowser = new MediaBrowserCompat(BPlusApplication.instance,
                    new ComponentName(BPlusApplication.instance, MusicService.class),
                    mediaConnectionCallback, null);
        // Disconnecting first forces a fresh connection, so onConnected runs connectSession for
        // the newly bound lesson.
        if (mediaBrowser.isConnected()) mediaBrowser.disconnect();
        mediaBrowser.connect();

        observableScrollView.smoothScrollTo(0, 0);
        detailLayout.scrollTo(0, 0);
        int index = 0;
        // The previous lesson's blocks are removed so content is not appended twice; index counts
        // insert positions from the top.
        if (detailLayout.getChildCount() > 0) {
            detailLayout.removeAllViews();
            index = 0;
        }

        int fileCount = courseLessonVo.getFileVos().size();

        // Hashes of every non-video file in file order; image taps pass this list and the image's
        // index in it to the full-screen viewer.
        ArrayList<String> picList = new ArrayList<>();
        for (int i = 0; i < fileCount; i++) {
            if (courseLessonVo.getFileVos().get(i).getFileType() != FileType.VIDEO) {
                picList.add(courseLessonVo.getFileVos().get(i).getHashName());
            }
        }

        for (int i = 0; i < fileCount; i++) {
            if (courseLessonVo.getFileVos().get(i).getFileType() == FileType.VIDEO) {
                String videoImageHash = courseLessonVo.getFileVos().get(i).getCoverHashName();
                final String videoUrl = courseLessonVo.getFileVos().get(i).getHashName();
                LinearLayout linearLayoutTmp = new LinearLayout(activity);
                linearLayoutTmp.setOrientation(LinearLayout.VERTICAL);
                linearLayoutTmp.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                FrameLayout videoParentLayout = new FrameLayout(activity);
                videoParentLayout.setBackgroundColor(Color.BLACK);
                // Videos take the screen width minus both small margins at 16:9; width 1080 and
                // margin 30 give 1020 x 573, since 1020 * 9 / 16 is truncated.
                int videoWidth = AppUtils.getScreenSize(this)[0] - smallMargin * 2;
                int videoHeight = (AppUtils.getScreenSize(this)[0] - smallMargin * 2) * 9 / 16;
                LinearLayout.LayoutParams videoLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
                videoLayoutParams.setMargins(smallMargin, 0, smallMargin, 0);
                videoParentLayout.setLayoutParams(videoLayoutParams);
                VideoPlayerView videoView = new VideoPlayerView(activity);
                videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight, Gravity.CENTER_VERTICAL));
                // The controller starts hidden and appears only when attachVideoPlayer makes this
                // video the active one.
                final UniversalMediaController mediaContrl = new UniversalMediaController(activity, true);
                mediaContrl.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mediaContrl.setVisibility(View.GONE);
                ImageView coverImageTmp = new ImageView(activity);
                coverImageTmp.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight, Gravity.CENTER_VERTICAL));
                // Without a cover hash the cover is plain black.
                if (videoImageHash != null) {
                    Glide.with(activity)
                            .load(AppUtils.getImageUrl(videoImageHash, videoWidth, videoHeight))
                            .into(coverImageTmp);
                } else {
                    coverImageTmp.setBackgroundColor(Color.BLACK);
                }
                ImageView playIconView = new ImageView(activity);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        AppUtils.sp2px(getApplicationContext(), 150),
                        AppUtils.sp2px(getApplicationContext(), 150));
                layoutParams.gravity = Gravity.CENTER;
                playIconView.setLayoutParams(layoutParams);
                playIconView.setScaleType(ImageView.ScaleType.FIT_XY);
                playIconView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_play_video_in_feed));
                // The listener holds this block's views so a tap plays this particular video after
                // the mobile-data check.
                playIconView.setOnClickListener(new VideoCoverClickListener(CourseLessonDetailActivity.this, coverImageTmp, playIconView, videoView, videoUrl,
                        videoParentLayout, mediaContrl));
                videoView.setMediaController(mediaContrl);


                videoView.addMediaPlayerListener(new MediaPlayerWrapper.MainThreadMediaPlayerListener() {
                    @Override
                    public void onVideoPreparedMainThread() {
                        // Resumes from a position saved in the tag; 0 or no tag starts from the
                        // beginning.
                        if (videoView != null && videoView.getTag() != null && (int) videoView.getTag() != 0) {
                            videoView.seekTo(((int) videoView.getTag()));
                        }
                    }

                    @Override
                    public void onVideoCompletionMainThread() {
                        // On completion the block returns to its cover, the saved position resets
                        // to 0, and a fullscreen video leaves fullscreen.
                        coverImageTmp.setVisibility(View.VISIBLE);
                        playIconView.setVisibility(View.VISIBLE);
                        mediaContrl.setVisibility(View.GONE);
                        videoView.setTag(0);
                        if (fullScreen) {
                            CourseLessonDetailActivity.this.onFullscreenExit();
                            mediaController.toggleButtons(false);
                        }

                    }

                    @Override
                    public void onVideoStoppedMainThread() {
                        coverImageTmp.setVisibility(View.VISIBLE);
                        playIconView.setVisibility(View.VISIBLE);
                        mediaContrl.setVisibility(View.GONE);
                        if (videoView != null && videoView.getCurrentPosition() != 0) {
                            videoView.setTag(videoView.getCurrentPosition());
                        }

                    }

                    @Override
                    public void onErrorMainThread(int i, int i1) {
                        // For extra -1004, MediaPlayer's I/O error code, with what 1 or 805, the
                        // current position is saved and the same URL replayed, resuming through
                        // onVideoPreparedMainThread. What 1 with extra 0 shows a stream failure
                        // toast; other codes are ignored.
                        if (1 == i && -1004 == i1) {
                            if (videoView != null) {
                                int mCurrentPosition = videoView.getCurrentPositionOnError();
                                if (mCurrentPosition != 0) {
                                    videoView.setTag(mCurrentPosition);
                                }
                                videoPlayerManager.playNewVideo(null, videoView, AppUtils.buildImageUrl(videoUrl));
                            }
                            return;
                        }
                        if (805 == i && -1004 == i1) {
                            if (videoView != null) {
                                int mCurrentPosition = videoView.getCurrentPositionOnError();
                                if (mCurrentPosition != 0) {
                                    videoView.setTag(mCurrentPosition);
                                }
                                videoPlayerManager.playNewVideo(null, videoView, AppUtils.buildImageUrl(videoUrl));
                            }
                            return;
                        }
                        if (1 == i && 0 == i1) {
                            ToastUtil.success("视频流获取失败，请稍候再试");
                            return;
                        }
                    }
                });
                coverImages.add(coverImageTmp);
                playButtons.add(playIconView);
                // Added in this order so the play icon sits above the cover, which hides the
                // controller and video until playback starts.
                videoParentLayout.addView(videoView);
                videoParentLayout.addView(mediaContrl);
                videoParentLayout.addView(coverImageTmp);
                videoParentLayout.addView(playIconView);
                linearLayoutTmp.addView(videoParentLayout);
                detailLayout.addView(linearLayoutTmp, index);
                index++;
            } else if (courseLessonVo.getFileVos().get(i).getFileType() == FileType.IMAGE) {
                String hashName = courseLessonVo.getFileVos().get(i).getHashName();
                int photoHeight = courseLessonVo.getFileVos().get(i).getImgHeight();
                int photoWidth = courseLessonVo.getFileVos().get(i).getImgWidth();
                // Images are scaled to the content width keeping their ratio, so photoWidth must
                // be non-zero. Screen 1080, margin 30 and a 800 x 1200 photo give 1020 x 1530.
                int realCutWidth = screenWidth - smallMargin * 2;
                int realCutHeight = realCutWidth * photoHeight / photoWidth;
                // The integer division is 0 only when the scaled height is below the real screen
                // height; such images get one view loaded from a region URL, taller ones are split
                // by AppUtils.createImageViews. With screen height 2340, 1530 / 2340 = 0, so one
                // view.
                if (realCutHeight / ScreenUtil.getRealScreenHeight() == 0) {
                    final LinearLayout imageParentLayout = new LinearLayout(activity);
                    imageParentLayout.setOrientation(LinearLayout.VERTICAL);
                    imageParentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ImageView imageView = new ImageView(activity);
                    LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(realCutWidth, realCutHeight);
                    imageLayoutParams.setMargins(smallMargin, 0, smallMargin, 0);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setLayoutParams(imageLayoutParams);
                    imageView.setBackgroundColor(getResources().getColor(R.color.common_grey_light));
                    String imageUrl = AppUtils.getRegionUrl(hashName, realCutWidth, 0, 0, realCutWidth, realCutHeight, true);
                    Logger.debug("imageUrl: " + imageUrl);
                    ImageLoader.Companion.loadImage(activity,imageUrl,imageView);
                    // The tag holds the image's index in picList so a tap opens the viewer at this
                    // picture.
                    imageView.setTag(indexOfHash(picList, hashName));
                    imageView.setOnClickListener(v -> {
                        int position = (int) v.getTag();
                        CourseLessonFullScreenActivity.start(activity, courseLessonId, picList, position);
                    });
                    imageParentLayout.addView(imageView);
                    detailLayout.addView(imageParentLayout, index);
                    index++;
                } else {
                    List<ImageView> imageViews = AppUtils.createImageViews(hashName, activity, photoWidth, photoHeight, realCutWidth, smallMargin);
                    for (ImageView img : imageViews) {
                        final LinearLayout imageParentLayout = new LinearLayout(activity);
                        imageParentLayout.setOrientation(LinearLayout.VERTICAL);
                        imageParentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // Every slice of a split image carries the same index, so any slice opens
                        // the same picture.
                        img.setTag(indexOfHash(picList, hashName));
                        img.setOnClickListener(v -> {
                            int position = (int) v.getTag();
                            CourseLessonFullScreenActivity.start(activity, courseLessonId, picList, position);
                        });

                        imageParentLayout.addView(img);
                        detailLayout.addView(imageParentLayout, index);
                        index++;
                    }
                }
            }

            // A trimmed, non-empty description follows the file as grey 14sp text with 1.5 line
            // spacing and large side margins.
            if (courseLessonVo.getFileVos().get(i).getDescription() != null) {
                if (courseLessonVo.getFileVos().get(i).getDescription() != null) {
                    final String hashDes = courseLessonVo.getFileVos().get(i).getDescription().trim();
                    if (!TextUtils.isEmpty(hashDes)) {
                        final LinearLayout textParentLayout = new LinearLayout(activity);
                        textParentLayout.setOrientation(LinearLayout.VERTICAL);
                        textParentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        TextView textView = new TextView(activity);
                        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        imageLayoutParams.setMargins(bigMargin, smallMargin, bigMargin, 0);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        textView.setTextColor(0xFF919191);
                        textView.setLineSpacing(0, 1.5f);
                        textView.setLayoutParams(imageLayoutParams);
                        String descriptionStr = hashDes;
                        textView.setText(descriptionStr);
                        textParentLayout.addView(textView);
                        detailLayout.addView(textParentLayout, index);
                        index++;
                    }
                }
            }
            // Each file ends with a spacer smallMargin high, even when no view was added for it.
            LinearLayout.LayoutParams bottomparams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, smallMargin);
            View view = new View(activity);
            view.setLayoutParams(bottomparams);
            detailLayout.addView(view, index);
            index++;

        }
        // Announces the bound lesson id together with its picture list.
        EventBus.getDefault().post(new CourseLessonPlayEvent(courseLessonId, picList));
    }

    /**
     * Returns the first index in picList equal to hashName, skipping empty entries, or 0 when
     * hashName is empty or absent, which opens the viewer at the first picture. For [a, b, c] and
     * c it returns 2.
     */
    private int indexOfHash(ArrayList<String> picList, String hashName) {
        int position = 0;
        for (int i = 0; i < picList.size(); i++) {
            String ph = picList.get(i);
            if (TextUtils.isEmpty(ph) || TextUtils.isEmpty(hashName)) {
                continue;
            }
            if (TextUtils.equals(ph, hashName)) {
                position = i;
                break;
            }
        }
        return position;
    }


    /**
     * Intent extra keys shared by the launch helpers and handleIntent.
     */
    private static final String EXTRA_COURSE_LESSON_ID = "courseLessonId";
    private static final String EXTRA_SCHEDULE_ID = "scheduleId";
    /**
     * -1 means no lesson; handleIntent uses it as the default id and rejects it.
     */
    private Long courseLessonId = -1L;

    /**
     * Positive for lessons opened from a schedule: it changes the course lookup and the end and
     * completion toasts, and is stamped onto the lesson and play list.
     */
    private long scheduleId = 0;


    @Deprecated
    private void resetProgressTimer() {
        stopProgressTimer();
    }

    /**
     * Launches with an explicit schedule id, where 0 behaves like start; FLAG_ACTIVITY_NEW_TASK is
     * added when the context is not an Activity.
     */
    public static void startWithSchedule(Context context, long courseLessonId, long scheduleId) {
        Intent intent = new Intent(context, CourseLessonDetailActivity.class);
        intent.putExtra(EXTRA_COURSE_LESSON_ID, courseLessonId);
        intent.putExtra(EXTRA_SCHEDULE_ID, scheduleId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as startWithSchedule without starting it.
     */
    public static Intent createIntent(Context context, long courseLessonId, long scheduleId) {
        Intent intent = new Intent(context, CourseLessonDetailActivity.class);
        intent.putExtra(EXTRA_COURSE_LESSON_ID, courseLessonId);
        intent.putExtra(EXTRA_SCHEDULE_ID, scheduleId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }


    /**
     * Negative ids are ignored and the speed label resets to 1X. Both requests run on the io
     * scheduler; courseLessonId and courseLessonVo change there before the course lookup, which
     * uses the schedule detail when scheduleId is positive and the lesson's course id otherwise.
     * The result is handled on the main thread.
     */
    private void loadLesson(long lessonId) {

        if (lessonId < 0) {
            return;
        }
        ViewUtils.setText(normalSpeedLabel, changeSpeed);
        this.addSubscription(
                CourseRequests.lessonCall(lessonId, scheduleId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .flatMap(lesson -> {
                            courseLessonId = lesson.getId();
                            courseLessonVo = lesson;
                            AudioFloatHelper.Companion.setScheduleId(lesson, scheduleId);
                            if (scheduleId > 0) {
                                return CourseScheduleHelper.Companion.findCourseDetail(scheduleId);
                            } else {
                                return courseApi.find(lesson.getCourseId());
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<CourseVo>() {
                            @Override
                            public void onSuccess(CourseVo courseVo) {
                                // A null course leaves the page unchanged, though the lesson
                                // fields were already replaced.
                                if (courseVo != null) {
                                    CourseLessonDetailActivity.this.courseVo = courseVo;
                                    List<DescriptionVo> descriptionVos = courseVo.getAuthorDescVos();
                                    if (descriptionVos != null && !descriptionVos.isEmpty()) {
                                        // Only the first author's avatar is kept; it becomes the
                                        // share image.
                                        authorAvatar = descriptionVos.get(0).getAvatar();
                                    }
                                    lessonTitle = courseLessonVo.getTitle();
                                    // Order matters: the index is found, the course title copied
                                    // onto the lesson and the record saved before bindLesson
                                    // renders, and the share check needs courseVo.
                                    loadPlayList();
                                    courseLessonVo.setCourseTitle(courseVo.getTitle());
                                    saveLessonRecord();
                                    bindLesson(courseLessonVo);
                                    refreshShareButton();
                                }
                            }
                        })
        );
    }

    /**
     * Stores the course object and the last studied course and lesson ids and titles; both
     * courseVo and courseLessonVo must be set, as loadLesson's success path ensures.
     */
    private void saveLessonRecord() {
        AppPreferences.saveCurrentPlayingCourseVo(courseVo);
        AppPreferences.saveLastStudyCourse(courseLessonVo.getCourseId(), courseVo.getTitle(), courseLessonVo.getId(), courseLessonVo.getTitle());
    }

    /**
     * Asks the server whether this course may be gifted and shows or hides the give icon; the icon
     * gets its click listener only when shown.
     */
    private void refreshShareButton() {
        this.addSubscription(
                courseApi.checkWhetherShowShareButton(this.courseVo.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                if (aBoolean) {
                                    if (ivGiveLesson.getVisibility() == View.GONE) {
                                        ivGiveLesson.setVisibility(View.VISIBLE);
                                    }
                                    ivGiveLesson.setOnClickListener(v -> {
                                        shareLesson();
                                    });
                                } else {
                                    if (ivGiveLesson.getVisibility() == View.VISIBLE) {
                                        ivGiveLesson.setVisibility(View.GONE);
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * Static holder for one video block's views; forwards taps to playVideoWithDataCheck on the
     * owning activity.
     */
    private static class VideoCoverClickListener implements View.OnClickListener {
        private final CourseLessonDetailActivity context;
        private final ImageView coverImage;
        private final ImageView playIconView;
        private final VideoPlayerView videoPlayerView;
        private final String hashName;
        private final FrameLayout videoParentLayout;
        private final UniversalMediaController mediaContrl;

        VideoCoverClickListener(CourseLessonDetailActivity context, ImageView coverImage, ImageView playIconView, VideoPlayerView videoPlayerView, String hashName, FrameLayout videoParentLayout, UniversalMediaController mediaContrl) {
            this.context = context;
            this.coverImage = coverImage;
            this.playIconView = playIconView;
            this.videoPlayerView = videoPlayerView;
            this.hashName = hashName;
            this.videoParentLayout = videoParentLayout;
            this.mediaContrl = mediaContrl;
        }

        @Override
        public void onClick(View v) {
            context.playVideoWithDataCheck(coverImage, playIconView, videoPlayerView, hashName, videoParentLayout, mediaContrl, v);
        }
    }

    /**
     * Off Wi-Fi, unless BPlusApplication's debugMode is set, a dialog asks before using mobile
     * data; confirming sets debugMode, so later videos in the same process skip the question. Both
     * paths hide cover and icon, reset the view, play through the shared manager, seek to a saved
     * tag position and make this block the fullscreen target.
     */
    public void playVideoWithDataCheck(final ImageView coverImage, final ImageView playIconView, final
    VideoPlayerView videoPlayerView, final String videoUrl, FrameLayout videoParentLayout, UniversalMediaController mediaContrl, View view) {
        if (!(AppUtils.getNetworkType(getApplicationContext()).equals("WIFI") || BPlusApplication.getInstance().debugMode)) {
            runOnUiThread(() -> new AlertDialog.Builder(activity)
                    .setTitle("您当前处于3G/4G网络状态")
                    .setMessage("确定使用手机流量来观看吗？")
                    .setPositiveButton("我是土豪", (dialog, which) -> {
                        BPlusApplication.getInstance().debugMode = true;
                        dialog.dismiss();
                        coverImage.setVisibility(View.GONE);
                        playIconView.setVisibility(View.GONE);
                        videoPlayerView.resetPlayer();
                        videoPlayerManager.playNewVideo(null, videoPlayerView, AppUtils.buildImageUrl(videoUrl));
                        if (videoPlayerView.getTag() != null && (int) videoPlayerView.getTag() != 0) {
                            videoPlayerView.seekTo(((int) videoPlayerView.getTag()));
                        }
                        videoContainer = videoParentLayout;
                        attachVideoPlayer(videoPlayerView, mediaContrl);
                    }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create().show());
        } else {
            coverImage.setVisibility(View.GONE);
            playIconView.setVisibility(View.GONE);
            videoPlayerView.resetPlayer();
            videoPlayerManager.playNewVideo(null, videoPlayerView, AppUtils.buildImageUrl(videoUrl));
            if (videoPlayerView.getTag() != null && (int) videoPlayerView.getTag() != 0) {
                videoPlayerView.seekTo(((int) videoPlayerView.getTag()));
            }
            videoContainer = videoParentLayout;
            attachVideoPlayer(videoPlayerView, mediaContrl);
        }
    }

    /**
     * Makes the given video the active one: fullscreen handling, onKeyDown and onStop act on these
     * fields, and the activity receives this video's fullscreen callbacks.
     */
    public void attachVideoPlayer(VideoPlayerView videoPlayerView, UniversalMediaController mediaContrl) {
        this.videoPlayerView = videoPlayerView;
        mediaController = mediaContrl;
        mediaController.setVisibility(View.VISIBLE);
        videoPlayerView.setMediaPlayerListenr(this);
    }

    /**
     * Called from onConnected with the browser's token. Replaces the activity's controller, moving
     * the callback to the new one; if the session holds another lesson, playStarted is cleared so
     * the play click starts this lesson by id. Unless already playing or buffering, it clicks play
     * at once on Wi-Fi or after an earlier confirmation, otherwise after the popup is confirmed.
     */
    private void connectSession(MediaSessionCompat.Token token) throws RemoteException {
        MediaControllerCompat oldController = MediaControllerCompat.getMediaController(this);
        if (oldController != null) {
            oldController.unregisterCallback(mediaControllerCallback);
        }
        // Create a MediaControllerCompat
        MediaControllerCompat mediaController =
                new MediaControllerCompat(BPlusApplication.instance, // Context
                        token);

        mediaController.registerCallback(mediaControllerCallback);
        if (mediaController.getMetadata() != null && mediaController.getMetadata().getDescription() != null) {
            if (!TextUtils.equals(mediaController.getMetadata().getDescription().getMediaId(), courseLessonId.toString()))
                playStarted = false;
        }

        MediaControllerCompat.setMediaController(this, mediaController);
        PlaybackStateCompat state = mediaController.getPlaybackState();

        // When the session already plays this lesson, the bar and icon are synced from its current
        // state and metadata.
        if (mediaController.getMetadata() != null && playStarted) {
            updatePlaybackState(state);
            MediaMetadataCompat metadata = mediaController.getMetadata();
            if (metadata != null) {
                updateMetadata(metadata);
            }
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING || state.getState() == PlaybackStateCompat.STATE_BUFFERING) {
                resetProgressTimer();
            }
        }
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING || state.getState() == PlaybackStateCompat.STATE_BUFFERING) {
            return;
        }
        if (AppUtils.getNetworkType(BPlusApplication.instance).equals("WIFI") || mobileDataConfirmed) {
            playPause.performClick();
        } else {
            BasicFunctionPopWindow popWindow = new BasicFunctionPopWindow(this, getString(R.string.not_wifi_prompt), "我是土豪", "取消");
            popWindow.showAtLocation(playPause.getRootView(), Gravity.CENTER, 0, 0);
            popWindow.setConfirmListener(() -> {
                mobileDataConfirmed = true;
                playPause.performClick();
            });
        }

    }

    /**
     * Duration arrives in milliseconds and becomes the seek bar maximum; the end label shows it in
     * seconds, so 185000 gives 03:05.
     */
    private void updateMetadata(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return;
        }
        int duration = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        seekBar.setMax(duration);
        endPos.setText(DateUtils.formatElapsedTime(duration / 1000));
    }

    /**
     * Applies a session state to the page: sets playing, swaps the play icon and records what is
     * playing. Null states are ignored and unlisted states change nothing.
     */
    private void updatePlaybackState(PlaybackStateCompat state) {
        if (state == null) {
            return;
        }
        playbackState = state;
        Logger.debug("" + playbackState.getBufferedPosition() / 1000);
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_PLAYING:
                playing = true;
                // The icon shows the current state: control_play while playing, control_pause
                // otherwise.
                loadImageResource(R.drawable.control_play, playPause);
                resetProgressTimer();
                if (courseLessonVo != null) {
                    // Only while playing are the course and lesson ids stored; the other listed
                    // states store 0, 0, and each store posts the current index.
                    savePlayPosition(courseLessonVo.getCourseId(), courseLessonVo.getId());
                }
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                playing = false;
                loadImageResource(R.drawable.control_pause, playPause);
                stopProgressTimer();
                savePlayPosition(0, 0);
                break;
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
                playing = false;
                loadImageResource(R.drawable.control_pause, playPause);
                // On stop or none the elapsed label copies the end time.
                startPos.setText(endPos.getText());
                stopProgressTimer();
                savePlayPosition(0, 0);
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
                playing = true;
                stopProgressTimer();
                savePlayPosition(0, 0);
                break;
            default:
                break;
        }

    }

    /**
     * Persists the course and lesson now playing, with 0, 0 meaning nothing plays, and posts
     * CourseUpdateEvent carrying the list index.
     */
    private void savePlayPosition(long courseId, long lessonId) {
        AppPreferences.saveCourseLessonCurrentMedia(courseId, lessonId);
        EventBus.getDefault().post(new CourseUpdateEvent(currentPosition));
    }

    @Deprecated
    private void stopProgressTimer() {
    }

    /**
     * Checks whether this lesson may be shared; if so it registers the share with the 1-based
     * position, index 2 becoming 3, and shows the share popup with the returned number. Otherwise
     * -1 is emitted and the cannot-share popup shows, as it also does for a server result of -1.
     */
    private void shareLesson() {

        addSubscription(courseApi.checkWhetherLessonCanShare(courseVo.getId(), courseLessonId)
                .flatMap(canShare -> {
                    if (canShare) {
                        int positionFake = currentPosition + 1;
                        KtCourseShareQuery shareQuery = new KtCourseShareQuery(courseVo.getId(), courseLessonId, positionFake);
                        return courseApi.increaseLessonShareCount(shareQuery);
                    } else {
                        return Observable.just(-1L);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        if (aLong != -1) {
                            showSharePop(aLong);
                        } else {
                            showCannotShare();
                        }
                    }
                })
        );

    }

    private void showCannotShare() {
        if (null == cannotSharePop) {
            cannotSharePop = new KtCannotShareLessonPop(this);
        }
        cannotSharePop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Created once, then updated in place with the latest number, title and avatar before each
     * showing.
     */
    private void showSharePop(long totalSubmit) {
        if (null == givePop) {
            givePop = new ShareLessonPop(this, totalSubmit, lessonTitle, "", authorAvatar);
        } else {
            givePop.setLessonId(totalSubmit);
            givePop.setShareTitle(lessonTitle);
            givePop.setShareContent("");
            givePop.setShareImageUrl(authorAvatar);
        }
        givePop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
    }
}
