/*
 * Shows the description tab of a course: its title and counts, an optional handout row, a
 * membership prompt, a course tag icon, its prices and its HTML description in a web view. Data
 * enters through showCourse, which accepts only the first CourseVo and then calls refreshData.
 * refreshData copies the course's ProductVo into product, loads the description HTML, and then
 * bindContent fills the views. Membership, icon and price views are filled only when product is
 * non-null. Membership prompts open a training web page and record an analytics event.
 */
package com.velbemex.client.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.image.ImageLoader;
import app.longimage.Logger;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.entity.CourseVo;
import com.velbemex.client.entity.ProductVo;
import com.velbemex.client.ui.fragment.baseFragment.BaseCourseDetail2Fragment;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import kt.beldario.activity.memberarea.KtMemberPIntroduceAct;
import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.KtWebEntity;
import kt.beldario.activity.web.react.ReactUrls;

public class CourseDetail2DescFragment extends BaseCourseDetail2Fragment {

    @BindView(R.id.course_detail2_desc_scrollView)
    ScrollView mDescScrollView;

    @BindView(R.id.course_detail2_header_desc)
    BridgeWebView mDescWebView;

    @BindView(R.id.course_detail2_course_title)
    TextView mCourseTitle;

    @BindView(R.id.study_count)
    TextView mStudyCount;


    @BindView(R.id.part_count)
    TextView mPartCount;

    @BindView(R.id.original_price_tag)
    TextView mOriginalPriceTag;

    @BindView(R.id.original_price)
    TextView mOriginalPrice;

    @BindView(R.id.member_price_tag)
    TextView mMemberPriceTag;

    @BindView(R.id.member_price)
    TextView mMemberPrice;

    @BindView(R.id.icon_course_tag)
    ImageView mIconCourseTag;

    @BindView(R.id.openMemberLayout)
    LinearLayout openMemberLayout;
    @BindView(R.id.memberCrown)
    ImageView memberCrown;
    @BindView(R.id.rightArrow)
    ImageView rightArrow;
    @BindView(R.id.priceParent)
    View priceParent;
    @BindView(R.id.beMemberDesc)
    TextView beMemberDesc;
    @BindView(R.id.handoutP)
    View handoutP;
    @BindView(R.id.handoutCover)
    ImageView handoutCover;
    @BindView(R.id.handoutName)
    TextView handoutName;
    @BindView(R.id.handoutDesc)
    View handoutDesc;

    /**
     * Reloaded from course on each refreshData. bindMembership uses it without a null check, so
     * bindContent calls that method only when product is set.
     */
    private ProductVo product;

    /**
     * 绑定标题和统计
     */
    private void bindTitleAndCounts() {
        ViewUtils.setText(course.getTitle(), mCourseTitle);
        ViewUtils.setText(course.studyUserCount + "人已学习", mStudyCount);
        ViewUtils.setText("共" + course.getLessonTotal() + "节课", mPartCount);
    }

    /**
     * 绑定内容
     */
    private void bindContent() {
        // The handout and title rows are bound whether or not product exists; only the membership,
        // icon and price views depend on it.
        bindHandout();
        bindTitleAndCounts();
        if (product != null) {
            bindMembership();

        } else {
            // Only the two price tag labels are hidden here; the price values and openMemberLayout
            // keep their layout visibility.
            ViewUtils.hideAll(mOriginalPriceTag, mMemberPriceTag);

        }
    }

    /**
     * 绑定讲义
     */
    private void bindHandout() {
        // Without a handout the whole handoutP row is hidden, and no click listener is set on it.
        if (course.handoutVo != null) {
            ViewUtils.show(handoutP);
            ViewUtils.setText(course.handoutVo.title, handoutName);
            // The cover is requested at 74dp square, converted to pixels for the screen density,
            // e.g. 222px at 3x.
            ImageLoader.Companion.loadImage(activity, course.handoutVo.image, handoutCover, ConvertUtils.dp2px(74.0F), ConvertUtils.dp2px(74.0F));
            if(course.handoutVo.needclockIn){
                ViewUtils.show(handoutDesc);
            }else {
                ViewUtils.hide(handoutDesc);
            }

            // The lambda reads course.handoutVo at tap time, not at bind time.
            ViewClickUtil.setOnDebouncedClickListener(handoutP, () -> {
                KtWebEntity entity = new KtWebEntity();
                entity.setUrl(course.handoutVo.url);
                entity.setTitle(course.handoutVo.title);
                entity.setJsonData(course.handoutVo.title);
                KtWebAct.LAUNCHER.start(activity, entity);
            });
        } else {
            ViewUtils.hide(handoutP);
        }

    }

