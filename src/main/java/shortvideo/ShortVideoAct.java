/*
 * This screen pages vertically through short videos: a RecyclerView with a PagerSnapHelper shows
 * one VideoViewVo per page. The page that snaps into place is played through the static
 * playVideoAt, which releases all players, sets up and starts the snapped MyVideoPlayer, and
 * preloads the next item. Pages come from the video passed in the intent, followed by VideoLoader
 * pages appended when the last item is reached. dispatchTouchEvent records swipe distance and
 * speed, which the scroll listener uses to release videos while a swipe settles. onPause and
 * onStop release players, and onResume replays the snapped page. currentPosition is the shared
 * index that comment and share events update; click handlers set it before opening comments or the
 * share popup.
 */
package shortvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.image.ImageLoader;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.velbemex.client.BPlusApplication;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AnimationHelper;
import com.velbemex.client.Utils.AnalyticsUtils;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.adapter.BaseAdapter;
import com.velbemex.client.adapter.holder.ButterKnifeViewHolder;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.LikeAPI;
import com.velbemex.client.entity.FeedDetailViewVo;
import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.PointType;
import com.velbemex.client.entity.ShareStatsVo;
import com.velbemex.client.entity.UserBasicInfo;
import com.velbemex.client.entity.VideoViewVo;
import com.velbemex.client.event.CommentEvent;
import com.velbemex.client.event.FolderHolder;
import com.velbemex.client.event.ShareDoneEvent;
import com.velbemex.client.request.StatsRequests;
import com.velbemex.client.ui.activity.AllCommentActivity;
import com.velbemex.client.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;

import kt.beldario.activity.feed.KtFeedDetailActivity;
import kt.widget.pop.favorite.FavoritePopImpl;
import kt.widget.pop.favorite.FavoriteStarPop;
import kt.widget.pop.share.KtShareCustomPop;
import kt.widget.pop.share.feed.FeedSharePop;
import shortvideo.api.VideoLoader;

