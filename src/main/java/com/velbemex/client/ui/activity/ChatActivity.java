/*
 * Runs a broadcast screen that combines a video player, an IM chat room fragment and a speaker
 * profile tab with a description web view, a follow button and sharing. onCreate takes the
 * broadcast from the intent's parcel or fetches it by id, and connectImClient logs in to the IM
 * service. Only after that login succeeds does initPlayerAndChat build the player, add the chat
 * fragment, open the conversation and fill the speaker panel. Playback follows the broadcast start
 * time: the player seeks to the time elapsed since the start while that is inside the video, and
 * more than 24 hours after the start the broadcast counts as a replay. The video view and
 * controller are built in code, torn down in onStop and rebuilt in onResume, with seekPosition
 * carrying the resume point across pauses and saved state. Two fixed chat texts switch muting, and
 * they take effect only for users found in the admin list fetched for the broadcast.
 */
package com.velbemex.client.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.ActionBar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.dinus.com.loadingdrawable.LoadingView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.avoscloud.leanchatlib.activity.ChatFragment;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.event.ImTypeMessageEvent;
import com.avoscloud.leanchatlib.event.InputFocusEvent;
import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ImUserUtils;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.BroadcastAPI;
import com.velbemex.client.api.FollowAPI;
import com.velbemex.client.api.UserAPI;
import com.velbemex.client.event.PinUpdateEvent;
import com.velbemex.client.event.LikeChangedEvent;
import com.velbemex.client.entity.BroadcastVo;
import com.velbemex.client.entity.LiveAdminVo;
import com.velbemex.client.entity.PointType;
import com.velbemex.client.entity.UserLevel;
import com.velbemex.client.entity.UserVo;
import com.velbemex.client.login.ui.LoginActivity;
import com.velbemex.client.ui.component.UserLevelAvatar;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;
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

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.parceler.Parcels;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatActivity extends BaseActivity {
    /**
     * Tag for the player lifecycle and callback log lines written throughout this activity.
     */
    private final String logTag = ChatActivity.class.getName();

    /**
     * 0 shows the chat room panel and 1 the profile panel. updateTabSelection reads this value and
     * leaves the panels alone for any other value. The screen opens on the profile tab, and
     * replays are forced back to it.
     */
    private int selectedTab = 1;
    /**
     * True while the video frame is pushed up out of view by a negative top margin after the chat
     * input takes focus. onScaleChange reapplies that margin when leaving fullscreen, and the
     * show-video button clears it.
     */
    private boolean isVideoScrolled = false;

    @BindView(R.id.webview)
    BridgeWebView webview;

    @BindView(R.id.tab_selector)
    LinearLayout tabSelector;

    @BindView(R.id.chat_room_selector)
    RelativeLayout mChatRoomSelector;

    @BindView(R.id.chat_profile_selector)
    RelativeLayout mChatProfileSelector;

    @BindView(R.id.chat_profile)
    LinearLayout mChatProfile;

    @BindView(R.id.chat_room)
    LinearLayout mChatRoom;

    @BindView(R.id.room_text)
    TextView roomText;

    @BindView(R.id.room_underline)
    View roomUnderLine;

    @BindView(R.id.profile_text)
    TextView profileText;

    @BindView(R.id.profile_underline)
    View profileUnderLine;

    @BindView(R.id.speaker_avatar)
    UserLevelAvatar speakerAvatar;

    @BindView(R.id.speaker_name)
    TextView speakerName;

    @BindView(R.id.speaker_follow)
    TextView speakerFollow;

    @BindView(R.id.loading)
    LoadingView loadingView;

    @BindView(R.id.bottom_layout)
    LinearLayout mBottomLayout;

    @BindView(R.id.back_button)
    ImageView mBackButton;

    @BindView(R.id.share_button)
    ImageView mShareButton;

    @BindView(R.id.video_cover)
    ImageView mVideoCover;

    @BindView(R.id.video_hint)
    TextView mVideoHint;

    /**
     * The Video view layout
     */
    @BindView(R.id.videoViewLayout)
    FrameLayout mVideoLayout;

    /**
     * The video view
     */
    private UniversalVideoView videoView;

    /**
     * The media controller
     */
    private UniversalMediaController mediaController;

    /**
     * The playback seek bar
     */
    private SeekBar seekBar;

    @BindView(R.id.play_cover)
    ImageView playCover;

    /**
     * Playback position in milliseconds, captured in onPause only while the video is playing and
     * carried through saved instance state. Every use checks for a value above zero, so zero means
     * there is no resume point.
     */
    private int seekPosition;

    /**
     * Mirrors the last onScaleChange value. onPause and the back key read it so they can leave
     * fullscreen first.
     */
    private boolean isFullscreen;

    /**
     * Indicates if the current video is a replay
     */
    private boolean isReplay;

    /**
     * Obtained once the second IM client opens in openImConversation. It is handed to the chat
     * fragment only after joining succeeds.
     */
    protected AVIMConversation conversation;

    /**
     * Replaced by the client returned from open(), which is then used to look up the broadcast's
     * conversation.
     */
    private AVIMClient imClient;

    /**
     * Admin list fetched in openImConversation. It stays null until that request returns, and
     * isAdmin treats null as nobody being an admin.
     */
    private List<LiveAdminVo> admins;

    public ChatFragment chatFragment;

    /**
     * The broadcast on screen, taken from the launching intent's parcel or fetched by id. Its
     * start time drives replay detection and the live playback position, and its muted flag is
     * updated locally by mute commands.
     */
    private BroadcastVo broadcast;

    /**
     * Set only when the activity was launched with an id instead of a parcel. The like-change
     * handler refetches the broadcast only in that case.
     */
    private String broadcastId;

    /**
     * Pixel height of the non-fullscreen video frame, computed in onCreate. It is also the
     * distance the frame moves up when the chat input gains focus.
     */
    private int videoHeight;

    /**
     * Duration in milliseconds reported by the player in onPrepared. It is zero until the first
     * prepare.
     */
    private long videoDuration;

    /**
     * True when the signed-in user owns the broadcast, in which case the follow button is hidden.
     */
    private boolean isOwnBroadcast = false;

    /**
     * Follow state loaded from isFollowingUser. Each successful toggle flips it locally instead of
     * fetching it again.
     */
    private boolean isFollowing;

    /**
     * False from onCreate until the end of the first onResume. The first resume must not rebuild
     * the player, because initPlayerAndChat builds it once the IM login completes.
     */
    private boolean hasResumed;

    /**
     * Weak handle used by the QQ and QZone share path. It stays null until initPlayerAndChat runs,
     * so those targets do nothing before then.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Callback for shares sent through the Umeng ShareAction, which is the QQ and QZone path. Each
     * outcome shows a toast naming the platform.
     */
    private UMShareListener shareCallback = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA media) {
            Toast.makeText(getApplicationContext(), AppUtils.getPlatformName(media) + " 分享成功啦",
                    Toast.LENGTH_SHORT).show();
            // Only a successful share earns the share point. Errors and cancels just show their
            // toast.
            notifyPointEarned(ChatActivity.this, PointType.SHARE);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getApplicationContext(), AppUtils.getPlatformName(platform) + " 分享失败啦",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getApplicationContext(), AppUtils.getPlatformName(platform) + " 分享取消了",
                    Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Asks the server to flip the follow state of the broadcast's owner. On success it updates
     * isFollowing, restyles the follow button and shows a toast.
     */
    @OnClick
    void toggleFollow() {
        addSubscription(ApiClient.getRetrofit().create(FollowAPI.class)
                .toggleFollowUser(broadcast.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The body is compared with the quoted literal, so only a JSON string body
                        // "OK", quote marks included, counts as success. Any other body leaves
                        // isFollowing and the button unchanged.
                        if ("\"OK\"".equals(result)) {
                            // The new state is derived from the local flag, which is why it must
                            // match the server beforehand. loadSpeakerInfo sets it from
                            // isFollowingUser.
                            isFollowing = !isFollowing;
                            if (isFollowing) {
                                // The analytics event is recorded only when following, not when
                                // unfollowing.
                                MobclickAgent.onEvent(getApplicationContext(), "addFriend");
                                speakerFollow.setText("已关注");
                                speakerFollow.setBackground(
                                        ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_border_grey));
                                speakerFollow.setTextColor(Color.parseColor("#919191"));
                                Toast.makeText(getApplicationContext(), "关注成功！", Toast.LENGTH_SHORT).show();
                            } else {
                                speakerFollow.setText("+关注");
                                speakerFollow.setBackground(
                                        ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_border_red));
                                speakerFollow.setTextColor(Color.parseColor("#E94653"));
                                Toast.makeText(getApplicationContext(), "已取消关注", Toast.LENGTH_SHORT).show();
                            }
                            // Posted sticky, so subscribers that register later still receive the
                            // latest follow change for this user id.
                            EventBus.getDefault().postSticky(new PinUpdateEvent(null, broadcast.getUserId()));
                        }
                    }
                })
        );
    }

    /**
     * Both fields stay null until they are found by name in ShareSDK's platform list in onCreate.
     * While they are null, the matching share targets show a connection error toast instead of
     * sharing.
     */
    private Platform wechatPlatform;
    private Platform wechatMomentsPlatform;
    /**
     * Turns ShareSDK results into handler messages so that the toasts and point reporting run
     * through the handler. The codes are 1 for WeChat success, 2 for Moments success, 5 for cancel
     * and 6 for error. A success from any other platform name sends nothing.
     */
    private PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            if (arg0.getName().equals(Wechat.NAME)) {
                handler.sendEmptyMessage(1);

            }else if (arg0.getName().equals(WechatMoments.NAME)) {
                handler.sendEmptyMessage(2);
            }
        }

        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {
            arg2.printStackTrace();
            // The error text travels in msg.obj so the handler can append it to the failure toast.
            Message msg = new Message();
            msg.what = 6;
            msg.obj = arg2.getMessage();
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel(Platform arg0, int arg1) {
            handler.sendEmptyMessage(5);
        }
    };

    /**
     * Link shared to every target. It is formatted from the broadcast id at the end of
     * initPlayerAndChat and is null before that.
     */
    String shareUrl;

    /**
     * Routes a share-board choice to one of two SDKs. WeChat and Moments share a web page through
     * ShareSDK with a bundled image, and QQ and QZone go through Umeng with a remote image.
     * Nothing happens while broadcast is still null.
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            MobclickAgent.onEvent(getApplicationContext(), "shareClass");
            if (broadcast != null) {
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    // The two WeChat branches build identical parameters and differ only in which
                    // platform object receives them.
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setTitle(broadcast.getName());
                    sp.setText("找幼儿园环境布置、区角活动素材，就上「示例应用」");
                    sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.icon_class_share));
                    sp.setUrl(shareUrl);

                    if (wechatPlatform != null) {
                        wechatPlatform.setPlatformActionListener(platformListener); // 设置分享事件回调
                        wechatPlatform.share(sp);
                    } else {
                        Toast.makeText(ChatActivity.this, "无法连接到服务器，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setTitle(broadcast.getName());
                    sp.setText("找幼儿园环境布置、区角活动素材，就上「示例应用」");
                    sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.icon_class_share));
                    sp.setUrl(shareUrl);

                    if (wechatMomentsPlatform != null) {
                        wechatMomentsPlatform.setPlatformActionListener(platformListener); // 设置分享事件回调
                        wechatMomentsPlatform.share(sp);
                    } else {
                        Toast.makeText(ChatActivity.this, "无法连接到服务器，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                } else if (share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.QZONE) {
                    // QQ and QZone share a remote image instead of decoding a bundled resource.
                    // Results come back through shareCallback, not platformListener.
                    UMImage image = new UMImage(getBaseContext(), "http://static.demo-app.example/weike_share.png");//网络图片

                    if (activityRef != null) {
                        new ShareAction(activityRef.get()).setPlatform(share_media).setCallback(shareCallback)
                                .withText("找环境、区角素材，就上「示例应用」")
                                .withTitle(broadcast.getName())
                                .withTargetUrl(shareUrl)
                                .withMedia(image)
                                .share();
                    }
                }
            }
        }
    };

    /**
     * Created on the thread that builds the activity, which is the main thread, so messages from
     * platformListener are handled on the main looper where toasts can be shown. Codes 1 and 2
     * also earn the share point, and unknown codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getApplicationContext(), "微信分享成功啦", Toast.LENGTH_LONG).show();
                    notifyPointEarned(ChatActivity.this, PointType.SHARE);
                    break;
                case 5:
                    Toast.makeText(getApplicationContext(), "取消分享",
                            Toast.LENGTH_LONG).show();
                    break;
                case 6:
                    Toast.makeText(getApplicationContext(), "分享失败了" + msg.obj,
                            Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "朋友圈分享成功啦", Toast.LENGTH_LONG).show();
                    notifyPointEarned(ChatActivity.this, PointType.SHARE);
                    break;
            }
        }
    };

    /**
     * Binds the views, sets up ShareSDK and the WeChat platforms, then either unpacks the
     * broadcast from the intent or fetches it by id before connecting to IM. Player and chat setup
     * is deferred to connectImClient's success, so none of it happens if the broadcast cannot be
     * obtained.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Binding must happen before any annotated view is touched. The next line takes the first
        // value from getScreenSize and multiplies it by 405/720. For example, 1080 gives 607 after
        // the int cast, a 16:9 frame.
        ButterKnife.bind(this);

        //高度动态计算
        videoHeight = (int) (AppUtils.getScreenSize(this)[0] * 405 / 720f);

        // The SDK is initialised before the WeChat developer info is registered and before the
        // platform list is queried, both of which depend on it.
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        HashMap<String,Object> wechatMap = new HashMap<>();
        wechatMap.put("AppId", "YOUR_WECHAT_APP_ID");
        wechatMap.put("AppSecret", AppUtils.getWechatAppSecret(getApplicationContext()));
        wechatMap.put("BypassApproval","false");
        wechatMap.put("Enable","true");
        // Only the WeChat platform receives developer info here. Moments is looked up from the
        // same list without extra configuration.
        ShareSDK.setPlatformDevInfo(Wechat.NAME, wechatMap);
        // Reset here so that the first onResume does not treat the missing player as one that
        // onStop discarded.
        hasResumed = false;

        // Picks out the two WeChat platforms by name. If the list is not ready yet, one retry runs
        // 500 ms later; if it is still null then, both fields stay null.
        Platform [] platformList = ShareSDK.getPlatformList(this);
        if (platformList == null) {
            Handler timekeeper = new Handler();
            timekeeper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Platform [] platformList = ShareSDK.getPlatformList(ChatActivity.this);
                    if (platformList == null) return;
                    for(int i = 0; i < platformList.length; i++){
                        // Matched by literal names rather than the platform NAME constants used in
                        // platformListener.
                        if (platformList[i].getName().equals("Wechat")) {
                            wechatPlatform = platformList[i];
                        }else if (platformList[i].getName().equals("WechatMoments")) {
                            wechatMomentsPlatform = platformList[i];
                        }
                    }
                }
            }, 500);
        } else {
            for(int i = 0; i < platformList.length; i++){
                if (platformList[i].getName().equals("Wechat")) {
                    wechatPlatform = platformList[i];
                }else if (platformList[i].getName().equals("WechatMoments")) {
                    wechatMomentsPlatform = platformList[i];
                }
            }
        }

        MobclickAgent.onEvent(getApplicationContext(), "liveRoom");
        // A parcelled broadcast is used directly. Otherwise the broadcastId extra is parsed as a
        // long and fetched, which requires a signed-in user.
        if(getIntent().getParcelableExtra("broadcastVo") != null){
            broadcast = Parcels.unwrap(getIntent().getParcelableExtra("broadcastVo"));
            connectImClient();
        }else{
            broadcastId = getIntent().getStringExtra("broadcastId");
            // An empty or missing id only shows an error toast. The activity stays open with no
            // player or chat.
            if(org.parceler.apache.commons.lang.StringUtils.isNotEmpty(broadcastId)){
                if (UserSession.isLoggedIn()) {
                    addSubscription(ApiClient.getRetrofit().create(BroadcastAPI.class)
                            .find(Long.valueOf(broadcastId))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ErrorHandlingSubscriber<BroadcastVo>() {
                                @Override
                                public void onSuccess(BroadcastVo broadcastVo) {
                                    broadcast = broadcastVo;
                                    connectImClient();
                                }
                            })
                    );
                } else {
                    // NEW_TASK is required because the login screen is started from the
                    // application context rather than from this activity.
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                }
            }else{
                Toast.makeText(getApplicationContext(), "获取微课出错", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the shared IM client for the signed-in user and runs initPlayerAndChat only when that
     * succeeds. A failure shows the exception text, and a signed-out user is sent to the login
     * screen.
     */
    private void connectImClient(){
        if (UserSession.isLoggedIn()) {
            // The client id combines the user id, the user name with every ASCII slash replaced by
            // a full-width slash, and the avatar. openImConversation builds the same id again.
            String imClientId = ImUserUtils.buildClientId(
                    UserSession.getUserVo().getId(),
                    UserSession.getUserVo().getUserName().replaceAll("/", "／"),
                    UserSession.getUserVo().getAvatar());
            ChatManager.getInstance().openClient(this, imClientId, new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                    if (e == null) {
                        // 登录成功
                        initPlayerAndChat();
                    } else {
                        // 登录失败
                        ToastUtil.showToast(e.toString());
                    }
                }
            });
        } else {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        }
    }

    /**
     * Runs once IM login succeeds. It decides live or replay mode, creates the video view and
     * controller, adds the chat fragment, wires the tabs, opens the conversation, fills the
     * speaker panel, and then either starts loading the video or waits for mobile-data consent.
     */
    private void initPlayerAndChat(){
        // Needed by the QQ and QZone share path.
        activityRef = new WeakReference<Activity>(this);

        // Finishing here also stops every later step that reads broadcast.
        if(broadcast == null){
            finish();
            return;
        }
        // Milliseconds elapsed since the start; more than 86,400,000 (24 hours) marks a replay.
        // For example, a start 25 hours ago gives 90,000,000 and isReplay true, and a start 2
        // hours ago gives 7,200,000 and false.
        long currentDuration = new Date().getTime() - broadcast.getStartTime().getTime();
        if (currentDuration > 86400000) {
            isReplay = true;
        } else {
            isReplay = false;
        }
        // Storage and microphone are requested only for non-replays. Each grant or denial is
        // ignored, and only a stream error is logged to Crashlytics.
        if(!isReplay) {
            //检查权限
            RxPermissions.getInstance(this)
                    .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                    .subscribe(new rx.Subscriber<Permission>() {
                        @Override
                        public void onNext(Permission permission) {
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Crashlytics.logException(e);
                        }
                    });
        }

        // The override applies fullscreen to the activity window as well as to the view, adding or
        // clearing the fullscreen flag and applying the orientation the player asks for.
        videoView = new UniversalVideoView(getApplicationContext()) {
            @Override
            public void setFullscreen(boolean isFullscreen, int orientation) {
                super.setFullscreen(isFullscreen, orientation);
                if (isFullscreen) {
                    ChatActivity.this.getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ChatActivity.this.setRequestedOrientation(orientation);
                } else {
                    ChatActivity.this.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    ChatActivity.this.setRequestedOrientation(orientation);
                }

            }
        };
        videoView.setFitXY(false);
        videoView.setAutoRotation(true);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        videoView.setLayoutParams(params);
        // Index 0 places the video beneath every child already declared in the layout.
        mVideoLayout.addView(videoView,0);

        mediaController = new UniversalMediaController(getApplicationContext());
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mediaController.setLayoutParams(params1);
        // Index 2 requires the frame to hold at least two children once the video is inserted.
        // Otherwise addView throws.
        mVideoLayout.addView(mediaController,2);

        // Brings the scrolled-away video back into view
        showVideoScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the negative top margin that the chat focus event applied, and shows the
                // tab selector again.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoLayout.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                mVideoLayout.setLayoutParams(layoutParams);
                isVideoScrolled = false;
                showVideoScreen.setVisibility(View.GONE);
                tabSelector.setVisibility(View.VISIBLE);
            }
        });

        // The host user id is passed on only when the broadcast has an owner.
        chatFragment = new ChatFragment();
        if(broadcast != null){
            if(broadcast.getUserId() != null){
                chatFragment.setHostUserId(broadcast.getUserId());
            }
        }
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fragment_container, chatFragment);
        // This runs from an asynchronous IM callback that may arrive after the activity state is
        // saved. A plain commit would throw in that case.
        transaction.commitAllowingStateLoss();

        //设置界面
        if (isReplay) {
            // Replays hide the tab selector and stay on the profile tab.
            tabSelector.setVisibility(View.GONE);
            selectedTab = 1;
        } else {
            tabSelector.setVisibility(View.VISIBLE);
        }

        // These must follow the fragment add, because openImConversation and the mute handlers
        // call chatFragment.
        bindClickListeners();
        openImConversation();
        loadSpeakerInfo();
        updateTabSelection();

        Glide.with(this)
                .load(AppUtils.getImageUrl(broadcast.getHistoryCover(), 0, 0, false))
                .into(mVideoCover);

        // On any network other than Wi-Fi the play cover blocks playback and the consent dialog
        // opens. The video source is loaded only after the user confirms, and tapping the cover
        // asks again.
        if (!AppUtils.getNetworkType(getApplicationContext()).equals("WIFI")) {
            playCover.setVisibility(View.VISIBLE);
            playCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMobileDataWarning();
                }
            });
            showMobileDataWarning();
        } else {
            playCover.setVisibility(View.GONE);

            // Applies a position restored from saved state before the source loads.
            if (seekPosition > 0) {
                videoView.seekTo(seekPosition);
            }
            setupVideoCallbacks();
        }
        // The broadcast id is substituted into the share link format.
        shareUrl = String.format(AppUtils.getShareUrlFormat(), broadcast.getId());
    }

    /**
     * Asks for consent before using mobile data. Confirming hides the cover, applies any saved
     * position and starts loading the video. Cancelling leaves the cover up, so a later tap shows
     * the dialog again.
     */
    private void showMobileDataWarning() {
        new AlertDialog.Builder(this)
                .setTitle("您当前处于3G/4G网络状态")
                .setMessage("确定使用手机流量来观看吗？")

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton("我是土豪", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        playCover.setVisibility(View.GONE);
                        if (seekPosition > 0) {
                            videoView.seekTo(seekPosition);
                        }
                        setupVideoCallbacks();
                    }
                })

                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })

                .create().show();
    }

    /**
     * Colours the selected label and its underline red, greys the other pair, and shows only the
     * selected panel.
     */
    private void updateTabSelection() {
        switch (selectedTab) {
            case 0:
                profileText.setTextColor(Color.parseColor("#333333"));
                roomText.setTextColor(Color.parseColor("#E94653"));
                profileUnderLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
                roomUnderLine.setBackgroundColor(Color.parseColor("#E94653"));
                mChatProfile.setVisibility(View.GONE);
                mChatRoom.setVisibility(View.VISIBLE);
                break;
            case 1:
                roomText.setTextColor(Color.parseColor("#333333"));
                profileText.setTextColor(Color.parseColor("#E94653"));
                roomUnderLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
                profileUnderLine.setBackgroundColor(Color.parseColor("#E94653"));
                mChatRoom.setVisibility(View.GONE);
                mChatProfile.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Wires the back button and the two tab selectors. Picking the profile tab first hides the
     * soft keyboard and clears focus from whichever view held it, such as the chat input.
     */
    private void bindClickListeners() {
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mChatRoomSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 0;
                updateTabSelection();
            }
        });

        mChatProfileSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager inputManger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    view.clearFocus();
                }
                selectedTab = 1;
                updateTabSelection();
            }
        });

    }

    /**
     * Fills the profile panel with the speaker avatar and name, the follow button state, and the
     * broadcast description rendered in the web view.
     */
    private void loadSpeakerInfo() {
        if (broadcast.getSpeakerAvatar() != null) {
            // The avatar from the broadcast is used when present. Otherwise the owner's avatar is
            // fetched, and nothing is shown if the owner id or the fetched avatar is missing.
            speakerAvatar.setAvatar(AppUtils.dpToPx(this, 65), broadcast.getSpeakerAvatar(), UserLevel.BIGV);
        }else{
            Long uid = broadcast.getUserId();
            if(uid != null){
                addSubscription(ApiClient.getRetrofit().create(UserAPI.class)
                        .getUserInfo(uid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<UserVo>() {
                            @Override
                            public void onSuccess(UserVo userVo) {
                                if(userVo.getAvatar() != null)
                                    speakerAvatar.setAvatar(AppUtils.dpToPx(ChatActivity.this, 65), userVo.getAvatar(), UserLevel.BIGV);
                            }
                        })
                );
            }
        }
        if (broadcast.getSpeakerName() != null) {
            speakerName.setText(broadcast.getSpeakerName());
        }

        // The follow button appears only for a signed-in user viewing someone else's broadcast
        // whose owner id is known.
        if (!UserSession.isLoggedIn()) {
            speakerFollow.setVisibility(View.GONE);
        } else {
            if (broadcast.getUserId() != null && UserSession.isLoggedIn()) {
                // Compares the signed-in user's id with the broadcast owner's id.
                isOwnBroadcast = UserSession.getUserVo().getId().equals(broadcast.getUserId());
                if (!isOwnBroadcast) {
                    speakerFollow.setVisibility(View.VISIBLE);
                    addSubscription(ApiClient.getRetrofit().create(FollowAPI.class)
                            .isFollowingUser(broadcast.getUserId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ErrorHandlingSubscriber<Boolean>() {
                                @Override
                                public void onSuccess(Boolean isFollow) {
                                    isFollowing = isFollow;
                                    if (isFollowing) {
                                        speakerFollow.setText("已关注");
                                        speakerFollow.setBackground(
                                                ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_border_grey));
                                        speakerFollow.setTextColor(Color.parseColor("#919191"));
                                    } else {
                                        speakerFollow.setText("+关注");
                                        speakerFollow.setBackground(
                                                ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_border_red));
                                        speakerFollow.setTextColor(Color.parseColor("#E94653"));
                                    }
                                }
                            }));
                } else {
                    speakerFollow.setVisibility(View.GONE);
                }
            } else {
                speakerFollow.setVisibility(View.GONE);
            }
        }

        String ua = webview.getSettings().getUserAgentString();
        // Appends a marker to the web view's user agent so that pages can tell this app's requests
        // apart.
        webview.getSettings().setUserAgentString(ua + "; bplus_android");
        webview.setScrollContainer(false);
        //不让WebView消化Move事件，这样ScrollView就可以滚动了。
        webview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only move events are consumed. Taps and other actions still reach the web view.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });

        // Stored on the broadcast and read straight back, so the stylesheet link always precedes
        // the description markup.
        String html = "<link type=\"text/css\" rel=\"stylesheet\" href=\"html-editor-fix.css\"></link>";
        broadcast.setCssStr(html);
        // With the asset base URL, the relative stylesheet href resolves to a file in the app's
        // assets.
        webview.loadDataWithBaseURL("file:///android_asset/",
                broadcast.getCssStr() + broadcast.getDescription(),
                "text/html", "utf-8", null);
    }

    /**
     * Opens a second IM client with the same id, joins the broadcast's conversation and hands it
     * to the chat fragment. In parallel it fetches the admin list that decides whether this user
     * may type.
     */
    private void openImConversation() {

        String imClientId = ImUserUtils.buildClientId(
                UserSession.getUserVo().getId(),
                UserSession.getUserVo().getUserName().replaceAll("/", "／"),
                UserSession.getUserVo().getAvatar()
        );

        // Reuses the id format from connectImClient, so it is the same user.
        imClient = AVIMClient.getInstance(imClientId);
        imClient.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e == null) {
                    imClient = avimClient;
                    conversation = imClient.getConversation(broadcast.getLeanConversationId());
                    // Joins chat conversation
                    conversation.join(new AVIMConversationCallback() {
                        @Override
                        public void done(AVIMException e) {
                            if (e == null && conversation != null) {
                                chatFragment.setConversation(conversation);
                                // 显示聊天界面
                                chatFragment.setJoined(true);
                            } else {
                                Toast.makeText(getApplicationContext(), "获取不到聊天信息", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "IM服务器连接出错", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Input stays disabled until the admin list arrives, so nobody can type before the muted
        // state is known.
        chatFragment.setInputEnabled(false);

        addSubscription(ApiClient.getRetrofit().create(BroadcastAPI.class)
                .findAdmins(this.broadcast.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<LiveAdminVo>>() {
                    @Override
                    public void onSuccess(List<LiveAdminVo> liveAdminVos) {
                        admins = liveAdminVos;
                        // Admins can always type. Everyone else can type only while the broadcast
                        // is not muted, and is told when it is.
                        if (!isAdmin(UserSession.getUserVo().getId())) {
                            // 设置是否支持发送自定义文本聊天消息
                            chatFragment.setInputEnabled(!broadcast.getMuted());
                            if (broadcast.getMuted()) {
                                Toast.makeText(getApplicationContext(), "管理员已设置禁言", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            chatFragment.setInputEnabled(true);

                        }
                    }
                }));
    }

    /**
     * Shows the spinner, attaches the controller, schedules the source to load and registers the
     * player callbacks. It is called once per load, after Wi-Fi is detected or mobile data is
     * accepted.
     */
    private void setupVideoCallbacks() {
        loadingView.setVisibility(View.VISIBLE);
        videoView.setMediaController(mediaController);
        mediaController.setTitle(broadcast.getName());
        // The source is set in a posted runnable, so the prepared and completion listeners below
        // are registered before loading starts.
        loadVideoSource();

        // Switches the frame between filling the screen and its fixed height. Entering fullscreen
        // hides the bottom bar, back and share buttons. Leaving it restores them and keeps the
        // frame scrolled away if it was before.
        videoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
            @Override
            public void onScaleChange(boolean isFullscreen) {
                ChatActivity.this.isFullscreen = isFullscreen;
                // When the bound views are null, nothing is resized; only the flag and the action
                // bar are updated.
                if (mVideoLayout == null || mBottomLayout == null || mBackButton == null || mShareButton == null) {
                    // Handles destroyed activity
                } else if (isFullscreen) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoLayout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mVideoLayout.setLayoutParams(layoutParams);

                    mBottomLayout.setVisibility(View.GONE);
                    mBackButton.setVisibility(View.GONE);
                    mShareButton.setVisibility(View.GONE);
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoLayout.getLayoutParams();
                    if (isVideoScrolled) {
                        // A top margin of minus the frame height moves the whole frame above the
                        // visible area.
                        layoutParams.setMargins(0, -videoHeight, 0, 0);
                    } else {
                        layoutParams.setMargins(0, 0, 0,0);
                    }
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = videoHeight;
                    mVideoLayout.setLayoutParams(layoutParams);

                    mBottomLayout.setVisibility(View.VISIBLE);
                    mBackButton.setVisibility(View.VISIBLE);
                    mShareButton.setVisibility(View.VISIBLE);
                }
                // The action bar follows fullscreen, hidden while the video fills the screen.
                setActionBarVisible(!ChatActivity.this.isFullscreen);
            }

            @Override
            public void onPictureInPicture() {
                // Do nothing.
            }

            @Override
            public void onPause(MediaPlayer mediaPlayer) {
                Log.d(logTag, "onPause UniversalVideoView callback");
            }

            @Override
            public void onStart(MediaPlayer mediaPlayer) {
                Log.d(logTag, "onStart UniversalVideoView callback");
            }

            @Override
            public void onBufferingStart(MediaPlayer mediaPlayer) {
                Log.d(logTag, "onBufferingStart UniversalVideoView callback");
            }

            @Override
            public void onBufferingEnd(MediaPlayer mediaPlayer) {
                Log.d(logTag, "onBufferingEnd UniversalVideoView callback");
            }
        });

        // Once the source is prepared, it records the duration, takes over the controller's seek
        // bar, shows the end time only for replays, and seeks and starts playback through
        // syncPlaybackPosition.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer player) {
                videoDuration = player.getDuration();
                seekBar = mediaController.getSeekBar();
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            long pos;
                            // Progress is treated as thousandths of the duration, and the elapsed
                            // time is converted to that scale, so dragging past the live point is
                            // clamped to it. For example, a 3,600,000 ms video with 900,000 ms
                            // elapsed gives 250. Dragging to 400 then seeks to 900,000, while
                            // dragging to 100 seeks to 3,600,000 × 100 / 1000 = 360,000.
                            if ((new Date().getTime() - broadcast.getStartTime().getTime()) * 1000 / videoDuration < progress) {
                                pos = new Date().getTime() - broadcast.getStartTime().getTime();
                            } else {
                                pos = videoDuration * progress / 1000L;
                            }
                            player.seekTo((int) pos);
                        }
                    }

                    // A one-hour timeout keeps the controller visible while the thumb is held.
                    // Releasing it returns to a three-second timeout.
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // Do not auto-hide
                        mediaController.show(60 * 60 * 1000);
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Set default timeout
                        mediaController.show(3000);
                    }
                });

                // Live broadcasts hide the end time; replays show it.
                TextView endTime = mediaController.getEndTime();
                if (!isReplay) {
                    endTime.setVisibility(View.GONE);
                } else {
                    endTime.setVisibility(View.VISIBLE);
                }

                // Called on every prepare, including the reload after completion.
                syncPlaybackPosition();
            }
        });

        // On finishing, it resets the player, reloads the same source and shows the cover again.
        // The reload's prepare then runs syncPlaybackPosition again.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(logTag, "onCompletion ");
                mp.reset();
                if (broadcast != null) {
                    videoView.setVideoPath(broadcast.getVideoUrl());
                }
                // Resets the player to preview picture
                mVideoCover.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Seeks and starts playback once the start time has passed, choosing the elapsed time or the
     * saved position. Before the start it shows the cover and hint and stops any playback instead.
     */
    private void syncPlaybackPosition() {
        long pos = new Date().getTime() - broadcast.getStartTime().getTime();
        seekBar = mediaController.getSeekBar();
        // Only a moment strictly after the start counts as started. The exact start instant falls
        // to the else branch, which skips the announcement below.
        if (new Date().after(broadcast.getStartTime())) {
            mVideoCover.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            seekBar.setVisibility(View.VISIBLE);
            mVideoHint.setVisibility(View.GONE);

            // For example, 10 minutes after the start of a one-hour video, pos is 600,000 and
            // playback starts there. Once pos reaches the duration, seekPosition is used, which is
            // 0 on a fresh start.
            if (pos < videoDuration) {
                videoView.seekTo(AppUtils.longToInt(pos));
            } else {
                videoView.seekTo(seekPosition);
            }
            videoView.start();

        } else {
            mVideoCover.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            seekBar.setVisibility(View.INVISIBLE);
            mVideoHint.setVisibility(View.VISIBLE);

            // Before the start, it also hides the controller's turn button and shows the formatted
            // start time in the hint and a toast.
            if (new Date().before(broadcast.getStartTime())) {
                mediaController.getTurnButton().setVisibility(View.GONE);
                String announce = "首播将于" + AppUtils.formatDateTime(broadcast.getStartTime()) + "开始，请届时刷新。";
                mVideoHint.setText(announce);
                Toast.makeText(getApplicationContext(), announce, Toast.LENGTH_LONG).show();
            }

            if (videoView.isPlaying()) {
                videoView.closePlayer();
            }
        }
    }

    /**
     * EventBus handler for incoming IM messages; only the two mute texts have any effect.
     */
    public void onEvent(final ImTypeMessageEvent event) {
        handleMuteCommand(event);
    }

    /**
     * EventBus handler that slides the video out of view when the chat input gains focus, so the
     * conversation gets the space. It does nothing while videoHeight is zero.
     */
    public void onEvent(final InputFocusEvent event) {
        if(videoHeight > 0){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoLayout.getLayoutParams();
            layoutParams.setMargins(0,-videoHeight,0,0);
            mVideoLayout.setLayoutParams(layoutParams);
            isVideoScrolled = true;
            showVideoScreen.setVisibility(View.VISIBLE);
            tabSelector.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.show_video_screen)
    TextView showVideoScreen;

    /**
     * While the controller is visible, the back and share buttons use their alternate drawables;
     * the hide event restores the regular ones.
     */
    public void onEvent(final com.universalvideoview.event.ControllerShowEvent event) {
        mBackButton.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.back_weike_tr));
        mShareButton.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.share_weike_tr));
    }

    public void onEvent(final com.universalvideoview.event.ControllerHideEvent event) {
        mBackButton.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.back_weike));
        mShareButton.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.share_weike));
    }

    /**
     * Handles the mute and unmute texts. If the local user sent one and is an admin, it calls the
     * matching server endpoint. If the sender is an admin and the local user is not, it updates
     * the broadcast's muted flag and the chat input locally. Any other text or sender is ignored.
     */
    private void handleMuteCommand(final ImTypeMessageEvent event) {
        if (event.getMessage() instanceof AVIMTextMessage &&
                (((AVIMTextMessage) event.getMessage()).getText().equals("#JINYAN#") ||
                        ((AVIMTextMessage) event.getMessage()).getText().equals("#JIEJIN#"))) {
            // Sending a command updates only the server. The admin's own input stays enabled,
            // because isAdmin holds for them.
            if (event.isFromSelf()) {
                // Code executed on admin mobile depends on network apis
                if (isAdmin(UserSession.getUserVo().getId())) {
                    if (((AVIMTextMessage) event.getMessage()).getText().equals("#JINYAN#")) {
                        addSubscription(ApiClient.getRetrofit().create(BroadcastAPI.class)
                                .muteOn(broadcast.getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ErrorHandlingSubscriber<Void>() {
                                    @Override
                                    public void onSuccess(Void v) {
                                        // Do nothing
                                    }
                                }));
                    } else {
                        addSubscription(ApiClient.getRetrofit().create(BroadcastAPI.class)
                                .muteOff(broadcast.getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ErrorHandlingSubscriber<Void>() {
                                    @Override
                                    public void onSuccess(Void v) {
                                        // Do nothing
                                    }
                                }));
                    }
                }
            } else {
                // The sender's user id comes from parsing its IM client id. Before the admin list
                // loads, isAdmin is false for everyone, so commands are dropped until then.
                if (isAdmin(ImUserUtils.parseClientId(event.getMessage().getFrom()).getId()) &&
                        !isAdmin(UserSession.getUserVo().getId())) {
                    // 如果是禁言指令
                    if (((AVIMTextMessage) event.getMessage()).getText().equals("#JINYAN#")) {
                        broadcast.setMuted(true);
                        if (chatFragment != null) {
                            chatFragment.setInputEnabled(false);
                        }
                        Toast.makeText(getApplicationContext(), "管理员已设置禁言", Toast.LENGTH_LONG).show();
                    } else {
                        // 如果是解除禁言指令
                        broadcast.setMuted(false);
                        if (chatFragment != null) {
                            chatFragment.setInputEnabled(true);
                        }
                        Toast.makeText(getApplicationContext(), "管理员已解除禁言", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Linear scan of the admin list by user id. Returns false when the list is null or empty.
     */
    private boolean isAdmin(final long userId) {
        if (admins == null) {
            return false;
        }
        for (LiveAdminVo admin : admins) {
            if (admin.getUserId().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forwards results to the Umeng share API so that shareCallback can receive the outcome of QQ
     * and QZone shares.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this.getApplicationContext()).onActivityResult( requestCode, resultCode, data);
    }

    /**
     * Rebuilds the video view and controller when onStop has discarded them, mirroring the setup
     * in initPlayerAndChat and setupVideoCallbacks. It then resumes from seekPosition if one was
     * saved.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // All three conditions are needed. Both views are null on the first resume too, but that
        // player is built by initPlayerAndChat after IM login.
        if (videoView == null && mediaController == null && hasResumed) {
            videoView = new UniversalVideoView(getApplicationContext()) {
                @Override
                public void setFullscreen(boolean isFullscreen, int orientation) {
                    super.setFullscreen(isFullscreen, orientation);
                    if (isFullscreen) {
                        ChatActivity.this.getWindow().addFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        ChatActivity.this.setRequestedOrientation(orientation);
                    } else {
                        ChatActivity.this.getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        ChatActivity.this.setRequestedOrientation(orientation);
                    }
                }
            };
            videoView.setFitXY(false);
            videoView.setAutoRotation(true);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            videoView.setLayoutParams(params);
            mVideoLayout.addView(videoView,0);

            mediaController = new UniversalMediaController(getApplicationContext());
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mediaController.setLayoutParams(params1);
            mVideoLayout.addView(mediaController,2);

            videoView.setMediaController(mediaController);

            if (broadcast != null) {
                mediaController.setTitle(broadcast.getName());
            }

            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = videoHeight;
            mVideoLayout.setLayoutParams(layoutParams);

            if (broadcast != null) {
                // While the mobile-data cover is showing, the source is not set; the consent
                // dialog loads it instead.
                if (playCover.getVisibility() != View.VISIBLE) {
                    videoView.setVideoPath(broadcast.getVideoUrl());
                }
            } else {
                Toast.makeText(getApplicationContext(), "获取视频出错", Toast.LENGTH_SHORT).show();
            }

            videoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
                @Override
                public void onScaleChange(boolean isFullscreen) {
                    ChatActivity.this.isFullscreen = isFullscreen;
                    if (mVideoLayout == null || mBottomLayout == null || mBackButton == null || mShareButton == null) {
                        // Handles destroyed activity
                    } else if (isFullscreen) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoLayout.getLayoutParams();
                        layoutParams.setMargins(0, 0, 0, 0);
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        mVideoLayout.setLayoutParams(layoutParams);

                        mBottomLayout.setVisibility(View.GONE);
                        mBackButton.setVisibility(View.GONE);
                        mShareButton.setVisibility(View.GONE);
                    } else {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVideoLayout.getLayoutParams();
                        if(isVideoScrolled){
                            layoutParams.setMargins(0,-videoHeight,0,0);
                        }else{
                            layoutParams.setMargins(0,0,0,0);
                        }
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = videoHeight;
                        mVideoLayout.setLayoutParams(layoutParams);

                        mBottomLayout.setVisibility(View.VISIBLE);
                        mBackButton.setVisibility(View.VISIBLE);
                        mShareButton.setVisibility(View.VISIBLE);
                    }
                    setActionBarVisible(!ChatActivity.this.isFullscreen);
                }

                @Override
                public void onPictureInPicture() {
                    // Do nothing.
                }

                @Override
                public void onPause(MediaPlayer mediaPlayer) {
                    Log.d(logTag, "onPause UniversalVideoView callback");
                }

                @Override
                public void onStart(MediaPlayer mediaPlayer) {
                    Log.d(logTag, "onStart UniversalVideoView callback");
                }

                @Override
                public void onBufferingStart(MediaPlayer mediaPlayer) {
                    Log.d(logTag, "onBufferingStart UniversalVideoView callback");
                }

                @Override
                public void onBufferingEnd(MediaPlayer mediaPlayer) {
                    Log.d(logTag, "onBufferingEnd UniversalVideoView callback");
                }
            });

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer player) {
                    videoDuration = player.getDuration();
                    seekBar = mediaController.getSeekBar();
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // This copy also skips seeking when the broadcast is null.
                            if (fromUser && broadcast != null) {
                                long pos;
                                if ((new Date().getTime() - broadcast.getStartTime().getTime()) * 1000 / videoDuration < progress) {
                                    pos = new Date().getTime() - broadcast.getStartTime().getTime();
                                } else {
                                    pos = videoDuration * progress / 1000L;
                                }
                                player.seekTo((int) pos);
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            // Do not auto-hide
                            mediaController.show(60 * 60 * 1000);
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // Set default timeout
                            mediaController.show(3000);
                        }
                    });

                    TextView endTime = mediaController.getEndTime();
                    if (!isReplay) {
                        endTime.setVisibility(View.GONE);
                    } else {
                        endTime.setVisibility(View.VISIBLE);
                    }
                    syncPlaybackPosition();
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d(logTag, "onCompletion ");
                    mp.reset();
                    if (broadcast != null) {
                        videoView.setVideoPath(broadcast.getVideoUrl());
                    }
                    // Resets the player to preview picture
                    mVideoCover.setVisibility(View.VISIBLE);
                }
            });
        }

        // Resumes from the position saved in onPause. On the first resume the player does not
        // exist yet, so this is skipped.
        if (videoView != null && !videoView.isPlaying() && seekPosition > 0) {
            videoView.seekTo(seekPosition);
            videoView.start();
        }
        hasResumed = true;
    }

    /**
     * Leaves fullscreen first so that the window flag and orientation are restored, then records
     * the position and pauses if playing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFullscreen && mediaController != null) {
            mediaController.toggleFullscreen();
        }
        if (videoView != null && videoView.isPlaying()) {
            seekPosition = videoView.getCurrentPosition();
            Log.d(logTag, "onPause mSeekPosition=" + seekPosition);

            videoView.pause();
        }
    }

    /**
     * Closes and detaches the player, the seek bar and the controller, and nulls all three. The
     * nulls are what make onResume rebuild them later.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (videoView != null) {
            videoView.closePlayer();
            // Detaches without requesting a layout pass, so the frame is not re-laid out while the
            // activity is stopping.
            if(videoView.getParent() != null){
                ((ViewGroup)videoView.getParent()).removeViewInLayout(videoView);
            }
            videoView = null;
        }
        if (seekBar != null) {
            if(seekBar.getParent() != null){
                ((ViewGroup)seekBar.getParent()).removeViewInLayout(seekBar);
            }
            seekBar = null;
        }
        if (mediaController != null) {
            mediaController.hide();
            if(mediaController.getParent() != null){
                ((ViewGroup)mediaController.getParent()).removeViewInLayout(mediaController);
            }
            mediaController = null;
        }
    }

    /**
     * Stops ShareSDK, then repeats the onStop teardown for any views that are still present.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
        if (videoView != null) {
            videoView.closePlayer();
            if(videoView.getParent() != null){
                ((ViewGroup)videoView.getParent()).removeViewInLayout(videoView);
            }
            videoView = null;
        }
        if (seekBar != null) {
            if(seekBar.getParent() != null){
                ((ViewGroup)seekBar.getParent()).removeViewInLayout(seekBar);
            }
            seekBar = null;
        }
        if (mediaController != null) {
            mediaController.hide();
            if(mediaController.getParent() != null){
                ((ViewGroup)mediaController.getParent()).removeViewInLayout(mediaController);
            }
            mediaController = null;
        }
    }

    /**
     * Opens the share board limited to WeChat, Moments, QQ and QZone. Each choice is handled by
     * shareBoardListener.
     */
    @OnClick
    void onShare(View view){

        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE
        };

        new ShareAction(this).setDisplayList(displaylist)
                .setShareboardclickCallback(shareBoardListener).open();
    }

    /**
     * Posts to the frame so the fixed height is applied and the source is set on the UI thread
     * once the frame is laid out.
     */
    private void loadVideoSource() {
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                // The player may be discarded by onStop before the posted runnable runs; in that
                // case nothing happens.
                if (videoView != null) {
                    ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = videoHeight;
                    mVideoLayout.setLayoutParams(layoutParams);

                    if (broadcast != null) {
                        videoView.setVideoPath(broadcast.getVideoUrl());
                    } else {
                        Toast.makeText(getApplicationContext(), "获取视频出错", Toast.LENGTH_SHORT).show();
                    }
                    videoView.requestFocus();
                }
            }
        });
    }

    /**
     * Returns true to consume the key, so the activity stays open while it leaves fullscreen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In fullscreen, back leaves fullscreen instead of closing the screen
        if (keyCode == KeyEvent.KEYCODE_BACK && isFullscreen) {
            if (mediaController != null) {
                mediaController.toggleFullscreen();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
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
     * Stores the position captured by the last onPause; the current position is only logged.
     */
    @Override
    protected void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        if (videoView != null) {
            Log.d(logTag, "onSaveInstanceState Position=" + videoView.getCurrentPosition());
            saveInstanceState.putInt("SEEK_POSITION_KEY", seekPosition);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle restoreInstanceState) {
        super.onRestoreInstanceState(restoreInstanceState);
        // getInt returns 0 when the key is absent, which leaves no resume point.
        seekPosition = restoreInstanceState.getInt("SEEK_POSITION_KEY");
        Log.d(logTag, "onRestoreInstanceState Position=" + seekPosition);
    }

    /**
     * EventBus handler that refetches a broadcast opened by id so its fields are up to date.
     * Broadcasts opened from a parcel are left as they are.
     */
    public void onEvent(LikeChangedEvent event) {
        if(broadcastId != null){
            // The try covers parsing the id and building the request. Errors from the request
            // itself go to ErrorHandlingSubscriber.
            try{
                addSubscription(ApiClient.getRetrofit().create(BroadcastAPI.class)
                        .find(Long.valueOf(broadcastId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<BroadcastVo>() {
                            @Override
                            public void onSuccess(BroadcastVo broadcastVo) {
                                broadcast = broadcastVo;
                                // Connects to IM only if player and chat setup has not run yet, so
                                // an already built screen is not set up twice.
                                if (chatFragment == null) {
                                    connectImClient();
                                }
                            }
                        })
                );
            }catch(Exception e){
                Toast.makeText(getApplicationContext(), "获取微课出错", Toast.LENGTH_SHORT).show();
                Crashlytics.logException(e);
            }
        }
    }

}
