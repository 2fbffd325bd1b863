/*
 * Shows a user profile: a header with avatar, blurred background, name, description and follow
 * button, counters for follows, followers, published pins, folders, likes and points, a grid of
 * published pins, a grid of liked pins and up to two folder cards. onCreateView binds the views,
 * registers for EventBus, uses the host activity to decide whether the page is another user's (id
 * from the UserActivity intent) or the logged-in user's own, and then starts the loaders. Each
 * load method makes a Retrofit call through RxJava on the io scheduler and fills views on the main
 * thread. loadUserInfo shares one profile request among five count requests, and the two grids
 * share the imageWidths and imageHeights arrays. EventBus posts from other screens re-run the
 * matching loaders, and on one's own page a five-minute Timer, bridged to the main thread by a
 * Handler, checks for new followers between onResume and onPause.
 */
package com.velbemex.client.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.longimage.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AnalyticsUtils;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.FolderAPI;
import com.velbemex.client.api.FollowAPI;
import com.velbemex.client.api.LikeAPI;
import com.velbemex.client.api.NoticeAPI;
import com.velbemex.client.api.PinAPI;
import com.velbemex.client.api.UserAPI;
import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.FolderVo;
import com.velbemex.client.entity.LockUserParamVo;
import com.velbemex.client.entity.NoticeType;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.entity.Role;
import com.velbemex.client.entity.TALENT_LEVEL;
import com.velbemex.client.entity.UserBasicInfo;
import com.velbemex.client.entity.UserLevel;
import com.velbemex.client.entity.UserStatus;
import com.velbemex.client.entity.UserVo;
import com.velbemex.client.event.CollectionUpdateEvent;
import com.velbemex.client.event.FolderDataEvent;
import com.velbemex.client.event.FolderDeletedEvent;
import com.velbemex.client.event.FolderListEvent;
import com.velbemex.client.event.FollowChangedEvent;
import com.velbemex.client.event.HomeTabEvent;
import com.velbemex.client.event.LikeUpdateEvent;
import com.velbemex.client.event.LoginSuccessEvent;
import com.velbemex.client.event.PaymentInfo;
import com.velbemex.client.event.PinFavoriteEvent;
import com.velbemex.client.event.PinRemovedEvent;
import com.velbemex.client.request.LikeRequests;
import com.velbemex.client.ui.VerticalSwipeRefreshLayout;
import com.velbemex.client.ui.activity.FolderDetailActivity;
import com.velbemex.client.ui.activity.ImageDetailActivity;
import com.velbemex.client.ui.activity.PointMallActivity;
import com.velbemex.client.ui.activity.PublishedPinListActivity;
import com.velbemex.client.ui.activity.UserActivity;
import com.velbemex.client.ui.activity.UserFansActivity;
import com.velbemex.client.ui.activity.UserFollowingActivity;
import com.velbemex.client.ui.activity.UserInviteActivity;
import com.velbemex.client.ui.activity.UserLikeActivity;
import com.velbemex.client.ui.activity.UserSettingActivity;
import com.velbemex.client.ui.component.ActionSheet;
import com.velbemex.client.ui.component.FlowImageLayout;
import com.velbemex.client.ui.component.UserLevelAvatar;
import com.velbemex.client.ui.fragment.baseFragment.BaseFragment;
import com.velbemex.client.widget.pop.BasicFunctionPopWindow;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import app.image.ImageLoader;
import app.track.TrackEvents;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

import kt.beldario.activity.feed.KtFeedDetailActivity;
import kt.beldario.activity.pocket.FolderListNeoActivity;
import kt.beldario.activity.web.react.ReactUrls;
import kt.widget.pop.share.KtAddToBlacklistInputReasonPop;

import rx.schedulers.Schedulers;

/**
 * Implements ObservableScrollViewCallbacks so the scroll view reports its offset to
 * onScrollChanged, which fades the title bar in; the other two callbacks do nothing.
 */
public class UserNewFragment extends BaseFragment implements ObservableScrollViewCallbacks {
    @BindView(R.id.swipeRefreshLayout)
    VerticalSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;

    private Unbinder unbinder;

