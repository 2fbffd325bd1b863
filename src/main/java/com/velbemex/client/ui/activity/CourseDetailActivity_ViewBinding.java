/*
 * Attaches CourseDetailActivity to its layout. It finds the title-bar parts, the course cover and
 * speaker views, a tab strip with its view pager inside a header pager, the purchase, audition and
 * exchange controls, the membership guide, and the comment footer with its input field. It also
 * copies four strings from resources: the share text and three tab titles. No click listeners are
 * set here, so unbind only nulls the view fields.
 */
package com.velbemex.client.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.velbemex.client.R;
import com.lzy.widget.HeaderViewPager;

/**
 * Holds the activity only from construction until unbind.
 */
public class CourseDetailActivity_ViewBinding implements Unbinder {
  private CourseDetailActivity target;

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target, View source) {
    this.target = target;

    // Untyped lookups fill fields declared as plain View; each one throws if the id is missing.
    target.mTitleBg = Utils.findRequiredView(source, R.id.title_bg, "field 'mTitleBg'");
    target.titleBg1 = Utils.findRequiredView(source, R.id.titleBg1, "field 'titleBg1'");
    // The back image and the comment input use raw numeric ids instead of R constants.
    target.mBack = Utils.findRequiredViewAsType(source, 2131296740, "field 'mBack'", ImageView.class);
    target.mCourseTitle = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'mCourseTitle'", TextView.class);
    target.mHomeUnlike = Utils.findRequiredViewAsType(source, R.id.home_unlike, "field 'mHomeUnlike'", ImageView.class);
    target.mShare = Utils.findRequiredViewAsType(source, R.id.share, "field 'mShare'", ImageView.class);
    target.titleP = Utils.findRequiredView(source, R.id.titleP, "field 'titleP'");
    target.mCourseCover = Utils.findRequiredViewAsType(source, R.id.course_desc_cover, "field 'mCourseCover'", ImageView.class);
    target.mSpeakerAvatar = Utils.findRequiredViewAsType(source, R.id.speaker_avatar, "field 'mSpeakerAvatar'", ImageView.class);
    target.mSpeakerName = Utils.findRequiredViewAsType(source, R.id.speaker_name, "field 'mSpeakerName'", TextView.class);
    target.mSpeakerDesc = Utils.findRequiredViewAsType(source, R.id.speaker_desc, "field 'mSpeakerDesc'", TextView.class);
    // The tab layout, view pager and header pager are bound separately, and nothing here links
    // them to each other.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mScrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'mScrollableLayout'", HeaderViewPager.class);
    // Purchase area: the sale block, buy button, audition block and exchange button.
    target.mSaleSulation = Utils.findRequiredViewAsType(source, R.id.course_detail2_sale_sulation, "field 'mSaleSulation'", LinearLayout.class);
    target.mCourseDetail2Buy = Utils.findRequiredViewAsType(source, R.id.course_detail2_buy, "field 'mCourseDetail2Buy'", TextView.class);
    target.mCourseDetailAudition = Utils.findRequiredViewAsType(source, R.id.course_detail2_audition, "field 'mCourseDetailAudition'", LinearLayout.class);
    target.mCourseDetail2Exchange = Utils.findRequiredViewAsType(source, R.id.course_detail2_exchange, "field 'mCourseDetail2Exchange'", TextView.class);
    // Membership guide: its container, the member price, the original price and the view that
    // leads to buying a membership.
    target.memGuideP = Utils.findRequiredView(source, R.id.memGuideP, "field 'memGuideP'");
    target.memGuideMemCash = Utils.findRequiredViewAsType(source, R.id.memGuideMemCash, "field 'memGuideMemCash'", TextView.class);
    target.memGuideOriginalCash = Utils.findRequiredViewAsType(source, R.id.memGuideOriginalCash, "field 'memGuideOriginalCash'", TextView.class);
    target.jump2BuyMem = Utils.findRequiredViewAsType(source, R.id.jump2BuyMem, "field 'jump2BuyMem'", TextView.class);
    // Comment footer with its send view and input field.
    target.mCommunicationFootView = Utils.findRequiredViewAsType(source, R.id.course_detail2_communication_footView, "field 'mCommunicationFootView'", RelativeLayout.class);
    target.mCommunicationSend = Utils.findRequiredViewAsType(source, R.id.send, "field 'mCommunicationSend'", TextView.class);
    target.mCommentContent = Utils.findRequiredViewAsType(source, 2131297067, "field 'mCommentContent'", EditText.class);
    // Resources come from the root view's context, so the strings match the configuration in
    // effect at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mShareContent = res.getString(R.string.share_course_content);
    // The Tab1 field takes the tab2 resource and Tab2 takes the tab1 resource, while Tab3 takes
    // tab3; keep this mapping in mind when renaming any of them.
    target.mCourseDetailTab1 = res.getString(R.string.course_detail2_tab2);
    target.mCourseDetailTab2 = res.getString(R.string.course_detail2_tab1);
    target.mCourseDetailTab3 = res.getString(R.string.course_detail2_tab3);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field is nulled, and the four string fields keep their values.
    target.mTitleBg = null;
    target.titleBg1 = null;
    target.mBack = null;
    target.mCourseTitle = null;
    target.mHomeUnlike = null;
    target.mShare = null;
    target.titleP = null;
    target.mCourseCover = null;
    target.mSpeakerAvatar = null;
    target.mSpeakerName = null;
    target.mSpeakerDesc = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mScrollableLayout = null;
    target.mSaleSulation = null;
    target.mCourseDetail2Buy = null;
    target.mCourseDetailAudition = null;
    target.mCourseDetail2Exchange = null;
    target.memGuideP = null;
    target.memGuideMemCash = null;
    target.memGuideOriginalCash = null;
    target.jump2BuyMem = null;
    target.mCommunicationFootView = null;
    target.mCommunicationSend = null;
    target.mCommentContent = null;
  }
}
