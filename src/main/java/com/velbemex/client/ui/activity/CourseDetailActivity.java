/*
 * Shows one course's detail page and drives purchase, like, share, comment and pop-up flows around
 * it. onCreate binds the views, records where the page was opened from, and creates a media
 * browser. The rest of the setup waits for onFirstFocus, which builds the three-tab pager and then
 * asks CourseDetailHelper to load the course. The helper reports back through onCourseLoaded,
 * which stores the course, pushes it to every tab fragment and relabels the buy button. Scrolling
 * and tab changes swap two animated footer bars, and event-bus onEvent methods trigger reloads
 * while the window has focus.
 */
package com.velbemex.client.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.longimage.Logger;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.velbemex.client.BPlusApplication;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AnalyticsUtils;
import com.velbemex.client.Utils.AnimationHelper;
import com.velbemex.client.Utils.AnimationListenerAdapter;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.adapter.TitledFragmentAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.CourseAPI;
import com.velbemex.client.entity.CourseType;
import com.velbemex.client.entity.CourseVo;
import com.velbemex.client.entity.DescriptionVo;
import com.velbemex.client.entity.PreviewVo;
import com.velbemex.client.entity.ProductVo;
import com.velbemex.client.event.CloseBuyEvent;
import com.velbemex.client.event.CourseRefreshEvent2;
import com.velbemex.client.event.CourseSelectEvent;
import com.velbemex.client.event.CourseUpdateEvent;
import com.velbemex.client.event.PurchaseSuccessEvent;
import com.velbemex.client.event.RefreshEvent;
import com.velbemex.client.request.CourseRequests;
import com.velbemex.client.service.MusicService;
import com.velbemex.client.ui.activity.mall.CourseDetailHelper;
import com.velbemex.client.ui.fragment.CourseDetail2CommunicationFragment;
import com.velbemex.client.ui.fragment.CourseDetail2DescFragment;
import com.velbemex.client.ui.fragment.CourseDetail2ListFragment;
import com.velbemex.client.ui.fragment.baseFragment.BaseCourseDetail2Fragment;
import com.velbemex.client.widget.pop.BuyCourseSuccessPop;
import com.velbemex.client.widget.pop.address.ProbationPop;
import com.evtaza.jdkit_library.helper.KeyboardHelper;
import com.evtaza.jdkit_library.helper.ViewFormatUtils;
import com.lzy.widget.HeaderViewPager;
import com.umeng.analytics.MobclickAgent;

import app.checkout.PreviewListener;
import app.pop.queue.PopQueue;
import app.track.TrackEvents.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import kt.bean.CommonAPIResultVo;
import kt.beldario.activity.memberarea.KtMemberBuyActivity;
import kt.beldario.activity.memberids.KtMemberIdsMoreAct;
import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.KtWebEntity;
import kt.beldario.activity.web.react.ReactUrls;
import kt.widget.pop.point.KtPointToCashPop;
import kt.widget.pop.probation.FeedProbationPopWindow;
import kt.widget.pop.share.KtCourseSharePop;

import rx.schedulers.Schedulers;

/**
 * CourseDetailActivity 页面交互
 */
@DeepLink("exampleapp://course")
public class CourseDetailActivity extends BaseActivity implements PreviewListener {

    // region 界面组件
    @BindView(R.id.back)
    ImageView mBack;

    /**
     * Like toggle icon. setLikeState changes both its drawable and its tint, so the two always
     * follow the same like state.
     */
    @BindView(R.id.homeUnlike)
    ImageView mHomeUnlike;

    @BindView(R.id.share)
    ImageView mShare;

    @BindView(R.id.course_cover)
    ImageView mCourseCover;

    @BindView(R.id.course_detail_tab_layout)
    SlidingTabLayout mTabLayout;

    @BindView(R.id.course_detail2_buy)
    TextView mCourseDetail2Buy;

    @BindView(R.id.course_detail2_exchange)
    TextView mCourseDetail2Exchange;

    /**
     * Container whose header collapses as the page scrolls. onScrolled receives its scroll
     * position, and the scrollable child is switched on every page change.
     */
    @BindView(R.id.course_detail2_scroll)
    HeaderViewPager mScrollableLayout;

    @BindView(R.id.course_detail2_vp)
    ViewPager mViewPager;

    @BindView(R.id.course_speaker_avatar)
    ImageView mSpeakerAvatar;

    @BindView(R.id.course_title)
    TextView mCourseTitle;

    @BindView(R.id.course_speaker_name)
    TextView mSpeakerName;

    @BindView(R.id.course_speaker_desc)
    TextView mSpeakerDesc;

    @BindView(R.id.course_detail_audition)
    LinearLayout mCourseDetailAudition;

    @BindView(R.id.title_bg)
    View mTitleBg;

    @BindView(R.id.jump2BuyMem)
    TextView jump2BuyMem;

    @BindView(R.id.memGuideOriginalCash)
    TextView memGuideOriginalCash;

    /**
     * Member-price hint. setGroupVisibility skips the child with this id, so only bindMemberPrice
     * and the explicit hide calls decide whether it is visible.
     */
    @BindView(R.id.memGuideP)
    View memGuideP;

    @BindView(R.id.memGuideMemCash)
    TextView memGuideMemCash;

    @BindView(R.id.title_bg_1)
    View titleBg1;

    @BindView(R.id.titleP)
    View titleP;

