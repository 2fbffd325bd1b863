/*
 * Plays a lesson's videos in an embedded player, shows the lesson's details below it and lets the
 * user like and share it. onCreate sets up the sharing platforms and the player, then gets the
 * lesson from the launching intent or from the server and hands it to populateLesson.
 * populateLesson fills the views, sets videoPath from the first video and wires the start button,
 * the child-video list and the player callbacks. The player and its controller are torn down in
 * onStop and rebuilt in onResume, and seekPosition carries the playback position across that gap.
 * Like state lives in isLiked and is refreshed through EventBus events; WeChat shares go through
 * ShareSDK and QQ shares through the Umeng share API.
 */
package com.velbemex.client.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.adapter.VideoChildAdapter;
import com.velbemex.client.api.LessonAPI;
import com.velbemex.client.api.LikeAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.event.LikeChangedEvent;
import com.velbemex.client.event.FilterSelectedEvent;
import com.velbemex.client.entity.FileBasicVo;
import com.velbemex.client.entity.LessonVo;
import com.velbemex.client.entity.PointType;
import com.velbemex.client.entity.Tag;
import com.velbemex.client.entity.UserLevel;
import com.velbemex.client.entity.VideoChildVo;
import com.velbemex.client.listener.OnItemClickListener;
import com.velbemex.client.login.ui.LoginActivity;
import com.velbemex.client.ui.component.TagGroup;
import com.velbemex.client.ui.component.UserLevelAvatar;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.parceler.Parcels;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Most views are bound by ButterKnife in onCreate. The player and controller are created in code
 * because onStop discards them and onResume recreates them.
 */
public class VideoViewActivity extends BaseActivity {

    /**
     * Null between onStop and the next onResume, so most uses outside onCreate and onResume check
     * for null first.
     */
    private UniversalVideoView mVideoView;
    /**
     * Created and discarded together with mVideoView; onResume rebuilds both only when both are
     * null.
     */
    private UniversalMediaController mMediaController;
    /**
     * Holds the player at child index 0 and the controller at index 1. Its height switches between
     * videoHeight and MATCH_PARENT as fullscreen changes.
     */
    @BindView(R.id.activity_video_stared_layout)
    FrameLayout mVideoLayout;
    @BindView(R.id.activity_videoview_bottom_scrollview)
    LinearLayout mBottomLayout;
    /**
     * Start overlay: hidden when playback begins and shown again when a video completes.
     */
    @BindView(R.id.activity_videoview_start_imageview)
    ImageView mStart;

    @BindView(R.id.videoview_video_title)
    TextView videoTitle;
    @BindView(R.id.videoview_video_like)
    ImageView videoLike;
    @BindView(R.id.videoview_pv)
    TextView pvCount;
    @BindView(R.id.videoview_like_count)
    TextView likeCount;
    @BindView(R.id.videoview_tag_group)
    TagGroup tagGroup;
    @BindView(R.id.videoview_back_btn)
    ImageView backBtn;
    @BindView(R.id.videoview_video_children_size)
    TextView videoChildrenSize;
    @BindView(R.id.videoview_video_share_btn)
    ImageView shareBtn;
    @BindView(R.id.videoview_video_children)
    RecyclerView videoChildren;

    @BindView(R.id.videoview_desc_view)
    ExpandableTextView expandableTextView;

    @BindView(R.id.expand_author_avatar)   UserLevelAvatar authorAvatar;
    @BindView(R.id.expand_author_nameview) TextView        authorName;
    @BindView(R.id.expand_author_descview) TextView        authorDesc;

    @BindView(R.id.expand_company_avatar)   UserLevelAvatar companyAvatar;
    @BindView(R.id.expand_company_nameview) TextView        companyName;
    @BindView(R.id.expand_company_descview) TextView        companyDesc;

    /**
     * Each of these two sections is hidden when the lesson has no matching author or company
     * description object.
     */
    @BindView(R.id.author_layout)  LinearLayout authorLayout;
    @BindView(R.id.company_layout) LinearLayout companyLayout;


    private final String logTag = VideoViewActivity.class.getName();
    /**
     * Mirrors the player's last onScaleChange report; onPause and onBackPressed read it to leave
     * fullscreen first.
     */
    private boolean isFullscreen;
    // 暂停时保存的播放位置
    private int seekPosition;

