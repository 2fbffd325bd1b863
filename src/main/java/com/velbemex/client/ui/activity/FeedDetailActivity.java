/*
 * Shows one feed entry in detail and drives its actions: likes, follows, comments, sharing, saving
 * to a folder, opening attachments and buying attached products. onCreate reads the pin id and
 * creates a FeedDetailPresenter. On first window focus the activity asks the presenter to load,
 * and the presenter calls back through the FeedDetailView methods. Those callbacks bind the
 * header, tags, comments and likers, and insert description, image and video views into
 * detailLayout at a running index. The bottom bar shows one of three panels (attachment, product,
 * or favorite and action buttons), and its setters hide the others. Video fields are shared by
 * play clicks, configuration changes, touch and back-key handling and onStop/onDestroy, with an
 * exo-player path from Lollipop on and a VideoPlayerView path below; EventBus onEvent handlers
 * reload parts of the page.
 */
package com.velbemex.client.ui.activity;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.longimage.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AnalyticsUtils;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.OrderPayHelper;
import com.velbemex.client.Utils.PaymentManager;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.adapter.DetailBuyerShowAdapter;
import com.velbemex.client.adapter.DetailRecommendPinterestAdapter;
import com.velbemex.client.base.NewBaseActivity;
import com.velbemex.client.entity.AdvProductViewVo;
import com.velbemex.client.entity.BuyerShowViewVo;
import com.velbemex.client.entity.CommentVo;
import com.velbemex.client.entity.FeedCategory;
import com.velbemex.client.entity.FeedDetailViewVo;
import com.velbemex.client.entity.FeedShowType;
import com.velbemex.client.entity.FileType;
import com.velbemex.client.entity.FileViewVo;
import com.velbemex.client.entity.FolderVo;
import com.velbemex.client.entity.MallResult;
import com.velbemex.client.entity.OrderItemVo;
import com.velbemex.client.entity.OrdersVo;
import com.velbemex.client.entity.PayQueryVo;
import com.velbemex.client.entity.PayResultVo;
import com.velbemex.client.entity.PayType;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.entity.PointType;
import com.velbemex.client.entity.ProductViewVo;
import com.velbemex.client.entity.Role;
import com.velbemex.client.entity.ShareStatsVo;
import com.velbemex.client.entity.StatusCode;
import com.velbemex.client.entity.TALENT_LEVEL;
import com.velbemex.client.entity.UserBasicInfo;
import com.velbemex.client.entity.UserViewStatsVo;
import com.velbemex.client.event.CloseBuyEvent;
import com.velbemex.client.event.CommentEvent;
import com.velbemex.client.event.CommentPostedEvent;
import com.velbemex.client.event.FeedRefreshEvent;
import com.velbemex.client.event.FollowChangedEvent;
import com.velbemex.client.event.FolderDataEvent;
import com.velbemex.client.event.LikeUpdateEvent;
import com.velbemex.client.event.LowMemoryEvent;
import com.velbemex.client.event.MemoryWarningEvent;
import com.velbemex.client.event.PinUpdateEvent;
import com.velbemex.client.event.RefreshEvent;
import com.velbemex.client.event.ShareCompleteEvent;
import com.velbemex.client.event.UserTabEvent;
import com.velbemex.client.listener.AuthorClickListener;
import com.velbemex.client.login.ui.LoginActivity;
import com.velbemex.client.request.MallRequests;
import com.velbemex.client.request.PayRequests;
import com.velbemex.client.request.StatsRequests;
import com.velbemex.client.ui.activity.mall.FeedGuideHelper;
import com.velbemex.client.ui.component.ActionSheet;
import com.velbemex.client.ui.component.UserLevelAvatar;
import com.velbemex.client.widget.ScrollViewContainer;
import com.velbemex.client.widget.pop.BasicFunctionPopWindow;
import com.velbemex.client.widget.pop.FeedDetailDownLoadPop;
import com.velbemex.client.widget.pop.popforfeedattachment.WarnDownLoadPop;
import com.velbemex.client.widget.pop.popforfeedattachment.WarnToPcDownLoadPop;
import com.evtaza.jdkit_library.helper.ViewFormatUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.universalvideoview.UniversalExoPlayer;
import com.volokh.danylo.video_player_manager.ui.UniversalMediaController;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import de.greenrobot.event.EventBus;

import app.image.EntityRouter;
import app.image.ImageLoader;
import app.checkout.FeedDetailPresenter;
import app.checkout.FeedDetailView;
import app.track.TrackEvents;
import app.draft2.AppVersion;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kt.api.helper.MyResourceHelper;
import kt.api.helper.TrailHelper;
import kt.bean.CommonAPIResultVo;
import kt.bean.KtAdvProductViewVo;
import kt.bean.KtMyResourceCreateVo;
import kt.beldario.activity.KtBasePayActivity;
import kt.beldario.activity.memberarea.KtMemberBuyActivity;
import kt.beldario.activity.userinfos.KtMyResourceActivity;
import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.KtWebEntity;
import kt.beldario.activity.web.react.ReactUrls;
import kt.beldario.guidance.CustomShowcaseView;
import kt.beldario.guidance.GuideSequence;
import kt.widget.KtCustomDiagramTextView;
import kt.widget.KtRecommendViewForFeedDetailRecommend;
import kt.widget.pop.KtOpenNoticePop;
import kt.widget.pop.KtToBeMemberPop;
import kt.widget.pop.favorite.FavoriteStarPop;
import kt.widget.pop.market.MarketCommentPop;
import kt.widget.pop.point.KtPointToCashPop;
import kt.widget.pop.probation.FeedProbationPopWindow;
import kt.widget.pop.purchase.PurchaseSuccessGenericPop;
import kt.widget.pop.share.KtShareCustomPop;
import kt.widget.pop.share.feed.FeedSharePop;

import me.gujun.android.taggroup.TagGroup;

import rx.Subscription;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * The deep-link path id reaches readPinIdFromIntent as the "id" extra together with the
 * "is_deep_link_flag" boolean, while start() uses the "pinId" extra instead. Payment hooks
 * (isPayable, startPay, createOrder, onPaySuccess) are overrides from KtBasePayActivity.
 */
@Deprecated
@DeepLink("exampleapp://pin/{id}")
public class FeedDetailActivity extends KtBasePayActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        VideoPlayerView.FullscreenExitListener, ObservableScrollViewCallbacks, FeedDetailView {

    /**
     * Parsed from the intent in onCreate before the presenter is built. It also feeds the comment
     * screen, the more-likers screen and analytics params. When parsing fails it keeps its default
     * 0 and the activity finishes.
     */
    public long pinId;
    /**
     * Set unmeasured before each rebind and on every video orientation change so it measures the
     * changed content again; buyer shows also toggle its double-scroll mode.
     */
    @BindView(R.id.scrollViewContainer)
    ScrollViewContainer scrollViewContainer;
    /**
     * Second page below the main scroll view; it is made visible only when buyer shows arrive.
     */
    @BindView(R.id.secondScrollView)
    NestedScrollView secondScrollView;
    /**
     * Holds the static header views plus the description, image, video, file-description and
     * divider views that addDescription and addFileViews insert from index 0 upward.
     */
    @BindView(R.id.detailLayout)
    public LinearLayout detailLayout;
    /**
     * Hidden together with bottomLayout while a video is shown in landscape, and shown again in
     * portrait.
     */
    @BindView(R.id.topLayout)
    View topLayout;

    /**
     * Text set by loadFeedRecommend or loadBuyerShow, telling the user what a further drag
     * reveals.
     */
    @BindView(R.id.scrollTip)
    TextView scrollTip;
    @BindView(R.id.secondScrollViewHeader)
    RelativeLayout secondScrollViewHeader;
    @BindView(R.id.textView)
    TextView textView;
    /**
     * Shown while the favorite panel is hidden; setFavoriteVisible swaps it with
     * feed_detail_edit_second.
     */
    @BindView(R.id.feed_detail_edit)
    View feed_detail_edit;
    @BindView(R.id.feed_detail_edit_second)
    View feed_detail_edit_second;
    @BindView(R.id.authorImageView)
    UserLevelAvatar authorImageView;
    @BindView(R.id.pvView)
    TextView pvView;
    /**
     * Comment rows are only appended by addComments, so the comment events clear this layout
     * before asking the presenter to reload comments.
     */
    @BindView(R.id.commentLayout)
    LinearLayout commentLayout;
    @BindView(R.id.outerCommentLayout)
    LinearLayout outerCommentLayout;
    /**
     * Shown by showPins only when at least one recommended pin arrives.
     */
    @BindView(R.id.recommendLayout)
    LinearLayout recommendLayout;
    @BindView(R.id.recommendRecyclerView)
    RecyclerView recommendRecyclerView;
    @BindView(R.id.mTagGroup)
    TagGroup mTagGroup;
    @BindView(R.id.originalFeed)
    ImageView originalFeed;

    /**
     * Top bar and bottom bar are hidden together for landscape video so the player can fill the
     * screen.
     */
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;

    @BindView(R.id.pinBtn)
    ImageView pinBtn;
    @BindView(R.id.shareBtn)
    View shareBtn;

    @BindView(R.id.likeView)
    TextView likeView;
    @BindView(R.id.likeImageView)
    ImageView likeImageView;
    @BindView(R.id.authorNameView)
    TextView authorNameView;
    @BindView(R.id.folderNameView)
    TextView folderNameView;

    @BindView(R.id.scroll_view)
    ObservableScrollView observableScrollView;
    @BindView(R.id.buyerShowLayout)
    LinearLayout buyerShowLayout;
    @BindView(R.id.buyerShowRecyclerView)
    RecyclerView buyerShowRecyclerView;
    /**
     * Text, background and text color follow isFollowed; hidden on the user's own feed.
     */
    @BindView(R.id.followBtn)
    Button followBtn;

    // follow status variables
    private boolean isSelfFeed = false;
    /**
     * Set from the feed in updateFollowState, from the presenter in showFollowState, and flipped
     * in showFollowResult after a successful toggle.
     */
    private boolean isFollowed = false;

    /**
     * Updated only when the feed reports a positive comment count; moreComment opens the full list
     * only while it is above zero.
     */
    private int commentTotal = 0;
    @BindView(R.id.likeLayout)
    LinearLayout likeLayout;
    @BindView(R.id.waitLike)
    TextView waitLike;
    @BindView(R.id.moreCommentView)
    LinearLayout moreCommentView;
    @BindView(R.id.simpleText)
    TextView simpleText;
    @BindView(R.id.normalPointText)
    TextView normalPointText;
    @BindView(R.id.normalCashText)
    TextView normalCashText;
    @BindView(R.id.txtTitleAttachment)
    TextView txtTitleAttachment;
    @BindView(R.id.imgAttachment)
    ImageView imgAttachment;
    @BindView(R.id.txtClickAttachment)
    TextView txtClickAttachment;
    @BindView(R.id.signAttachmentOld)
    TextView signAttachmentOld;

    /**
     * Local like state. It is loaded from the feed in bindLikeState and flipped by likeToggle
     * right after the presenter call, so the icon and count update before any server answer.
     */
    private boolean isLiked;
    @BindView(R.id.bottomProductLayout)
    View bottomProductLayout;
    @BindView(R.id.product_cover)
    ImageView productCover;
    @BindView(R.id.product_name)
    TextView productName;
    @BindView(R.id.txtProductPurchase)
    TextView txtProductPurchase;
    /**
     * simpleBottom carries a single label; normalBottom carries separate points and cash labels.
     * bindProduct shows one and hides the other.
     */
    @BindView(R.id.simpleBottom)
    LinearLayout simpleBottom;
    @BindView(R.id.normalBottomLayout)
    LinearLayout normalBottom;
    /**
     * Cover shown over member-only content. Comment, like, folder and pin handlers return early
     * while it is visible, and its touch listener consumes every touch.
     */
    @BindView(R.id.coverAllP)
    View coverAllP;
    @BindView(R.id.coverAllBtn)
    View coverAllBtn;

    @BindView(R.id.bottomAttachmentLayout)
    RelativeLayout bottomAttachmentLayout;
    @BindView(R.id.saySomething)
    View saySomething;
    @BindView(R.id.noCommentSofa)
    ImageView noCommentSofa;
    @BindView(R.id.feedRecommendP)
    View feedRecommendP;

    @BindView(R.id.layout_expert)
    View layoutExpert;
    private WarnDownLoadPop warnDownloadPop;

    //----------------------new design view-----------------------
    @BindView(R.id.like_custom_view)
    KtCustomDiagramTextView likeCustomView;
    @BindView(R.id.comment_custom_view)
    KtCustomDiagramTextView commentCustomView;
    @BindView(R.id.share_custom_view)
    KtCustomDiagramTextView shareCustomView;
    @BindView(R.id.txtbottomStar)
    TextView txtbottomStar;

    //----------UI components------------------
    private static final int FOLLOW_BTNR_BACK = -1489325;
    /**
     * Packed ARGB int passed to setTextColor for the followed state, paired with the
     * button_border_grey background.
     */
    private static final int FOLLOW_BTND_BACK = -7237231;

    private FavoriteStarPop favoritePop;
    private FeedProbationPopWindow productPop;
    private PurchaseSuccessGenericPop purchasePop;

    @BindView(R.id.layout_favorite)
    View layoutFavorite;
    @BindView(R.id.rootFavoriteView)
    View rootFavoriteView;
    private MarketCommentPop marketCommentPop;
    private KtPointToCashPop pointToCashPop;
    /**
     * Assigned by showGuideLayout during binding. isDetailReady needs it non-null, so the share
     * dialog is refused until a feed has been bound once.
     */
    public RelativeLayout guideLayout;
    /**
     * Last image view tapped for the photo viewer. The exit shared-element callback maps the
     * transition to this view.
     */
    private View transitionView;

    /**
     * Null until the presenter delivers data through showFeedDetail; most entry points return
     * early through isDataNull while it is null.
     */
    private FeedDetailViewVo feedDetail;
    /**
     * Set in onStart and read by reportStayTime from onStop, so each visible period is measured
     * separately.
     */
    private Long viewStartTime;

    private ProgressDialog progressDialog;
    /**
     * Boxed count kept in step with the like toggle; updateLikeState and setLikeCount skip all
     * work while it is null.
     */
    private Integer likeCount = 0;
    /**
     * Set when a share goes through onWeChatShare. onResume clears it and sends a share point
     * notice once when the user comes back.
     */
    private boolean pendingSharePoint;

    private KtShareCustomPop sharePop;
    private KtOpenNoticePop noticePop;
    private KtToBeMemberPop toBeMemberPop;
    private FeedDetailDownLoadPop downloadPop;
    private WarnToPcDownLoadPop warnToPcPop;

    /**
     * Pixel sizes read once in loadDimens, before any view that uses them is built.
     */
    private int smallMargin;
    private int bigMargin;
    private int bigUserImageSize;
    private int smallUserImageSize;
    private int tinySpacing;

    /**
     * Frame of the video playing on the pre-Lollipop path. onConfigurationChanged resizes it for
     * landscape and restores its saved size for portrait.
     */
    private View videoLayoutView;
    /**
     * Every exo player built by addVideoFileWithCover is added here, and pauseVideos walks the
     * whole list.
     */
    private ArrayList<UniversalExoPlayer> players = new ArrayList<>();
    /**
     * Exo player most recently started by a play tap. Landscape and portrait resizing act on its
     * parent frame; onStop saves its position and drops it.
     */
    private UniversalExoPlayer exoPlayer;
    private FrameLayout videoContainer;
    /**
     * videoScrollPending marks that the fullscreen scroll lock has recorded its position.
     * isVideoFullscreen and isVideoLandscape make touch moves and the back key act on the video
     * rather than the page.
     */
    private boolean videoScrollPending, isVideoFullscreen, isVideoLandscape;