    /**
     * 绑定会员信息
     */
    private void bindMembership() {
        // Full course authority hides the prompt, and this branch sets no click listener.
        if(AppUtils.hasCourseAuthority(course.getAuthorityTypes())){
            ViewUtils.hide(openMemberLayout);
        }else if (AppUtils.hasCourseOrFreeAuthority(course.getAuthorityTypes()) || UserSession.isMemberP1()) {
            // Reached with course-or-free authority or P1 membership but without full authority.
            // For a group-member-only product this branch always shows the prompt.
            if (product.isGroupMemberOnly()) {
                ViewUtils.show(openMemberLayout);
                ViewUtils.setText("开通基础培训园所会员即可查看专享精品课程", beMemberDesc);
            } else {
                // memberOnly and ordinary products end the same way here: the prompt shows for
                // member cash above zero, e.g. 9.90, and hides for 0 or less.
                if (product.memberOnly) {
                    // Null member cash counts as free here, as in the other branches.
                    if (product.getMemberCash() != null && product.getMemberCash().compareTo(BigDecimal.ZERO) > 0) {
                        ViewUtils.show(openMemberLayout);
                        ViewUtils.setText("开通基础培训园所会员，享海量免费课程", beMemberDesc);
                    } else {
                        ViewUtils.hide(openMemberLayout);
                    }
                } else {
                    if (product.getMemberCash() == null || product.getMemberCash().compareTo(new BigDecimal(0)) <= 0) {
                        //会员免费
                        ViewUtils.hide(openMemberLayout);
                    } else {
                        ViewUtils.show(openMemberLayout);
                        ViewUtils.setText("开通基础培训园所会员，享海量免费课程", beMemberDesc);
                    }
                }
            }

            // Set in every sub-case of this branch, including those that hide the layout.
            ViewClickUtil.setOnDebouncedClickListener(openMemberLayout, () -> openWebPage(activity));

        } else {
            // Every path under this test shows openMemberLayout. The text depends on whether the
            // product is restricted to members.
            if (UserSession.isMemberG1() && !AppUtils.hasCourseAuthority(course.getAuthorityTypes())) {
                if (product.isGroupMemberOnly()||product.memberOnly) {
                    ViewUtils.show(openMemberLayout);
                    ViewUtils.setText("开通基础培训园所会员即可查看专享精品课程", beMemberDesc);
                } else {
                    ViewUtils.show(openMemberLayout);
                    ViewUtils.setText("开通基础培训园所会员，享海量免费课程", beMemberDesc);
                }

                ViewClickUtil.setOnDebouncedClickListener(openMemberLayout,
                        () -> openWebPage(activity));
            }else {
                if (product.isGroupMemberOnly() || product.memberOnly) {
                    ViewUtils.show(openMemberLayout);
                    ViewUtils.setText("开通基础培训园所会员即可查看专享精品课程", beMemberDesc);

                    ViewClickUtil.setOnDebouncedClickListener(openMemberLayout, () -> openWebPage(activity));
                } else {
                    ViewUtils.show(openMemberLayout);
                    ViewUtils.setText("开通会员服务，享海量免费课程", beMemberDesc);

                    // For unrestricted products the tap depends on the user: a logged-in user
                    // whose post is one of the two listed titles goes to the training page, and
                    // anyone else goes to the member introduction screen.
                    ViewClickUtil.setOnDebouncedClickListener(openMemberLayout, () -> {
                                String post = UserSession.getUserPost();
                                if (UserSession.isLoggedIn() && !post.isEmpty() && (post.equals("园长") || post.equals("保教主任"))){
                                    openWebPage(activity);
                                } else {
                                    KtMemberPIntroduceAct.Companion.launch(activity, "课程开通会员服务");
                                }
                            }
                    );
                }
            }
        }


        // Group-only takes precedence over memberOnly. memberOnly shows member_only only to P1
        // members. Otherwise the icon follows member cash, e.g. memberCash 0 for a G1 user gives
        // member_g_free.
        if (product.isGroupMemberOnly()) {
            loadImage(R.drawable.member_g_only, mIconCourseTag);
        } else {
            if (product.memberOnly) {


                if (UserSession.isMemberP1()) {
                    loadImage(R.drawable.member_only, mIconCourseTag);
                } else {
                    loadImage(R.drawable.member_g_only, mIconCourseTag);
                }
            } else {
                if (product.getMemberCash() == null || product.getMemberCash().compareTo(new BigDecimal(0)) <= 0) {
                    //会员免费
                    if (UserSession.isMemberG1()) {
                        loadImage(R.drawable.member_g_free, mIconCourseTag);
                    } else {
                        loadImage(R.drawable.member_free, mIconCourseTag);
                    }
                } else {
                    loadImage(R.drawable.member_cash, mIconCourseTag);

                }
            }
        }

        // The original price is shown in both cases. Example: cash 99 and memberCash 49 shows both
        // prices; a null memberCash shows only 99.
        if (product.getMemberCash() == null || product.getMemberCash().compareTo(new BigDecimal(0)) <= 0) {
            //会员免费
            ViewUtils.showAll(mOriginalPriceTag, mOriginalPrice);
            ViewUtils.setPrice(product.getCash(), mOriginalPrice);
            ViewUtils.hideAll(mMemberPrice, mMemberPriceTag);
        } else {
            ViewUtils.showAll(mOriginalPriceTag, mOriginalPrice);
            ViewUtils.showAll(mMemberPrice, mMemberPriceTag);
            ViewUtils.setPrice(product.getCash(), mOriginalPrice);
            ViewUtils.setPrice(product.getMemberCash(), mMemberPrice);
        }

    }