public class ShortVideoAct extends BaseActivity {
    /**
     * This is -1 until a scroll settles on a page or a comment or share button is clicked.
     * hasCurrentItem treats -1, or any index past the end, as having no current item.
     */
    int currentPosition = -1;
    /**
     * The next page number to request. It is 0 unless the intent carries an item (which sets it to
     * 1), and it advances only after a non-empty page arrives. End-of-list loading from the scroll
     * listener requires it to be above 0.
     */
    int pageIndex;
    VelocityTracker velocityTracker;
    int touchDownY;
    int touchDeltaY;
    int velocityY;
    /**
     * Holds half of the real screen height (set in onFirstFocus). It is compared against
     * touchDeltaY as the long-swipe threshold.
     */
    int halfScreenWidth;
    @BindView(R.id.rv_page2)
    RecyclerView rvPage2;
    private VideoPageAdapter adapter;
    private PagerSnapHelper snapHelper;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.guideImg)
    ImageView guideImg;
    /**
     * The same key is used to write the extra in launch and to read it in loadIntentVideo.
     */
    private static String VIDEO_EXTRA_KEY = "video_item_vo";
    private KtShareCustomPop sharePop;
    /**
     * Set when a share goes through onWeChatShare; onResume clears it and reports PointType.SHARE
     * once.
     */
    private boolean shouldShare;

    /**
     * Holds elapsedRealtime from first focus until onDestroy, which replaces it with the elapsed
     * duration.
     */
    private long startTime;
    /**
     * Starts at 1 and is overwritten with the snapped page's index on each settled scroll, so it
     * ends up holding that index (for example 2 after settling on the third page).
     */
    private int viewCount = 1;
    private FavoriteStarPop favoritePop = null;

    /**
     * Also wires the back button. When scrolling goes idle, it plays the snapped page and checks
     * whether the list end has been reached. When scrolling starts settling, it may release every
     * video, based on the last gesture.
     */
    private void setupScrollListener() {
        ViewClickUtil.setOnDebouncedClickListener(back, this::onBackPressed);
        rvPage2.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Any exception in this block is swallowed, so a failed lookup skips both
                    // playback and paging for this idle event.
                    try {
                        View snapView = snapHelper.findSnapView(layoutManager);
                        RecyclerView.ViewHolder snapHolder = recyclerView.getChildViewHolder(snapView);
                        if (snapHolder != null && snapHolder instanceof VideoViewHolder) {
                            MyVideoPlayer videoPlayer = ((VideoViewHolder) snapHolder).videoPlayer;
                            // A player whose state is 3 is left as it is rather than set up and
                            // started again.
                            if (!videoPlayer.isPausedState()) {
                                int newIndex = layoutManager.getPosition(snapView);
                                currentPosition = newIndex;
                                playVideoAt(adapter.getItem(newIndex), videoPlayer, newIndex, adapter);
                                viewCount = newIndex;
                            }
                        }
                        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int totalItemCount = recyclerView.getAdapter().getItemCount();
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        int visibleItemCount = recyclerView.getChildCount();
                        // Example: with 10 items, last visible index 9 and pageIndex 2, the next
                        // page is requested. A list holding only the intent's single item fails
                        // the totalItemCount > 1 check.
                        if (lastVisibleItem == totalItemCount - 1 && visibleItemCount > 0
                                && pageIndex > 0 && totalItemCount > 1) {
                            loadMoreVideos();
                        }
                    } catch (Exception e) {
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // A fast or long enough swipe leaves the current video
                    if (Math.abs(velocityY) >= 70 && touchDeltaY > ViewConfiguration.getTouchSlop()) {
                        JZVideoPlayer.releaseAllVideos();
                        LogUtils.d("releaseAllVideos");
                    } else if (touchDeltaY >= halfScreenWidth) {
                        LogUtils.d("releaseAllVideos");
                        JZVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
    }

    /**
     * Adds one to the share count of the item at currentPosition and rebinds that row; it does
     * nothing when there is no current item.
     */
    private void onShareCountChanged() {
        if (hasCurrentItem()) {
            adapter.getData().get(currentPosition).videoShareCount++;
            adapter.notifyItemChanged(currentPosition);
        }
    }

    /**
     * The response is added to the adapter whatever it holds, but pageIndex advances only for a
     * non-empty list. An empty page therefore makes the next end-of-list load ask for the same
     * page. Because the increment waits for the response, two loads started before it arrives
     * request the same page.
     */
    private void loadMoreVideos() {
        VideoLoader.loadVideos(pageIndex, new ErrorHandlingSubscriber<List<VideoViewVo>>() {
            @Override
            public void onSuccess(List<VideoViewVo> data) {
                adapter.addAllData(data);
                if (data != null && !data.isEmpty()) {
                    pageIndex++;
                }
            }
        });
    }

    /**
     * Replaces the adapter's data with the single intent item and sets pageIndex to 1, so the
     * first load appends page 1 after it. Without an item, pageIndex stays 0 and the first load in
     * onFirstFocus requests page 0.
     */
    private void loadIntentVideo() {
        VideoViewVo item = (VideoViewVo) getIntent().getSerializableExtra(VIDEO_EXTRA_KEY);
        if (item != null) {
            pageIndex = 1;
            List<VideoViewVo> data = adapter.getData();
            if (data != null) {
                data.clear();
                data.add(item);
            }
        }
    }

    /**
     * Runs only when isShortVideoGuideShown returns true. The width is 45% of the real screen
     * width and the height keeps a 169:254 ratio: 1080 px wide gives 486 by 730 (486 * 254 / 169,
     * rounded down). The image is hidden after 2000 ms.
     */
    private void showGuideImage() {
        if (AppPreferences.isShortVideoGuideShown()) {
            int width = (int) (ScreenUtil.getRealScreenWidth() * .45f);
            int height = width * 254 / 169;
            ViewGroup.LayoutParams params = guideImg.getLayoutParams();
            params.width = width;
            params.height = height;
            guideImg.setLayoutParams(params);
            ImageLoader.Companion.loadResource(activity, R.drawable.short_video_guide, guideImg);
            guideImg.postDelayed(() -> ViewUtils.hideView(guideImg), 2000L);
        }
    }

    private void initRecyclerView() {
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvPage2);

        adapter = new VideoPageAdapter(activity);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvPage2.setLayoutManager(layoutManager);
        rvPage2.setAdapter(adapter);
        showGuideImage();
    }

    /**
     * Guards every use of currentPosition as an index into the adapter's data.
     */
    private boolean hasCurrentItem() {
        return currentPosition >= 0 && adapter != null && currentPosition < adapter.getItemCount();
    }

    /**
     * currentPosition only gates this; the page that is played is the one the snap helper finds,
     * and its index comes from the layout manager. Exceptions are swallowed.
     */
    private void playCurrentItem() {
        if (hasCurrentItem()) {
            try {
                View snapView = snapHelper.findSnapView(layoutManager);
                RecyclerView.ViewHolder snapHolder = rvPage2.getChildViewHolder(snapView);
                if (snapHolder != null && snapHolder instanceof VideoViewHolder) {
                    MyVideoPlayer videoPlayer = ((VideoViewHolder) snapHolder).videoPlayer;
                    int newIndex = layoutManager.getPosition(snapView);
                    playVideoAt(adapter.getItem(newIndex), videoPlayer, newIndex, adapter);
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Order matters here: initRecyclerView creates the adapter that loadIntentVideo fills, and the
     * first page load runs after the intent item has set pageIndex. Playback of position 0 comes
     * from the adapter's first bind, not from this method.
     */
    @Override
    protected void onFirstFocus() {
        super.onFirstFocus();

        halfScreenWidth = ScreenUtil.getRealScreenHeight() / 2;

        initRecyclerView();

        loadIntentVideo();

        setupScrollListener();

        loadMoreVideos();

        startTime = SystemClock.elapsedRealtime();
    }

    protected void setTransparentStatusBar() {
        // From API 21 the content is drawn under a transparent status bar; on API 19 and 20 the
        // translucent-status flag is used instead; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //需要设置这个flag contentView才能延伸到状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //状态栏覆盖在contentView上面，设置透明使contentView的背景透出来
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Playback only resumes once currentPosition points at an item, so a resume before any page
     * has settled or been clicked plays nothing here.
     */
    public void resumeCurrentItem() {
        if (JZVideoPlayerManager.getCurrentJzvd() != null) {
            JZVideoPlayerManager.getCurrentJzvd();
        }
        playCurrentItem();
    }

    // Records the swipe distance and vertical speed used by the scroll listener
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The tracker is obtained lazily on the first event after creation or recycling, and every
        // event is fed to it.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the distance does not depend on which view
                // receives the event.
                touchDownY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // On a move, the velocity is refreshed in pixels per second and the event is
                // passed on directly.
                velocityTracker.computeCurrentVelocity(1000);
                velocityY = (int) velocityTracker.getYVelocity();
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The distance and velocity are stored before super.dispatchTouchEvent passes the
                // up event on, so the settling callback that follows reads this gesture's values.
                // Example: down at 1500 and up at 600 gives touchDeltaY 900.
                touchDeltaY = (int) Math.abs(ev.getRawY() - touchDownY);
                if (velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000);
                    velocityY = (int) velocityTracker.getYVelocity();
                    try {
                        velocityTracker.recycle();
                    } catch (Exception e) {
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * onResume reads this flag after the user returns from sharing.
     */
    public void setShareFlag(boolean flag) {
        shouldShare = flag;
    }

    /**
     * Both branches end in JZVideoPlayer.releaseAllVideos(). Runs on pause and on stop.
     */
    public void releaseVideos() {
        if (JZVideoPlayerManager.getCurrentJzvd() != null) {
            JZVideoPlayerManager.getCurrentJzvd();
            JZVideoPlayer.releaseAllVideos();
        } else {
            JZVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open share popup; a later press releases all videos
        // and finishes the screen.
        if (sharePop != null && sharePop.isShowing()) {
            sharePop.dismissWithAnimation();
            return;
        }
        JZVideoPlayer.releaseAllVideos();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_short_video);
        // Binding must follow setContentView, since ButterKnife looks up the fields' views in the
        // inflated layout.
        ButterKnife.bind(this);
        setTransparentStatusBar();
    }

    @Override
    protected void onDestroy() {
        // Videos are released first. Then the elapsed time, formatted with the "HH:mm" pattern,
        // and viewCount are sent to analytics; any failure in the tracking is swallowed.
        JZVideoPlayer.releaseAllVideos();
        try {
            startTime = SystemClock.elapsedRealtime() - startTime;
            String shortTime = TimeUtils.millis2String(startTime, "HH:mm");
            AnalyticsUtils.trackEventWithLabel("用户进入视频模块的时长", shortTime);
            AnalyticsUtils.trackEventWithLabel("看内容的个数", "" + viewCount);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * 评论数变化
     */
    public void onEvent(CommentEvent event) {
        // Applies to the item at currentPosition, which the comment button sets before opening
        // comments. Type 1 adds one, type 2 subtracts one, and any other type returns without
        // rebinding.
        if (hasCurrentItem() && event != null) {
            VideoViewVo item = adapter.getData().get(currentPosition);
            switch (event.getType()) {
                case 1:
                    item.commentCount++;
                    break;
                case 2:
                    item.commentCount--;
                    break;
                default:
                    return;
            }
            adapter.notifyItemChanged(currentPosition);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Combined with onStop, this releases players as soon as the screen loses the foreground.
        releaseVideos();
    }

    @Override
    protected void onResume() {
        // shouldShare is cleared before reporting, so the share point is reported once even if
        // onResume runs again.
        super.onResume();
        resumeCurrentItem();
        if (shouldShare) {
            shouldShare = false;
            notifyPointEarned(activity, PointType.SHARE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseVideos();
    }

    /**
     * A FeedDetailViewVo is built from this video for the popup. The popup is created once and
     * reused, but each call wraps it in a new FeedSharePop whose listener is bound to this video.
     * onFinished records share stats and onWeChatShare sets shouldShare. The popup is shown only
     * if it is not already showing.
     */
    private void showSharePop(VideoViewVo video) {
        final FeedDetailViewVo feedDetailViewVo = new FeedDetailViewVo();
        feedDetailViewVo.setPinId(video.pinId);
        feedDetailViewVo.setTitle(video.title);
        feedDetailViewVo.setFeedType(FeedType.VIDEO);
        feedDetailViewVo.setCoverImg(video.coverImg);
        if (sharePop == null) {
            sharePop = new KtShareCustomPop<>(this);
        }
        FeedSharePop feedSharePop = new FeedSharePop(sharePop);
        feedSharePop.setListener(new FeedSharePop.EmptyShareListener() {
            @Override
            public void onFinished() {
                shareVideo(video);
            }

            @Override
            public void onWeChatShare() {
                setShareFlag(true);
            }
        });
        sharePop.setConfirmListener(feedSharePop);
        sharePop.bindData(feedDetailViewVo);
        if (!sharePop.isShowing()) {
            sharePop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * The popup is created once and reused; it is shown first and then set up with the video's
     * pinId and authorId, plus the author's user id or -1 when userVo is null.
     */
    public void showFavoritePop(VideoViewVo video) {
        if (favoritePop == null) {
            favoritePop = new FavoriteStarPop(activity, new FavoritePopImpl() {
            });
        }
        favoritePop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
        favoritePop.setup(video.pinId, null, video.authorId, video.userVo == null ? -1L : video.userVo.id, 0, 0L);
    }

    /**
     * Static, so the adapter can call it. Players are released before setUp, the URL is built from
     * videoHash, and screen 0 is passed to setUp. After the start, the next item is preloaded.
     * Returns without action if the video, player or adapter is null.
     */
    public static void playVideoAt(@NonNull VideoViewVo video, @NonNull MyVideoPlayer videoPlayer, int index, VideoPageAdapter adapter) {
        if (video == null || videoPlayer == null || adapter == null) {
            return;
        }
        // JZVideoPlayer.releaseAllVideos() runs before the new URL is set. Then D() starts this player and the
        // next item is preloaded.
        JZVideoPlayer.releaseAllVideos();
        videoPlayer.setUp(AppUtils.buildImageUrl(video.videoHash), 0);
        videoPlayer.startVideo();

        adapter.preloadNext(index);
    }

    /**
     * Opens the screen without an item, so loadIntentVideo finds no extra and paging starts from
     * page 0.
     */
    public static void start23(Context context) {
        Intent intent = new Intent(context, ShortVideoAct.class);
        context.startActivity(intent);
    }

    /**
     * 分享完成
     */
    public void onEvent(ShareDoneEvent event) {
        onShareCountChanged();
    }

    /**
     * myFeed is true only when userVo exists, has a nonzero id, and that id equals the current
     * user's id. The request's response is ignored.
     */
    public void shareVideo(VideoViewVo video) {
        ShareStatsVo shareStatsVo = new ShareStatsVo();
        shareStatsVo.setFeedId((long) video.feedId);
        shareStatsVo.setPinId(video.pinId);
        UserBasicInfo vo = video.userVo;
        if (vo == null || vo.getId() == 0) {
            shareStatsVo.setMyFeed(false);
        } else {
            shareStatsVo.setMyFeed(UserSession.getCurrentUserId() == video.userVo.getId().longValue());
        }
        shareStatsVo.setPlatform("android");
        shareStatsVo.setBpVideoPage(true);
        StatsRequests.addShareStats(shareStatsVo, new ErrorHandlingSubscriber<Void>() {
            @Override
            public void onSuccess(Void data) {
            }
        });
    }

    public void onEvent(FolderHolder event) {
        // The folder is added only when the favorite popup has already been created.
        if (event.getFolder() != null && favoritePop != null) {
            favoritePop.addFolder(event.getFolder());
        }
    }

    /**
     * A null item falls back to start23; otherwise the item is passed as a Serializable extra
     * under VIDEO_EXTRA_KEY.
     */
    public static void launch(Context context, VideoViewVo item) {
        if (item == null) {
            start23(context);
            return;
        }
        Intent intent = new Intent(context, ShortVideoAct.class);
        intent.putExtra(VIDEO_EXTRA_KEY, item);
        context.startActivity(intent);
    }

    class VideoPageAdapter extends BaseAdapter<VideoViewHolder, VideoViewVo> {
        /** The screen this adapter belongs to; its callbacks reach the screen through it. */
        final ShortVideoAct shortVideoAct = ShortVideoAct.this;

        /**
         * Cleared on the first bind of position 0, so that page starts playing once per adapter.
         * Later rebinds, such as notifyItemChanged after a comment, do not restart it.
         */
        private boolean autoPlayFirst = true;

        public VideoPageAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VideoViewHolder(inflateView(R.layout.item_page2, parent));
        }

        @Override
        protected void onBindItem(@NonNull VideoViewVo item, @NonNull VideoViewHolder holder, final int position) {
            super.onBindItem(item, holder, position);

            if (position == 0 && autoPlayFirst) {
                autoPlayFirst = false;
                playVideoAt(item, holder.videoPlayer, position, this);
            }

            ImageView avatarIcon = holder.avatarIcon;

            // Without userVo, neither the avatar nor the user name is set, so a recycled row keeps
            // the previous item's values.
            if (item.userVo != null) {
                ImageLoader.Companion.loadResized(context, item.userVo.avatar
                        , ConvertUtils.dp2px(20.0F), ConvertUtils.dp2px(20.0F)
                        , avatarIcon);
            }

            // The cover thumbnail is loaded with 0, 0 size arguments into the player's own
            // thumbImageView, which onAutoCompletion hides.
            com.bumptech.glide.Glide.with(context).load(AppUtils.getThumbnailUrl(item.coverImg, 0, 0, false))
                    .into(holder.videoPlayer.thumbImageView);
            if (item.userVo != null) {
                ViewUtils.setText(item.userVo.userName, holder.userNameText);
            }
            ViewUtils.setText(item.title, holder.titleText);

            ViewUtils.setText("" + item.likeCount, holder.starCountText);
            ViewUtils.setText("" + item.commentCount, holder.commentCountText);
            ViewUtils.setText("" + item.videoShareCount, holder.shareCountText);

            bindLikeButton(item, holder, position);
            bindCommentButton(item, holder, position);
            bindShareButton(item, holder, position);

            // This icon only checks login and then does nothing further.
            ViewClickUtil.setOnLoginRequiredClickListener(holder.publishIcon, (Activity) context, () -> {
            });
            ViewClickUtil.setOnLoginRequiredClickListener(holder.collectIcon, (Activity) context, () -> {
                showFavoritePop(item);
            });

            // The avatar opens the feed detail for the item's pinId; the name and title forward
            // their clicks to it, so all three lead to the same screen.
            ViewClickUtil.setOnDebouncedClickListener(holder.avatarIcon, () -> {
                KtFeedDetailActivity.Companion.start(context, item.pinId);
            });

            ViewClickUtil.setOnDebouncedClickListener(holder.userNameText, () -> {
                holder.avatarIcon.performClick();
            });

            ViewClickUtil.setOnDebouncedClickListener(holder.titleText, () -> {
                holder.avatarIcon.performClick();
            });

        }

        /**
         * Setting currentPosition before opening comments makes the later CommentEvent update this
         * row's count. -1 is passed as the user id when userVo is null.
         */
        private void bindCommentButton(@NonNull VideoViewVo item, @NonNull VideoViewHolder holder, int position) {
            ViewUtils.setText("" + item.commentCount, holder.commentCountText);

            ViewClickUtil.setOnLoginRequiredClickListener(holder.commentIcon, (Activity) context, () -> {

                trackClick("评论");
                currentPosition = position;
                AllCommentActivity.start4(context, item.pinId, false, item.feedId, item.userVo == null ? -1L : item.userVo.id, -1, null);
            });
            ViewClickUtil.setOnLoginRequiredClickListener(holder.commentCountText, (Activity) context, () -> {
                holder.commentIcon.performClick();
            });
        }

        /**
         * Unlike the other buttons, sharing does not require login. currentPosition is set so the
         * ShareDoneEvent increments this row's share count.
         */
        private void bindShareButton(@NonNull VideoViewVo item, @NonNull VideoViewHolder holder, int position) {
            ViewUtils.setText("" + item.videoShareCount, holder.shareCountText);

            ViewClickUtil.setOnDebouncedClickListener(holder.shareIcon, () -> {

                trackClick("分享");
                currentPosition = position;
                showSharePop(item);
            });

            ViewClickUtil.setOnDebouncedClickListener(holder.shareCountText, () -> {
                holder.shareIcon.performClick();
            });

        }

        /**
         * Sends the videoicon_dj event with the icon name as the iconName parameter; any failure
         * is swallowed.
         */
        private void trackClick(String iconName) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("iconName", iconName);
                AnalyticsUtils.trackEventWithParams("videoicon_dj", params);
            } catch (Exception e) {
            }

        }

        /**
         * The icon reflects item.like at bind time. A click requests a like toggle on the
         * io-to-main transformer and hands the result to LikeCallback. The 200 ms scale animation
         * from 0.8 to 1.0 starts immediately, without waiting for the response.
         */
        private void bindLikeButton(@NonNull VideoViewVo item, @NonNull VideoViewHolder holder, int position) {
            loadLocalImageFit(item.like ? R.drawable.icon_short_video_star : R.drawable.icon_short_video_unstar, holder.starIcon);
            ViewClickUtil.setOnLoginRequiredClickListener(holder.starIcon, (Activity) context, () -> {
                trackClick("点赞");

                ApiClient.createService(LikeAPI.class).toggleLike(item.pinId)
                        .compose(ViewClickUtil.ioToMainTransformer()).subscribe(new LikeCallback(this, item, holder));
                ScaleAnimation animation = AnimationHelper.createScaleAnimation(200L, 0.8F, 1.0F);
                holder.starIcon.startAnimation(animation);
            });
        }

        // Warms up the cache for the following video
        public void preloadNext(int position) {
            // Skips the last position. Otherwise it passes the next item's URL to playVideo, built
            // the same way as in playVideoAt; for example, index 3 of 5 preloads item 4.
            if (!isLastPosition(position)) {
                VideoViewVo next = getItem(position + 1);
                String videoHash = next.videoHash;
                BPlusApplication.getInstance().playVideo(AppUtils.buildImageUrl(videoHash));
            }
        }


    }

    /**
     * Each inflated page looks up its views once here, and onBindItem reuses them for whichever
     * item the row shows.
     */
    public class VideoViewHolder extends ButterKnifeViewHolder {
        public View itemView;
        public MyVideoPlayer videoPlayer;
        public TextView userNameText;
        public TextView titleText;
        public TextView starCountText;
        public TextView commentCountText;
        public TextView shareCountText;
        public ImageView starIcon;
        public ImageView commentIcon;
        public ImageView shareIcon;
        public ImageView collectIcon;
        public ImageView avatarIcon;

        public ImageView publishIcon;

        public VideoViewHolder(View view) {
            super(view);
            itemView = view;
            videoPlayer = view.findViewById(R.id.mp_video);
            userNameText = view.findViewById(R.id.feedTitle);
            starCountText = view.findViewById(R.id.starCount);
            commentCountText = view.findViewById(R.id.commentCount);
            shareCountText = view.findViewById(R.id.shareCount);
            titleText = view.findViewById(R.id.videoFeedTitle);
            starIcon = view.findViewById(R.id.starIcon);
            commentIcon = view.findViewById(R.id.commentIcon);

            shareIcon = view.findViewById(R.id.shareIcon);
            publishIcon = view.findViewById(R.id.publish);
            collectIcon = view.findViewById(R.id.collect);
            avatarIcon = view.findViewById(R.id.avatarIcon);
        }
    }

}