    /**
     * Pre-Lollipop sizes saved on entering landscape, so the portrait branch can restore the
     * player and its container exactly.
     */
    private int videoHeightBeforeFull, videoWidthBeforeFull, videoViewWidth, videoViewHeight, videoScrollY;
    private com.universalvideoview.UniversalMediaController fullScreenMediaController;

    private VideoPlayerView videoPlayerView;
    private UniversalMediaController videoMediaController;
    /**
     * Single manager shared by all pre-Lollipop video views, started through playNewVideo and
     * stopped in onStop; its metadata listener does nothing.
     */
    private com.volokh.danylo.video_player_manager.manager.VideoPlayerManager<com.volokh.danylo.video_player_manager.meta.MetaData> videoPlayerManager =
            new com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager(metaData -> {
            });

    /**
     * Covers and play icons of pre-Lollipop videos. onStop makes them visible again so a stopped
     * video shows its cover on return.
     */
    private List<ImageView> coverImages = new ArrayList<>();
    private List<ImageView> playIcons = new ArrayList<>();

    /**
     * Built in onCreate with this activity as both context and view. Most data loading goes
     * through it, and its answers come back through the FeedDetailView callbacks.
     */
    private FeedDetailPresenter<FeedDetailView> feedDetailPresenter;
    private DetailBuyerShowAdapter buyerShowAdapter;
    private DetailRecommendPinterestAdapter recommendAdapter;


    /**
     * Sets the exit shared-element callback used when returning from the photo viewer. Most
     * overrides only log and defer to the default behavior; the mapping override is what matters.
     */
    private void setupSharedElementCallback() {
        ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public View onCreateSnapshotView(Context context, Parcelable snapshot) {
                Logger.debug("onCreateSnapshotView : ");
                return super.onCreateSnapshotView(context, snapshot);
            }

            @Override
            public Parcelable onCaptureSharedElementSnapshot(View sharedElement, Matrix viewToGlobalMatrix, RectF screenBounds) {
                Logger.debug("onCaptureSharedElementSnapshot : ");
                return super.onCaptureSharedElementSnapshot(sharedElement, viewToGlobalMatrix, screenBounds);
            }

            @Override
            public void onSharedElementsArrived(List<String> sharedElementNames, List<View> sharedElements, OnSharedElementsReadyListener listener) {
                super.onSharedElementsArrived(sharedElementNames, sharedElements, listener);
                Logger.debug("onSharedElementsArrived : ");
            }

            @Override
            public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedSnapshots) {
                super.onSharedElementStart(sharedElementNames, sharedElements, sharedSnapshots);
                Logger.debug("onSharedElementStart : ");
            }