    @BindView(R.id.headerBackground)
    ImageView headerBackground;
    @BindView(R.id.userAvatar)
    UserLevelAvatar userAvatar;
    @BindView(R.id.publishBriefImageLayout)
    FlowImageLayout publishImageLayout;
    @BindView(R.id.likeBriefImageLayout)
    FlowImageLayout likeImageLayout;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.userDesc)
    TextView userDesc;
    @BindView(R.id.innerHeaderLayout)
    LinearLayout innerHeaderLayout;
    @BindView(R.id.headerBackgroundLayout)
    FrameLayout headerBackgroundLayout;
    @BindView(R.id.userFindLayout)
    RelativeLayout userFind;
    @BindView(R.id.backBtn)
    RelativeLayout backBtn;
    @BindView(R.id.userSettingLayout)
    RelativeLayout userSettings;
    @BindView(R.id.userFollowButton)
    Button userFollowButton;
    @BindView(R.id.observableScrollView)
    ObservableScrollView observableScrollView;
    @BindView(R.id.other_operation_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.userTitle)
    TextView userTitle;



    @BindView(R.id.rl_personal_member)
    RelativeLayout rlPersonalMember;
    @BindView(R.id.tv_personal_name)
    TextView tvPersonalMemberName;

    @BindView(R.id.follow_notice_dot)
    ImageView followNoticeDot;

    @BindView(R.id.user_fragment_follower_label_bv)
    ImageView bv;
    @BindView(R.id.user_total_liked)
    TextView userTotalLiked;

    /**
     * Width available to the pin grids: the real screen width minus the small layout margin on
     * both sides. It is set in onCreateView and read by the size calculations and by the grid
     * containers.
     */
    private int contentWidth;
    /**
     * Pixel values read from dimension resources in onCreateView; margin feeds contentWidth and
     * the grid container size, and avatarSize is passed to the avatar view.
     */
    private int margin;
    private int avatarSize;

    /**
     * True when the blurred header background must be loaded. loadUserInfo clears it after one
     * load, so later refreshes keep the existing background; onPause sets it again, so the first
     * profile result after returning reloads it.
     */
    private boolean headerNeedsLoad = true;
    /**
     * Whether the viewer follows the shown user. It is taken from the profile response, flipped
     * locally after a successful toggle, and rendered by updateFollowButton.
     */
    private boolean following;

    /**
     * False when hosted by UserActivity (someone else's page) and true for any other host, where
     * the page shows the logged-in user. It decides the follow button, the find entry, the points
     * mall and the follow-notice timer.
     */
    private boolean isSelf = false;
    /**
     * Profile being shown. It is -1 when no id is found, either a UserActivity intent without a
     * usable extra or the own page while logged out, and it is sent as-is to the API calls.
     */
    private Long userId;
    /**
     * Basic info from the last profile response, set in loadUserInfo's doOnNext. The count
     * requests and the follow-notice refetch read its id, so they depend on a profile having
     * arrived first.
     */
    private UserBasicInfo userBasicInfo;
    /**
     * Per-cell pixel sizes shared by both grids. computePublishImageSizes fills slots 0-4 and
     * computeLikeImageSizes fills slots 0-5, each right before its own grid is built on the main
     * thread, so whichever loader runs last overwrites the other's values. Only the first six
     * slots are written.
     */
    private int[] imageWidths = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    private int[] imageHeights = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    @BindView(R.id.folderCount)
    TextView folderCount;
    @BindView(R.id.followCount)
    TextView followCount;
    @BindView(R.id.followerCount)
    TextView followerCount;
    @BindView(R.id.publishCount)
    TextView publishCount;
    @BindView(R.id.pointCount)
    TextView pointCount;
    @BindView(R.id.likeCount)
    TextView likeCount;

    @BindView(R.id.first_folder_thumnail_1)
    ImageView firstFolderThumnail1;
    @BindView(R.id.first_folder_name)
    TextView firstFolderName;
    @BindView(R.id.first_folder_thumnail_2)
    ImageView firstFolderThumnail2;
    @BindView(R.id.first_folder_thumnail_3)
    ImageView firstFolderThumnail3;
    @BindView(R.id.second_folder_thumnail_1)
    ImageView secondFolderThumnail1;
    @BindView(R.id.second_folder_name)
    TextView secondFolderName;
    @BindView(R.id.second_folder_thumnail_2)
    ImageView secondFolderThumnail2;
    @BindView(R.id.second_folder_thumnail_3)
    ImageView secondFolderThumnail3;
    @BindView(R.id.second_lock)
    ImageView secondLock;
    @BindView(R.id.first_lock)
    ImageView firstLock;
    @BindView(R.id.folder_detail_layout)
    LinearLayout folderDetailLayout;
    @BindView(R.id.first_folder_layout)
    RelativeLayout firstFolderLayout;
    @BindView(R.id.second_folder_layout)
    RelativeLayout secondFolderLayout;
    @BindView(R.id.point_count_layout)
    LinearLayout pointCountLayout;

    /**
     * Blacklist reason popup, built on the first request and reused afterwards so its confirm
     * listener is attached only once.
     */
    private KtAddToBlacklistInputReasonPop blacklistPop;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Pairs with EventBus.getDefault().register(this) in onCreateView, so both happen once per created view.
        // After unbind the bound view fields are null, which is why the network callbacks
        // null-check views.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Scroll distance in pixels over which the title bar goes from transparent to opaque.
     */
    private int titleFadeDistance = 200;


    @BindView(R.id.layout_expert)
    View layoutExpert;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View userProfileView = inflater.inflate(R.layout.fragment_user_new, container, false);
        // Binding must come first: every @BindView field used below is null until this call, and
        // the returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, userProfileView);
        // Registration lets the onEvent methods below receive EventBus posts, which are matched by
        // parameter type.
        EventBus.getDefault().register(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        observableScrollView.setScrollViewCallbacks(this);
        margin = activity.getResources().getDimensionPixelSize(R.dimen.layout_margin_small);
        avatarSize = activity.getResources().getDimensionPixelSize(R.dimen.user_image_size_large);

        // The host type decides whose profile this is. Under UserActivity the id comes from the
        // intent, first as a long extra and, if that is missing (the -1 default), as a string
        // extra that is parsed.
        if (activity instanceof UserActivity) {
            Logger.debug("mContext instanceof UserActivity");
            userId = activity.getIntent().getLongExtra("userId", -1L);
            if (userId < 0) {
                String userIdStrLike = activity.getIntent().getStringExtra("userId");
                // Only a non-empty string is parsed. Long.valueOf throws NumberFormatException for
                // non-numeric text, and an empty or absent string leaves userId at -1.
                if (org.parceler.apache.commons.lang.StringUtils.isNotEmpty(userIdStrLike)) {
                    // parse the strLike into a long
                    userId = Long.valueOf(userIdStrLike);
                }
            }
            isSelf = false;

        } else {
            // Any other host shows the logged-in user's own profile; when logged out the id is -1
            // and the loads below run with it.
            isSelf = true;
            if (UserSession.isLoggedIn()) {
                userId = UserSession.getUserBasicInfo().getId();
            } else {
                userId = -1L;
            }
        }
        // Example: a 1080 px wide screen with a 16 px margin gives 1080 - 32 = 1048 px of content
        // width.
        contentWidth = (ScreenUtil.getRealScreenWidth() - margin * 2);
        // Another user's page shows the back and follow buttons instead of the find entry.
        // updateFollowVisibility then hides the follow button again when the opened profile is the
        // logged-in user's own.
        if (!isSelf) {
            userFind.setVisibility(View.GONE);
            backBtn.setVisibility(View.VISIBLE);
            userFollowButton.setVisibility(View.VISIBLE);
            updateFollowVisibility();
        } else {
            userFind.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.GONE);
            userFollowButton.setVisibility(View.GONE);
        }

        // The four loads are independent requests; their results can arrive in any order, and each
        // fills only its own part of the page.
        loadUserInfo();
        loadPublishedImages();
        loadFolders();
        loadLikedImages();
        // Half a second later the published and liked grids are requested a second time. The
        // Handler posts to the main looper, and both callbacks stop early if the activity is
        // finishing or the grid view is gone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPublishedImages();
                loadLikedImages();
            }
        }, 500);

        // Pull to refresh re-runs the same four loads.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUserInfo();
                loadPublishedImages();
                loadFolders();
                loadLikedImages();
                // The spinner is hidden at once rather than when the loads finish, because none of
                // the requests reports back to this listener.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Main-thread handler for the timer's messages, so checkFollowNotice, which touches views,
        // runs on the UI thread. A what of 0 is the only message acted on.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    checkFollowNotice();
                }
            }
        };
        // The settings and expert entries depend only on session state, so they are set up once
        // per created view.
        updateSettingVisibility();
        setupExpertEntry();
        return userProfileView;
    }

    /**
     * Only an admin session shows the settings entry, and there a click behind the login check
     * shows a toast with the profile id. Non-admin sessions hide it. When logged out neither
     * branch runs, and the entry keeps the visibility it has in the layout.
     */
    private void updateSettingVisibility() {
        if (UserSession.isLoggedIn() && (UserSession.getUserBasicInfo() != null)) {
            if (UserSession.getUserBasicInfo().getRole().equals(Role.ADMIN)) {
                ViewUtils.showView(userSettings);
                ViewClickUtil.setOnLoginRequiredClickListener(userSettings, activity, () -> {
                    ToastUtil.showLongToast("userId = " + userId);
                });
            } else {
                ViewUtils.hideView(userSettings);
            }
        }
    }

    /**
     * Publish grid sizes: the widths fit two cells across contentWidth for slots 0-1 and three
     * cells for slots 2-4, with 1 sp (converted to px) between cells. Heights equal widths, so the
     * cells are square. With contentWidth 1048 and 1 sp = 3 px, slots 0-1 are (1048 - 3) / 2 = 522
     * px and slots 2-4 are (1048 - 6) / 3 = 347 px, using integer division.
     */
    private void computePublishImageSizes() {
        imageWidths[0] = imageWidths[1] = (contentWidth - AppUtils.sp2px(activity, 1)) / 2;
        imageWidths[2] = imageWidths[3] = imageWidths[4] = (contentWidth - AppUtils.sp2px(activity, 1) * 2) / 3;

        imageHeights[0] = imageWidths[0];
        imageHeights[1] = imageWidths[1];
        imageHeights[2] = imageWidths[2];
        imageHeights[3] = imageWidths[3];
        imageHeights[4] = imageWidths[4];
    }

    /**
     * Like grid sizes: six equal square cells, each three-across wide, computed as (contentWidth -
     * 2 gaps) / 3. With contentWidth 1048 and a 3 px gap, each cell is 347 px.
     */
    private void computeLikeImageSizes() {
        imageWidths[5] = imageWidths[4] = imageWidths[3] = imageWidths[2] = imageWidths[1] = imageWidths[0] = (contentWidth - AppUtils.sp2px(activity, 1) * 2) / 3;
        imageHeights[0] = imageWidths[0];
        imageHeights[1] = imageWidths[1];
        imageHeights[2] = imageWidths[2];
        imageHeights[3] = imageWidths[3];
        imageHeights[4] = imageWidths[4];
        imageHeights[5] = imageWidths[5];
    }

    /**
     * Requests page 0 of the user's folders and shows at most the first two in the preview cards.
     * Each card's click listener captures the folder it was bound with.
     */
    private void loadFolders() {
        FolderAPI apiPublic = ApiClient.getRetrofit().create(FolderAPI.class);
        addSubscription(apiPublic.loadByUserP(userId, 0).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<List<FolderVo>>() {
            @Override
            public void onSuccess(List<FolderVo> t) {
                // Results can come back after the user has left; a finishing or destroyed activity
                // drops them, so no views are filled and no screens are started.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                final List<FolderVo> folders = t;
                // Zero folders hide the whole section. One folder shows only the first card and
                // hides the second. Two or more show both cards, and any folders beyond the second
                // are ignored.
                if (folders.size() == 0) {
                    if (folderDetailLayout != null) {
                        folderDetailLayout.setVisibility(View.GONE);
                    }
                } else if (folders.size() == 1) {
                    final FolderVo firstFolder = folders.get(0);
                    if (folderDetailLayout != null) {
                        folderDetailLayout.setVisibility(View.VISIBLE);
                    }
                    bindFirstFolder(firstFolder);
                    if (firstFolderLayout != null) {
                        firstFolderLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FolderDetailActivity.start(activity, firstFolder);
                            }
                        });
                    }
                    if (secondFolderLayout != null) {
                        secondFolderLayout.setVisibility(View.GONE);
                    }
                } else {
                    final FolderVo firstFolder;
                    final FolderVo secondFolder;
                    firstFolder = folders.get(0);
                    secondFolder = folders.get(1);
                    bindFirstFolder(firstFolder);
                    bindSecondFolder(secondFolder);
                    if (folderDetailLayout != null) {
                        folderDetailLayout.setVisibility(View.VISIBLE);
                    }
                    if (secondFolderLayout != null) {
                        secondFolderLayout.setVisibility(View.VISIBLE);
                    }
                    if (firstFolderLayout != null) {
                        firstFolderLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FolderDetailActivity.start(activity, firstFolder);
                            }
                        });
                    }
                    if (secondFolderLayout != null) {
                        secondFolderLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FolderDetailActivity.start(activity, secondFolder);
                            }
                        });
                    }
                }
            }



        }));
    }

    /**
     * Loads page 0 of the pins the user liked, limited to video and image feeds, into a six-cell
     * grid.
     */
    private void loadLikedImages() {
        LikeAPI useLikeRetrofit = ApiClient.getRetrofit().create(LikeAPI.class);
        List<FeedType> types = new ArrayList<>();
        types.add(FeedType.VIDEO);
        types.add(FeedType.IMAGE);
        addSubscription(useLikeRetrofit.whichPinUserLike(userId, 0, types).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<List<PinVo>>() {
            @Override
            public void onSuccess(List<PinVo> pins) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // The bound grid is null once the view has been unbound, so a late result stops
                // here.
                if (likeImageLayout == null) {
                    return;
                }

                // Uses 1 px spacing and a square container of contentWidth by contentWidth. The
                // cell sizes are recomputed immediately before initImages because the size arrays
                // are shared with the publish grid.
                likeImageLayout.setHorizontalSpacing(1);
                likeImageLayout.setVerticalSpacing(1);
                // square
                likeImageLayout.setContainerSize(ScreenUtil.getRealScreenWidth() - margin * 2,
                        ScreenUtil.getRealScreenWidth() - margin * 2);
                computeLikeImageSizes();
                // initImages creates six cells and passes them back with their overlay views; each
                // cell gets its precomputed size and is centred.
                likeImageLayout.initImages(6, (images, overlays) -> {
                    for (int i = 0; i < images.size(); i++) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageWidths[i], imageHeights[i]);
                        layoutParams.gravity = Gravity.CENTER;
                        images.get(i).setLayoutParams(layoutParams);
                        // Cells past the end of the result show the placeholder and get no click
                        // listener; with 4 pins, cells 4 and 5 are placeholders.
                        if (i < pins.size()) {
                            ImageLoader.Companion.loadSizedCenter(activity, pins.get(i).getFeedVo().getCoverImg(), imageWidths[i], imageHeights[i], images.get(i));
                            final int finalI = i;
                            images.get(i).setOnClickListener(v -> {
                                Long pinId = pins.get(finalI).getId();
                                // Only a positive pin id opens the feed detail screen.
                                if (pinId > 0L) {
                                    KtFeedDetailActivity.Companion.start(activity, pinId);
                                }
                            });
                        } else {
                            ImageLoader.Companion.loadResIdCached(activity, R.drawable.placeholder, images.get(i));
                        }
                        // Overlays are hidden on every cell, whether it holds a pin or the
                        // placeholder.
                        overlays.get(i).setVisibility(View.GONE);
                    }
                });
            }
        }));
    }

    /**
     * Follows the same grid flow as loadLikedImages, but for the user's original pins (page 0) in
     * five cells using the publish layout sizes.
     */
    private void loadPublishedImages() {
        PinAPI pinService = ApiClient.getRetrofit().create(PinAPI.class);
        addSubscription(pinService.loadOriginalByUserV2(userId, 0).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<List<PinVo>>() {
            @Override
            public void onSuccess(List<PinVo> pins) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (publishImageLayout == null) {
                    return;
                }
                publishImageLayout.setHorizontalSpacing(1);
                publishImageLayout.setVerticalSpacing(1);
                publishImageLayout.setContainerSize(ScreenUtil.getRealScreenWidth() - margin * 2,
                        ScreenUtil.getRealScreenWidth() - margin * 2);
                computePublishImageSizes();
                // Five cells: the first two use the wider width and the last three use the
                // narrower width from computePublishImageSizes.
                publishImageLayout.initImages(5, (images, overlays) -> {
                    for (int i = 0; i < images.size(); i++) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageWidths[i], imageHeights[i]);
                        layoutParams.gravity = Gravity.CENTER;
                        images.get(i).setLayoutParams(layoutParams);
                        if (i < pins.size()) {
                            ImageLoader.Companion.loadSizedCenter(activity, pins.get(i).getFeedVo().getCoverImg(), imageWidths[i], imageHeights[i], images.get(i));
                            final int finalI = i;
                            images.get(i).setOnClickListener(v -> {
                                Long pinId = pins.get(finalI).getId();
                                if (pinId > 0L) {
                                    KtFeedDetailActivity.Companion.start(activity, pinId);

                                }
                            });
                        } else {
                            ImageLoader.Companion.loadResIdCached(activity, R.drawable.placeholder, images.get(i));
                        }
                        overlays.get(i).setVisibility(View.GONE);
                    }
                });
            }
        }));
    }

    /**
     * Fetches the profile once and fans it out through a ConnectableObservable. doOnNext fills the
     * header on the main thread, and map and filter pass only a live activity with a usable
     * profile. Five subscribers then each run one count request on the io scheduler and write
     * their number on the main thread.
     */
    private void loadUserInfo() {
        UserAPI useLikeService = ApiClient.getRetrofit().create(UserAPI.class);
        rx.observables.ConnectableObservable<Boolean> userVoObservable =
                useLikeService.getUserInfo(userId).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnNext(new rx.functions.Action1<UserVo>() {
                            @Override
                            public void call(UserVo userVo) {
                                // Every view update in this block is skipped while the activity is
                                // going away.
                                if (activity.isFinishing() || activity.isDestroyed()) {
                                    return;
                                }
                                // A null profile on one's own page logs the session out and posts
                                // HomeTabEvent(true). In both cases a toast is shown and nothing
                                // else is filled.
                                if (userVo == null) {
                                    if (isSelf) {
                                        UserSession.logout();
                                        EventBus.getDefault().post(new HomeTabEvent(true));
                                    }
                                    ToastUtil.success("该用户不存在。");
                                    return;
                                }
                                // The server's follow flag replaces any local value. This also
                                // resyncs the button after a toggle, because the
                                // FollowChangedEvent posted by toggleFollow brings this method
                                // back.
                                following = userVo.isFollow();
                                updateFollowButton();
                                // Only one's own profile is written back to the session store.
                                if (isSelf) {
                                    UserSession.saveUserInfo(userVo);
                                }
                                // Stored in the field because the five count requests and the
                                // follow-notice refetch read its id later.
                                userBasicInfo = userVo.toBasicInfo();
                                if (userBasicInfo == null) {
                                    return;
                                }
                                // Only BIGV users get a level badge on the avatar; everyone else
                                // is drawn with UserLevel.NONE, and a monthly talent also goes
                                // through updateTalentLevel.
                                if (UserLevel.BIGV != userBasicInfo.getLevel()) {
                                    if (TALENT_LEVEL.MONTHLY_TALENT == userVo.currentTalent) {
                                        updateTalentLevel(userVo.currentTalent);
                                    }
                                    userAvatar.setAvatar(avatarSize, userBasicInfo.getAvatar(), UserLevel.NONE);
                                } else {
                                    userAvatar.setAvatar(avatarSize, userBasicInfo.getAvatar(),
                                            userBasicInfo.getLevel());
                                }

                                // The like counter is filled by a separate helper request, not by
                                // the shared stream below.
                                LikeRequests.countUserLikes(userBasicInfo.getId(), new ErrorHandlingSubscriber<Integer>() {
                                    @Override
                                    public void onSuccess(Integer type) {
                                        if (null != type) {
                                            ViewUtils.setText(type.toString(), likeCount);
                                        }
                                    }
                                });
                                // Admins viewing someone else's page get a long-press menu on the
                                // avatar.
                                if (UserSession.isAdmin() && !isSelf) {
                                    userAvatar.setOnLongClickListener(new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick(View view) {
                                            // The cast requires the host to be a FragmentActivity,
                                            // because ActionSheet takes its support fragment
                                            // manager.
                                            ActionSheet.Builder builder = ActionSheet.createBuilder(activity, ((FragmentActivity) activity).getSupportFragmentManager());
                                            builder.setCancelButtonTitle("取消");
                                            builder.setOtherButtonTitles("加入黑名单", "删除所有数据");
                                            builder.setCancelableOnTouchOutside(true);
                                            builder.setListener(new ActionSheet.ActionSheetListener() {
                                                @Override
                                                public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                                                }

                                                @Override
                                                public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                                    // Index 0 opens the blacklist reason popup. Index 1
                                                    // sends the punish-spam request for this profile,
                                                    // and its success result is ignored.
                                                    switch (index) {
                                                        case 0:
                                                            showBlacklistDialog();
                                                            break;
                                                        case 1:
                                                            ErrorHandlingSubscriber<Void> punishSub = new ErrorHandlingSubscriber<Void>() {
                                                                @Override
                                                                public void onSuccess(Void t) {

                                                                }
                                                            };
                                                            Subscription source = ApiClient.getRetrofit().create(UserAPI.class).punishSpam(userId).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(punishSub);
                                                            addSubscription(source);
                                                            break;
                                                    }
                                                }
                                            });
                                            builder.show();
                                            return true;
                                        }
                                    });
                                }
                                // MEMBER_P1 users get their name in the member row instead of the
                                // plain name line. Either way the title bar repeats the trimmed
                                // name, and a null name becomes empty text.
                                if (userVo.getRole().equals(Role.MEMBER_P1)) {
                                    rlPersonalMember.setVisibility(View.VISIBLE);
                                    userName.setVisibility(View.GONE);
                                    if (userBasicInfo.getUserName() != null) {
                                        tvPersonalMemberName.setText(userBasicInfo.getUserName().trim());
                                        userTitle.setText(userBasicInfo.getUserName().trim());
                                    } else {
                                        tvPersonalMemberName.setText("");
                                        userTitle.setText("");
                                    }
                                } else {
                                    rlPersonalMember.setVisibility(View.GONE);
                                    userName.setVisibility(View.VISIBLE);
                                    if (userBasicInfo.getUserName() != null) {
                                        userName.setText(userBasicInfo.getUserName().trim());
                                        userTitle.setText(userBasicInfo.getUserName().trim());
                                    } else {
                                        userName.setText("");
                                        userTitle.setText("");
                                    }
                                }

                                // A null or empty description hides the line so it takes no space.
                                if (userBasicInfo.getDescription() != null && !userBasicInfo.getDescription().equals("")) {
                                    userDesc.setVisibility(View.VISIBLE);
                                    userDesc.setText(userBasicInfo.getDescription().trim());
                                } else {
                                    userDesc.setVisibility(View.GONE);
                                }

                                // The header background loads once per headerNeedsLoad cycle. With
                                // an avatar, the avatar is blurred (radius 12, sampling 4) and
                                // tinted with black at alpha 0x4C, which is 76 of 255 or about 30
                                // %. Without an avatar, the same semi-transparent black is used as
                                // a flat colour.
                                if (headerNeedsLoad) {
                                    if (userBasicInfo.getAvatar() != null) {
                                        jp.wasabeef.glide.transformations.BlurTransformation blurTrans = new jp.wasabeef.glide.transformations.BlurTransformation(12, 4);
                                        jp.wasabeef.glide.transformations.ColorFilterTransformation multiColorFilter = new jp.wasabeef.glide.transformations.ColorFilterTransformation(0x4C000000);
                                        MultiTransformation<Bitmap> multi = new MultiTransformation<>(blurTrans, multiColorFilter);
                                        ImageLoader.Companion.loadWithMultiTransform(activity, userBasicInfo.getAvatar(), headerBackground, multi);
                                    } else {
                                        if (headerBackground != null) {
                                            headerBackground.setBackgroundColor(Color.parseColor("#4C000000"));
                                        }
                                    }
                                    // The flag is cleared in both branches, so the header is not
                                    // loaded again until onPause sets it.
                                    headerNeedsLoad = false;
                                }

                                // Points go straight from the response into the counter.
                                pointCount.setText(userVo.getPoints().toString());
                            }
                        }).map(new Func1<UserVo, Boolean>() {
                            @Override
                            public Boolean call(UserVo user) {
                                // Turns each profile into a yes or no: yes only when the activity
                                // is alive and the profile converts to basic info. These are the
                                // same cases in which doOnNext stored a non-null userBasicInfo.
                                if (!activity.isFinishing() && !activity.isDestroyed() && user != null && user.toBasicInfo() != null) {
                                    return true;
                                }
                                return false;
                            }
                        }).filter(new Func1<Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean people) {
                                // Only true passes, so the count requests start only for a present
                                // profile on a live screen.
                                if (people != true) {
                                    return false;
                                }
                                return true;
                            }
                        }).publish();

        // Each count subscriber moves to the io scheduler to make its request, then returns to the
        // main thread to write its counter.
        Subscription userLikedSubscription =
                userVoObservable.observeOn(Schedulers.io()).flatMap(new Func1<Boolean, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Boolean person) {
                        // Reads userBasicInfo from the field, which doOnNext set for this same
                        // profile before the item reached map.
                        return ApiClient.getRetrofit().create(LikeAPI.class).countLikedByUser(userBasicInfo.getId());
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer type) {
                        if (null != userTotalLiked) {
                            userTotalLiked.setText(type.toString());
                        }
                    }
                });

        Subscription followingSubscription =
                userVoObservable.observeOn(Schedulers.io()).flatMap(new Func1<Boolean, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Boolean person) {
                        return ApiClient.getRetrofit().create(FollowAPI.class)
                                .countFollowing(userBasicInfo.getId());
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer type) {
                        if (null != followCount) {
                            followCount.setText(type.toString());
                        }
                    }
                });


        Subscription followerSubscription =
                userVoObservable.observeOn(Schedulers.io()).flatMap(new Func1<Boolean, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Boolean person) {
                        return ApiClient.getRetrofit().create(FollowAPI.class).countFollowed(userBasicInfo.getId());
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer type) {
                        if (null != followerCount) {
                            followerCount.setText(type.toString());
                        }
                    }
                });


        Subscription publishSubscription =
                userVoObservable.observeOn(Schedulers.io()).flatMap(new Func1<Boolean, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Boolean person) {
                        PinAPI pinService = ApiClient.getRetrofit().create(PinAPI.class);
                        List<FeedType> feedTypes = new ArrayList<>();
                        feedTypes.add(FeedType.IMAGE);
                        feedTypes.add(FeedType.VIDEO);

                        return pinService.countOriginalByUser(userBasicInfo.getId(), feedTypes);
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer type) {
                        if (null != publishCount) {
                            publishCount.setText(type.toString());
                        }
                    }
                });


        Subscription folderSubscription =
                userVoObservable.observeOn(Schedulers.io()).flatMap(new Func1<Boolean, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Boolean person) {
                        return ApiClient.getRetrofit().create(FolderAPI.class)
                                .countByUser(userBasicInfo.getId());
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer type) {
                        if (null != folderCount) {
                            folderCount.setText(type.toString());
                        }

                    }
                });
        // connect starts the single profile request. It comes after all five subscribe calls so
        // none of them misses the emission, and publish makes the request run once instead of once
        // per subscriber.
        userVoObservable.connect();
        addSubscription(userLikedSubscription);
        addSubscription(followingSubscription);
        addSubscription(followerSubscription);
        addSubscription(publishSubscription);
        addSubscription(folderSubscription);
    }

    /**
     * The expert entry requires login. A click records an analytics event with a fixed label and
     * opens the talent page in the web view.
     */
    private void setupExpertEntry() {
        ViewClickUtil.setOnLoginRequiredClickListener(layoutExpert, activity, () -> {

            AnalyticsUtils.trackEventWithLabel(TrackEvents.AppConfig.getExpertEntryEvent(), "他人个人页");
            AppUtils.openWebView(activity, ReactUrls.Companion.getTalentUrl(), "达人");
        });
    }

    private void showBlacklistDialog() {
        // Built only on the first call; later calls reuse the same popup and listener.
        if (blacklistPop == null) {
            blacklistPop = new KtAddToBlacklistInputReasonPop(getActivity());
            blacklistPop.setConfirmListener(new BasicFunctionPopWindow.ConfirmListener() {
                @Override
                public void onConfirm() {
                    String reason = blacklistPop.getReasonText();
                    // An empty reason keeps the popup open and shows a toast; otherwise the popup
                    // closes and the reason goes into the lock request.
                    if (TextUtils.isEmpty(reason)) {
                        ToastUtil.safeToast(getString(R.string.add_to_blacklist_reason_cannot_null));
                    } else {
                        blacklistPop.dismissWithAnimation();
                        blacklistUser(reason);
                    }
                }
            });
        }
        // Shown centred over the fragment's root view.
        blacklistPop.showAtLocation(getView(), Gravity.CENTER, 0, 0);
    }

    private void updateTalentLevel(TALENT_LEVEL talentLevel) {
    }

    /**
     * Locks the shown user with the reason as the memo; success is only logged.
     */
    private void blacklistUser(String memo) {
        UserAPI user = ApiClient.getRetrofit().create(UserAPI.class);
        LockUserParamVo paramVo = new LockUserParamVo();
        paramVo.userId = userId;
        paramVo.memo = memo;
        addSubscription(user.lockUser(paramVo).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Logger.info("addToBackList success");
            }

        }));
    }


    /**
     * Opens the settings screen without passing a profile id, unlike the other entries.
     */
    @OnClick
    void onClickSetting() {
        Intent intent = new Intent(activity, UserSettingActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The following list receives both the profile id and isSelf.
     */
    @OnClick
    void onFollowingClicked() {
        Intent intent = new Intent(activity, UserFollowingActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("isSelf", isSelf);
        activity.startActivity(intent);
    }

    @OnClick
    void onFollowerClicked() {
        Intent intent = new Intent(activity, UserFansActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
        // Opening the follower list clears the new-follower dot set by updateNewFollowNotice.
        followNoticeDot.setVisibility(View.GONE);
    }

    @OnClick
    void onPublishClicked() {
        Intent intent = new Intent(activity, PublishedPinListActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @OnClick
    void onLikeClicked() {
        Intent intent = new Intent(activity, UserLikeActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @OnClick
    void onFolderClicked() {
        // The folder list is started with the profile id and isSelf.
        FolderListNeoActivity.Companion.start(activity, userId, isSelf);
    }

    @OnClick
    void onPointClicked() {
        // The points mall opens only from one's own page; on another user's page the click does
        // nothing.
        if (isSelf) {
            Intent intent = new Intent(activity, PointMallActivity.class);
            intent.putExtra("userId", userId);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Makes the blurred header reload on the first profile result after the page returns.
        headerNeedsLoad = true;
        // Own page only: the follow-notice poll runs while the fragment is resumed and stops while
        // it is paused.
        if (isSelf) {
            stopRefreshTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSelf) {
            startRefreshTimer();
        }
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    /**
     * Fades the title text and the red title bar in over the first titleFadeDistance pixels. At or
     * above the top both are fully transparent, and past the distance both are opaque.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean b, boolean b1) {
        if (scrollY <= 0) {
            userTitle.setTextColor(Color.parseColor("#00FFFFFF"));
            titleLayout.setBackgroundColor(Color.parseColor("#00000000"));
            return;
        }
        if ((scrollY > 0) && (scrollY <= titleFadeDistance)) {
            // Alpha scales linearly: scrollY 100 with a distance of 200 gives 100 / 200 * 255 =
            // 127.5, which the cast makes 127. The bar's RGB of 221, 70, 83 is the same colour as
            // the #DD4653 used once fully scrolled.
            userTitle.setTextColor(Color.argb((int) ((float) scrollY / titleFadeDistance * 255), 255, 255, 255));
            titleLayout.setBackgroundColor(Color.argb((int) ((float) scrollY / titleFadeDistance * 255), 221, 70, 83));
        } else {
            userTitle.setTextColor(Color.parseColor("#FFFFFF"));
            titleLayout.setBackgroundColor(Color.parseColor("#DD4653"));
        }
    }

    @OnClick
    public void toggleFollow() {
        // Repeated taps are filtered by isDoubleClick before any request is made.
        if (isDoubleClick()) {
            return;
        }
        FollowAPI folloWweService = ApiClient.getRetrofit().create(FollowAPI.class);
        Subscription toggleSubscription = folloWweService.toggleFollowUser(userId).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new ErrorHandlingSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The reply counts as success only when it is the JSON string literal
                        // "OK", quotes included. Any other reply leaves the state and the button
                        // as they were.
                        if ("\"OK\"".equals(s)) {
                            // The state flips locally; the FollowChangedEvent posted below also
                            // reaches this fragment's own onEvent, which reloads the profile and
                            // takes the server's follow flag.
                            following = !following;
                            if (following) {
                                MobclickAgent.onEvent(activity.getApplicationContext(), "addFriend");
                                ToastUtil.success("关注成功！");
                            } else {
                                ToastUtil.success("已取消关注");
                            }
                            updateFollowButton();
                            EventBus.getDefault().post(new FollowChangedEvent(null, userId));
                        }
                    }
                }
        );
        addSubscription(toggleSubscription);
    }

    /**
     * A UserActivity opened on the logged-in user's own id hides the follow button.
     */
    private void updateFollowVisibility() {
        // equals compares the boxed Long values, so matching ids are found even when the Long
        // objects differ.
        if (UserSession.isLoggedIn() && UserSession.getUserBasicInfo().getId().equals(userId)) {
            userFollowButton.setVisibility(View.GONE);
        } else {
            userFollowButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only another user's page renders the follow state. Both states use the same white-bordered
     * drawable and white text; only the label changes.
     */
    private void updateFollowButton() {
        if (!isSelf) {
            if (following) {
                userFollowButton.setText("已关注");
                userFollowButton.setBackground(ContextCompat.getDrawable(
                        activity.getApplicationContext(),
                        R.drawable.button_border_white));
                userFollowButton.setTextColor(Color.WHITE);
            } else {
                userFollowButton.setText("+关注");
                userFollowButton.setBackground(ContextCompat.getDrawable(
                        activity.getApplicationContext(),
                        R.drawable.button_border_white));
                userFollowButton.setTextColor(Color.WHITE);
            }
        }
    }


    /**
     * Poll state for the own page: a java.util.Timer, its task, and the main-thread handler the
     * task posts to.
     */
    private Timer refreshTimer = null;
    private TimerTask refreshTask = null;
    private Handler handler = null;

    /**
     * Creates new objects when the previous ones were cleared, because a cancelled Timer cannot
     * schedule again and a TimerTask can be scheduled only once.
     */
    private void startRefreshTimer() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    sendRefreshMessage(0);
                }
            };
        }
        if (refreshTimer != null && refreshTask != null) {
            // Runs immediately, then every 5 * 60 * 1000 = 300000 ms (five minutes) with fixed
            // delay, on the Timer's own background thread.
            refreshTimer.schedule(refreshTask, 0, 5 * 60 * 1000);
        }
    }

    /**
     * Cancels and clears both, so the next startRefreshTimer builds new ones.
     */
    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * Called from the Timer thread. The message hands the work to handler on the main thread, and
     * nothing is sent while handler is still null.
     */
    private void sendRefreshMessage(int what) {
        if (handler != null) {
            Message msg = Message.obtain(handler, what);
            handler.sendMessage(msg);
        }
    }

    /**
     * Looks up the logged-in user's stored status and checks for follow notices since the last
     * recorded notice date; without a status nothing is requested.
     */
    private void checkFollowNotice() {
        if (UserSession.isLoggedIn()) {
            UserStatus userStatus = AppUtils.findUserStatus(UserSession.getUserBasicInfo().getId());
            String currentDateStr = AppUtils.formatDateTime(new Date());
            if (userStatus != null) {
                updateNewFollowNotice(currentDateStr, userStatus.getLastFollowNoticeDate());
            }
        }
    }

    private void updateNewFollowNotice(String currentDateStr, String lastDateStr) {

        Date date = new Date();
        // With no recorded date the window starts one day back: now minus 3600 * 24 * 1000 =
        // 86400000 ms, formatted the same way as the current date.
        if (lastDateStr == null) {
            lastDateStr = AppUtils.formatDateTime(new Date((date.getTime() - 3600 * 24 * 1000)));
        }
        // Equal formatted strings leave no time window to ask about, so no request is made.
        if (currentDateStr.equals(lastDateStr)) {
            return;
        }
        // Counts FOLLOW notices between the two dates and shows or hides the dot on the main
        // thread. It then moves to the io scheduler to refetch the follower count, and writes that
        // count back on the main thread.
        Subscription dataSource = ApiClient.getRetrofit().create(NoticeAPI.class).countMyNoticeByType(NoticeType.FOLLOW, currentDateStr, lastDateStr).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer value) {
                if (followNoticeDot != null) {
                    if (value > 0) {
                        followNoticeDot.setVisibility(View.VISIBLE);
                    } else {
                        followNoticeDot.setVisibility(View.GONE);
                    }
                }
            }
        }).observeOn(Schedulers.io()).flatMap(new Func1<Integer, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(Integer type) {
                // The follower count is refetched only when new follows exist and a profile has
                // been loaded.
                if (type > 0 && userBasicInfo != null) {
                    return ApiClient.getRetrofit().create(FollowAPI.class).countFollowed(userBasicInfo.getId());
                } else {
                    return null;
                }
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<Integer>() {
            @Override
            public void onSuccess(Integer type) {
                if (null != followerCount) {
                    followerCount.setText(type.toString());
                }
            }
        });
        addSubscription(dataSource);
    }

    /**
     * The invite screen opens only when logged in, and it receives the session user's id rather
     * than the shown profile's id.
     */
    @OnClick
    void onFind() {
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent(activity, UserInviteActivity.class);
            intent.putExtra("userId", UserSession.getUserBasicInfo().getId());
            startActivity(intent);
        }
    }

    @OnClick
    void onAvatar() {
        // Fetches the profile again instead of reusing userBasicInfo, then opens the avatar
        // viewer.
        UserAPI useLikeService = ApiClient.getRetrofit().create(UserAPI.class);
        addSubscription(useLikeService.getUserInfo(userId).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<UserVo>() {
            @Override
            public void onSuccess(UserVo user) {
                // Any avatar value other than the empty string, null included, is passed as the
                // url and opened with a shared-element transition. An empty avatar opens the
                // viewer with no url and no transition.
                if (!"".equals(user.getAvatar())) {
                    Intent intent = new Intent(activity, ImageDetailActivity.class);
                    intent.putExtra("url", user.getAvatar());

                    // The transition pairs the avatar view with its own transition name so the
                    // target screen can animate from it.
                    Pair<View, String> avatarPair = new Pair<>(userAvatar, ViewCompat.getTransitionName(userAvatar));
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, avatarPair);
                    startActivity(intent, options.toBundle());
                } else {
                    Intent intent = new Intent(activity, ImageDetailActivity.class);
                    activity.startActivity(intent);
                }
            }
        }));
    }

    /**
     * EventBus handlers: each event re-runs loadUserInfo, and folder, like and pin events also
     * re-run the matching preview loader.
     */
    public void onEvent(LoginSuccessEvent loginSuccessEvent) {
        loadUserInfo();
    }

    public void onEvent(CollectionUpdateEvent event) {
        loadUserInfo();
        loadFolders();
    }

    public void onEvent(LikeUpdateEvent e) {
        loadUserInfo();
        loadLikedImages();
    }

    public void onEvent(FolderDataEvent e) {
        loadUserInfo();
        loadFolders();
    }

    public void onEvent(PinRemovedEvent e) {
        loadUserInfo();
        loadPublishedImages();
    }

    public void onEvent(PinFavoriteEvent e) {
        loadUserInfo();
        loadPublishedImages();
    }

    /**
     * Also received for this fragment's own follow toggle, which is how the follow flag and the
     * counters are refreshed from the server.
     */
    public void onEvent(FollowChangedEvent event) {
        loadUserInfo();
    }


    /**
     * Payment updates reload the profile, which rewrites the points counter.
     */
    public void onEvent(PaymentInfo event) {
        loadUserInfo();
    }

    public void onEvent(FolderListEvent e) {
        loadUserInfo();
        loadFolders();
    }

    public void onEvent(FolderDeletedEvent e) {
        loadUserInfo();
        loadFolders();
    }

    /**
     * Fills the first folder card with the trimmed name, a lock icon for non-public folders, and
     * up to three cover thumbnails.
     */
    private void bindFirstFolder(FolderVo firstFolder) {
        if (firstFolder.getName() != null) {
            if (firstFolderName != null)
                firstFolderName.setText(firstFolder.getName().trim());
        } else {
            if (firstFolderName != null)
                firstFolderName.setText("");
        }
        // Only the exact value "PUBLIC" hides the lock. INVISIBLE keeps the icon's space, so the
        // card layout does not shift.
        if (firstFolder.getAccessControl().equals("PUBLIC")) {
            if (firstLock != null)
                firstLock.setVisibility(View.INVISIBLE);
        } else {
            if (firstLock != null)
                firstLock.setVisibility(View.VISIBLE);
        }
        // Thumbnails load only when all three views are bound and the folder has a cover list.
        if (firstFolderThumnail3 != null && firstFolderThumnail2 != null && firstFolderThumnail1 != null && firstFolder.getCoverImgs() != null) {

            // Cover 0 goes to the large slot at 200x100 dp, and covers 1 and 2 go to the small
            // slots at 100x50 dp, all converted to px for the image url. With fewer covers, empty
            // slots from the third backwards show the placeholder: two covers leave slot 3 empty,
            // one leaves slots 2 and 3, and none leaves all three.
            if (firstFolder.getCoverImgs().size() >= 3) {
                Glide.with(getActivity()).load(AppUtils.getImageUrl(firstFolder.getCoverImgs().get(2), AppUtils.dp2px(activity, 100), AppUtils.dp2px(activity, 50))).into(firstFolderThumnail3);
                Glide.with(getActivity()).load(AppUtils.getImageUrl(firstFolder.getCoverImgs().get(1), AppUtils.dp2px(activity, 100), AppUtils.dp2px(activity, 50))).into(firstFolderThumnail2);
                Glide.with(getActivity()).load(AppUtils.getImageUrl(firstFolder.getCoverImgs().get(0), AppUtils.dp2px(activity, 200), AppUtils.dp2px(activity, 100))).into(firstFolderThumnail1);
            } else if (firstFolder.getCoverImgs().size() == 2) {
                Glide.with(getActivity()).load(R.drawable.placeholder).into(firstFolderThumnail3);
                Glide.with(getActivity()).load(AppUtils.getImageUrl(firstFolder.getCoverImgs().get(1), AppUtils.dp2px(activity, 100), AppUtils.dp2px(activity, 50))).into(firstFolderThumnail2);
                Glide.with(getActivity()).load(AppUtils.getImageUrl(firstFolder.getCoverImgs().get(0), AppUtils.dp2px(activity, 200), AppUtils.dp2px(activity, 100))).into(firstFolderThumnail1);
            } else if (firstFolder.getCoverImgs().size() == 1) {
                Glide.with(getActivity()).load(R.drawable.placeholder).into(firstFolderThumnail3);
                Glide.with(getActivity()).load(R.drawable.placeholder).into(firstFolderThumnail2);
                Glide.with(getActivity()).load(AppUtils.getImageUrl(firstFolder.getCoverImgs().get(0), AppUtils.dp2px(activity, 200), AppUtils.dp2px(activity, 100))).into(firstFolderThumnail1);
            } else if (firstFolder.getCoverImgs().size() == 0) {
                Glide.with(getActivity()).load(R.drawable.placeholder).into(firstFolderThumnail3);
                Glide.with(getActivity()).load(R.drawable.placeholder).into(firstFolderThumnail2);
                Glide.with(getActivity()).load(R.drawable.placeholder).into(firstFolderThumnail1);
            }
        }
    }

    /**
     * Same as bindFirstFolder, but for the second card's name, lock and thumbnail views.
     */
    private void bindSecondFolder(FolderVo folder) {
        if (folder.getName() != null) {
            if (secondFolderName != null)
                secondFolderName.setText(folder.getName().trim());
        } else {
            if (secondFolderName != null)
                secondFolderName.setText("");
        }

        if (folder.getAccessControl().equals("PUBLIC")) {
            if (secondLock != null)
                secondLock.setVisibility(View.INVISIBLE);
        } else {
            if (secondLock != null)
                secondLock.setVisibility(View.VISIBLE);
        }

        if (secondFolderThumnail3 != null && secondFolderThumnail2 != null && secondFolderThumnail1 != null && folder.getCoverImgs() != null) {

            if (folder.getCoverImgs().size() >= 3) {
                Glide.with(getActivity()).load(AppUtils.getImageUrl(folder.getCoverImgs().get(2), AppUtils.dp2px(activity, 100), AppUtils.dp2px(activity, 50))).into(secondFolderThumnail3);
                Glide.with(getActivity()).load(AppUtils.getImageUrl(folder.getCoverImgs().get(1), AppUtils.dp2px(activity, 100), AppUtils.dp2px(activity, 50))).into(secondFolderThumnail2);
                Glide.with(getActivity()).load(AppUtils.getImageUrl(folder.getCoverImgs().get(0), AppUtils.dp2px(activity, 200), AppUtils.dp2px(activity, 100))).into(secondFolderThumnail1);
            } else if (folder.getCoverImgs().size() == 2) {
                Glide.with(getActivity()).load(R.drawable.placeholder).into(secondFolderThumnail3);
                Glide.with(getActivity()).load(AppUtils.getImageUrl(folder.getCoverImgs().get(1), AppUtils.dp2px(activity, 100), AppUtils.dp2px(activity, 50))).into(secondFolderThumnail2);
                Glide.with(getActivity()).load(AppUtils.getImageUrl(folder.getCoverImgs().get(0), AppUtils.dp2px(activity, 200), AppUtils.dp2px(activity, 100))).into(secondFolderThumnail1);
            } else if (folder.getCoverImgs().size() == 1) {
                Glide.with(getActivity()).load(R.drawable.placeholder).into(secondFolderThumnail3);
                Glide.with(getActivity()).load(R.drawable.placeholder).into(secondFolderThumnail2);
                Glide.with(getActivity()).load(AppUtils.getImageUrl(folder.getCoverImgs().get(0), AppUtils.dp2px(activity, 200), AppUtils.dp2px(activity, 100))).into(secondFolderThumnail1);
            } else if (folder.getCoverImgs().size() == 0) {
                Glide.with(getActivity()).load(R.drawable.placeholder).into(secondFolderThumnail3);
                Glide.with(getActivity()).load(R.drawable.placeholder).into(secondFolderThumnail2);
                Glide.with(getActivity()).load(R.drawable.placeholder).into(secondFolderThumnail1);
            }
        }
    }
}