    /**
     * Set from lesson.getVideos() in populateLesson and null until then. Positions from the child
     * list index into it.
     */
    private List<FileBasicVo> videoFiles;
    private LessonVo           lesson;    // 当前播放课程
    private String             videoPath; // 播放视频路径
    private String             shareUrl;  // 分享路径
    /**
     * Looked up on the first play tap or child click and cached; later clicks reuse the cached
     * value instead of asking AppUtils again.
     */
    private String             networkType;
    private VideoChildAdapter  childAdapter;
    private OnItemClickListener childClickListener; // 播出列表项点击事件
    /**
     * Set from the server in populateLesson and in onEvent(LikeChangedEvent). likeToggle flips it
     * locally before the server answers.
     */
    private boolean  isLiked;    // 是否已点赞
    /**
     * Computed in onCreate as screen width × 405 / 720, a 16:9 frame. A 1080-pixel-wide screen
     * gives 1080 × 405 / 720 = 607.5, truncated to 607.
     */
    private int     videoHeight; // video高度

    /**
     * Found by name in ShareSDK's platform list in onCreate. It stays null if the list is
     * unavailable, and sharing to it then only shows a connection toast.
     */
    private Platform             wechatPlatform;
    private Platform             wechatMomentsPlatform;
    /**
     * Receives the results of QQ and QZone shares started through ShareAction; they reach it
     * because onActivityResult forwards to UMShareAPI. A successful share earns SHARE points.
     */
    private UMShareListener      umShareListener         = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getApplicationContext(), AppUtils.getPlatformName(platform) + " 分享成功啦", Toast.LENGTH_SHORT).show();
            notifyPointEarned(VideoViewActivity.this, PointType.SHARE);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getApplicationContext(), AppUtils.getPlatformName(platform) + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getApplicationContext(), AppUtils.getPlatformName(platform) + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Receives ShareSDK results for the two WeChat targets and turns them into handler codes. The
     * codes are 1 for WeChat success, 2 for moments success, 5 for cancel, and 6 for error, with
     * the message text in obj. The toasts therefore run on the handler's thread, whatever thread
     * the callback arrives on.
     */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onCancel(Platform platform, int action) {
            handler.sendEmptyMessage(5);
        }

        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> result) {
            // A completion from any other platform sends no message, so no toast or points follow.
            if (platform.getName().equals(Wechat.NAME)) {
                handler.sendEmptyMessage(1);
            } else if (platform.getName().equals(WechatMoments.NAME)) {
                handler.sendEmptyMessage(2);
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            throwable.printStackTrace();
            Message msg = new Message();
            msg.what = 6;
            msg.obj = throwable.getMessage();
            handler.sendMessage(msg);
        }
    };
    /**
     * Runs when a target is picked on the board opened by onShare. Nothing is shared until lesson
     * is loaded, and the link is shareUrl, which populateLesson sets.
     */
    private ShareBoardlistener   shareBoardListener      = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform platform, SHARE_MEDIA share_media) {
            MobclickAgent.onEvent(getApplicationContext(), "shareVideo");
            ShareAction action = null;
            if (lesson != null) {
                if (share_media == SHARE_MEDIA.WEIXIN) {

                    // Both WeChat branches build the same webpage share: the lesson name as title,
                    // fixed promotional text, the app icon as thumbnail and shareUrl as link. Only
                    // the target platform differs.
                    Platform.ShareParams params = new Platform.ShareParams();
                    params.setShareType(Platform.SHARE_WEBPAGE);
                    params.setTitle(lesson.getName());
                    params.setText("找幼儿园环境布置、区角活动素材，就上「幼师口袋」");

                    // Decoded from resources on every share and passed as the thumbnail image
                    // data.
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                    params.setImageData(bmp);
                    params.setUrl(shareUrl);
                    // share to wechat
                    if (wechatPlatform != null) {
                        wechatPlatform.setPlatformActionListener(platformActionListener); // 设置监听
                        wechatPlatform.share(params);
                    } else {
                        Toast.makeText(VideoViewActivity.this, "无法连接到服务器，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    // share to wechat moments
                    Platform.ShareParams params = new Platform.ShareParams();
                    params.setShareType(Platform.SHARE_WEBPAGE);
                    params.setTitle(lesson.getName());
                    params.setText("找幼儿园环境布置、区角活动素材，就上「幼师口袋」");

                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                    params.setImageData(bmp);
                    params.setUrl(shareUrl);

                    // share to wechat moments
                    if (wechatMomentsPlatform != null) {
                        wechatMomentsPlatform.setPlatformActionListener(platformActionListener); // 设置监听
                        wechatMomentsPlatform.share(params);
                    } else {
                        Toast.makeText(VideoViewActivity.this, "无法连接到服务器，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                } else if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                    // QQ and QZone go through Umeng's ShareAction instead of ShareSDK, so their
                    // result arrives at umShareListener rather than at handler.
                    UMImage image = new UMImage(getBaseContext(), R.drawable
                            .icon);//资源文件
                    action = new ShareAction(VideoViewActivity.this)
                            .setPlatform(share_media)
                            .setCallback(umShareListener)
                            .withText("找环境、区角素材，就上「幼师口袋」")
                            .withTitle(lesson.getName())
                            .withTargetUrl(shareUrl)
                            .withMedia(image);
                    action.share();
                }
            }
        }
    };
    /**
     * Created with the activity on the main thread, so handleMessage shows its toasts there. Codes
     * 1 and 2 also award share points, 5 and 6 only toast, and any other code is ignored.
     */
    private Handler              handler                 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getApplicationContext(), "微信分享成功啦", Toast.LENGTH_LONG).show();
                    notifyPointEarned(VideoViewActivity.this, PointType.SHARE);
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "朋友圈分享成功啦", Toast.LENGTH_LONG).show();
                    notifyPointEarned(VideoViewActivity.this, PointType.SHARE);
                    break;
                case 5:
                    Toast.makeText(getApplicationContext(), "取消分享", Toast.LENGTH_LONG).show();
                    break;
                case 6:
                    Toast.makeText(getApplicationContext(), "分享失败了" + msg.obj, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Calls the same toggle endpoint whichever way the like goes; the branches differ only in the
     * icon they set and in the analytics event sent when liking. A logged-out user is sent to
     * login with nothing changed, and nothing happens before lesson is loaded.
     */
    @OnClick void likeToggle() {
        if (!UserSession.isLoggedIn()) {
            gotoLogin();
        } else if (lesson != null) {
            LikeAPI api = ApiClient.getRetrofit().create(LikeAPI.class);
            if (isLiked) {
                addSubscription(api.toggleLikeLesson(lesson.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // Posting FilterSelectedEvent makes onEvent(FilterSelectedEvent)
                                // refetch the lesson, which refreshes the like count on screen.
                                EventBus.getDefault().post(new FilterSelectedEvent(lesson.getId()));
                            }
                        }));
                videoLike.setImageResource(R.drawable.video_icon_unlike);

            } else {
                addSubscription(api.toggleLikeLesson(lesson.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                MobclickAgent.onEvent(getApplicationContext(), "likeVideo");
                                EventBus.getDefault().post(new FilterSelectedEvent(lesson.getId()));
                            }
                        }));
                videoLike.setImageResource(R.drawable.video_icon_like);

            }
            // Flipped as soon as the request is queued, not when it finishes, so the icon changes
            // immediately.
            isLiked = !isLiked;
        }
    }

    /**
     * Routes through onBackPressed, so a tap while in fullscreen only leaves fullscreen.
     */
    @OnClick void back() {
        onBackPressed();
    }

    /**
     * Opens the share board with four targets; the choice is handled by shareBoardListener.
     */
    @OnClick void onShare(View v) {
        SHARE_MEDIA[] displaylist = {
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE
        };
        new ShareAction(this).setDisplayList(displaylist).setShareboardclickCallback(shareBoardListener).open();
    }

    /**
     * Views are bound before the player is added to mVideoLayout, and the player and controller
     * exist before populateLesson runs, because populateLesson attaches and configures them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview);
        ButterKnife.bind(this);

        // 分享初始化
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        // WeChat developer info is registered before the platform list is read, so the WeChat
        // entries in that list carry it.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("AppId", "YOUR_WECHAT_APP_ID");
        hashMap.put("AppSecret", AppUtils.getWechatAppSecret(getApplicationContext()));
        hashMap.put("BypassApproval", "false");
        hashMap.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMap);

        // A null list gets one retry after 500 ms. If it is still null, both WeChat platforms stay
        // null.
        Platform[] platforms = ShareSDK.getPlatformList(this);
        if (platforms == null) {
            Handler delayHandler = new Handler();
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Platform[] platforms = ShareSDK.getPlatformList(VideoViewActivity.this);
                    for (int i = 0; platforms != null && i < platforms.length; i++) {
                        if (platforms[i].getName().equals("Wechat")) {
                            wechatPlatform = platforms[i];
                        } else if (platforms[i].getName().equals("WechatMoments")) {
                            wechatMomentsPlatform = platforms[i];
                        }
                    }
                }
            }, 500);
        } else {
            for (int i = 0; i < platforms.length; i++) {
                if (platforms[i].getName().equals("Wechat")) {
                    wechatPlatform = platforms[i];
                } else if (platforms[i].getName().equals("WechatMoments")) {
                    wechatMomentsPlatform = platforms[i];
                }
            }
        }

        // initialize UniversalVideoView
        mVideoView = new UniversalVideoView(getApplicationContext()) {
            // Besides the library's own fullscreen handling, this adds or clears the window's
            // fullscreen flag. Both branches apply the requested orientation.
            @Override
            public void setFullscreen(boolean fullscreen, int orientation) {
                super.setFullscreen
                        (fullscreen, orientation);
                if (fullscreen) {
                    VideoViewActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(orientation);
                } else {
                    VideoViewActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(orientation);
                }
            }
        };
        // The player fills the container, centered, keeps its aspect ratio because setFitXY is
        // false, and rotates with the device.
        FrameLayout.LayoutParams videoLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        videoLayoutParams.gravity = Gravity.CENTER;
        mVideoView.setLayoutParams(videoLayoutParams);
        mVideoView.setFitXY(false);
        mVideoView.setAutoRotation(true);
        // Index 0 keeps the player beneath the controller, which is added at index 1.
        mVideoLayout.addView(mVideoView, 0);

        // initialize UniversalMediaController
        mMediaController = new UniversalMediaController(getApplicationContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mMediaController.setLayoutParams(layoutParams);
        mVideoLayout.addView(mMediaController, 1);

        // init video height
        videoHeight = (int) (ScreenUtil.getScreenWidth() * 405f / 720f); // 设置显示高度

        // A wrapped LessonVo in the intent is used directly; otherwise a lessonId string is
        // fetched from the server and populateLesson runs when it arrives. Long.valueOf throws
        // NumberFormatException for a non-numeric id. With neither extra, only an error toast is
        // shown.
        if (getIntent().getParcelableExtra("lessonVo") != null) {
            lesson = Parcels.unwrap(getIntent().getParcelableExtra("lessonVo"));
            populateLesson();
        } else if (org.parceler.apache.commons.lang.StringUtils.isNotEmpty(getIntent().getStringExtra("lessonId"))) {
            Long lessonId = Long.valueOf(getIntent().getStringExtra("lessonId"));
            addSubscription(ApiClient.getRetrofit().create(LessonAPI.class).find(lessonId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<LessonVo>() {
                        @Override
                        public void onSuccess(LessonVo lessonVo) {
                            lesson = lessonVo;
                            populateLesson();
                        }
                    }));

        } else {
            Toast.makeText(getApplicationContext(), "获取视频出错", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Lessons with a product attached and lessons without videos close the activity instead.
     * Otherwise it derives the share URL and videoPath, increments the view count on the server
     * and sets up the player. It then fills the like state, counts, tags, child list and the
     * author and company sections.
     */
    private void populateLesson() {
        if (lesson.getProductVo() != null) {
            Toast.makeText(getApplicationContext(), "观看付费视频，请下载最新版幼师口袋！", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            if (lesson != null && lesson.getVideos() != null && lesson.getVideos()
                    .size() != 0) {
                // The lesson id is formatted into the share URL pattern supplied by AppUtils.
                shareUrl = String.format(AppUtils.getLessonShareUrlFormat(), lesson.getId());
                if (lesson.getVideos().size() > 0) {
                    // videoPath is the playable URL built from the first video's hash name; the
                    // outer check already guarantees at least one video.
                    videoPath = AppUtils.getVideoUrl(lesson.getVideos().get(0).getHashName());
                }
                // The response is ignored; the count shown stays the lesson's count as loaded.
                addSubscription(ApiClient.getRetrofit().create(LessonAPI.class)
                        .incPV(lesson.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                            }
                        }));
                if (expandableTextView != null) {
                    expandableTextView.setText(lesson.getDescription());
                }
                // The controller is attached before setupVideoView loads the path.
                mVideoView.setMediaController(mMediaController);

                setupVideoView();

                // Entering fullscreen gives the container the whole screen and hides the details,
                // the back and share buttons and the action bar. Leaving restores the videoHeight
                // frame and those views.
                mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
                    @Override
                    public void onPictureInPicture() {
                    }

                    @Override
                    public void onScaleChange(boolean isFullscreen) {
                        VideoViewActivity.this.isFullscreen = isFullscreen;
                        if (mVideoLayout != null && mBottomLayout != null && backBtn != null && shareBtn != null) {
                            if (VideoViewActivity.this.isFullscreen) {
                                ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                mVideoLayout.setLayoutParams(layoutParams);
                                mBottomLayout.setVisibility(View.GONE);
                                backBtn.setVisibility(View.GONE);
                                shareBtn.setVisibility(View.GONE);
                            } else {
                                ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                layoutParams.height = videoHeight;
                                mVideoLayout.setLayoutParams(layoutParams);
                                mBottomLayout.setVisibility(View.VISIBLE);
                                backBtn.setVisibility(View.VISIBLE);
                                shareBtn.setVisibility(View.VISIBLE);
                            }
                        }
                        setActionBarVisible(!VideoViewActivity.this.isFullscreen);
                    }

                    @Override
                    public void onPause(MediaPlayer mp) {
                        Log.d(logTag, "onPause UniversalVideoView callback");
                    }

                    @Override
                    public void onStart(MediaPlayer mp) {

                        Log.d(logTag, "onStart UniversalVideoView callback");
                    }

                    @Override
                    public void onBufferingStart(MediaPlayer mp) {
                        Log.d(logTag, "onBufferingStart UniversalVideoView callback");
                    }

                    @Override
                    public void onBufferingEnd(MediaPlayer mp) {
                        Log.d(logTag, "onBufferingEnd UniversalVideoView callback");
                    }
                });

                // Set the on completion listener
                mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    // After playback ends, the player is reset and given videoPath again, so
                    // tapping the start overlay plays the last chosen video from the beginning.
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.d(logTag, "onCompletion ");
                        mp.reset();
                        mVideoView.setVideoPath(videoPath);
                        mStart.setVisibility(View.VISIBLE);
                    }
                });

                // On WiFi this plays videoPath, seeking to seekPosition first when one is saved.
                // On any other network it asks through showMobileDataDialog.
                mStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mVideoView != null) {
                            if (networkType == null) {
                                networkType = AppUtils.getNetworkType(getApplicationContext());
                            }
                            if (!networkType.equals("WIFI")) {
                                showMobileDataDialog();
                            } else {
                                mStart.setVisibility(View.GONE);
                                if (seekPosition > 0) mVideoView.seekTo(seekPosition);
                                mVideoView.start();
                                // The controller title is the first video's description.
                                if (lesson.getVideos()
                                        .size() > 0)
                                    mMediaController.setTitle(lesson.getVideos()
                                            .get(0)
                                            .getDescription());
                            }
                        }
                    }
                });

                // Switches playback to the video at pos in videoFiles and starts it from the
                // beginning. It replaces videoPath, so completion and onResume reuse the new
                // video. An out-of-range position or a video without a hash name only shows an
                // error toast.
                childClickListener = new OnItemClickListener() {
                    @Override
                    public void onClick(int pos) {
                        if (networkType == null) {
                            networkType = AppUtils.getNetworkType(getApplicationContext());
                        }
                        if (!networkType.equals("WIFI")) {
                            showMobileDataDialogAt(pos);
                        } else {
                            if (videoFiles.size() > pos && videoFiles.get(pos)
                                    .getHashName() != null && mVideoView != null) {
                                videoPath = AppUtils.getVideoUrl(videoFiles.get(pos)
                                        .getHashName());
                                mVideoView.setVideoPath(videoPath);
                                mVideoView.start();
                                mMediaController.setTitle(videoFiles.get(pos)
                                        .getDescription());
                                mStart.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(getApplicationContext(), "获取视频出错", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }

                };
                videoTitle.setText(lesson.getName());

                // 喜欢
                if (UserSession.isLoggedIn()) {
                    // Logged-in users get their like state from the server; everyone else sees the
                    // unliked icon with isLiked false.
                    addSubscription(ApiClient.getRetrofit().create(LikeAPI.class)
                            .doILikeLesson(lesson.getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ErrorHandlingSubscriber<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    if (aBoolean) {
                                        videoLike.setImageResource(R.drawable.video_icon_like);
                                        isLiked = true;
                                    } else {
                                        videoLike.setImageResource(R.drawable.video_icon_unlike);
                                        isLiked = false;
                                    }
                                }
                            }));
                } else {
                    videoLike.setImageResource(R.drawable.video_icon_unlike);
                    isLiked = false;
                }
                // Both counts come from the lesson as loaded; onEvent(FilterSelectedEvent)
                // refreshes the like count later.
                pvCount.setText(lesson.getPv() + "次播放");
                likeCount.setText(lesson.getLikeCount() + "个赞");

                // The tag group shows only when the tag string splits into two or more tags; an
                // empty string or a single tag hides it. Every tag gets the same fixed,
                // non-deletable white style with grey text and border.
                if (!org.parceler.apache.commons.lang.StringUtils.isEmpty(lesson.getTag())) {
                    String[] tags = AppUtils.splitTags(lesson.getTag());
                    if (tags.length > 1) {
                        tagGroup.setVisibility(View.VISIBLE);
                        ArrayList<Tag> tagList = new ArrayList<Tag>();
                        for (int i = 0; i < tags.length; i++) {
                            Tag t = new Tag(tags[i]);
                            t.isDeletable = false;
                            t.layoutColor = Color.parseColor("#FFFFFF");
                            t.layoutBorderSize = 1f;
                            t.tagTextColor = Color.parseColor("#808080");
                            t.layoutColorPress = Color.parseColor("#FFFFFF");
                            t.layoutBorderColor = Color.parseColor("#808080");
                            t.tagTextSize = 14f;
                            t.radius = 30f;
                            tagList.add(t);
                        }
                        tagGroup.setTags(tagList);
                    } else {
                        tagGroup.setVisibility(View.GONE);
                    }
                } else {
                    tagGroup.setVisibility(View.GONE);
                }

                // Child videos scroll horizontally. The adapter reports clicks to
                // childClickListener by position, which indexes videoFiles.
                videoChildren.setHorizontalScrollBarEnabled(false);
                childAdapter = new VideoChildAdapter(this, childClickListener);
                videoChildren.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                videoChildren.setLayoutManager(layoutManager);
                videoChildren.setAdapter(childAdapter);
                videoFiles = lesson.getVideos();

                videoChildrenSize.setText("(" + videoFiles.size() + ")");

                // 渲染
                List<VideoChildVo> temp = new ArrayList<>();
                // Only the first entry is flagged true, matching the video videoPath starts with;
                // three videos give true, false, false.
                for (int i = 0; i < videoFiles.size(); i++) {
                    temp.add(i == 0 ? new VideoChildVo(videoFiles.get(i), true) : new VideoChildVo(videoFiles
                            .get(i), false));
                }
                childAdapter.setItems(temp);

                // 作者信息
                if (lesson.getAuthorDescVo() == null) {
                    authorLayout.setVisibility(View.GONE);
                } else {
                    authorLayout.setVisibility(View.VISIBLE);

                    // Author and company avatars are both drawn at 40 dp converted to pixels, with
                    // UserLevel.BIGV.
                    authorAvatar.setAvatar(AppUtils.dp2px(this, 40), lesson.getAuthorDescVo().getAvatar(), UserLevel.BIGV);
                    authorName.setText(lesson.getAuthorDescVo().getName());
                    authorDesc.setText(lesson.getAuthorDescVo().getDescription());
                }
                // 组织信息
                if (lesson.getCompanyDescVo() == null) {
                    companyLayout.setVisibility(View.GONE);
                } else {
                    companyLayout.setVisibility(View.VISIBLE);
                    companyAvatar.setAvatar(AppUtils.dp2px(this, 40), lesson.getCompanyDescVo()
                            .getAvatar(), UserLevel.BIGV);
                    companyName.setText(lesson.getCompanyDescVo().getName());

                    companyDesc.setText(lesson.getCompanyDescVo().getDescription());
                }
            } else {
                // A lesson with no videos closes the screen.
                finish();
            }

        }

    }

    /**
     * Asks for confirmation before playing on mobile data from the start overlay. Confirming acts
     * like the WiFi path, except that the controller title is the lesson name; cancelling only
     * closes the dialog.
     */
    private void showMobileDataDialog() {
        if (mVideoView != null) {
            new AlertDialog.Builder(this).setTitle("您当前处于3G/4G网络状态")
                    .setMessage("确定使用手机流量来观看吗？")
                    .setPositiveButton("我是土豪", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            mStart.setVisibility(View.GONE);
                            if (seekPosition > 0) mVideoView.seekTo(seekPosition);
                            mVideoView.start();
                            mMediaController.setTitle(lesson.getName());
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Same confirmation for a child-list click. Confirming repeats childClickListener's WiFi
     * branch for pos, including its range and hash-name check.
     */
    private void showMobileDataDialogAt(final int pos) {
        if (mVideoView != null) {
            new AlertDialog.Builder(this).setTitle("您当前处于3G/4G网络状态")
                    .setMessage("确定使用手机流量来观看吗？")
                    .setPositiveButton("我是土豪", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            if (videoFiles.size() > pos && videoFiles.get(pos)
                                    .getHashName() != null) {
                                videoPath = AppUtils.getVideoUrl(videoFiles.get(pos)
                                        .getHashName());
                                mVideoView.setVideoPath(videoPath);
                                mVideoView.start();
                                mMediaController.setTitle(videoFiles.get(pos)
                                        .getDescription());
                                mStart.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(getApplicationContext(), "获取视频出错", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }


    /**
     * Leaves fullscreen first, so the window flag and orientation are restored, then records the
     * position and pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(logTag, "onPause ");

        if (isFullscreen && mVideoView != null) mVideoView.setFullscreen(false);

        // Remember the playback position and pause the video.
        if (mVideoView != null && mVideoView.isPlaying()) {
            // Recorded only while playing; a paused player keeps the earlier value. onResume
            // resumes from here, and zero means nothing to resume.
            seekPosition = mVideoView.getCurrentPosition();
            Log.d(logTag, "onPause mSeekPosition=" + seekPosition);
            mVideoView.pause();
        }
    }

    /**
     * Rebuilds the player and controller after onStop discarded them, repeating onCreate's setup
     * and populateLesson's callbacks with the remembered videoPath. On the first resume after
     * onCreate both still exist, so only the seek step at the end runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(logTag, "onResume ");

        // onStop nulls both together, so both being null marks a needed rebuild.
        if (mVideoView == null && mMediaController == null) {
            mVideoView = new UniversalVideoView(getApplicationContext()) {
                @Override
                public void setFullscreen(boolean fullscreen, int orientation) {
                    super.setFullscreen
                            (fullscreen, orientation);
                    if (fullscreen) {
                        VideoViewActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(orientation);
                    } else {
                        VideoViewActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(orientation);
                    }
                }
            };
            FrameLayout.LayoutParams videoLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            videoLayoutParams.gravity = Gravity.CENTER;
            mVideoView.setLayoutParams(videoLayoutParams);
            mVideoView.setFitXY(false);
            mVideoView.setAutoRotation(true);
            mVideoLayout.addView(mVideoView, 0);

            // initialize UniversalMediaController
            mMediaController = new UniversalMediaController(getApplicationContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mMediaController.setLayoutParams(layoutParams);
            mVideoLayout.addView(mMediaController, 1);

            mVideoView.setMediaController(mMediaController);

            // Skipped while lesson is not yet loaded.
            if (lesson != null && lesson.getVideos()
                    .size() > 0) {
                mMediaController.setTitle(lesson.getVideos()
                        .get(0)
                        .getDescription());
            }

            // set the height
            ViewGroup.LayoutParams lp = mVideoLayout.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = videoHeight;
            mVideoLayout.setLayoutParams(lp);

            // videoPath is null until populateLesson sets it; then only an error toast appears.
            if (videoPath != null) {
                mVideoView.setVideoPath(videoPath);
            } else {
                Toast.makeText(getApplicationContext(), "获取视频出错", Toast.LENGTH_SHORT).show();
            }

            mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
                @Override
                public void onPictureInPicture() {
                }

                @Override
                public void onScaleChange(boolean isFullscreen) {
                    VideoViewActivity.this.isFullscreen = isFullscreen;
                    if (mVideoLayout != null && mBottomLayout != null && backBtn != null && shareBtn != null) {
                        if (VideoViewActivity.this.isFullscreen) {
                            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            mVideoLayout.setLayoutParams(layoutParams);
                            mBottomLayout.setVisibility(View.GONE);
                            backBtn.setVisibility(View.GONE);
                            shareBtn.setVisibility(View.GONE);
                        } else {
                            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.height = videoHeight;
                            mVideoLayout.setLayoutParams(layoutParams);
                            mBottomLayout.setVisibility(View.VISIBLE);
                            backBtn.setVisibility(View.VISIBLE);
                            shareBtn.setVisibility(View.VISIBLE);
                        }
                    }
                    setActionBarVisible(!VideoViewActivity.this.isFullscreen);
                }

                @Override
                public void onPause(MediaPlayer mp) {
                    Log.d(logTag, "onPause UniversalVideoView callback");
                }

                @Override
                public void onStart(MediaPlayer mp) {

                    Log.d(logTag, "onStart UniversalVideoView callback");
                }

                @Override
                public void onBufferingStart(MediaPlayer mp) {
                    Log.d(logTag, "onBufferingStart UniversalVideoView callback");
                }

                @Override
                public void onBufferingEnd(MediaPlayer mp) {
                    Log.d(logTag, "onBufferingEnd UniversalVideoView callback");
                }
            });

            // Set the on completion listener
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d(logTag, "onCompletion ");
                    mp.reset();
                    mVideoView.setVideoPath(videoPath);
                    mStart.setVisibility(View.VISIBLE);
                }
            });

        }

        // A saved non-zero position restarts playback automatically from there. Zero leaves the
        // player idle until the start overlay is tapped.
        if (seekPosition != 0) {
            if (mVideoView != null) {
                if (seekPosition > 0) mVideoView.seekTo(seekPosition);
                mVideoView.start();
            }
        }
    }

    /**
     * Posted to the container's queue, so it runs after onCreate returns; if the player has been
     * released by then, nothing happens. Sizes the frame to videoHeight and loads videoPath
     * without starting it.
     */
    private void setupVideoView() {
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mVideoView != null) {
                    // set the height
                    ViewGroup.LayoutParams lp = mVideoLayout.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = videoHeight;
                    mVideoLayout.setLayoutParams(lp);

                    if (videoPath != null) {
                        mVideoView.setVideoPath(videoPath);
                    } else {
                        Toast.makeText(getApplicationContext(), "获取视频出错", Toast.LENGTH_SHORT).show();
                    }
                    mVideoView.requestFocus();
                }
            }
        });
    }

    /**
     * Stores seekPosition, the value captured in onPause, under SEEK_POSITION_KEY. The logged
     * number is the player's live position, which is not the value saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mVideoView != null) {
            Log.d(logTag, "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
            outState.putInt("SEEK_POSITION_KEY", seekPosition);
        }
    }

    /**
     * Reads the key back, getting 0 when it is absent, so onResume continues from the saved point.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        seekPosition = savedInstanceState.getInt("SEEK_POSITION_KEY");
        Log.d(logTag, "onRestoreInstanceState Position=" + seekPosition);
    }

    /**
     * Does nothing when the activity has no support action bar.
     */
    private void setActionBarVisible(boolean visible) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (visible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    /**
     * In fullscreen the back press only exits fullscreen. mVideoView's override then clears the
     * window flag, and onScaleChange restores the layout.
     */
    @Override
    public void onBackPressed() {
        if (this.isFullscreen) {
            if (mVideoView != null) {
                mVideoView.setFullscreen(false);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Releases the player, hides the controller and detaches both from the layout, then nulls them
     * so onResume rebuilds them. removeViewInLayout removes a view without requesting a new layout
     * pass.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoView != null) {
            mVideoView.closePlayer();
            if (mVideoView.getParent() != null)
                ((ViewGroup) mVideoView.getParent()).removeViewInLayout(mVideoView);
            mVideoView = null;
        }
        if (mMediaController != null) {
            mMediaController.hide();
            if (mMediaController.getParent() != null)
                ((ViewGroup) mMediaController.getParent()).removeViewInLayout
                        (mMediaController);
            mMediaController = null;
        }
    }

    /**
     * Stops ShareSDK, then repeats onStop's release, which acts only if the views were not already
     * released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
        if (mVideoView != null) {
            mVideoView.closePlayer();
            if (mVideoView.getParent() != null)
                ((ViewGroup) mVideoView.getParent()).removeViewInLayout(mVideoView);
            mVideoView = null;
        }
        if (mMediaController != null) {
            mMediaController.hide();
            if (mMediaController.getParent() != null)
                ((ViewGroup) mMediaController.getParent()).removeViewInLayout
                        (mMediaController);
            mMediaController = null;
        }
    }

    /**
     * Starts login from the application context, which is not an activity and so requires
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private void gotoLogin() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
    }

    /**
     * EventBus delivers FilterSelectedEvent posts here, including likeToggle's own. It refetches
     * the lesson and shows its new like count; lesson must already be loaded.
     */
    public void onEvent(FilterSelectedEvent event) {
        addSubscription(ApiClient.getRetrofit().create(LessonAPI.class)
                .find(lesson.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<LessonVo>() {
                    @Override
                    public void onSuccess(LessonVo l) {
                        lesson = l;
                        likeCount.setText(lesson.getLikeCount() + "个赞");
                    }
                }));
    }

    /**
     * EventBus delivers LikeChangedEvent here. It re-reads whether the user likes this lesson and
     * sets the icon and isLiked to match.
     */
    public void onEvent(LikeChangedEvent event) {
        addSubscription(ApiClient.getRetrofit().create(LikeAPI.class)
                .doILikeLesson(lesson.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean) {
                            videoLike.setImageResource(R.drawable.video_icon_like);
                            isLiked = true;
                        } else {
                            videoLike.setImageResource(R.drawable.video_icon_unlike);
                            isLiked = false;
                        }
                    }
                }));
    }

    /**
     * Forwards results to UMShareAPI so Umeng can finish QQ and QZone shares and call
     * umShareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
    }
}