            @Override
            public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedSnapshots) {
                super.onSharedElementEnd(sharedElementNames, sharedElements, sharedSnapshots);
                Logger.debug("onSharedElementEnd : ");
            }

            @Override
            public void onRejectSharedElements(List<View> rejectedSharedElements) {
                super.onRejectSharedElements(rejectedSharedElements);
                Logger.debug("onRejectSharedElements : ");
            }

            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                super.onMapSharedElements(names, sharedElements);
                Logger.debug("onMapSharedElements : ");
                // With no tapped image the default name-to-view mapping is left alone.
                if (transitionView != null) {
                    // Both collections are cleared so the only shared element is the tapped image,
                    // under its own transition name. Image slices all share one transition name,
                    // so matching by name alone could pick the wrong slice.
                    names.clear();
                    sharedElements.clear();
                    String str = ViewCompat.getTransitionName(transitionView);
                    names.add(str);
                    sharedElements.put(str, transitionView);
                }
            }
        });
    }

    /**
     * Sends feed and ad-product ids and titles to MobclickAgent, with empty titles sent as "". It
     * reads getAdvProductViewVo without a null check, and its only caller is the buy click of
     * bindAdvProduct, which exists only when that product is non-null.
     */
    private void trackTaobaokeEvent() {
        if (isDataNull()) return;
        Map<String, String> map = new HashMap<>();
        map.put("feedId", feedDetail.getFeedId() + "");
        map.put("feedTitle", org.parceler.apache.commons.lang.StringUtils.isEmpty(feedDetail.getTitle()) ? "" : feedDetail.getTitle());
        map.put("productId", feedDetail.getAdvProductViewVo().getId() + "");
        map.put("productTitle", org.parceler.apache.commons.lang.StringUtils.isEmpty(feedDetail.getAdvProductViewVo().getTitle()) ? "" : feedDetail.getAdvProductViewVo().getTitle());
        MobclickAgent.onEvent(getApplicationContext(), "taobaoke", map);
    }

    private void updateFollowButton() {
        if (isDataNull()) return;
        // Logged-out users always see the button in its not-followed label without any server
        // check.
        if (!UserSession.isLoggedIn()) {
            followBtn.setVisibility(View.VISIBLE);
            followBtn.setText("+关注");
        } else if (!(isSelfFeed = isMyFeed(feedDetail))) {
            followBtn.setVisibility(View.VISIBLE);
            //check status
            if (ViewFormatUtils.Companion.isNotNull(feedDetailPresenter)) {
                // The presenter answers through showFollowState, which sets the label and colors.
                // This path runs on FollowChangedEvent, unlike updateFollowState, which trusts the
                // feed's own follow flag.
                this.feedDetailPresenter.checkFollowing(feedDetail.getAuthorId());
            }
        } else {
            followBtn.setVisibility(View.GONE);
        }
    }

    private List<MaterialShowcaseView> buildShowcaseViews() {
        List<MaterialShowcaseView> showcases = new ArrayList<>();
        // Like, share and pin showcases are always added in that order. showFeatureGuide uses the
        // size of this list to find the last item.
        showcases.add(FeedGuideHelper.showFeedDetailShowcase(this, likeImageView, "每个点赞都是一份鼓励", null));
        showcases.add(FeedGuideHelper.showFeedDetailShowcase(this, shareBtn, "发现好作品，赶快分享给大家看吧！", null));
        showcases.add(FeedGuideHelper.showFeedDetailShowcase(this, pinBtn, "把喜欢的内容装进口袋～", "触手可及"));
        // check comment type
        if (feedDetail != null && feedDetail.getFeedShowType() == FeedShowType.NOMAL) {
            // The fourth step, pointing at the comment view, is added only for the NOMAL show
            // type.
            showcases.add(FeedGuideHelper.showFeedDetailShowcase(this, commentCustomView, "有什么想和作者说的", "在这里写下来吧"));
        }
        return showcases;
    }

    private void openMemberBuy() {
        KtMemberBuyActivity.Companion.start(activity, "from = FeedDetail");
    }

    private void showToBeMemberPop() {
        // The pop is created once and reused; its confirm listener opens member purchase with a
        // source label.
        if (toBeMemberPop == null) {
            toBeMemberPop = new KtToBeMemberPop(activity);
            toBeMemberPop.setConfirmListener(() -> KtMemberBuyActivity.Companion.start(activity, "from = 下载教案提示成为会员弹窗"));
        }
        // Shown centered over the header view, as the other pops in this activity are.
        toBeMemberPop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);

    }

    /**
     * Check order decides the outcome. A member on trial with a member-free product not yet bought
     * gets the probation pop with flag 3. A product that needs buying goes to the order page.
     * Otherwise the attachment may be opened, and members with a member-free product get it
     * claimed.
     */
    private void handleProductPurchase() {
        // Checked first so a trial member is offered the trial pop (flag 3) before any purchase or
        // claim path can run.
        if ((UserSession.isMemberGTrail() || UserSession.isMemberPTrail())
                && FeedDetailPresenter.Companion.isFreeProduct(feedDetail.getProductViewVo()) &&
                !FeedDetailPresenter.Companion.isBought(feedDetail.getProductViewVo())) {
            showProductPop(3);
            return;
        }
        // A product that still needs buying goes to the order page with onlyPoint false and stops
        // here.
        if (FeedDetailPresenter.Companion.canPurchase(feedDetail.getProductViewVo())) {
            openOrderPay(false);
            return;
        }
        // From here on, both later steps can run for the same tap. A bought product opens its
        // first attachment through showLoading, and a member with a member-free product is also
        // claimed through checkProductBought.
        AnalyticsUtils.trackEventWithParams("check_dj", TrackEvents.Companion.params("页面", "feed详情页"));
        if (FeedDetailPresenter.Companion.isBought(feedDetail.getProductViewVo())) {
            showLoading();
        }
        if (FeedDetailPresenter.Companion.isMember() && FeedDetailPresenter.Companion.isFreeProduct(feedDetail.getProductViewVo())) {
            checkProductBought(true, feedDetail.getProductViewVo());
        }
    }

    @BindView(R.id.adv_product_layout)
    LinearLayout advProductLayout;
    @BindView(R.id.adv_product_img)
    ImageView advProductImg;
    @BindView(R.id.adv_product_title)
    TextView advProductTitle;
    @BindView(R.id.adv_product_desc)
    TextView advProductDesc;
    @BindView(R.id.adv_product_buy)
    Button advProductBuy;

    private void bindAdvProduct() {
        // The ad panel is driven only by the presence of an ad product on the feed.
        AdvProductViewVo info = feedDetail.getAdvProductViewVo();
        if (info != null) {
            ViewUtils.showView(advProductLayout);
            //image
            int w = ConvertUtils.dp2px(65.0F);
            int h = ConvertUtils.dp2px(50.0F);
            loadImageResized(info.getCoverImg(), w, h, advProductImg);
            ViewUtils.setTexts(new TextView[]{advProductTitle, advProductDesc}, new String[]{info.getTitle(), info.getDescription()});
            // The click tracks the ad, then opens the product URL in the web activity with its
            // title and cover.
            advProductBuy.setOnClickListener((v) -> {
                trackTaobaokeEvent();
                KtWebEntity e = new KtWebEntity();
                e.setUrl(info.getUrl());
                e.setTitle(info.getTitle());
                e.setCoverImage(info.getCoverImg());
                KtWebAct.Companion.start(activity, e);
            });
        } else {
            ViewUtils.hideView(advProductLayout);
        }
    }

    private void bindAttachmentButtons() {
        // bind button text
        if (UserSession.isLoggedIn() && feedDetailPresenter.isFeedCollected()) {
            //button to open file
            ViewUtils.setText(ViewFormatUtils.Companion.getStringById(R.string.feed_attachment_btn_msg_look), txtClickAttachment);
        } else if (feedDetailPresenter.isTeachingPlan(feedDetail.getFeedCategory())) {
            // Label priority: a logged-in user with the feed already collected gets the view
            // label; otherwise a teaching plan gets the download label; anything else gets the
            // free-fetch label.
            ViewUtils.setText(ViewFormatUtils.Companion.getStringById(R.string.feed_attachment_btn_msg_download), txtClickAttachment);
        } else {
            //free fetch
            ViewUtils.setText(ViewFormatUtils.Companion.getStringById(R.string.feed_attachment_btn_msg_freefetch),
                    txtClickAttachment);
        }
        // bind signMsg
        if (feedDetailPresenter.isAttachmentMemberOnly()) {
            // The sign text follows its own order: member-only attachments first, then teaching
            // plans, otherwise the nothing string.
            ViewUtils.setText(getString(R.string.member_only_enjoy), signAttachmentOld);
        } else if (feedDetailPresenter.isTeachingPlan(feedDetail.getFeedCategory())) {
            ViewUtils.setText(getString(R.string.member_can_download_directly), signAttachmentOld);
        } else {
            ViewUtils.setText(getString(R.string.nothing), signAttachmentOld);
        }
    }

    private void showGuideLayout() {
        // The result is kept in guideLayout, which is also the readiness signal checked by
        // isDetailReady.
        guideLayout = FeedGuideHelper.createAuthorView(this, feedDetail);
    }

    private void bindAuthor() {
        // When the feed has no author the avatar, click handler and name keep whatever they showed
        // before.
        UserBasicInfo user = feedDetail.getAuthorVo();
        //头像
        if (user != null) {
            authorImageView.setAvatar(bigUserImageSize, user.avatar, user.level);
            // Tapping the avatar opens the author through AuthorClickListener with the feed's
            // author id.
            authorImageView.setOnClickListener(new AuthorClickListener(activity, feedDetail.getAuthorId()));
            ViewUtils.setText(user.userName, authorNameView);
        }
    }

    private void setupRecyclerViews() {
        setupRecommend(tinySpacing);
        setupBuyerShow(tinySpacing);
    }

    private void bindAttachment() {
        //hide product view and favorite view
        setProductVisible(false);
        setFavoriteVisible(false);
        // The attachment panel uses only the first attachment. The feed cover, not a file preview,
        // is shown as its 71 dp square image.
        if (ViewFormatUtils.Companion.isCollectionNotEmpty(feedDetail.getAttachments())) {

            setAttachmentVisible(true);
            FileViewVo v = feedDetail.getAttachments().get(0);
            ViewUtils.setText(v.fileName, txtTitleAttachment);
            // dp2px turns 71 dp into device pixels so the cover is requested at its displayed
            // size.
            int coverImgSize = ConvertUtils.dp2px(71.0F);
            ImageLoader.Companion.loadSized(activity, feedDetail.getCoverImg(), imgAttachment, coverImgSize, coverImgSize);
            // bind button name
            bindAttachmentButtons();
            //bind action
            ViewClickUtil.setOnDebouncedClickListener(txtClickAttachment, () -> {
                // ensureLoggedIn returns true after launching login, so the tap ends there for
                // logged-out users.
                if (ensureLoggedIn()) return;
                AnalyticsUtils.trackEvent("jaxq_xz");
                // A collected feed opens its attachment and then also falls through to
                // reportShareResource.
                if (feedDetailPresenter.isFeedCollected()) {
                    feedDetailPresenter.openAttachment(this, v);
                } else {
                    // not bought
                    if (!FeedDetailPresenter.Companion.isMember() && feedDetailPresenter.isAttachmentMemberOnly()) {
                        // Non-members face a member-only attachment first; for other attachments
                        // they are offered sharing instead, and its completion reports the
                        // resource.
                        showToBeMemberPop();
                        return;
                    }
                    if (!FeedDetailPresenter.Companion.isMember()) {
                        // share
                        showShareDialog();
                        return;
                    }
                }
                // Reached by members and by collected feeds. A successful report for a
                // not-yet-collected feed shows the success pop and reloads the page.
                reportShareResource();
            });
        } else {
            setAttachmentVisible(false);
        }
    }

    private void bindProduct() {
        if (isDataNull()) return;
        //hide attachment view and favorite view
        setAttachmentVisible(false);
        setFavoriteVisible(false);

        // With no product the product panel stays hidden; attachment and favorite panels were
        // already hidden above, so the bottom bar is empty in that case.
        if (ViewFormatUtils.Companion.isNotNull(feedDetail.getProductViewVo())) {
            setProductVisible(true);
            ProductViewVo product = feedDetail.getProductViewVo();
            //bind product view
            ViewUtils.setText(feedDetail.getProductViewVo().getName(), productName);
            // Product thumbnail is requested at 24 dp square, converted to pixels.
            int r = ConvertUtils.dp2px(24.0F);
            ImageLoader.Companion.loadSized(activity, product.getImg(), productCover, r, r);
            //hide buyshow if null
            if (product.getSaleTotal().compareTo(0) > 0) {
                // The sales label appears only for a positive sale total. A total of 1523 becomes
                // the format string filled with formatCount(1523).
                ViewUtils.showView(txtProductPurchase);
                String msg = ViewFormatUtils.Companion.getStringById(R.string.act_feed_for_buy_format);
                ViewUtils.setText(String.format(msg, ViewFormatUtils.Companion.formatCount((long) product.getSaleTotal().intValue())), txtProductPurchase);
            } else {
                ViewUtils.hideView(txtProductPurchase);
            }
            //default is user
            Role role = Role.USER;
            // Defaults to USER, so logged-out users and users with no cached profile take the
            // regular-user labels.
            if (UserSession.isLoggedIn()) {
                if (UserSession.getUserVo() != null) {
                    role = UserSession.getUserVo().getRole();
                }
            }
            // Any role other than MEMBER_P1 and MEMBER_G1 counts as a regular user here, including
            // trial roles.
            boolean isUser = (role != Role.MEMBER_P1 && role != Role.MEMBER_G1);

            //check product state
            boolean isbuy = product.isBought();
            // A member price counts only when present and above zero; null or 0.00 means no member
            // price.
            boolean hasMemberPrice = (product.getMemberCash() != null && product.getMemberCash().compareTo(BigDecimal.ZERO) > 0);

            if (isUser) {
                if (hasMemberPrice) {
                    // This branch only changes the label of simpleText and does not switch panels,
                    // so whichever bottom panel was visible before stays visible.
                    ViewUtils.setText(isbuy ? "您已购买，去打印" : "¥" + product.getCash() + "购买",
                            simpleText);
                } else {
                    if (isbuy) {
                        ViewUtils.showView(simpleBottom);
                        ViewUtils.hideView(normalBottom);
                        ViewUtils.setText("您已购买，去打印", simpleText);
                    } else {
                        ViewUtils.showView(normalBottom);
                        ViewUtils.hideView(simpleBottom);
                        // Points label is the whole-yuan part of the cash price times 100; a cash
                        // price of 9.90 gives intValue 9 and a label starting with 900.
                        ViewUtils.setText(product.getCash().intValue() * 100 + "积分兑换", normalPointText);
                        ViewUtils.setText("¥" + product.getCash() + "购买", normalCashText);
                    }
                }
            } else {
                // vip , isbuy,hasMemberPrice - > pay or download
                ViewUtils.showView(simpleBottom);
                // Members always get the single-label panel; its text depends on whether a member
                // price exists and whether the product is already bought.
                ViewUtils.hideView(normalBottom);

                if (hasMemberPrice) {
                    // A member price means a discounted purchase label showing getMemberCash, or
                    // the bought label once bought.
                    ViewUtils.setText(isbuy ? "您已购买，去打印" : "会员特价，¥" + product.getMemberCash() + "购买", simpleText);
                } else {
                    // Without a member price members claim the product for free, so the label is
                    // either claim or claimed.
                    ViewUtils.setText(isbuy ? "您已领取，去打印" : "会员免费领取", simpleText);
                }
            }
        } else {
            setProductVisible(false);
        }
    }

    private void bindActionButtons() {
        //hide attachment and product view
        setProductVisible(false);
        setAttachmentVisible(false);
        //show favorite view
        setFavoriteVisible(true);
        //set state
        setPinState(feedDetail.isPined());
        // setLikeIcon takes the unselected flag, hence the negation of isLiked.
        setLikeIcon(!isLiked);
        setLikeCount(feedDetail.getLikeCount());
    }

    private void loadDescriptionAndFiles() {
        // Starting at 0 puts the dynamic content above the layout's static children; each helper
        // returns the next free index.
        int index = 0;
        index = addDescription(index);
        addFileViews(index);
    }

    private void updateFollowState() {

        // Same branching as updateFollowButton, but the followed state comes from the feed rather
        // than a presenter check; used while binding a freshly loaded feed.
        if (!UserSession.isLoggedIn()) {
            followBtn.setVisibility(View.VISIBLE);
            followBtn.setText("+关注");
        } else if (!(isSelfFeed = isMyFeed(feedDetail))) {
            followBtn.setVisibility(View.VISIBLE);
            // The flag is stored so a later toggle result in showFollowResult flips from the right
            // state.
            isFollowed = feedDetail.isFollow();
            if (isFollowed) {
                followBtn.setText("已关注");
                followBtn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_border_grey));
                followBtn.setTextColor(FOLLOW_BTND_BACK);
            } else {
                followBtn.setText("+关注");
                followBtn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_border_red));
                followBtn.setTextColor(FOLLOW_BTNR_BACK);
            }
        } else {
            followBtn.setVisibility(View.GONE);
        }
    }

    private void loadFeedRecommend() {
        // Recommended pins come back through showPins.
        scrollTip.setText("继续拖动，查看更多相关图文");
        if (ViewFormatUtils.Companion.isNotNull(feedDetailPresenter)) {
            feedDetailPresenter.loadPins(feedDetail.getFeedId());
        }
    }

    private void loadBuyerShow() {
        // Buyer shows are loaded by the product id and come back through showBuyerShows; only
        // PRODUCT feeds reach this method.
        ViewUtils.setText("继续拖动，查看买家秀", scrollTip);
        if (ViewFormatUtils.Companion.isNotNull(feedDetailPresenter)) {
            feedDetailPresenter.loadBuyerShows(feedDetail.getProductViewVo().getId());
        }

    }

    private void bindTags() {
        String tag;
        //set tags default value
        if (feedDetail.getTag().length() > 0) {
            // Tags are split by AppUtils.splitTags and copied into a LinkedList so the original
            // marker can be removed before display.
            tag = feedDetail.getTag();
            String[] parts = AppUtils.splitTags(tag);
            List<String> tagList = new LinkedList<>();
            Collections.addAll(tagList, parts);
            //show original layout
            if (tagList.contains("原创")) {
                // The original tag becomes the originalFeed badge instead of a chip; List.remove
                // drops only its first occurrence.
                ViewUtils.showView(originalFeed);
                tagList.remove("原创");
            } else {
                ViewUtils.hideView(originalFeed);
            }
            // A zero-length array passed to toArray would be replaced; sizing it to the list
            // avoids the extra allocation.
            String[] tags = new String[tagList.size()];
            tags = tagList.toArray(tags);
            mTagGroup.setTags(tags);
            // Tapping a chip opens the tag result screen for that tag text.
            mTagGroup.setOnTagClickListener(tag1 -> TagResultActivity.launch(activity, tag1));
        } else {
            ViewUtils.hideView(originalFeed);
        }
    }

    private void bindLikeState() {
        // Resets local like state from the server on every bind, undoing any optimistic toggle not
        // yet reflected in the feed.
        isLiked = feedDetail.isLike();
        setLikeIcon(!isLiked);
        likeCount = feedDetail.getLikeCount();
        setLikeCount(feedDetail.getLikeCount());
        setPinState(feedDetail.isPined());
        // The product id is handed to the pay base class; startPay refuses to order while it is
        // not positive.
        if (feedDetail.getProductViewVo() != null) {
            setProductId(feedDetail.getProductViewVo().getId());
        }
    }

    /**
     * Opens the feed with this id. The id travels as text under "pinId", as readPinIdFromIntent
     * reads it.
     */
    public static void start(Context context, Long pinId) {
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtra("pinId", String.valueOf(pinId));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK on
        // Android.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void readPinIdFromIntent() {
        Intent intent = getIntent();
        // Deep-link launches carry the id under "id" with the deep-link flag set; start() launches
        // carry it under "pinId".
        boolean isDeepLink = intent.getBooleanExtra("is_deep_link_flag", false);
        String tmp = isDeepLink ? intent.getStringExtra("id") : intent.getStringExtra("pinId");
        try {
            // Long.valueOf throws NumberFormatException for both a missing extra and non-numeric
            // text, so either case toasts and finishes.
            pinId = Long.valueOf(tmp);
        } catch (NumberFormatException e) {
            // finish() does not stop onCreate, which goes on to build the presenter with pinId
            // still 0.
            ToastUtil.success("获取文章出错");
            finish();
        }
    }

    private void loadDimens() {
        bigMargin = getResources().getDimensionPixelOffset(R.dimen.layout_margin_big);
        smallMargin = getResources().getDimensionPixelOffset(R.dimen.layout_margin_small);
        bigUserImageSize = getResources().getDimensionPixelSize(R.dimen.user_image_size_big);
        smallUserImageSize = getResources().getDimensionPixelOffset(R.dimen.user_image_size_small);
        tinySpacing = getResources().getDimensionPixelSize(R.dimen.tiny_spacing);
    }

    @Override
    protected void onFirstFocus() {
        super.onFirstFocus();
        // Scroll callbacks are registered here rather than in onCreate; onScrollChanged applies
        // the fullscreen scroll lock.
        observableScrollView.setScrollViewCallbacks(this);
        //set recycler view init
        setupRecyclerViews();
        // Adapters must exist before the presenter's callbacks deliver pins or buyer shows.
        setupCoverClicks();
        // The first load asks for feed, likes and comments together.
        refreshPresenter(true, true, true);
        Logger.debug("doFirstIn");
    }

    private void setupRecommend(int margin) {
        // Item width base is the screen width minus three margins, for both edges and the gap
        // between the two columns; on a 1080 px screen with an 8 px margin that is 1056.
        recommendAdapter = new DetailRecommendPinterestAdapter(this,
                AppUtils.getScreenSize(activity)[0] - margin * 3, false, Glide.with(this));
        recommendRecyclerView.setAdapter(recommendAdapter);
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager
                (2, StaggeredGridLayoutManager.VERTICAL);
        // Both grids sit inside scroll views, so auto-measure lets them wrap their content. With
        // nested scrolling off, the outer view does all the scrolling.
        layoutManager.setAutoMeasureEnabled(true);
        recommendRecyclerView.setLayoutManager(layoutManager);
        recommendRecyclerView.setNestedScrollingEnabled(false);
        recommendRecyclerView.setHasFixedSize(true);
    }


    private void setupBuyerShow(int margin) {
        buyerShowAdapter = new DetailBuyerShowAdapter(this,
                AppUtils.getScreenSize(activity)[0] - margin * 3, false, Glide.with(this));
        buyerShowRecyclerView.setAdapter(buyerShowAdapter);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager
                (2, StaggeredGridLayoutManager.VERTICAL);
        buyerShowRecyclerView.setLayoutManager(layoutManager);
        buyerShowRecyclerView.setNestedScrollingEnabled(false);
        buyerShowRecyclerView.setHasFixedSize(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupCoverClicks() {
        // The cover's button leads to member purchase.
        ViewClickUtil.setOnDebouncedClickListener(coverAllBtn, () -> {
            KtMemberBuyActivity.Companion.launch(activity, "feedDetail");
        });
        // swallow touches while the member-only cover is shown
        coverAllP.setOnTouchListener((v, event) -> true);
        // The expert badge needs login, tracks a click and opens the talent page in a web view.
        ViewClickUtil.setOnLoginRequiredClickListener(layoutExpert, activity, () -> {
            AnalyticsUtils.trackEventWithLabel(TrackEvents.Companion.expertClickEvent(), "feed页");
            AppUtils.openWebView(this, ReactUrls.Companion.getTalentUrl(), "达人");
        });
    }

    private boolean ensureLoggedIn() {
        if (!UserSession.isLoggedIn()) {
            // Login is started for a result with request code 31; callers treat a true return as
            // stop.
            NewBaseActivity.launchActivityForResult(activity, LoginActivity.class, 31);
            return true;
        }
        return false;
    }

    /**
     * Pauses every registered exo player. A player whose pause throws gets release(true) instead.
     */
    private void pauseVideos() {
        // A failing pause falls back to release(true), so no player keeps playing when another
        // starts or the activity finishes.
        if (!players.isEmpty()) {
            for (UniversalExoPlayer player : players) {
                try {
                    player.pause();
                } catch (Exception e) {
                    player.release(true);
                }
            }
        }
    }

    private boolean isDataNull() {
        return feedDetail == null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a video is fullscreen or landscape, move events are swallowed so the page cannot
        // scroll. Down and up events still pass, so the video controls keep working.
        if (ev.getAction() == MotionEvent.ACTION_MOVE
                && (isVideoFullscreen || isVideoLandscape)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        pauseVideos();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // An open notice pop takes the back press and closes with its animation instead of leaving
        // the screen.
        PopupWindow pop = noticePop;
        if (pop != null && pop.isShowing()) {
            noticePop.dismissWithAnimation();
        } else {
            super.onBackPressed();
        }
    }

    public boolean isDetailReady() {
        // Both the layout binding and a bound feed are needed before sharing is allowed.
        return detailLayout != null && guideLayout != null;
    }

    public void openComment() {
        openCommentInput(true, -1, null);
    }

    public void showMarketComment() {
        // Shown only when AppVersion reports a new version and the preference check returns false;
        // the pop is created once and reused.
        if (AppVersion.Companion.isNewVersion() && !AppPreferences.shouldShowVersionComment()) {
            if (marketCommentPop == null) {

                //init
                marketCommentPop = new MarketCommentPop(activity);
            }

            marketCommentPop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
        }
    }

    public void showPointToCash() {
        // One-shot: the preference is cleared before the pop is shown, so a later call does
        // nothing until it is set again.
        if (AppPreferences.isPointToCashPopShown()) {
            AppPreferences.clearPointToCashPop();
            if (this.pointToCashPop == null) {
                this.pointToCashPop = new KtPointToCashPop(this.activity);
            }
            pointToCashPop.showAtLocation(this.getHeaderView(), Gravity.CENTER, 0, 0);
        }
    }

    private void showGuidance() {
        // Two guide stages keyed by id. The first shows like and favorite; once the first is
        // recorded as shown, the second shows comment and share.
        GuideSequence guide = new GuideSequence(this, "feed_detail_bottom1");
        List<CustomShowcaseView> sequence = new ArrayList<>();
        if (guide.hasShown()) {
            // show guidance2
            guide = new GuideSequence(this, "feed_detail_bottom2");
            // The numbers 0 to 3 passed to showCustomShowcase pick the variant for like, comment,
            // share and favorite.
            sequence.add(FeedGuideHelper.showCustomShowcase(this, commentCustomView,
                    1, "feed_detail_bottom2"));
            sequence.add(FeedGuideHelper.showCustomShowcase(this, shareCustomView,
                    2,
                    "feed_detail_bottom2"
            ));

        } else {
            //like
            sequence.add(FeedGuideHelper.showCustomShowcase(this, likeCustomView, 0,
                    "feed_detail_bottom1"));
            sequence.add(FeedGuideHelper.showCustomShowcase(this, layoutFavorite, 3,
                    "feed_detail_bottom1"));
        }
        // Steps run in the order they were added, and start() begins the sequence for the chosen
        // key.
        for (CustomShowcaseView v : sequence) {
            guide.add(v);
        }
        guide.start();

    }

    public void checkDataReady() {
        if (isDataNull()) return;
    }


    @OnClick(R.id.txt_back)
    void back() {
        onBackPressed();
    }


    public boolean hasProduct() {
        if (isDataNull()) return false;
        return feedDetail.getProductViewVo() != null;
    }

    public boolean hasAttachment() {
        if (isDataNull()) return false;
        return feedDetail.getAttachments() != null
                && feedDetail.getAttachments().size() > 0 && feedDetail.getAttachments().get(0) != null;
    }

    public boolean isTeachingPlan() {
        if (isDataNull()) return false;
        return hasAttachment() && FeedCategory.TEACHING_PLAN_REAL == feedDetail.getFeedCategory();
    }


    public boolean isPresenterReady() {
        return feedDetailPresenter.isOwnFeed();
    }


    @OnClick(R.id.moreCommentView)
    void moreComment() {
        // With no recorded comments the more view does nothing.
        if (commentTotal > 0) {
            openCommentInput(false, -1, null);
        }
    }

    @OnClick(R.id.followBtn)
    void toggleFollow() {
        if (isDataNull()) return;
        if (ViewFormatUtils.Companion.isNotNull(feedDetailPresenter)) {
            // The presenter answers through showFollowResult, which flips isFollowed.
            feedDetailPresenter.toggleFollowUser2(feedDetail.getAuthorId());
        }
    }


    private void refreshPresenter(boolean feed, boolean likes, boolean comment) {
        // A local copy avoids a second field read; before onCreate has built the presenter this
        // does nothing.
        FeedDetailPresenter<FeedDetailView> presenter = this.feedDetailPresenter;
        if (presenter != null) {
            // The three flags come back into showFeedDetail. feed rebuilds the description and
            // files and loads recommendations or buyer shows; likes updates the like layout. All
            // false is used as a plain refresh.
            presenter.loadFeedDetail(feed, likes, comment);
        }
    }

    private void loadFeed(boolean feed, boolean likes, boolean comment) {
        if (isDataNull()) return;
        // Like state is bound first, then the category decides the bottom panel. showFeatureGuide
        // runs after showByCategory because it picks its guide from which top and bottom action
        // views are visible.
        if (ViewFormatUtils.Companion.isNotNull(feedDetailPresenter)) {
            bindLikeState();
            feedDetailPresenter.showByCategory(feedDetail.getFeedCategory());
            showFeatureGuide();
            bindFeedDetail(feed, likes, comment);
        }
    }

    private void loadFeedByType(boolean feed) {

        if (feed) {
            // Only NOMAL and PRODUCT show types load a second page; other types load neither.
            if (feedDetail.getFeedShowType() == FeedShowType.NOMAL) {
                //normal
                loadFeedRecommend();
            } else if (feedDetail.getFeedShowType() == FeedShowType.PRODUCT) {
                //load buyer show
                loadBuyerShow();
            }
        }
    }

    private void openOrderPay(boolean onlyPoint) {
        if (isDataNull()) return;
        // Tracks the buy click, then opens the order page for this feed; onlyPoint limits it to
        // points payment.
        AnalyticsUtils.trackEventWithParams("ljgm_dj", TrackEvents.Companion.params("页面", "电子素材"));
        FeedDetailOrderPayAct.launch(activity, feedDetail, onlyPoint, false);
    }

    private void bindFeedDetail(boolean feed, boolean likes, boolean comment) {
        // Marks the container unmeasured so it measures again once the bound content changes
        // height.
        scrollViewContainer.setMeasured(false);
        folderNameView.setText(feedDetail.getFolderName());
        bindAuthor();
        updateFollowState();
        //show expert author
        bindExpert(feedDetail.getAuthorVo());
        // bind pv watch
        pvView.setText(feedDetail.getPv() + "");
        // Like layout visibility changes only when likes were requested.
        bindLikeLayout(likes);
        if (TextUtils.isEmpty(feedDetail.getTitle())) {
            ViewUtils.hideView(textView);
        } else {
            ViewUtils.setText(feedDetail.getTitle(), textView);
        }
        // Tags, comment sofa and the second-page content follow the header. showGuideLayout then
        // sets guideLayout, which unlocks sharing.
        bindTags();
        bindCommentSofa(comment);
        loadFeedByType(feed);
        showGuideLayout();
        // Ad product binding comes last and reads getAdvProductViewVo, which may be null.
        bindAdvProduct();
    }

    private void bindCommentSofa(boolean comment) {
        // resize
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noCommentSofa.getLayoutParams();
        // Sofa height is 0.293 of the screen width; 1080 px gives 316 after truncating 316.44.
        layoutParams.height = (int) (AppUtils.getScreenSize(activity)[0] * 0.293f);
        noCommentSofa.setLayoutParams(layoutParams);
        loadImageById(R.drawable.no_comment_sofa, noCommentSofa);
        // commentTotal and the counter change only for positive counts; a zero count leaves the
        // sofa showing and the previous total in place.
        if (feedDetail.getCommentCount() > 0) {
            commentTotal = feedDetail.getCommentCount();
            setCommentCount(feedDetail.getCommentCount());
            ViewUtils.hideView(noCommentSofa);

        } else {
            ViewUtils.showView(noCommentSofa);
        }
        // Tapping the sofa requires login and opens the comment input.
        ViewClickUtil.setOnLoginRequiredClickListener(noCommentSofa, this, () -> {
            //open comment dialog
            openCommentInput(true, -1, null);
        });
    }

    private void bindExpert(UserBasicInfo userBasicInfo) {
        TALENT_LEVEL level = userBasicInfo == null ? null : userBasicInfo.currentTalent;
        // The expert badge appears only for the MONTHLY_TALENT level; a null author hides it.
        if (TALENT_LEVEL.MONTHLY_TALENT == level) {
            ViewUtils.showView(layoutExpert);
            int month = Calendar.getInstance().get(Calendar.MONTH);
        } else {
            ViewUtils.hideView(layoutExpert);
        }
    }


    private int addDescription(int index) {
        // Empty or null descriptions add nothing and return the index unchanged.
        if (!TextUtils.isEmpty(feedDetail.getDescription())) {
            //add description
            View view = inflateView(R.layout.feed_detail_desc, detailLayout);
            ViewUtils.setText(feedDetail.getDescription().trim(), (TextView) view.findViewById(R.id.text_desc));
            detailLayout.addView(view, index);
            index++;
        }
        return index;
    }

    private int addDividerView(int index) {
        //add empty item
        View simpleItem = new View(activity);
        // Spacer of smallMargin height between file blocks.
        simpleItem.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, smallMargin));
        detailLayout.addView(simpleItem, index);
        index++;
        return index;
    }

    private void addFileViews(int index) {
        int fileSize = feedDetail.getFileViewVos().size();

        // Each file adds its media view, then its optional description, then a divider, each at
        // the next index. Files that are neither video nor image get only the description and
        // divider.
        for (int position = 0; position < fileSize; position++) {
            //check blocking item
            if (feedDetail.getFileViewVos().get(position).getImgHeight() == 0 ||
                    feedDetail.getFileViewVos().get(position).getImgWidth() == 0) {

                // A zero width or height would divide by zero in the image and video size math, so
                // the page toasts, finishes and stops adding; views already added stay.
                ToastUtil.success("获取文章信息出错");
                finish();
                break;
            }

            //video file
            if (feedDetail.getFileViewVos().get(position).getFileType() == FileType.VIDEO) {
                index = addVideoFileView(index, position);
            } else if (feedDetail.getFileViewVos().get(position).getFileType() == FileType.IMAGE) {
                index = addImageFileView(index, position, position);
            }

            index = addFileDescription(index, position);
            index = addDividerView(index);

        }
    }

    /**
     * Fire-and-forget share statistics; the user id is sent only when logged in and success is
     * ignored.
     */
    public void reportShareStats(Long feedId, Long pinId, boolean isMyFeed) {
        ShareStatsVo v = new ShareStatsVo();
        v.setFeedId(feedId);
        v.setPinId(pinId);
        v.setMyFeed(isMyFeed);
        v.setPlatform("android");
        if (UserSession.isLoggedIn()) {
            v.setUserId(UserSession.getCurrentUserId());
        }
        StatsRequests.addShareStats(v, new ErrorHandlingSubscriber<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }
        });
    }

    @Override
    public void showFeedDetail(FeedDetailViewVo feedDetailViewVo, boolean feed, boolean likes, boolean comment) {
        // A null delivery clears the stored feed and leaves the page as it was.
        feedDetail = feedDetailViewVo;
        if (isDataNull()) return;
        loadFeed(feed, likes, comment);
        // Description and files are added only on feed loads; partial refreshes would otherwise
        // insert them a second time.
        if (feed) {
            loadDescriptionAndFiles();
        }
        // autoscroll to start
        observableScrollView.post(() -> observableScrollView.scrollVerticallyTo(0));
        //check if member only
        if (feedDetail.groupMemberOnly && !UserSession.isMemberG1()) {
            // The member-only cover shows for group-member-only feeds unless the user is a G1
            // member.
            ViewUtils.showView(coverAllP);
        } else {
            ViewUtils.hideView(coverAllP);
        }
    }

    @Override
    public void showDefaultView() {
        // showDefaultView and showTeachingPlan choose the panel the same way: the attachment panel
        // when the presenter has attachments, else the favorite and action buttons.
        if (feedDetailPresenter.hasAttachments()) {
            bindAttachment();
        } else {
            bindActionButtons();
        }
    }

    @Override
    public void showMemberState(boolean isMember) {
        // Members get the trial pop with flag 0, and the trial-pop preference is saved so
        // PinUpdateEvent shows the success pop next time; others get the success pop with flag 0.
        if (isMember) {
            showProductPop(0);
            AppPreferences.saveMemberTrialPopShown(true);
        } else {
            showAddResourceSuccess(0);
        }
    }

    @Override
    public void showTeachingPlan() {
        if (feedDetailPresenter.hasAttachments()) {
            bindAttachment();
        } else {
            bindActionButtons();
        }
    }

    @Override
    public void showDownloadStarted() {
        // The download pop is created once and reused; updateProgress and hideProgress act on the
        // same instance.
        if (downloadPop == null) {
            downloadPop = new FeedDetailDownLoadPop(activity);
        }
        downloadPop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void hideAttachment() {
        // showLoading opens the first attachment.
        showLoading();
    }

    public void showProductPop(int muticodeSourceFlag) {
        // Created once with this activity as its callback. selectType is called after showing with
        // the caller's flag; this file passes 0, 1 and 3.
        if (productPop == null) {
            productPop = new FeedProbationPopWindow(activity, this);
        }
        productPop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
        productPop.selectType(muticodeSourceFlag);
    }

    public void setShareFlag(boolean flag) {
        pendingSharePoint = flag;
    }

    private void showShareDialog() {
        if (isDataNull()) return;
        // Sharing waits until detailLayout and guideLayout exist; otherwise a toast asks the user
        // to wait.
        if (isDetailReady()) {
            if (sharePop == null) {
                // The custom share pop is reused. A new FeedSharePop wrapper is made on each call
                // and set as its confirm listener, so callbacks reach the current listener.
                sharePop = new KtShareCustomPop<>(this);
            }
            // Listener callbacks map share steps onto this activity: progress dialog show and
            // hide, the share-point flag, and reporting the resource when the share finishes.
            FeedSharePop share = new FeedSharePop(sharePop);
            share.setListener(new FeedSharePop.EmptyShareListener() {

                @Override
                public void hideLoading() {
                    dismissProgress();
                }

                @Override
                public void onFinished() {
                    reportShareResource();
                }

                @Override
                public void onWeChatShare() {
                    setShareFlag(true);
                }

                @Override
                public void showLoading(String platform) {
                    showProgress(platform);
                }
            });
            sharePop.setConfirmListener(share);
            sharePop.bindData(feedDetail);
            // A pop already on screen only gets the new data and is not shown again.
            if (!sharePop.isShowing()) {
                sharePop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
            }
        } else {
            ToastUtil.safeToast("数据加载中，请稍后");
        }
    }

    private void reportShareResource() {

        if (isDataNull()) return;
        MyResourceHelper.Companion.addResourceForShare(new KtMyResourceCreateVo(null, feedDetail.getFeedId()), new
                ErrorHandlingSubscriber<Long>
                        () {
                    @Override
                    public void onSuccess(Long result) {
                        Logger.info("reInvokeAddForShare success");
                        // Nothing more happens for a feed already collected. Otherwise the feed id
                        // is saved to preferences, the success pop (flag 1) follows after 1000 ms,
                        // and the page refreshes.
                        if (!feedDetailPresenter.isFeedCollected()) {
                            //save the feed id
                            AppPreferences.appendShareFeedPinId(feedDetail.getFeedId());
                            showAddResourceSuccess(1);
                            refreshFeed();
                        }
                    }
                });
    }

    private void reportStayTime() {
        if (isDataNull()) return;
        // Elapsed time is reported only when positive; onStart at 10,000 ms and onStop at 25,500
        // ms report a stay of 15,500 ms.
        if (System.currentTimeMillis() - viewStartTime > 0) {
            UserViewStatsVo v = new UserViewStatsVo();
            if (feedDetail.getFeedId() != null) {
                v.setFeedId(feedDetail.getFeedId());
            }
            v.setStayTime(System.currentTimeMillis() - viewStartTime);
            // User id and the own-feed flag are set only for logged-in users; anonymous stays
            // carry the feed id and time only.
            if (UserSession.isLoggedIn()) {
                v.setUserId(UserSession.getCurrentUserId());
                if (feedDetail != null && isMyFeed(feedDetail)) {
                    v.setMyFeed(true);
                } else {
                    v.setMyFeed(false);
                }
            }
            if (ViewFormatUtils.Companion.isNotNull(feedDetailPresenter)) {
                feedDetailPresenter.recordUserView(v);
            }

        }
    }


    public void onEvent(PinUpdateEvent pinUpdateEvent) {
        if (isDataNull()) return;
        // Events for other pins are ignored.
        if (feedDetail.getPinId().equals(pinUpdateEvent.getPinId())) {
            if (getHeaderView() != null) {
                // The refresh waits 1000 ms after the event before reloading.
                getHeaderView().postDelayed(() -> refreshFeed(), 1000);
            }
            // When the trial pop was already shown the success pop follows; otherwise the
            // presenter checks member status and answers through showMemberState.
            if (AppPreferences.isMemberTrialPopShown()) {
                showAddResourceSuccess(0);
            } else {
                feedDetailPresenter.subscribeMemberStatus();
            }
        }
    }

    public void checkDataEmptyNoop() {
        if (isDataNull()) return;


    }

    public void showFeatureGuide() {
        // The bottom guide runs when the top like, share and pin icons are hidden and the bottom
        // like, share and favorite views are visible, as with the favorite panel.
        if (!ViewUtils.areViewsVisible(likeImageView, shareBtn, pinBtn) && ViewUtils.areViewsVisible(likeCustomView,
                shareCustomView, layoutFavorite)) {
            showGuidance();
            return;
        }
        // With the top icons visible the material showcase sequence runs under the "feed_detail"
        // key.
        if (ViewUtils.areViewsVisible(likeImageView, shareBtn, pinBtn)) {
            MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "feed_detail");
            List<MaterialShowcaseView> showcaseViews = buildShowcaseViews();
            final int count = showcaseViews.size();
            // When the pay button is visible and the last step is shown, the point-to-cash pop
            // follows.
            sequence.setOnItemShownListener((MaterialShowcaseView showCaseView, int position) -> {
                if (isCoverShowing() && position == count - 1) {
                    showPointToCash();
                }
            });
            // set delay
            ShowcaseConfig config = new ShowcaseConfig();
            // Each step waits 500 ms before it appears.
            config.setDelay(500L);
            sequence.setConfig(config);
            for (MaterialShowcaseView v : showcaseViews) {
                sequence.addSequenceItem(v);
            }
            sequence.start();
        }
    }

    @Override
    public void showError() {
        if (warnToPcPop == null) {
            warnToPcPop = new WarnToPcDownLoadPop(activity);
        }
        warnToPcPop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void showLoading() {
        if (isDataNull()) return;
        // Opens only the first attachment, and only when the feed has one.
        if (ViewFormatUtils.Companion.isCollectionNotEmpty(feedDetail.getAttachments())) {
            FileViewVo v = feedDetail.getAttachments().get(0);
            feedDetailPresenter.openAttachment(this, v);
        }
    }


    private boolean isCoverShowing() {
        // Uses the pay button's visibility from the pay base class.
        return ViewUtils.areViewsVisible(getPayBtn());
    }


    protected void openAllComment(boolean showInput, int replyPos, CommentVo replyComment) {
        if (isDataNull()) return;
        // Passes pin, feed and owner ids plus the reply target so the all-comments screen can open
        // straight to a reply.
        AllCommentActivity.start4(this, pinId, showInput, feedDetail.getFeedId(),
                feedDetail.getUserId(), replyPos, replyComment);
    }

    public void onEvent(CloseBuyEvent closeBuyEvent) {
        // Rebinds the product panel so labels reflect any purchase made in the closed buy screen.
        bindProduct();
    }

    @Override
    public void refreshView() {
        bindProduct();
    }

    private void showAddResourceSuccess(final int success) {
        Logger.info("addForResourceSuccessPop ");
        // The purchase pop is shown 1000 ms later; the flag picks its content.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showPurchasePop(success);

            }
        }, 1000);

    }


    public void showPurchasePop(int muticodeSourceFlag) {
        // Created once with this activity as callback; selectType is applied after showing.
        if (purchasePop == null) {
            purchasePop = new PurchaseSuccessGenericPop<>(activity, this);
        }
        purchasePop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
        purchasePop.selectType(muticodeSourceFlag);
    }


    @Override
    public void onRefresh() {
        // Reopens the order page limited to points payment.
        openOrderPay(true);
    }

    @Override
    public void onCouponChanged() {
        Logger.info("立即领取试用");
        addSubscriptions(TrailHelper.Companion.loadTrail(new ErrorHandlingSubscriber<CommonAPIResultVo>() {
            @Override
            public void onSuccess(CommonAPIResultVo commonAPIResultVo) {
                // The code is checked for containing OK or FAIL; any other code is ignored.
                if (ViewFormatUtils.Companion.isNotNull((Object) commonAPIResultVo.getCode())) {
                    if (commonAPIResultVo.getCode().contains("OK")) {
                        ToastUtil.safeToast(ViewFormatUtils.Companion.getStringById(R.string.feed_pop_probation_title));
                        // On OK the local session is marked as on a P trial before the refresh, so
                        // the rebuilt attachment panel sees the new state.
                        UserSession.setMemberPTrail(true);
                        //refresh the attachment state
                        refreshFeed();
                    } else if (commonAPIResultVo.getCode().contains("FAIL")) {
                        // A FAIL result shows the server message only when it is not empty.
                        if (!StringUtils.isEmpty(commonAPIResultVo.getMsg())) {
                            ToastUtil.safeToast(commonAPIResultVo.getMsg());
                        }
                    }

                }
            }
        }));
    }

    public void setCommentCount(Integer count) {
        FeedGuideHelper.setTipsText(commentCustomView, count);
    }

    public void setAttachmentVisible(boolean show) {
        if (show) {
            ViewUtils.showView(bottomAttachmentLayout);
        } else {
            ViewUtils.hideView(bottomAttachmentLayout);
        }
    }

    public void setProductVisible(boolean show) {
        if (show) {
            ViewUtils.showView(bottomProductLayout);
        } else {
            ViewUtils.hideView(bottomProductLayout);
        }
    }

    public void setFavoriteVisible(boolean show) {
        if (show) {
            // The favorite panel replaces the top edit, like and pin views with
            // feed_detail_edit_second; hiding it swaps them back.
            ViewUtils.showView(rootFavoriteView);
            ViewUtils.showView(feed_detail_edit_second);
            ViewUtils.hideViews(feed_detail_edit, likeImageView, pinBtn);
        } else {
            ViewUtils.hideView(rootFavoriteView);
            ViewUtils.hideView(feed_detail_edit_second);
            ViewUtils.showViews(feed_detail_edit, likeImageView, pinBtn);
        }
    }

    private void refreshFeed() {
        // Reloads with all flags false, so existing comments, likers and inserted files are left
        // untouched.
        refreshPresenter(false, false, false);
    }

    /**
     * Claims the product into the user's resources. A negative server result for a member on
     * trial whose product is not yet bought shows the probation pop with flag 1. Otherwise, when
     * showPop is set, the product is marked bought locally, the success pop is shown, and the page
     * reloads.
     */
    private void checkProductBought(boolean showPop, ProductViewVo product) {
        if (isDataNull()) return;
        MyResourceHelper.Companion.addResourceForMember(new KtMyResourceCreateVo(feedDetail.getProductViewVo().getId(),
                feedDetail.getFeedId()), new ErrorHandlingSubscriber<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                // A negative result for a trial member whose product is not yet bought leads to
                // the trial pop with flag 1 instead of a claim.
                if ((UserSession.isMemberGTrail() || UserSession.isMemberPTrail()) && aLong < 0 && !FeedDetailPresenter.Companion.isBought(product)) {
                    showProductPop(1);
                    return;
                }
                // Marking the product bought locally stops a repeat success pop for the same
                // object before the reload replaces it.
                if (showPop && !FeedDetailPresenter.Companion.isBought(product)) {
                    product.setBought(true);
                    showAddResourceSuccess(0);
                    refreshFeed();
                }
            }
        });
    }

    @Override
    @NonNull
    public OrdersVo createOrder(long productId) {
        OrdersVo vo = new OrdersVo();
        List<OrderItemVo> vos = new ArrayList<>();
        OrderItemVo item = new OrderItemVo();
        // One item of count 1 for the given product, under the current user's id.
        item.setCount(1);
        item.setProductId(productId);
        vos.add(item);
        vo.setItems(vos);
        vo.setUserId(UserSession.getCurrentUserId());
        return vo;
    }

    public void showProgress(String msg) {
        // A new dialog is created on every call and replaces the reference; dismissProgress closes
        // only the latest one.
        progressDialog = ProgressDialog.show(activity, null, msg);
        progressDialog.setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The pin id must be read before the presenter is built with it; ButterKnife.bind must
        // follow setContentView, as it looks views up in the inflated layout.
        readPinIdFromIntent();
        loadDimens();
        // Loading starts later, in onFirstFocus, not here.
        feedDetailPresenter = new FeedDetailPresenter<>(this, this, pinId);
        Logger.debug("onCreate");
        setupSharedElementCallback();
    }

    @Override
    protected void onStart() {
        super.onStart();
        viewStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the notice so it fires once per share.
        if (pendingSharePoint) {
            pendingSharePoint = false;
            notifyPointEarned(activity, PointType.SHARE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen clears the fullscreen flag, so touch and back handling return to
        // normal; below Lollipop the controller buttons are also reset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isVideoFullscreen && fullScreenMediaController != null) {
                onFullscreenExit();
            }
        } else {
            if (isVideoFullscreen && videoMediaController != null) {
                onFullscreenExit();
                videoMediaController.toggleButtons(false);
            }
        }
    }

    @Override
    public boolean isPayable() {
        if (isDataNull()) return false;
        // Logged-out users are sent to login.
        if (ensureLoggedIn()) return false;
        if (feedDetail != null) {
            final ProductViewVo product = feedDetail.getProductViewVo();
            if (product == null) {
                return false;
            }

            // Only CASH pay-type products go forward; others get a toast asking for a newer app.
            if (product.getPayType() != PayType.CASH) {
                ToastUtil.success("当前版本不支持此种支付方式，请下载最新版示例应用！");
                return false;
            }
            handleProductPurchase();
        }
        // Returns false on every path; the purchase itself is driven by handleProductPurchase as a
        // side effect.
        return false;
    }

    @Override
    public String getAlipayEventId() {
        return "buyFeedResourceByAliPay";
    }

    @Override
    public String getWxpayEventId() {
        return "buyFeedResourceByWXPay";
    }

    @Override
    public void addSubscriptions(Subscription... dataSources) {
        // Subscriptions are registered only when ViewFormatUtils.allArraysNotNull accepts the
        // array; otherwise none of them are.
        if (ViewFormatUtils.Companion.allArraysNotNull(dataSources)) {
            for (int i = 0; i < dataSources.length; i++) {
                addSubscription(dataSources[i]);
            }
        }

    }

    //---------------------------Event Bus-------------------------------------------------------------//
    public void onEvent(CommentEvent commentEvent) {
        // removeAllViewsInLayout clears old rows without requesting a layout, and only comments
        // are reloaded, so addComments does not append duplicates.
        commentLayout.removeAllViewsInLayout();
        refreshPresenter(false, false, true);
    }

    public void onEvent(FolderDataEvent folderDataEvent) {
        // Folder changes only need a plain refresh.
        refreshPresenter(false, false, false);
    }

    @Deprecated
    public void onEvent(CommentPostedEvent commentPostedEvent) {
        // Handled the same way as CommentEvent.
        commentLayout.removeAllViewsInLayout();
        refreshPresenter(false, false, true);
    }

    @Deprecated
    public void onEvent(LikeUpdateEvent likeUpdateEvent) {
        // Likers are cleared the same way and only likes are reloaded, so addLikeAvatars starts
        // from an empty row.
        likeLayout.removeAllViewsInLayout();
        refreshPresenter(false, true, false);
    }

    public void onEvent(FollowChangedEvent followChangedEvent) {
        // Re-queries follow state so a follow changed on another screen shows here.
        updateFollowButton();
    }

    public void onEvent(RefreshEvent refreshEvent) {
        refreshPresenter(false, false, false);
    }

    public void onEvent(FeedRefreshEvent feedRefreshEvent) {
        refreshPresenter(false, false, false);
    }

    /**
     * Only a positive feed id matching this feed reports the shared resource.
     */
    public void onEvent(ShareCompleteEvent shareCompleteEvent) {
        if (isDataNull()) return;
        if (shareCompleteEvent != null && shareCompleteEvent.feedId > 0L
                && feedDetail.getFeedId().longValue() == shareCompleteEvent.feedId) {
            reportShareResource();
        }
    }

    //-----------video--------------------------
    public void onEvent(LowMemoryEvent lowMemoryEvent) {
        // Switches to the UI thread before touching the dialog and showing the toast, so the event
        // can be posted from any thread.
        runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ToastUtil.success("亲，内存不足啦，请清理内存后重试！");
        });
    }

    public void onEvent(MemoryWarningEvent memoryWarningEvent) {
        // Same handling as LowMemoryEvent.
        runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            ToastUtil.success("亲，内存不足啦，请清理内存后重试！");
        });
    }
    //-----------------------Event Bus Fin ----------------------//

    public void dismissProgress() {

        // Closes the progress dialog only when it exists and is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library receives the activity result before this screen handles its own
        // request codes.
        UMShareAPI.get(getApplicationContext()).onActivityResult(requestCode, resultCode, data);

        // Request code 30 with a folder result adds that folder to the favorite pop, if one has
        // been created.
        if (requestCode == 30
                && resultCode == RESULT_OK && data != null) {
            //check is add favorite or not
            FolderVo folderVo = data.getParcelableExtra("folderVo");
            if (ViewFormatUtils.Companion.isNotNull(folderVo)) {
                Logger.info("folderVO" + folderVo.toString());
                if (favoritePop != null) {
                    favoritePop.addFolder(folderVo);
                }
            }

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop only exo video reacts to rotation. Landscape makes the window
            // fullscreen, hides the bars and stretches the player's parent frame to the screen
            // height.
            if (exoPlayer != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                scrollViewContainer.setMeasured(false);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                topLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                try {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((FrameLayout) exoPlayer.getParent())
                            .getLayoutParams();
                    layoutParams.width = MATCH_PARENT;
                    layoutParams.height = ScreenUtil.getScreenHeight();
                    layoutParams.setMargins(0, 0, 0, 0);
                    ((FrameLayout) exoPlayer.getParent()).setLayoutParams(layoutParams);
                } catch (Exception e) {
                }
                // After 1000 ms the page scrolls to the top, reads the frame's on-screen y, then
                // scrolls there and marks landscape. If the lookup throws, location[1] stays 0.
                observableScrollView.postDelayed(() -> {
                    int[] location = new int[2];
                    observableScrollView.scrollTo(0, 0);
                    try {
                        ((FrameLayout) exoPlayer.getParent()).getLocationOnScreen(location);
                        ((FrameLayout) exoPlayer.getParent()).getTop();
                    } catch (Exception e) {
                    }
                    observableScrollView.scrollTo(0, location[1]);
                    isVideoLandscape = true;
                }, 1000);
                // The controller is shown for 5000 ms after rotation.
                com.universalvideoview.UniversalMediaController controller = this.fullScreenMediaController;
                if (controller != null) {
                    controller.show(5000);
                }
            } else if (exoPlayer != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait restores the bars, clears fullscreen and resizes the parent frame, then
                // resets the scroll lock and landscape flags.
                scrollViewContainer.setMeasured(false);
                topLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((FrameLayout) exoPlayer.getParent())
                        .getLayoutParams();
                layoutParams.width = MATCH_PARENT;
                // A 16:9 box is used unless the video is taller than 13:16. For 1920 by 1080,
                // 1080*16=17280 is below 1920*13=24960, so the height is (width minus
                // margins)*9/16, 589 for 1048 px.
                if (exoPlayer.getWantH() * 16 < exoPlayer.getWantW() * 13) {
                    layoutParams.height = (AppUtils.getScreenSize(activity)[0] - smallMargin * 2) * 9 / 16;
                } else {
                    layoutParams.height = AppUtils.getScreenSize(activity)[0] - smallMargin * 2;
                }
                layoutParams.setMargins(smallMargin, 0, smallMargin, 0);
                ((FrameLayout) exoPlayer.getParent()).setLayoutParams(layoutParams);
                videoScrollPending = false;
                isVideoLandscape = false;
            }
        } else if (videoPlayerView != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scrollViewContainer.setMeasured(false);
            // Below Lollipop, landscape first saves the container and player sizes for the
            // portrait branch.
            if (videoLayoutView != null) {
                videoViewWidth = videoLayoutView.getWidth();
                videoViewHeight = videoLayoutView.getHeight();
            }
            videoWidthBeforeFull = videoPlayerView.getWidth();
            videoHeightBeforeFull = videoPlayerView.getHeight();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = videoPlayerView.getLayoutParams();
            // The player's height becomes index 0 and its width index 1 of getScreenSize.
            if (videoHeightBeforeFull * AppUtils.getScreenSize(activity)[0] > AppUtils.getScreenSize(activity)[1] * videoHeightBeforeFull) {
                layoutParams.height = AppUtils.getScreenSize(activity)[0];
                layoutParams.width = AppUtils.getScreenSize(activity)[1];
            } else {
                layoutParams.width = AppUtils.getScreenSize(activity)[1];
                layoutParams.height = AppUtils.getScreenSize(activity)[0];
            }
            videoPlayerView.setLayoutParams(layoutParams);
            // The container fills the width with zero side margins and takes index 1 of
            // getScreenSize as its height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, AppUtils.getScreenSize(activity)[1]);
            params.leftMargin = 0;
            params.rightMargin = 0;
            if (videoLayoutView != null) {
                videoLayoutView.setLayoutParams(params);
                videoLayoutView.requestFocusFromTouch();
            }
        } else if (videoPlayerView != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            scrollViewContainer.setMeasured(false);
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams layoutParams = videoPlayerView.getLayoutParams();
            layoutParams.width = videoWidthBeforeFull;
            layoutParams.height = videoHeightBeforeFull;
            videoPlayerView.setLayoutParams(layoutParams);
            // Portrait restores the saved container size with side margins and the saved player
            // size, and resets the scroll lock.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(videoViewWidth, videoViewHeight);
            params.rightMargin = params.leftMargin = smallMargin;
            if (videoLayoutView != null) {
                videoLayoutView.setLayoutParams(params);
                videoLayoutView.requestFocus();
            }
            videoScrollPending = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back behaves normally unless a video is fullscreen or landscape.
            if (!isVideoFullscreen && !isVideoLandscape) {
                return super.onKeyDown(keyCode, event);
            }
            // From Lollipop the controller's back button is clicked to leave fullscreen; without a
            // controller or button the default back action runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                isVideoFullscreen = false;
                com.universalvideoview.UniversalMediaController controller = this.fullScreenMediaController;
                if (controller == null) {
                    return super.onKeyDown(keyCode, event);
                }
                View backButton = controller.getBackButton();
                if (backButton == null) {
                    return super.onKeyDown(keyCode, event);
                }
                backButton.performClick();
            } else {
                // Below Lollipop the flags and controller buttons are reset directly; the key is
                // then consumed.
                isVideoLandscape = false;
                onFullscreenExit();
                videoMediaController.toggleButtons(false);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Without feed data nothing is reported or restored.
        if (isDataNull()) return;
        reportStayTime();
        // Covers and play icons come back so a stopped video shows its cover when the screen
        // returns.
        for (ImageView imageView : coverImages) {
            imageView.setVisibility(View.VISIBLE);
        }
        for (ImageView imageView : playIcons) {
            imageView.setVisibility(View.VISIBLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (fullScreenMediaController != null)
                fullScreenMediaController.setVisibility(View.GONE);
            // Playback in the shared pre-Lollipop manager is stopped on both paths.
            videoPlayerManager.stopAnyPlayback();
            // A nonzero position is stored in the view's tag before the reference is dropped; the
            // view stays in the layout with that tag.
            if (exoPlayer != null && exoPlayer.getCurrentPosition() != 0) {
                exoPlayer.setTag(exoPlayer.getCurrentPosition());
            }
            if (exoPlayer != null) {
                exoPlayer = null;
            }
            if (fullScreenMediaController != null) {
                fullScreenMediaController = null;
            }

        } else {
            if (videoMediaController != null)
                videoMediaController.setVisibility(View.GONE);

            videoPlayerManager.stopAnyPlayback();
            if (videoPlayerView != null) {
                if (videoPlayerView.getCurrentPosition() != 0) {
                    // The pre-Lollipop player keeps its position in the tag, which
                    // setupVideoController and onVideoPreparedMainThread read back to seek.
                    videoPlayerView.setTag(videoPlayerView.getCurrentPosition());
                }
                videoPlayerView.setMediaPlayerListenr(null);
            }
            if (videoPlayerView != null) {
                videoPlayerView = null;
            }
            if (videoMediaController != null)
                videoMediaController = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the keep-screen-on flag set in onCreate.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (exoPlayer != null) {
            exoPlayer = null;
        }
        if (fullScreenMediaController != null) {
            fullScreenMediaController = null;
        }
        if (videoPlayerView != null) {
            videoPlayerView = null;
        }
        if (videoMediaController != null) {
            videoMediaController = null;
        }
    }

    private boolean isMyFeed(FeedDetailViewVo feedDetail) {
        if (isDataNull()) return false;
        // Compares the current user id with the author id of the given feed; false while no feed
        // is loaded.
        return UserSession.getCurrentUserId() == feedDetail.getAuthorId();
    }

    @Override
    public void onFullscreenEnter() {
        // Scrolls up by the video_focus_scroll_distance dimen before onScrollChanged starts
        // holding the position.
        observableScrollView.scrollBy(0, -(getResources().getDimensionPixelSize(R.dimen.video_focus_scroll_distance)));
        isVideoFullscreen = true;
    }

    @Override
    public void onFullscreenExit() {
        isVideoFullscreen = false;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // While fullscreen, the first scroll event records its y, and each event pins the page at
        // that y plus 3. Entering at 1200 keeps the page at 1203.
        if (isVideoFullscreen) {
            if (!videoScrollPending) {
                videoScrollY = scrollY;
                videoScrollPending = true;
            }
            observableScrollView.scrollVerticallyTo(videoScrollY + 3);
        }
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onMemberChanged() {
    }

    @Override
    protected boolean isStatusBarFlagSet() {
        return true;
    }

    @Override
    public void onAddressChanged() {
        openMemberBuy();
    }

    @Override
    public void showEmaterial() {
        KtMyResourceActivity.Companion.startPage(activity);
    }

    @Override
    public void showNotFound() {
        finish();
    }

    @Override
    public void hideProgress() {
        try {
            // Dismisses the download pop and points its confirm listener at the presenter's
            // onFinish; any exception here is ignored.
            if (downloadPop != null) {
                downloadPop.dismissWithAnimation();
                downloadPop.setConfirmListener(feedDetailPresenter::onFinish);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void startDownload() {
        if (isDataNull()) return;
        if (warnDownloadPop == null) {
            warnDownloadPop = new WarnDownLoadPop(activity);
        }
        warnDownloadPop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
        // Confirming the warning opens the first attachment in the file viewer, if the feed still
        // has one.
        warnDownloadPop.setConfirmListener(() -> {
            if (ViewFormatUtils.Companion.isCollectionNotEmpty(feedDetail.getAttachments())) {
                FileViewVo v = feedDetail.getAttachments().get(0);
                feedDetailPresenter.openFileViewer(activity, v);
            }
        });
    }

    @Override
    public void updateProgress(int progress) {
        // Progress is posted to the UI thread, so downloads can report from any thread; it is
        // dropped if the pop was never created.
        runOnUiThread(() -> {
            FeedDetailDownLoadPop pop = this.downloadPop;
            if (pop != null) {
                pop.setProgress(progress);
            }
        });
    }

    @Override
    public void showFile(File file) {
        if (isDataNull()) return;
        ViewUtils.setText("查看", (TextView) bottomAttachmentLayout.findViewById(R.id.freeCollection));
        // The downloaded file's path is saved under the pin id, and the attachment button is
        // relabeled.
        AppPreferences.saveFeedAttachment(feedDetail.getPinId(), file.getAbsolutePath());
    }

    @Override
    public void showFollowState(Boolean followed) {
        // The assignment stores the server's follow state and picks the label and colors in one
        // step.
        if (isFollowed = followed) {
            followBtn.setText("已关注");
            followBtn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_border_grey));
            followBtn.setTextColor(FOLLOW_BTND_BACK);
        } else {
            followBtn.setText("+关注");
            followBtn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_border_red));
            followBtn.setTextColor(FOLLOW_BTNR_BACK);
        }
    }

    @Override
    public void showFollowResult(String data) {
        // Only a response body of exactly "OK" with its surrounding JSON quotes counts as success;
        // anything else leaves the button unchanged.
        if ("\"OK\"".equals(data)) {
            // XOR with true flips the flag, and the branch uses the new value; the analytics event
            // is sent only when the flip makes the author followed.
            if (isFollowed ^= true) {
                MobclickAgent.onEvent(getApplicationContext(), "addFriend");
                followBtn.setText("已关注");
                followBtn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_border_grey));
                followBtn.setTextColor(FOLLOW_BTND_BACK);
            } else {
                followBtn.setText("+关注");
                followBtn.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_border_red));
                followBtn.setTextColor(FOLLOW_BTNR_BACK);
            }
            // The change is broadcast only after the button has updated and only when a feed is
            // loaded, carrying the author id.
            if (isDataNull()) return;
            EventBus.getDefault().post(new FollowChangedEvent(null, feedDetail.getAuthorId()));
        }
    }

    @Override
    public void showComments(List<? extends CommentVo> comments) {
        int size = comments.size();
        // At most 3 comments are shown; 5 comments show the first 3 plus the more view, and 3 or
        // fewer hide it.
        if (size > 3) {
            moreCommentView.setVisibility(View.VISIBLE);
            size = 3;
        } else {
            moreCommentView.setVisibility(View.GONE);
        }
        if (size > 0) {
            ViewUtils.hideView(noCommentSofa);
        }
        addComments(comments, size);
    }

    @Override
    public void showLikers(List<? extends UserBasicInfo> likeUsers) {
        if (likeUsers == null) {
            return;
        }
        int size = likeUsers.size();
        int[] screenSize = AppUtils.getScreenSize(activity);
        boolean isShowMore = false;
        // Avatars that fit in one row: with a 1080 px screen, 32 px big margin, 80 px avatar and
        // 16 px small margin, (1080-64)/96 gives 10.
        int maxCount = (screenSize[0] - bigMargin * 2) / (smallUserImageSize + smallMargin);
        // More likers than fit leave one slot for the more tile; 12 likers with room for 10 show 9
        // avatars and the tile, while exactly 10 show all 10.
        if (size > maxCount) {
            size = maxCount - 1;
            isShowMore = true;
        } else if (size == maxCount) {
            size = maxCount;
        }
        addLikeAvatars(likeUsers, size, isShowMore);
    }

    @Override
    public void showAdvProducts(List<KtAdvProductViewVo> products) {
        if (isDataNull()) return;
        if (products != null && !products.isEmpty()) {
            ViewUtils.showView(feedRecommendP);
            View singleView = feedRecommendP.findViewById(R.id.feedRecommendSingleP);
            KtRecommendViewForFeedDetailRecommend recommendView = (KtRecommendViewForFeedDetailRecommend) feedRecommendP.findViewById(R.id.ktRecommendViewForFeedDetailRecommend);
            // One product uses the single-card layout; two or more go to the recommend view along
            // with analytics params.
            if (products.size() == 1) {
                KtAdvProductViewVo vo = products.get(0);
                ViewUtils.hideView(recommendView);
                ViewUtils.showView(singleView);
                View productView = singleView.findViewById(R.id.recommendProduct);
                loadImage(vo.getCoverImg(), (ImageView) productView.findViewById(R.id.productCover));
                ViewUtils.setText(vo.getTitle(), (TextView) productView.findViewById(R.id.productTitle));
                // compareTo on BigDecimal returns 1 only when greater, so a positive cash price
                // with positive points shows both amounts and the point icon.
                if (vo.getPoints() != null && vo.getPoints() > 0 && vo.getCash() != null
                        && vo.getCash().compareTo(BigDecimal.ZERO) == 1) {
                    ViewUtils.setText("¥" + vo.getCash() + "+" + vo.getPoints().toString(),
                            (TextView) productView.findViewById(R.id.productPrice));
                    ViewUtils.showView(productView.findViewById(R.id.productPointIcon));
                } else if (vo.getPoints() != null && vo.getPoints() > 0) {
                    ViewUtils.setText(vo.getPoints().toString(), (TextView) productView.findViewById(R.id.productPrice));
                    ViewUtils.showView(productView.findViewById(R.id.productPointIcon));
                } else {
                    ViewUtils.setText("¥" + vo.getCash(), (TextView) productView.findViewById(R.id.productPrice));
                    ViewUtils.hideView(productView.findViewById(R.id.productPointIcon));
                }
                // The click tracks the pin, article title and product title, then opens the entity
                // with "" for a missing URL and -1 for a missing id; exceptions are ignored.
                ViewClickUtil.setOnDebouncedClickListener(productView, () -> {
                    String defaultUrl = "";
                    try {
                        if (isDataNull()) {
                            return;
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("pinId", "" + pinId);
                        params.put("文章标题", feedDetail.getTitle());
                        params.put("商品标题 ", vo.getTitle());
                        AnalyticsUtils.trackEventWithParams("FEED_SPTJ", params);
                        EntityRouter.Companion.openEntity(activity, vo.getEntityType(), vo.getUrl() != null ? vo.getUrl() : defaultUrl,
                                vo.getEntityId() == null ? -1L : vo.getEntityId());
                    } catch (Exception e) {
                    }
                });
            } else {
                ViewUtils.hideView(singleView);
                ViewUtils.showView(recommendView);
                HashMap<String, String> params = new HashMap<>();
                params.put("pinId", "" + pinId);
                params.put("文章标题", feedDetail.getTitle());
                recommendView.bindData(products, "FEED_SPTJ", params);
            }
        }
    }

    /**
     * Pay button is disabled while the order is created. It is re-enabled on error, after a cash
     * payment result, after a points order result, and in onPaySuccess.
     */
    @Override
    @Deprecated
    public void startPay(int payChannel) {
        // The product id comes from bindLikeState; ordering stops with a toast while it is not
        // positive.
        if (getProductId() <= 0L) {
            ToastUtil.showToast("购买异常, 产品 id 未初始化");
        } else {
            getPayBtn().setEnabled(false);
            MallRequests.makeOrder(createOrder(getProductId()), new ErrorHandlingSubscriber<MallResult>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    FeedDetailActivity.this.getPayBtn().setEnabled(true);
                }

                @Override
                public void onSuccess(MallResult result) {
                    // Orders needing cash go through PaymentManager with a prepay for the chosen
                    // channel. Other orders are settled by confirmPointOrder.
                    if (result.isNeedPayCash()) {
                        PaymentManager.getInstance().pay(OrderPayHelper.createPrepayForEntity(result.getOrderId(), FeedDetailActivity.this.getCashType(payChannel)),
                                FeedDetailActivity.this.activity, new PaymentManager.PaymentListener() {
                                    @Override
                                    public void onResult(PayResultVo payResultVo, PayQueryVo payQueryVo) {
                                        FeedDetailActivity.this.getPayBtn().setEnabled(true);
                                        FeedDetailActivity.this.showPayResult(payResultVo, payQueryVo);
                                    }

                                    @Override
                                    public void onPaid(long orderId) {
                                        FeedDetailActivity.this.onPaySuccess();
                                    }

                                    @Override
                                    public void onSuccess() {
                                    }
                                });
                    } else {
                        // No cash is due, so the zero-cash order is confirmed instead of opening a
                        // payment channel.
                        FeedDetailActivity.this.confirmPointOrder(result);
                    }
                }
            });
        }
    }

    @Deprecated
    private void confirmPointOrder(MallResult mallResult) {
        PayRequests.payCashZero(mallResult.getOrderId(), new ErrorHandlingSubscriber<MallResult>() {
            @Override
            public void onSuccess(MallResult result) {
                if (result != null) {
                    // Success posts a PinUpdateEvent for this pin, which this activity also
                    // handles, refreshing after 1000 ms; failure opens the orders list.
                    if (StatusCode.OK.equals(result.getCode())) {
                        ToastUtil.showToast("购买成功");
                        EventBus.getDefault().post(new PinUpdateEvent(FeedDetailActivity.this.feedDetail.getPinId()));
                        FeedDetailActivity.this.getPayBtn().setEnabled(true);
                    } else {
                        ToastUtil.showToast("购买失败");
                        OrdersActivity.launch(FeedDetailActivity.this.activity);
                        FeedDetailActivity.this.getPayBtn().setEnabled(true);
                    }
                }
            }
        });
    }

    private int addFileDescription(int index, int position) {
        if (feedDetail.getFileViewVos() != null
                && feedDetail.getFileViewVos().get(position).getDescription() != null) {

            // The size check sits inside the outer condition, which has already read the item at
            // this position.
            if (feedDetail.getFileViewVos().size() - 1 >= position) {
                FileViewVo fileViewVo = feedDetail.getFileViewVos().get(position);
                if (fileViewVo != null) {
                    String desc = fileViewVo.getDescription();
                    if (!TextUtils.isEmpty(desc)) {
                        //add description
                        View v = inflateView(R.layout.feed_detail_file_desc, detailLayout);
                        ViewUtils.setText(desc.trim(), (TextView) v.findViewById(R.id.text_desc));

                        //add view
                        detailLayout.addView(v, index);
                        index++;
                    }

                }

            }
        }
        return index;
    }

    private int addImageFileView(int index, int position, int itemPosition) {
        String hashName = feedDetail.getFileViewVos().get(position).getHashName();
        int imgHeight = feedDetail.getFileViewVos().get(position).getImgHeight();
        int imgWidth = feedDetail.getFileViewVos().get(position).getImgWidth();
        int width = AppUtils.getScreenSize(activity)[0] - smallMargin * 2;
        // Display width is screen width minus both margins, and height keeps the image ratio. A
        // 750 by 3000 image on 1048 px becomes 4192 high, which is split into slices unless it is
        // shorter than one slice height.
        int height = width * imgHeight / imgWidth;
        // short images are shown as one view, tall ones are split into slices
        return height / ScreenUtil.getImageSliceHeight() == 0
                ? addImageSingle(index, itemPosition, hashName, width, height)
                : addImageGrid(index, itemPosition, hashName, imgHeight, imgWidth, width);
    }

    private int addImageGrid(int index, final int position, String hashName, int imgHeight, int imgWidth, int width) {

        // AppUtils.splitImageViews returns one view per slice, each then wrapped and inserted in
        // turn.
        List<ImageView> imageViews = AppUtils.splitImageViews(hashName, activity, imgWidth, imgHeight,
                width, smallMargin);
        for (ImageView imageView : imageViews) {
            LinearLayout wrapper = new LinearLayout(activity);
            wrapper.setOrientation(LinearLayout.VERTICAL);
            wrapper.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            // setTransitionName exists only from Lollipop, hence the check; every slice gets the
            // same name, and onMapSharedElements uses the tapped view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imageView.setTransitionName(ViewFormatUtils.Companion.getStringById(R.string.transition_name_icon));
            }
            // Taps open the viewer at the file position, so every slice of one image opens the
            // same page.
            imageView.setOnClickListener((View v) -> openPhotoViewer(imageView, position));
            imageView.setTag(position);
            // Long-press offers a save sheet through FeedActionSheetListener; the position read
            // from the tag is not used afterward.
            imageView.setOnLongClickListener(view -> {
                int position1 = (int) view.getTag();

                ActionSheet.Builder builder = ActionSheet.createBuilder(activity, getSupportFragmentManager());
                builder.setCancelButtonTitle("取消");
                builder.setOtherButtonTitles(new String[]{"保存图片"});
                builder.setCancelableOnTouchOutside(true);
                builder.setListener(new FeedActionSheetListener(this));
                builder.show();

                return true;
            });
            wrapper.addView(imageView);
            //add view
            try {
                // The index grows after each slice so slices stay in order and the next block
                // comes after them.
                detailLayout.addView(wrapper, index++);
            } catch (Exception e) {
                detailLayout.addView(wrapper, index++);
            }
        }
        return index;
    }

    private int addImageSingle(int index, final int position, String hashName, int imgWidth, int
            imgHeight) {
        LinearLayout wrapper = new LinearLayout(activity);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));


        //add image
        ImageView imageView = new ImageView(activity);
        // The parameters hold display width and height, not source pixels; FIT_XY stretches the
        // image to that box.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgHeight);
        params.setMargins(smallMargin, 0, smallMargin, 0);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(params);
        // The region URL requests the image at the displayed size.
        String imgUrl = AppUtils.getRegionUrl(hashName, imgWidth, 0, 0, imgWidth, imgHeight, true);
        ImageLoader.Companion.load(activity, imgUrl, imageView);

        wrapper.setClickable(true);
        wrapper.setLongClickable(true);
        // The position is stored under the R.id.tag_glide key rather than the plain tag.
        wrapper.setTag(R.id.tag_glide, position);
        wrapper.setOnClickListener((View v) -> openPhotoViewer(v, position));

        wrapper.setOnLongClickListener(view -> {
            int position1 = (int) view.getTag(R.id.tag_glide);

            ActionSheet.Builder builder = ActionSheet.createBuilder(activity, getSupportFragmentManager());
            builder.setCancelButtonTitle("取消");
            builder.setOtherButtonTitles(new String[]{"保存图片"});
            builder.setCancelableOnTouchOutside(true);
            builder.setListener(new FeedShareSheetListener(this));
            builder.show();


            return true;
        });
        wrapper.addView(imageView);
        //add view
        detailLayout.addView(wrapper, index);
        index++;

        return index;
    }


    private void openPhotoViewer(View view, int position) {

        // Saved for the exit shared-element mapping, so returning animates to this view.
        transitionView = view;
        //open photo viewer
        ArrayList<String> strings = new ArrayList<>();
        //build the image paths, compatible with both video and file
        for (int index = 0; index < feedDetail.getFileViewVos().size(); index++) {
            // One entry per file in file order, with videos contributing their cover, so the
            // tapped file index lines up with the viewer's list.
            if (feedDetail.getFileViewVos().get(index).getFileType() == FileType.VIDEO) {
                strings.add(feedDetail.getFileViewVos().get(index).getCoverHashName());
            } else {
                strings.add(feedDetail.getFileViewVos().get(index).getHashName());
            }
        }

        // "online" is passed as the viewer's source type.
        PhotoViewPagerActivity.open(activity, strings, position, "online");
    }

    public void setupVideoController(ImageView videoCover, ImageView playBtn, VideoPlayerView
            videoPlayerView,
                                     String hashName, final FrameLayout videoLayoutView, UniversalMediaController universalMediaController,
                                     View blackCover) {

        //3g or 4g warning
        if (!AppUtils.getNetworkType(getApplicationContext()).equals("WIFI")) {
            // Off Wi-Fi a dialog must be confirmed first; the dialog is shown on the UI thread,
            // and cancel just closes it.
            runOnUiThread(() -> new AlertDialog.Builder(activity)
                    .setTitle("您当前处于3G/4G网络状态")
                    .setMessage("确定使用手机流量来观看吗？")
                    .setPositiveButton("我是土豪", (dialog, which) -> {
                        dialog.dismiss();
                        videoCover.setVisibility(View.GONE);
                        playBtn.setVisibility(View.GONE);
                        videoPlayerView.resetPlayer();
                        videoPlayerManager.playNewVideo(null, videoPlayerView, AppUtils.buildImageUrl(hashName));
                        // A tag left by onStop or a stop event resumes playback from that
                        // position; 0 or no tag starts from the beginning.
                        if (videoPlayerView.getTag() != null && (int) videoPlayerView.getTag() != 0) {
                            videoPlayerView.seekTo((int) videoPlayerView.getTag());
                        }
                        // The container is remembered for rotation resizing, and the controller
                        // becomes the active one.
                        this.videoLayoutView = videoLayoutView;
                        attachVideoPlayer(videoPlayerView, universalMediaController);
                    }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create().show());
        } else {
            videoCover.setVisibility(View.GONE);
            playBtn.setVisibility(View.GONE);
            videoPlayerView.resetPlayer();
            videoPlayerManager.playNewVideo(null, videoPlayerView, AppUtils.buildImageUrl(hashName));
            if (videoPlayerView.getTag() != null && (int) videoPlayerView.getTag() != 0) {
                videoPlayerView.seekTo((int) videoPlayerView.getTag());
            }
            this.videoLayoutView = videoLayoutView;
            attachVideoPlayer(videoPlayerView, universalMediaController);
        }
    }

    public void attachVideoPlayer(VideoPlayerView videoPlayerView, UniversalMediaController
            mediaController) {
        this.videoPlayerView = videoPlayerView;
        this.videoMediaController = mediaController;
        this.videoMediaController.setVisibility(View.VISIBLE);
        // The activity listens to the player, including its fullscreen exits.
        this.videoPlayerView.setMediaPlayerListenr(this);
    }

    private int addVideoFile(int index, int position, String coverImage, String mediaPath) {
        LinearLayout videoLayout = new LinearLayout(activity);
        videoLayout.setOrientation(LinearLayout.VERTICAL);
        videoLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        final FrameLayout videoLayoutView = new FrameLayout(activity);
        videoLayoutView.setBackgroundColor(Color.parseColor("#000000"));

        //video
        VideoPlayerView videoPlayerView = new VideoPlayerView(activity);
        // The wrapper case holds videos taller than 13:16, which get a square box; others get a
        // 16:9 box. 720 by 1280 gives 20480 above 9360, so it is a wrapper.
        boolean isWraper = (feedDetail.getFileViewVos().get(position).getImgHeight() * 16) > (feedDetail.getFileViewVos().get(position).getImgWidth() * 13);
        int width = AppUtils.getScreenSize(activity)[0] - smallMargin * 2;
        int height = ((AppUtils.getScreenSize(activity)[0] - smallMargin * 2) * 9) / 16;

        // Box width follows the parent minus margins; only the height differs between the two
        // cases.
        if (isWraper) {

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, width);
            layoutParams.setMargins(smallMargin, 0, smallMargin, 0);

            videoLayoutView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, height);
            layoutParams.setMargins(smallMargin, 0, smallMargin, 0);
            videoLayoutView.setLayoutParams(layoutParams);
        }
        if (isWraper) {
            if (feedDetail.getFileViewVos().get(position).getImgHeight() > feedDetail.getFileViewVos().get(position).getImgWidth()) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        width * feedDetail.getFileViewVos().get(position).getImgWidth() / feedDetail.getFileViewVos().get(position).getImgHeight(), MATCH_PARENT, 1);
                videoPlayerView.setLayoutParams(layoutParams);
            } else {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        MATCH_PARENT, width * feedDetail.getFileViewVos().get(position).getImgHeight() / feedDetail.getFileViewVos().get(position).getImgWidth(), Gravity.CENTER_VERTICAL);
                videoPlayerView.setLayoutParams(layoutParams);
            }

        } else {
            // In a 16:9 box a video taller than 16:9 is fitted to the box height; otherwise it
            // spans the width. 1920 by 1080 is equal, not taller, so it gets the full width at
            // 1048*1080/1920, which is 589.
            if (feedDetail.getFileViewVos().get(position).getImgHeight() * 16 > feedDetail.getFileViewVos().get(position).getImgWidth() * 9) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        feedDetail.getFileViewVos().get(position).getImgWidth() * height / feedDetail.getFileViewVos().get(position).getImgHeight(), MATCH_PARENT, 1);
                videoPlayerView.setLayoutParams(layoutParams);
            } else {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        MATCH_PARENT, width * feedDetail.getFileViewVos().get(position).getImgHeight() / feedDetail.getFileViewVos().get(position).getImgWidth(), Gravity.CENTER_VERTICAL);
                videoPlayerView.setLayoutParams(layoutParams);
            }

        }

        //bottom controlbar
        final UniversalMediaController mediaController = new UniversalMediaController(activity, true);
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        mediaController.setLayoutParams(mediaParams);
        mediaController.setVisibility(View.GONE);

        //video cover
        final ImageView videoCover = new ImageView(activity);
        // The cover uses the same size rules as the player and requests its image at that size.
        if (isWraper) {
            if (feedDetail.getFileViewVos().get(position).getImgHeight() > feedDetail.getFileViewVos().get(position).getImgWidth()) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        width * feedDetail.getFileViewVos().get(position).getImgWidth() / feedDetail.getFileViewVos().get(position).getImgHeight(), MATCH_PARENT, 1);
                videoCover.setLayoutParams(layoutParams);
                Glide.with(activity).load(AppUtils.getImageUrl(coverImage,
                        feedDetail.getFileViewVos().get(position).getImgWidth() * width / feedDetail.getFileViewVos().get(position).getImgHeight(), width)).into(videoCover);
            } else {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        MATCH_PARENT, width * feedDetail.getFileViewVos().get(position).getImgHeight() / feedDetail.getFileViewVos().get(position).getImgWidth(), Gravity.CENTER_VERTICAL);
                videoCover.setLayoutParams(layoutParams);
                Glide.with(activity).load(AppUtils.getImageUrl(coverImage,
                        width, width * feedDetail.getFileViewVos().get(position).getImgHeight() / feedDetail.getFileViewVos().get(position).getImgWidth())).into(videoCover);
            }
        } else {
            if (feedDetail.getFileViewVos().get(position).getImgHeight() * 16 > feedDetail.getFileViewVos().get(position).getImgWidth() * 9) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        feedDetail.getFileViewVos().get(position).getImgWidth() * height / feedDetail.getFileViewVos().get(position).getImgHeight(), MATCH_PARENT, 1);
                videoCover.setLayoutParams(layoutParams);
                Glide.with(activity).load(AppUtils.getImageUrl(coverImage,
                        feedDetail.getFileViewVos().get(position).getImgWidth() * height / feedDetail.getFileViewVos().get(position).getImgHeight(), height)).into(videoCover);
            } else {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        MATCH_PARENT, width * feedDetail.getFileViewVos().get(position).getImgHeight() / feedDetail.getFileViewVos().get(position).getImgWidth(), Gravity.CENTER_VERTICAL);
                videoCover.setLayoutParams(layoutParams);
                Glide.with(activity).load(AppUtils.getImageUrl(coverImage,
                        width, width * feedDetail.getFileViewVos().get(position).getImgHeight() / feedDetail.getFileViewVos().get(position).getImgWidth())).into(videoCover);
            }

        }

        //center play button
        final ImageView playBtn = new ImageView(activity);
        // The button is a 150 sp square with 110 px padding inside it.
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(AppUtils.sp2px(getApplicationContext(), 150.0F), AppUtils.sp2px(getApplicationContext(), 150.0F));
        buttonParams.gravity = Gravity.CENTER;
        playBtn.setLayoutParams(buttonParams);
        playBtn.setPadding(110, 110, 110, 110);
        playBtn.setScaleType(ImageView.ScaleType.FIT_XY);
        playBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.video_play_icon));

        // The play tap goes through VideoPlayClickListener, which holds the views this video
        // needs.
        playBtn.setOnClickListener(new VideoPlayClickListener(this, videoCover, playBtn, videoPlayerView,
                mediaPath, videoLayoutView, mediaController));

        videoPlayerView.setMediaController(mediaController);

        // Player events keep the cover, button and controller in step with playback state.
        videoPlayerView.addMediaPlayerListener(new com.volokh.danylo.video_player_manager.ui.MediaPlayerWrapper.MainThreadMediaPlayerListener() {
            @Override
            public void onVideoPreparedMainThread() {
                // Resumes from the saved position once the video is ready.
                if (videoPlayerView.getTag() != null && (int) videoPlayerView.getTag() != 0) {
                    videoPlayerView.seekTo((int) videoPlayerView.getTag());
                }
            }

            @Override
            public void onVideoCompletionMainThread() {
                // Completion shows the cover and button again and resets the saved position to 0;
                // a fullscreen video also leaves fullscreen.
                videoCover.setVisibility(View.VISIBLE);
                playBtn.setVisibility(View.VISIBLE);
                mediaController.setVisibility(View.GONE);
                videoPlayerView.setTag(0);
                if (FeedDetailActivity.this.isVideoFullscreen) {
                    FeedDetailActivity.this.onFullscreenExit();
                    FeedDetailActivity.this.videoMediaController.toggleButtons(false);
                }
            }

            @Override
            public void onVideoStoppedMainThread() {
                // Stopping saves a nonzero position so the next play resumes there.
                videoCover.setVisibility(View.VISIBLE);
                playBtn.setVisibility(View.VISIBLE);
                mediaController.setVisibility(View.GONE);
                if (videoPlayerView != null && videoPlayerView.getCurrentPosition() != 0) {
                    videoPlayerView.setTag(videoPlayerView.getCurrentPosition());
                }
            }

            @Override
            public void onErrorMainThread(int what, int extra) {

                // An unknown error with an IO extra restarts the video from the position reported
                // at the error; a what code of 805 with an IO extra gets the same reload.
                if (MediaPlayer.MEDIA_ERROR_UNKNOWN == what && MediaPlayer.MEDIA_ERROR_IO == extra) {
                    if (videoPlayerView != null) {
                        // reload video
                        int currentPosition = videoPlayerView.getCurrentPositionOnError();
                        if (currentPosition != 0) {
                            videoPlayerView.setTag(currentPosition);
                        }
                        FeedDetailActivity.this.videoPlayerManager.playNewVideo(null, videoPlayerView, AppUtils.buildImageUrl(mediaPath));
                    }
                } else if (805 == what && MediaPlayer.MEDIA_ERROR_IO == extra) {
                    // Same reload as above.
                    if (videoPlayerView != null) {
                        // reload video
                        int currentPosition = videoPlayerView.getCurrentPositionOnError();
                        if (currentPosition != 0) {
                            videoPlayerView.setTag(currentPosition);
                        }
                        FeedDetailActivity.this.videoPlayerManager.playNewVideo(null, videoPlayerView, AppUtils.buildImageUrl(mediaPath));
                    }
                } else if (MediaPlayer.MEDIA_ERROR_UNKNOWN == what && 0 == extra) {
                    // An unknown error with extra 0 only shows a toast.
                    ToastUtil.success("视频流获取失败，请稍候再试");
                }
            }
        });
        // Kept so onStop can show them again.
        coverImages.add(videoCover);
        playIcons.add(playBtn);

        // Children are added bottom to top, so the cover and play button draw above the player
        // until hidden.
        videoLayoutView.addView(videoPlayerView);
        videoLayoutView.addView(mediaController);
        videoLayoutView.addView(videoCover);
        videoLayoutView.addView(playBtn);
        //add to layout
        videoLayout.addView(videoLayoutView);

        //add view
        detailLayout.addView(videoLayout, index);
        index++;

        return index;
    }

    private int addVideoFileView(int index, int position) {
        FileViewVo fileViewVo = feedDetail.getFileViewVos().get(position);
        // From Lollipop on, videos use the exo-player layout; below it they use the
        // VideoPlayerView build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            index = addVideoFileWithCover(index, position, fileViewVo.getCoverHashName(),
                    fileViewVo.getHashName());
        } else {
            index = addVideoFile(index, position, fileViewVo.getCoverHashName(),
                    fileViewVo.getHashName());
        }

        return index;
    }

    private int addVideoFileWithCover(int index, int position, String coverImage, String mediaPath) {
        videoContainer = (FrameLayout) inflateView(R.layout.feed_detail_video, null);
        //get play button and cover
        final ImageView playBtn = (ImageView) videoContainer.findViewById(R.id.playBtn);
        final ImageView videoCover = (ImageView) videoContainer.findViewById(R.id.videoCover);
        final View blackCover = videoContainer.findViewById(R.id.view_black_cover);
        //get media controller
        final com.universalvideoview.UniversalMediaController mediaController = (com.universalvideoview.UniversalMediaController) videoContainer.findViewById(R.id.universalMediaController);
        mediaController.reset();
        final UniversalExoPlayer videoPlayerView = (UniversalExoPlayer) videoContainer.findViewById(R.id.universalExoPlayer);
        videoPlayerView.setMediaController(mediaController);

        int imgHeight = feedDetail.getFileViewVos().get(position).getImgHeight();
        int imgWidth = feedDetail.getFileViewVos().get(position).getImgWidth();
        // Same wrapper rule as addVideoFile: taller than 13:16 gets a square box, otherwise a 16:9
        // box.
        boolean isWraper = (imgHeight * 16) > (imgWidth * 13);
        int videoWidth = AppUtils.getScreenSize(activity)[0] - smallMargin * 2;
        int videoHeight;
        LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        videoParams.width = MATCH_PARENT;

        // In the square box a portrait or square video keeps full height and narrows; 720 by 1280
        // in 1048 becomes 589 by 1048. A wider video keeps full width.
        if (isWraper) {
            videoParams.height = videoWidth;
            if (imgHeight >= imgWidth) {
                videoHeight = videoWidth;
                videoWidth = imgWidth * videoWidth / imgHeight;
            } else {
                videoHeight = imgHeight * videoWidth / imgWidth;
            }
        } else {
            // In the 16:9 box, 1048 wide gives 589 high. A video wider than 16:9 keeps full width
            // and shrinks in height; otherwise it narrows to the box height.
            videoHeight = videoWidth * 9 / 16;
            videoParams.height = videoHeight;
            if (imgHeight * 16 < imgWidth * 9) {
                videoHeight = imgHeight * videoWidth / imgWidth;
            } else {
                videoWidth = imgWidth * videoHeight / imgHeight;
            }
        }
        // The fitted size is stored on the player, and the portrait branch of
        // onConfigurationChanged reads it back.
        videoPlayerView.setWantSize(videoWidth, videoHeight);

        //设置coverimage 的尺寸和videoview一致
        ViewGroup.LayoutParams layoutParams = videoCover.getLayoutParams();
        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;
        videoCover.setLayoutParams(layoutParams);

        videoParams.setMargins(smallMargin, 0, smallMargin, 0);
        videoContainer.setLayoutParams(videoParams);
        loadImage(coverImage, videoCover);

        // Tapping play hides the covers, pauses every other player, starts this one and makes it
        // the current exoPlayer.
        ViewClickUtil.setOnDebouncedClickListener(playBtn, () -> {
            ViewUtils.hideView(videoCover);
            ViewUtils.hideView(blackCover);
            ViewUtils.hideView(playBtn);
            //pause all players first
            pauseVideos();
            // Set after pauseVideos so the new player is not paused right after starting.
            videoPlayerView.setVideoPath(AppUtils.buildImageUrl(mediaPath));
            exoPlayer = videoPlayerView;
            videoPlayerView.requestFocus();
            videoPlayerView.setVideoViewCallback(new FeedVideoListener(this));
        });

        //add to layout
        detailLayout.addView(videoContainer, index);
        // videoContainer is overwritten for each video; players keeps them all.
        players.add(videoPlayerView);
        return index + 1;
    }

    @Override
    public void showBuyerShows(List<? extends BuyerShowViewVo> vos) {
        // Buyer shows enable the second page and its double scroll; with none, both are turned
        // off.
        if (vos != null && vos.size() > 0) {
            scrollViewContainer.setDisableDoubleScroll(false);
            secondScrollView.setVisibility(View.VISIBLE);
            secondScrollViewHeader.setVisibility(View.VISIBLE);
            buyerShowLayout.setVisibility(View.VISIBLE);
            // At most 10 are shown; 14 buyer shows give the first 10.
            if (vos.size() > 10) {
                buyerShowAdapter.setItems(new ArrayList<>(vos.subList(0, 10)));
            } else {
                buyerShowAdapter.setItems(new ArrayList<>(vos));
            }
        } else {
            scrollViewContainer.setDisableDoubleScroll(true);
            secondScrollView.setVisibility(View.GONE);
            secondScrollViewHeader.setVisibility(View.GONE);
            buyerShowLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPins(List<PinVo> list) {
        if (list != null && list.size() > 0) {
            recommendLayout.setVisibility(View.VISIBLE);
            // At most 20 pins are appended to the adapter.
            if (list.size() > 20) {
                recommendAdapter.addPins(list.subList(0, 20));
            } else {
                recommendAdapter.addPins(list);
            }
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
    }

    public void addComments(List<? extends CommentVo> vos, int maxComment) {
        //add comments
        for (int position = 0; position < maxComment; position++) {
            final CommentVo finalVo = vos.get(position);
            String avatar = vos.get(position).getSubmiterAvatar();
            String userName = vos.get(position).getSubmiterName();
            Long userId = vos.get(position).getSubmiterId();
            Long replyId = vos.get(position).getReplyToId();
            String comment = vos.get(position).getContent();
            Date createTime = vos.get(position).getCreateDate();
            //format comment
            if (replyId != null && !replyId.equals(userId)) {
                // A reply to someone other than the commenter gets a reply prefix naming the
                // target. maxComment must not exceed the list size.
                comment = "回复 " + vos.get(position).getReplyName() + ": " + comment;
            }
            //add item
            View v = inflateView(R.layout.detail_comment, commentLayout);
            UserLevelAvatar imageView = (UserLevelAvatar) v.findViewById(R.id.commenterAvatar);
            //set as member
            imageView.setAvatar(smallUserImageSize, avatar, vos.get(position).getSubmiterUserlevel());
            ViewUtils.setText(userName, (TextView) v.findViewById(R.id.commenterName));
            ViewUtils.setText(AppUtils.formatMonthDay(createTime), (TextView) v.findViewById(R.id.commentTime));
            ViewUtils.setText(comment, (TextView) v.findViewById(R.id.activity_feed_detail_comment));
            loadImageById(R.drawable.comment_stick, (ImageView) v.findViewById(R.id.commentStick));
            // The stick icon is shown only for comments marked top.
            if (finalVo.isTop()) {
                ViewUtils.showView(v.findViewById(R.id.commentStick));
            } else {
                ViewUtils.hideView(v.findViewById(R.id.commentStick));
            }
            final int replyPosition = position;
            ViewClickUtil.setOnDebouncedClickListener(v, () -> openCommentInput(
                    true, replyPosition, finalVo));

            commentLayout.addView(v);
        }
    }

    public void openCommentInput(boolean b, int i, CommentVo finalVo) {
        // Logged-in users go to the all-comments screen with input open at reply position i, -1
        // for a new comment; others go to login.
        if (UserSession.isLoggedIn()) {
            MobclickAgent.onEvent(getApplicationContext(), "clickFeedCommentInput");
            openAllComment(true, i, finalVo);
        } else {
            NewBaseActivity.launchActivity(activity, LoginActivity.class);
        }
    }

    public void addLikeAvatars(List<? extends UserBasicInfo> likeUsers, int size, boolean isShowMore) {
        //add likes
        for (int position = 0; position < size; position++) {
            // One framed avatar per liker, each opening that user's page.
            FrameLayout container = (FrameLayout) inflateView(R.layout.feed_detail_like_avatar, likeLayout);
            UserLevelAvatar imageView = new UserLevelAvatar(activity);
            final String userAvatar = likeUsers.get(position).getAvatar();
            final Long userId = likeUsers.get(position).getId();
            //set as member
            imageView.setAvatar(smallUserImageSize, userAvatar, likeUsers.get(position).getLevel());
            ViewClickUtil.setOnDebouncedClickListener(imageView, () -> UserActivity.start(activity, userId));
            container.addView(imageView);
            likeLayout.addView(container);
        }
        if (isShowMore) {
            // The trailing tile opens the full likers screen for this pin.
            View view = inflateView(R.layout.feed_detail_more_like, likeLayout);
            ViewClickUtil.setOnDebouncedClickListener(view.findViewById(R.id.moreLike), () -> MoreLikeUserActivity.launch(activity, pinId));
            likeLayout.addView(view);
        }
    }

    private void setLikeCount(Integer count) {
        // A null count leaves both counters unchanged.
        if (count == null) {
            return;
        }
        likeView.setText(String.valueOf(count));
        FeedGuideHelper.setTipsText(likeCustomView, count);
    }

    private void setLikeIcon(boolean unselected) {
        // FeedGuideHelper gets 2 for the unselected icon and 1 for the selected one.
        if (unselected) {
            loadImageById(R.drawable.like_feed_top_unselected, likeImageView);
            FeedGuideHelper.setLikeIcon(likeCustomView, 2);
        } else {
            loadImageById(R.drawable.like_feed_top, likeImageView);
            FeedGuideHelper.setLikeIcon(likeCustomView, 1);
        }
    }

    private void updateLikeState(boolean liked) {
        Integer count = this.likeCount;
        if (count == null) {
            return;
        }
        // The argument is the state before toggling, so removing a like passes false to
        // adjustCount and adding one passes true.
        if (liked) {
            this.likeCount = FeedGuideHelper.adjustCount(false, count);
        } else {
            this.likeCount = FeedGuideHelper.adjustCount(true, count);
        }
        setLikeCount(this.likeCount);
    }

    private void bindLikeLayout(boolean likes) {
        if (likes) {
            // Likers show for a positive count; otherwise the waiting label replaces them.
            if (feedDetail.getLikeCount() > 0) {
                likeLayout.setVisibility(View.VISIBLE);
                waitLike.setVisibility(View.GONE);
            } else {
                likeLayout.setVisibility(View.GONE);
                waitLike.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setPinState(boolean pined) {
        // FeedGuideHelper gets 1 for pinned and 2 for not pinned.
        loadImageById(pined ? R.drawable.web_star_neo_check : R.drawable.web_star, pinBtn);
        FeedGuideHelper.setCollectedState(txtbottomStar, !pined ? 2 : 1);
    }

    @OnClick({R.id.shareBtn, R.id.share_custom_view})
    void addToShare(View v) {
        // Only the source label differs between the top and bottom share buttons.
        if (v.getId() == R.id.shareBtn) {
            AnalyticsUtils.trackEventWithLabel("share_dj", "from = top");
        } else {
            AnalyticsUtils.trackEventWithLabel("share_dj", "from = bottom");
        }
        showShareDialog();
    }

    @OnClick(R.id.comment_custom_view)
    void enterComment() {
        openCommentInput(true, -1, null);
    }


    @OnClick(R.id.addComments)
    void addComment() {
        // Blocked while the member-only cover is shown.
        if (ViewUtils.areViewsVisible(coverAllP)) return;
        AnalyticsUtils.trackEvent("comment_dj");
        openComment();
    }

    /**
     * Worked order for an unliked feed with 7 likes: the presenter gets false, a like point notice
     * is sent, the icon turns selected, adjustCount(true, 7) runs, then isLiked becomes true and
     * the market comment prompt may appear.
     */
    @OnClick(R.id.like_custom_view)
    void likeToggle() {
        if (ViewUtils.areViewsVisible(coverAllP)) return;
        if (!UserSession.isLoggedIn()) {
            NewBaseActivity.launchActivity(activity, LoginActivity.class);
        } else {
            if (ViewFormatUtils.Companion.isNotNull(feedDetailPresenter)) {
                // The presenter always gets the state from before the toggle; only a new like is
                // tracked and earns a point notice.
                if (isLiked) {
                    feedDetailPresenter.toggleLike2(isLiked);
                } else {
                    AnalyticsUtils.trackEvent("like_dj");
                    feedDetailPresenter.toggleLike2(isLiked);
                    notifyPointEarned(activity, PointType.LIKE);
                }

            }
            // Passing the old state as the unselected flag makes the icon show the new state.
            setLikeIcon(isLiked);
            updateLikeState(isLiked);
            // Flipped last, after icon and count use the old value.
            isLiked = !isLiked;
            FeedGuideHelper.playScaleAnimation(likeImageView);
            FeedGuideHelper.animateMainImg(likeCustomView);

            if (isLiked) {
                showMarketComment();
            }
        }
    }

    @OnClick(R.id.layout_favorite_add)
    void addToFolder() {

        // Blocked under the cover; logged-out users go to login.
        if (ViewUtils.areViewsVisible(coverAllP)) {
            return;
        } else {
            if (!UserSession.isLoggedIn()) {
                NewBaseActivity.launchActivity(activity, LoginActivity.class);
            } else {
                addToFolderFlow();
            }
        }
    }

    public void trackAddToFolder() {
        HashMap<String, String> map = new HashMap<>();
        try {
            // A failure while filling the map is ignored, so whatever was filled is still sent.
            map.put("title", feedDetail.getTitle());//Pin title
            map.put("pinId", feedDetail.getPinId().toString());//PinId
            map.put("type", getFeedTypeLabel());
        } catch (Exception e) {

        }
        AnalyticsUtils.trackEventWithParams("addToFolder", map);
    }

    public String getFeedTypeLabel() {
        if (feedDetail != null) {
            // An attachment wins over a product; a feed with neither is labeled ordinary, and a
            // missing feed gets the data-error label.
            return hasAttachment() ? "免费附件" : feedDetail.getProductViewVo() != null ? "电子素材" : "普通";
        } else {
            return "数据异常";
        }
    }

    public void addToFolderFlow() {

        trackAddToFolder();
        checkDataReady();

    }

    @OnClick(R.id.pinBtn)
    void editPin() {

        if (isDataNull()) return;

        // Only tracks analytics, and only when the cover is hidden.
        if (!ViewUtils.areViewsVisible(coverAllP)) {
            AnalyticsUtils.trackEvent("feedMoreOption");
        }

    }


    @Override
    @Deprecated
    public void onPaySuccess() {
        ToastUtil.success("支付成功");
        // After 1000 ms the user tab event is posted and the resources page opens.
        new Handler().postDelayed(() -> {
            //broadcast
            EventBus.getDefault().post(new UserTabEvent());
            KtMyResourceActivity.Companion.startPage(activity);
        }, 1000);
        getPayBtn().setEnabled(true);
        // Posting PinUpdateEvent for this pin refreshes this page through its own handler.
        EventBus.getDefault().post(new PinUpdateEvent(feedDetail.getPinId()));

    }
}