    /**
     * 设置课程说明web页面(包括CSS)
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupDescWebView() {
        if (mDescWebView != null && mDescWebView.getSettings() != null) {
            //设置userAgent
            String userAgent = mDescWebView.getSettings().getUserAgentString();
            // Appends a marker to the existing user agent instead of replacing it.
            mDescWebView.getSettings().setUserAgentString(userAgent + "; bplus_android");
            mDescWebView.setScrollContainer(false);
            // Returns true only for ACTION_MOVE, which consumes drags while taps still reach the
            // page. Together with setScrollContainer(false), this leaves scrolling to
            // mDescScrollView.
            mDescWebView.setOnTouchListener((v, ev) -> ev.getAction() == MotionEvent.ACTION_MOVE);

            // The asset base URL lets the relative stylesheet link resolve to html-editor-fix.css,
            // which is prepended to the description HTML.
            mDescWebView.loadDataWithBaseURL("file:///android_asset/",
                    "<link type=\"text/css\" rel=\"stylesheet\" href=\"html-editor-fix.css\"></link>" +
                            course.getDetailDesc(), "text/html", "utf-8", null);
        }
    }

    /**
     * Any exception while reporting is caught and dropped, so openWebPage returns normally after
     * starting the page.
     */
    private void logMemberEvent(Context context) {
        try {
            Map<String, String> properties = new HashMap<>();
            properties.put("from", "课程开通会员服务");
            MobclickAgent.onEvent(context, "enter_gmember_from", properties);
        } catch (Exception e) {

        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_detail2_desc;
    }

    /**
     * Writes to the bound views directly, so it must run after binding. It does nothing while
     * course is null.
     */
    public void refreshData() {
        if (course != null) {
            product = course.getProductVo();
            setupDescWebView();
            bindContent();
        }
    }



    @Override
    public View getScrollableView() {
        return mDescScrollView;
    }

    /**
     * 加载CourseVo
     */
    @Override
    public void showCourse(CourseVo vo) {
        Logger.log("CourseDetail2DescFragment setData");
        // Once course is set, later calls are logged and ignored.
        if (course == null) {
            course = vo;
            refreshData();
        }
    }

    @Override
    public void onViewCreated(View source, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(source, savedInstanceState);
        loadImages(new int[]{R.drawable.member_crown, R.drawable.arrow_right_small},
                new ImageView[]{memberCrown, rightArrow});

    }

    /**
     * Every membership prompt ends here except the member-introduction path. The page opens with
     * back navigation inside it turned off, and the event is logged afterwards.
     */
    private void openWebPage(Context activity) {
        String url = ReactUrls.Companion.getTeacherTrainingOnlineUrl();
        KtWebEntity ktWebEntity = new KtWebEntity();
        ktWebEntity.setUrl(url);

        ktWebEntity.setCanGoBack(false);
        KtWebAct.LAUNCHER.start(activity, ktWebEntity);
        logMemberEvent(activity);

    }
}