    /**
     * Footer bar for purchase. It takes turns with the comment footer, and the slide animations
     * below move it in and out.
     */
    @BindView(R.id.saleSulation)
    LinearLayout mSaleSulation;

    /**
     * Footer with the comment input. onFragmentSelected brings it in only on the communication
     * tab.
     */
    @BindView(R.id.communicationFootP)
    RelativeLayout mCommunicationFootView;

    @BindView(R.id.communicationSend)
    TextView mCommunicationSend;

    @BindView(R.id.comment_content)
    EditText mCommentContent;
    @BindString(R.string.course_detail_tab1)
    String mCourseDetailTab1;

    @BindString(R.string.course_detail_tab2)
    String mCourseDetailTab2;

    @BindString(R.string.course_detail_tab3)
    String mCourseDetailTab3;

    @BindString(R.string.share_content)
    String mShareContent;

    /**
     * readArguments replaces this list, and its order matters. Index 0 becomes the first
     * scrollable container, index 2 is cast to the communication fragment in onCommentSent, and
     * tab title 2 carries the comment count.
     */
    private ArrayList<Fragment> fragments = new ArrayList<> ();

    /**
     * Set by page selection and by CourseSelectEvent. The audition button is shown only while this
     * is 0.
     */
    private int currentPage;

    /**
     * Becomes true the first time hideView slides the sale bar out. After that, scrolling back to
     * the top brings the bar back.
     */
    private boolean hasShownSale = false;

    private KtCourseSharePop sharePop;

    /**
     * Null until the first page change. updateSaleBarOnScroll treats null the same as the
     * description fragment.
     */
    private BaseCourseDetail2Fragment currentFragment;

    /**
     * Ratio of scroll offset to maximum scroll. It is 0 at the top and 1 when the header is fully
     * collapsed.
     */
    private float scrollFraction = 0;

    private Unbinder unbinder;
    // endregion


    // region 业务组件

    private BuyCourseSuccessPop buySuccessPop;

    // endregion


    // region 字段

    private long courseId;

    private String from;

    /**
     * showFootView uses this to slide a bar in. It is one shared instance, so each
     * setAnimationListener call replaces the previous listener, and only the latest callback runs.
     */
    private TranslateAnimation mHideSalesulation = AnimationHelper
            .createTranslateYAnimation(300, 1, 0, true);

    /**
     * swapViews and hideView use this to slide a bar out. It is shared, so the listener from the
     * most recent caller wins.
     */
    private TranslateAnimation mShowSalesulation = AnimationHelper
            .createTranslateYAnimation(300, 0, 1, true);

    /**
     * Stays null until onCourseLoaded receives a non-null course. share and markCourseBought check
     * for null before using it.
     */
    private CourseVo course;

    private FeedProbationPopWindow statusPop;

    /**
     * Set when a CourseUpdateEvent arrives. While it is true, updateBuyButton returns at once.
     * onCourseLoaded clears it only after calling updateBuyButton, so the load that follows the
     * event leaves the button labels as they were.
     */
    private boolean needRefresh;

    private KtPointToCashPop pointToCashPop;

    // endregion

    // region 慵懒加载

    @Override
    protected void onFirstFocus() {
        // readArguments must run first. It fills courseId and fragments, which setupViewPager and
        // refreshCourseData both read.
        readArguments();
        setupViewPager ();
        setupTitleHeight();
        setupLikeIcon();
        refreshCourseData();
        setupListeners();
        // Pop-ups are offered in turn. If the queue reports nothing handled, the point-to-cash pop
        // gets the first chance, and the pending buy-success pop is shown only when that one was
        // not.
        PopQueue.check(activity, ProbationPop.Companion.getClaimKind(), handled -> {
            if (!handled) {
                if (!showPointToCash()) {
                    showPendingSuccess();
                }
            }
            return null;
        });
    }

    private void refreshCourseData() {
        // Loads both the course and its status. The helper delivers the course back to
        // onCourseLoaded.
        CourseDetailHelper.loadCourse(this,courseId);
        CourseDetailHelper.loadCourseStatus(this,courseId);
    }

    private void refreshMediaIfNeeded(){
        // Reloads only while the window has focus. Events that arrive while another screen covers
        // this one cause no reload.
        if(hasWindowFocus){
            refreshCourseData();
        }
    }

    private void readArguments() {
        courseId = CourseDetailHelper.getCourseId(this);
        fragments = CourseDetailHelper.createDetailFragments();

    }

    private String getFromSource(){
        Intent intent = getIntent();
        // For a deep link, null is returned even if a "from" extra exists, and onCreate then
        // records the fallback label.
        if(intent.getBooleanExtra("is_deep_link_flag", false)){
            return null;
        }
        return intent.getStringExtra("from");
    }

    private long getMemberCashValue(){
        // Each link of the chain is null-checked. The method returns 0 unless a member cash is
        // present and strictly positive.
        if(course!=null&&course.getProductVo()!=null&&course.getProductVo().getMemberCash()!=null&&course.getProductVo().getMemberCash().signum()>0){
            return course.getProductVo().getMemberCash().longValue();
        }
        return 0;
    }

    private void openMemberBuy(){
        KtMemberBuyActivity.Companion.launchWithFrom(activity,"from = 学堂详情下方","hyqy_gr_from_course");
    }

    private void setupViewPager(){
        // With three pages and a limit of 2, all fragments stay alive, so showCourse and the casts
        // by index reach created fragments.
        mViewPager.setOffscreenPageLimit(2);
        TitledFragmentAdapter adapter = new TitledFragmentAdapter(getFragmentManager(), fragments, CourseDetailHelper.listOf(mCourseDetailTab1, mCourseDetailTab2, mCourseDetailTab3));
        mViewPager.setAdapter(adapter);
        // onPageSelected does not fire for the initial page, so the first fragment is wired as the
        // scrollable container here.
        mScrollableLayout.setCurrentScrollableContainer((com.lzy.widget.HeaderScrollHelper.ScrollableContainer) fragments.get(0));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Switches the scrollable container, hands the loaded course to the newly selected
                // fragment, then rearranges the footers for that tab.
                try {
                    currentPage = position;
                    Fragment fragment = fragments.get(position);
                    currentFragment = (BaseCourseDetail2Fragment) fragment;
                    mScrollableLayout.setCurrentScrollableContainer((com.lzy.widget.HeaderScrollHelper.ScrollableContainer) fragment);
                    if(course!=null){
                        currentFragment.showCourse(course);
                    }
                    onFragmentSelected(fragment);
                }catch (Exception e){
                }
            }
        });
        mTabLayout.setViewPager(mViewPager);
    }

    private void setupLikeIcon(){
        mHomeUnlike.setColorFilter(Color.parseColor("#ffffff"));
    }

    private void setupTitleHeight(){
        ViewGroup.LayoutParams params = titleP.getLayoutParams();
        // The title bar height is the status bar height plus 45dp. For example, 72px plus 135px at
        // density 3 gives 207px. The same value becomes the top offset, so the header stops
        // collapsing just below the title bar.
        params.height = BarUtils.getStatusBarHeight()+ ConvertUtils.dp2px(45);
        titleP.setLayoutParams(params);
        mScrollableLayout.setTopOffset(params.height);
    }

    private boolean handleBuyWithPoints() {
        // A trial member facing a positive member price gets the status pop at index 2 instead of
        // the order preview.
        if (UserSession.isMemberPTrail() && getMemberCashValue() > 0) {
            showStatusPop(2);
            return true;
        }
        return false;
    }

    /**
     * Returns the negation of AppUtils.isFreeCourse. It decides whether the list tab hides its
     * footers and whether the member-price hint is hidden after animations.
     */
    private boolean isPaidLocked() {
        return !AppUtils.isFreeCourse(course);
    }

    private boolean showPointToCash() {
        // The stored flag is cleared before the pop is shown, so the pop appears once per flag.
        if (AppPreferences.isPointToCashPopShown()) {
            AppPreferences.clearPointToCashPop();
            if (pointToCashPop == null) {
                pointToCashPop = new KtPointToCashPop(activity);
            }
            pointToCashPop.showAtLocation(getHeaderView(), Gravity.CENTER, 0, 0);
            return true;
        }
        return false;
    }

    private void showPendingSuccess() {
        // The pending flag is cleared first. The cached course detail then feeds
        // showBuySuccessPop, which still needs both teacher contact fields to show anything.
        if (AppPreferences.isCourseWxPopNeeded(courseId)) {
            AppPreferences.saveCourseWxPop(courseId, false);
            CourseVo vo = AppPreferences.getCourseDetail(courseId);
            if (vo != null) {
                showBuySuccessPop(vo);
            }
        }
    }

    private void bindClicks() {
        // The action depends on the exact label text that updateBuyButton writes. A label string
        // changed in one place must be changed in the other, or the click does nothing.
        ViewClickUtil.setOnLoginRequiredClickListener(mCourseDetail2Buy, this, () -> {
            String t = ViewUtils.getTextTrimmed(mCourseDetail2Buy);
            if ("立即购买".equals(t)) {
                AnalyticsUtils.trackEvent(AppConfig.buyNowEvent());
                AnalyticsUtils.trackEventWithLabel("ljgm_dj", AppConfig.pageLabel("页面", "学堂"));
                if (!handleBuyWithPoints()) {
                    openOrderPreview(false, false);
                }
            } else if ("开始学习".equals(t) || "基础培训会员专享，开始学习".equals(t)) {
                // Moves to tab 1 and adds the course to the user's courses.
                mViewPager.setCurrentItem(1);
                markCourseBought();
            } else if("活动尚未开始".equals(t)){
                ToastUtil.warn("活动尚未开始");
            }else if("基础培训会员专享课程，前往申请".equals(t)){
                String url = ReactUrls.Companion.getTeacherTrainingOnlineUrl();
                KtWebEntity webEntity = new KtWebEntity();
                webEntity.setUrl(url);
                webEntity.setCanGoBack(false);
                KtWebAct.LAUNCHER.start(activity,webEntity);
                trackEnterMember(activity);
            }
        });

        // The audition button just moves to tab 1.
        ViewClickUtil.setOnDebouncedClickListener(mCourseDetailAudition, (ViewClickUtil.ClickAction) () -> {
            AnalyticsUtils.trackEvent("免费试听");
            mViewPager.setCurrentItem(1);
        });
        ViewClickUtil.setOnLoginRequiredClickListener(mCommunicationSend,this,()->{
            // Posts the current input text. The helper then calls onCommentSent, which clears the
            // text.
            CourseDetailHelper.postComment(mCommentContent.getText().toString(), course,this);
        });
        ViewClickUtil.setOnDebouncedClickListener(jump2BuyMem, (ViewClickUtil.ClickAction) this::openMemberBuy);

        ViewClickUtil.setOnDebouncedClickListener(mCourseDetail2Exchange, (ViewClickUtil.ClickAction)()->{
            AnalyticsUtils.trackEvent(AppConfig.exchangeEvent());
            // Opens the order preview with exchange set to true.
            openOrderPreview(false, true);
        });
    }

    private void setupListeners(){
        setupScrollListener();
        bindActions();
        bindClicks();
    }

    private void bindActions(){
        // Back goes through onBackPressed, so any open share or success pop is dismissed before
        // the page closes.
        ViewClickUtil.setOnDebouncedClickListener(mBack, (ViewClickUtil.ClickAction) this::onBackPressed);
        ViewClickUtil.setOnLoginRequiredClickListener(mHomeUnlike,this,()->{
            CourseDetailHelper.toggleLike(CourseDetailActivity.this, course,courseId);
        });
        ViewClickUtil.setOnDebouncedClickListener(mShare, (ViewClickUtil.ClickAction) this::share);
    }

    private void setupScrollListener(){
        mScrollableLayout.setOnScrollListener(CourseDetailActivity.this::onScrolled);
    }

    private void showBuySuccessIfBought(){
        showBuySuccessPop(course);
    }

    private void updateAuditionVisibility(){
        // The unbraced outer if makes the inner if-else its body. Audition visibility is updated
        // only while the product is on sale, and otherwise the view keeps its current state.
        if(course.getProductVo().getOnSale())
        if (AppUtils.isAuditionAllowed(course) && currentPage == 0) {
            ViewUtils.showView(mCourseDetailAudition);
        } else {
            ViewUtils.hideView(mCourseDetailAudition);
        }
    }

    private void markCourseBought(){
        if (course != null) {
            // Only on success is the local course marked as bought. Errors go to the base
            // subscriber's handling.
            CourseRequests.addToMyCourse(courseId, new ErrorHandlingSubscriber<Void>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onSuccess(Void aVoid) {
                    course.setBought(true);
                }
            });
        }
    }

    private void updateSaleBarOnScroll(){
        // Acts only on the description tab or before any page change. At exactly 1 the sale bar
        // slides out, and at exactly 0 it returns if it was hidden before. Values in between, such
        // as 0.5, change nothing.
        if ((currentFragment instanceof CourseDetail2DescFragment)
                || currentFragment == null) {
            if (scrollFraction == 1) {
                hideView(mSaleSulation);
            } else if (scrollFraction == 0 && hasShownSale) {
                showFootView(mSaleSulation);
            }
        }
    }

    // endregion

    // region 课程信息绑定

    private void updateBuyButton() {
        // Skipped while a refresh is pending after a CourseUpdateEvent.
        if(needRefresh){
            return;
        }
        ProductVo productVo = course.getProductVo();
        // When the course is neither bought nor on sale, the "not started" label replaces
        // everything else, and exchange and audition are hidden.
        if (!course.isBought() && !productVo.getOnSale()) {
            AppUtils.setTextIfNotEmpty("活动尚未开始", mCourseDetail2Buy);
            ViewUtils.hideView((View) mCourseDetail2Exchange);
            ViewUtils.hideView(mCourseDetailAudition);
            return;
        }
// region 会员价格展示部分

        if (AppUtils.isFreeCourse(course)) {
            if (UserSession.isAnyMember()) {
                ViewUtils.hideView(memGuideP);
            } else {
                bindMemberPrice(productVo);
            }

            // A course that is neither member-only nor group-member-only offers buy and exchange.
            if(!productVo.memberOnly&&!productVo.isGroupMemberOnly()) {
                AppUtils.setTextIfNotEmpty("立即购买", mCourseDetail2Buy);
                ViewUtils.showView(mCourseDetail2Exchange);
            }else{
                // Non-members, and non-G1 users on a group-member-only course, get the apply
                // label, which bindClicks routes to the training web page. Other members get buy
                // and exchange.
                if(!UserSession.isAnyMember()||(!UserSession.isMemberG1()&&productVo.isGroupMemberOnly())){
                    AppUtils.setTextIfNotEmpty("基础培训会员专享课程，前往申请", mCourseDetail2Buy);
                }else{
                    AppUtils.setTextIfNotEmpty("立即购买", mCourseDetail2Buy);
                    ViewUtils.showView(mCourseDetail2Exchange);
                }
            }
        }
        else {

            // In the other branch the price hint and exchange are hidden, and the label is one of
            // the start-learning texts. Only G1 members on a member-only course see the member
            // variant.
            ViewUtils.hideView(memGuideP);
            ViewUtils.hideView((View) mCourseDetail2Exchange);
            if(!productVo.isGroupMemberOnly()&&!productVo.memberOnly) {
                AppUtils.setTextIfNotEmpty("开始学习", mCourseDetail2Buy);
            }else if(UserSession.isMemberG1()){
                AppUtils.setTextIfNotEmpty("基础培训会员专享，开始学习", mCourseDetail2Buy);
            }else{
                AppUtils.setTextIfNotEmpty("开始学习", mCourseDetail2Buy);
            }
        }
        // Runs for both branches, but not on the not-started path, which hides the audition
        // itself.
        updateAuditionVisibility();
        //endregion
    }

    /**
     * Reads only the first author description, and binds nothing when the list is empty or its
     * first entry is null.
     */
    @Deprecated
    private void bindSpeakerInfo(){
        List<DescriptionVo> authorDescVos = course.getAuthorDescVos();
        if(authorDescVos!=null&&authorDescVos.size()>0){
            DescriptionVo descriptionVo = authorDescVos.get(0);
            if(descriptionVo!=null){
                loadImageTransformed(descriptionVo.avatar, mSpeakerAvatar, R.drawable.default_user_red, new CropCircleTransformation());
                AppUtils.setTextIfNotEmpty("主讲人："+descriptionVo.getName(), mSpeakerName);
                AppUtils.setTextIfNotEmpty(course.getAbsDesc(), mSpeakerDesc);
            }
        }
    }

    private void bindCoverImage(){

        try{
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCourseCover.getLayoutParams();
            // Height is half of the first value from getScreenSize, so 1080 gives 540. If the
            // params cast fails, the height is left as it was and the image still loads.
            layoutParams.height = AppUtils.getScreenSize(this)[0]/2;
            mCourseCover.setLayoutParams(layoutParams);
        }catch (Exception e){

        }
        loadImage(course.getCoverImg(), mCourseCover);
    }

    /**
     * Called from onCourseLoaded after the course field has been set, since each bind reads it.
     */
    private void bindCourseInfo() {
        bindTitle();
        bindLikeState();
        bindCoverImage();
        bindSpeakerInfo();
    }

    private void bindLikeState(){
        setLikeState(course.isLike());
    }

    private void bindTitle(){
        AppUtils.setTextIfNotEmpty(course.getTitle(), mCourseTitle);
    }

    // endregion

    private boolean hideFootersForFragment() {
        // Returns false after starting to hide both footers: on the description tab when fully
        // collapsed, or on the list tab when isPaidLocked is true. True tells the caller it may
        // show the sale bar.
        if (currentFragment instanceof CourseDetail2DescFragment && scrollFraction == 1) {
            hideViews(mCommunicationFootView, mSaleSulation);
            return false;
        } else if (currentFragment instanceof CourseDetail2ListFragment && isPaidLocked()) {
            hideViews(mSaleSulation, mCommunicationFootView);
            return false;
        }
        return true;

    }

    // region 生命周期
    @Override
    public void onCouponChanged() {
        Logger.info("立即领取试用");
        // The helper shows the result of the claim.
        CourseDetailHelper.showApiResult(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail2);
        unbinder = ButterKnife.bind(this);
        // A missing source, including every deep link, is recorded as the fallback label.
        from = getFromSource();
        String eventName = AppConfig.courseDetailEvent();
        if (from == null) {
            from = "其他";
        }
        AnalyticsUtils.trackEventWithLabel(eventName, from);
        // Built once, with the application context, pointing at MusicService. onStart connects it
        // and onStop disconnects it.
        if(mediaBrowser==null) {
            mediaBrowser = new MediaBrowserCompat(
                    BPlusApplication.instance,
                    new ComponentName(BPlusApplication.instance, MusicService.class),
                    connectionCallback,
                    null);
        }
        MobclickAgent.onEvent(getApplicationContext(),"enterCourseDetail");
    }

    @Override
    protected boolean usesEventBus(){
        // Opting in makes the base class deliver events to the onEvent overloads below.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings.
        unbinder.unbind();
    }

    @Override
    protected boolean isStatusBarFlagSet(){
        return true;
    }

    @Override
    protected int getStatusBarColor(){
        return Color.TRANSPARENT;
    }


    public void onEvent(RefreshEvent refreshEvent) {
        // Reloads only if the window has focus.
        refreshMediaIfNeeded();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    // endregion

    // region MediaBrowserCompat
    private MediaBrowserCompat mediaBrowser;
    private MediaControllerCompat mediaController;

    /**
     * Records the playing media id, or calls onMetadataCleared when metadata goes null. Playback
     * state changes are passed to onPlaybackState.
     */
    private final MediaControllerCompat.Callback mediaControllerCallback =
            new MediaControllerCompat.Callback() {

                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    if(metadata!=null){
                        mediaId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
                    }else{
                        onMetadataCleared();
                    }
                }

                @Override
                public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
                    onPlaybackState(state);
                }
            };

    @Override
    public void onStart() {
        super.onStart();
        // Connects only if not already connected. On success, connectionCallback builds the
        // controller.
        if (mediaBrowser != null && !mediaBrowser.isConnected()) {
            try {
                mediaBrowser.connect();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mediaBrowser != null) {
            try {
                // Disconnects and unregisters the controller callback. The next onConnected builds
                // a fresh controller through connectSession.
                mediaBrowser.disconnect();
            } catch (Exception e) {
            }
        }
        if (mediaController != null) {
            mediaController.unregisterCallback(mediaControllerCallback);
        }
    }

    /**
     * Empty hooks that onPlaybackState calls for each playback state.
     */
    public void onPlaybackPaused() {
    }

    public void onPlaybackIdle() {
    }

    public void onPlaybackPlaying() {

    }
    // endregion

    @Override
    public void onAddressChanged() {
        // Opens member purchase.
        openMemberBuy();
    }

    public String buildShareUrl(CourseVo course) {
        // The template must hold one format specifier that accepts the course id.
        return String.format(AppUtils.getCourseUrlTemplate(), course.getId());
    }

    private void showBuySuccessPop(CourseVo vo){
        // Needs both teacher contact fields to be non-empty. One pop is created lazily and then
        // reused.
        if(vo!=null&&!TextUtils.isEmpty(vo.teacherWechat)&&!TextUtils.isEmpty(vo.teacherWechatQR)) {
            if (buySuccessPop == null) {
                buySuccessPop = new BuyCourseSuccessPop(activity);
            }
            buySuccessPop.setWechatInfo(vo.teacherWechat, vo.teacherWechatQR);
            buySuccessPop.showAtLocation(getHeaderView(), Gravity.CENTER,0,0);
        }
    }

    public void showStatusPop(int index){
        // Created lazily. The tab index is applied after the pop is shown.
        if (statusPop == null) {
            statusPop = new FeedProbationPopWindow(activity,this);
        }
        statusPop.showAtLocation(getHeaderView(), Gravity.CENTER,0, 0);
        statusPop.selectType(index);
    }

    public void onLoginState(Boolean loginState) {
        // A null or false login state shows the success pop for the current course and clears the
        // course's pending flag. True opens the status pop at index 0 and records that the trial
        // pop was shown, which PurchaseSuccessEvent checks.
        if (loginState == null || !loginState) {
            showBuySuccessIfBought();
            AppPreferences.saveCourseWxPop(courseId, false);
        } else {
            showStatusPop(0);
            AppPreferences.saveMemberTrialPopShown(true);
        }
    }

    public void showLoadErrorAndFinish() {
        // Shows a toast and closes the page.
        ToastUtil.success("获取课程出错");
        finish();
    }

    public void animateLike(boolean isLike) {
        // Updates the icon and the course's like flag, then scales the icon 1 to 1.4 and back to 1
        // over 500ms with overshoot.
        setLikeState(isLike);
        course.setLike(isLike);
        ValueAnimator animator = ObjectAnimator.ofFloat(1.0f, 1.4f, 1.0f);
        animator.setDuration(500);
        animator.setInterpolator(new AnticipateOvershootInterpolator());
        animator.addUpdateListener(valueAnimator -> {
            float animatedValue = (float) valueAnimator.getAnimatedValue();
            mHomeUnlike.setScaleX(animatedValue);
            mHomeUnlike.setScaleY(animatedValue);
        });
        animator.start();
    }

    public void setCommentCount(int commentCount) {
        if(mTabLayout!=null) {
            // Appends the count to the third tab title, so 12 comments shows the tab name followed
            // by " 12".
            TextView tv = mTabLayout.getTitleView(2);
            ViewUtils.setText(mCourseDetailTab3 + " " + commentCount, tv);
        }
    }

    public void onCommentSent() {
        // Reloads the status for the new count, clears the input, hides the keyboard and reloads
        // the communication fragment at index 2.
        CourseDetailHelper.loadCourseStatus(this, courseId);
        mCommentContent.setText("");
        KeyboardUtils.hideSoftInput(this);
        try {
            ((CourseDetail2CommunicationFragment) fragments.get(2)).resetAndLoad();
        } catch (Exception e) {

        }
    }

    // region 课程事件

    public void onEvent(CourseUpdateEvent courseUpdateEvent) {
        if(courseUpdateEvent!=null) {
            // Marks a pending refresh, then reloads only if the window has focus.
            needRefresh = true;
            refreshMediaIfNeeded();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Each press closes at most one pop, the share pop before the success pop. The page
            // closes only when neither is showing.
            if (sharePop != null && sharePop.isShowing()) {
                sharePop.dismissWithAnimation();
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            if (buySuccessPop != null && buySuccessPop.isShowing()) {
                buySuccessPop.dismissWithAnimation();
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        super.onBackPressed();
    }

    public void onEvent(CourseSelectEvent event) {
        // Moves the pager. onPageSelected then handles the footers and the container.
        currentPage = event.position;
        mViewPager.setCurrentItem(currentPage);
    }

    private void setLikeTint(boolean isLike){
        // Red tint for liked, white otherwise.
        String color = isLike?"#E94653":"#ffffff";
        if (mHomeUnlike != null) {
            mHomeUnlike.setColorFilter(Color.parseColor(color));
        }
    }
    private void setLikeState(boolean isLike) {
        // Null-checked because callers may reach this before or after binding.
        int res = isLike ? R.drawable.course_icon_like : R.drawable.course_icon_unlike;
        if(mHomeUnlike!=null){
            mHomeUnlike.setImageResource(res);
        }
        setLikeTint(isLike);
    }
    // endregion

    protected void share() {
        // Does nothing until a course has loaded. The pop is reused, and its entity carries title,
        // share text, cover image and share URL.
        if(course==null){
            return;
        }
        if (sharePop == null) {
            sharePop = new KtCourseSharePop(this.activity);
        }
        try {
            KtWebEntity entity = new KtWebEntity();
            entity.setDisplayName(course.getTitle());
            entity.setContent(mShareContent);
            entity.setSummary(course.getCoverImg());
            entity.setSubtitle(buildShareUrl(course));
            sharePop.setConfirmListener(entity);
            sharePop.showAtLocation(getHeaderView(), Gravity.CENTER,0,0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onEvent(PurchaseSuccessEvent event) {
        if(this.getHeaderView()!=null) {
            // Reloads 2000ms later if the window has focus. If the trial pop was already shown,
            // the success pop is shown right away. Otherwise the course's pending flag is set, and
            // the helper checks ownership.
            this.getHeaderView().postDelayed(() -> refreshMediaIfNeeded(), 2000);
        }
        if (AppPreferences.isMemberTrialPopShown()){
            showBuySuccessIfBought();
        }else {
            if(!AppPreferences.isCourseWxPopNeeded(courseId)) {
                AppPreferences.saveCourseWxPop(courseId, true);
            }
            CourseDetailHelper.checkBought(this);
        }
    }


    @Override
    public void onRefresh() {
        // Opens the order preview.
        openOrderPreview(true, false);
    }

    private void showFootView(ViewGroup viewGroup) {
        // Acts only on a GONE bar. It makes the bar and its children visible, except the price
        // hint, then slides it in. When the slide ends, the hint is hidden if isPaidLocked is true
        // or the user is any member.
        if(viewGroup.getVisibility() == View.GONE) {
            setGroupVisibility(viewGroup, View.VISIBLE);
            viewGroup.startAnimation(mHideSalesulation);
            mHideSalesulation.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    ViewUtils.clearAnimations(viewGroup);
                    if(isPaidLocked()||UserSession.isAnyMember()) {
                        ViewUtils.hideView(memGuideP);
                    }
                }
            });
        }
    }

    public static void start(Context context, long courseId, String from) {
        // Delegates to start5.
        start5(context, courseId, from);
    }

    public static void start5(Context context, long courseId,String from){
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("from", from);
        // A non-Activity context has no task, so the new-task flag is needed to launch.
        if(!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        CourseAPI courseAPI = ApiClient.getRetrofit().create(CourseAPI.class);
        // The page-view count is increased only for positive ids. It is fire-and-forget, and both
        // result and error are ignored.
        if(courseId>0){
            courseAPI.incPV(courseId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(result -> {}, error -> {});
        }
    }

    private void trackEnterMember(Context context){
        try {
            Map<String,String> properties = new HashMap<>();
            // Sends an analytics event with a fixed source label. Any failure is ignored.
            properties.put("from", "课程开通会员服务");
            MobclickAgent.onEvent(context, "enter_gmember_from", properties);
        }catch (Exception e){

        }
    }

    public static void startForType(Context context, long courseId, CourseType type){
        // Compulsory courses open the member list screen for the current user instead. Every other
        // type opens this page with no source.
        if(CourseType.COMPULSORY== type){
            KtMemberIdsMoreAct.Companion.open(context,KtMemberIdsMoreAct.reservedCode,null,0,null,null,UserSession.getCurrentUserId(),UserSession.getUserName(),0,false);
        }else{
            start5(context,courseId,(String)null);
        }
    }

    public void onEvent(CloseBuyEvent closeBuyEvent) {
        // Reloads only if the window has focus.
        refreshMediaIfNeeded();
    }

    public void onEvent(CourseRefreshEvent2 refreshEvent) {
        // Reloads 2000ms later, and only if the window has focus then.
        if(this.getHeaderView()!=null) {
            this.getHeaderView().postDelayed(() -> refreshMediaIfNeeded(), 2000);
        }
    }

    private void onScrolled(int i, int maxY) {
        // Float division, so an offset of 150 with a maximum of 600 gives 0.25 for all three
        // alphas. A maximum of 0 yields Infinity or NaN rather than throwing.
        scrollFraction = i * 1f / maxY;
        mTitleBg.setAlpha(scrollFraction);
        titleBg1.setAlpha(scrollFraction);
        mCourseTitle.setAlpha(scrollFraction);
        updateSaleBarOnScroll();
    }

    public void onCourseLoaded(CourseVo courseVo) {
        // A null course is ignored. Otherwise it is cached by id for showPendingSuccess, pushed to
        // every fragment, and bound before the buy button is labelled.
        if(courseVo==null){
            return;
        }
        this.course = courseVo;
        AppPreferences.saveCourseDetail(courseId, courseVo);

        for (Fragment fragment : fragments) {
            ((BaseCourseDetail2Fragment) fragment).showCourse(this.course);
        }
        bindCourseInfo();
        updateBuyButton();
        needRefresh = false;
    }

    private void onFragmentSelected(Fragment fragment) {
        // On the communication tab, a visible sale bar is swapped out for the comment bar, and
        // otherwise the comment bar slides in.
        if (fragment instanceof CourseDetail2CommunicationFragment) {
            if (mSaleSulation.getVisibility() == View.VISIBLE) {
                swapViews(mSaleSulation, mCommunicationFootView);
            } else {
                showFootView(mCommunicationFootView);
            }
        } else {
            // Leaving the comment tab hides the keyboard and drops any draft text.
            KeyboardHelper.hideSoftInput(this, mCommentContent);
            mCommentContent.setText("");
            // When both bars are visible, the comment bar goes at once, and the tab rules may
            // slide the sale bar out.
            if (mSaleSulation.getVisibility() == View.VISIBLE && mCommunicationFootView.getVisibility() == View.VISIBLE) {
                mCommunicationFootView.setVisibility(View.GONE);
                hideFootersForFragment();
            } else if (mSaleSulation.getVisibility() == View.GONE && mCommunicationFootView.getVisibility() == View.VISIBLE) {
                if (hideFootersForFragment()) {
                    swapViews(mCommunicationFootView, mSaleSulation);
                }
            } else {
                // When neither bar is visible, the sale bar slides in unless the tab rules hid the
                // footers.
                if (hideFootersForFragment()) {
                    showFootView(mSaleSulation);
                }
            }
            updateAuditionVisibility();
        }

    }


    private void hideViews(ViewGroup... groups) {
        // Only visible groups are animated out, so hidden ones are not replayed.
        for(ViewGroup viewGroup:groups){
            if(viewGroup.getVisibility()==View.VISIBLE)
            hideView(viewGroup);
        }
    }

    private void swapViews(ViewGroup dismiss,ViewGroup show){
        // Slides the first bar out. When that ends, it is set GONE, the price hint is hidden under
        // the same rule as showFootView, and the second bar slides in.
        dismiss.startAnimation(mShowSalesulation);
        mShowSalesulation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ViewUtils.clearAnimations(dismiss,show);
                setGroupVisibility(dismiss, View.GONE);
                if(isPaidLocked()||UserSession.isAnyMember()) {
                    ViewUtils.hideView(memGuideP);
                }
                showFootView(show);
            }

        });
    }

    private void setGroupVisibility(ViewGroup group, int visibility){
        // Applies the visibility to every child except the price hint, then to the group itself.
        int count = group.getChildCount();
        for(int i =0;i<count;i++){
            if(group.getChildAt(i).getId()!=R.id.memGuideP){
                group.getChildAt(i).setVisibility(visibility);
            }
        }
        group.setVisibility(visibility);
    }

    private void hideView(ViewGroup group) {
        // Slides the group out and sets it GONE afterwards. The first time this hides the sale
        // bar, scroll-to-top reshows are allowed.
        group.startAnimation(mShowSalesulation);
        mShowSalesulation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                setGroupVisibility(group, View.GONE);
                if (!hasShownSale&&group==mSaleSulation) {
                    hasShownSale = true;
                }
            }
        });
    }
    private void openOrderPreview(boolean interestOnly, boolean exchange) {
        // Builds the preview from the loaded course, so it needs course to be non-null.
        PreviewVo previewVo = new PreviewVo();
        previewVo.setTitle(course.getTitle());
        previewVo.setProductVo(course.getProductVo());
        previewVo.setCourseVo(course);
        OrderPreviewActivity.start(this, previewVo, exchange);
    }

    private void bindMemberPrice(ProductVo productVo){
        ViewUtils.hideView(memGuideP);
        // memGuideP is hidden first and shown again only when memberCash is non-null. The member
        // price is written only then, and a G1 member without course authorization sees the
        // regular cash instead.
        if(productVo.getMemberCash()!=null){
            ViewUtils.showView(memGuideP);

            if(UserSession.isMemberG1()&&!AppUtils.isCourseAuthorized(course)){
                ViewUtils.setText("¥ "+productVo.getCash(),memGuideMemCash);
            }else {
                ViewUtils.setText("¥ "+productVo.getMemberCash(),memGuideMemCash);
            }
        }
        // The original price is always written, whether or not member cash exists. A cash of 99
        // becomes "原价 ¥ 99".
        String cash = "原价 ¥ "+productVo.getCash();
        ViewUtils.setText(cash,memGuideOriginalCash);
    }

    private void onPlaybackState(PlaybackStateCompat state){
        // A null state is ignored. Paused and playing have their own hooks, and stopped, none and
        // buffering go to the idle hook. Other states call nothing.
        if(state==null){
            return;
        }

        switch (state.getState()) {
            case PlaybackStateCompat.STATE_PAUSED:
                onPlaybackPaused();
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                onPlaybackPlaying();
                break;
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_BUFFERING:
                onPlaybackIdle();
                break;
        }
    }

    private void connectSession(MediaSessionCompat.Token token) throws RemoteException {

        // The callback is registered before the controller is stored. If metadata already exists,
        // the current playback state is replayed at once.
        MediaControllerCompat controllerCompat = new MediaControllerCompat(BPlusApplication.instance,token);
        controllerCompat.registerCallback(mediaControllerCallback);
        mediaController = controllerCompat;
        if(mediaController.getMetadata()!=null){
            onPlaybackState(mediaController.getPlaybackState());
            MediaMetadataCompat metadata = mediaController.getMetadata();
            if(metadata!=null){
                metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
            }
        }

    }

    public void onMetadataCleared(){

    }

    /**
     * On connect, the browser's session token is handed to connectSession. A RemoteException
     * leaves no controller.
     */
    private final MediaBrowserCompat.ConnectionCallback connectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    try {
                        Logger.debug("connectToSession");
                        connectSession(mediaBrowser.getSessionToken());
                    } catch (RemoteException e) {
                    }
                }
            };
    /**
     * Last media id reported by the controller callback.
     */
    private String mediaId;

    public void onRedeemResult(CommonAPIResultVo vo) {
        // The code is tested for OK first, so a code containing both OK and FAIL counts as OK. OK
        // shows a toast and sets the trial flag. FAIL shows the server message only when it is
        // non-empty.
        if(ViewFormatUtils.Companion.isNotEmpty((Object)vo.getCode())){
            if(vo.getCode().contains("OK")){
                ToastUtil.safeToast(ViewFormatUtils.Companion.getString(R.string.feed_pop_probation_title));
                UserSession.setMemberPTrail(true);
            }else if(vo.getCode().contains("FAIL")){
                if(!StringUtils.isEmpty(vo.getMsg())) {
                    ToastUtil.safeToast(vo.getMsg());
                }
            }
        }
    }

    /**
     * Member changes trigger nothing here.
     */
    @Override
    public void onMemberChanged() {

    }

}
