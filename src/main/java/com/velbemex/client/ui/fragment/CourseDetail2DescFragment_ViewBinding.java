/*
 * Wires each @BindView field of CourseDetail2DescFragment to its view in the fragment's layout and
 * releases them on unbind. The constructor looks up each view by resource id through ButterKnife's
 * Utils and casts it to the field's type. unbind drops the fragment reference and then nulls all
 * nineteen fields, so the fragment holds no views after unbinding.
 */
package com.velbemex.client.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velbemex.client.R;

public class CourseDetail2DescFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses the null state to detect a repeated
   * call.
   */
  private CourseDetail2DescFragment target;

  @UiThread
  public CourseDetail2DescFragment_ViewBinding(CourseDetail2DescFragment target, View source) {
    this.target = target;

    target.mDescScrollView =
        Utils.findRequiredViewAsType(source, R.id.course_detail2_desc_scrollView, "field 'mDescScrollView'", ScrollView.class);
    target.mDescWebView =
        Utils.findRequiredViewAsType(source, R.id.course_detail2_header_desc, "field 'mDescWebView'", BridgeWebView.class);
    target.mCourseTitle =
        Utils.findRequiredViewAsType(source, R.id.course_detail2_course_title, "field 'mCourseTitle'", TextView.class);
    target.mStudyCount = Utils.findRequiredViewAsType(source, R.id.study_count, "field 'mStudyCount'", TextView.class);
    target.mPartCount = Utils.findRequiredViewAsType(source, R.id.part_count, "field 'mPartCount'", TextView.class);
    target.mOriginalPriceTag =
        Utils.findRequiredViewAsType(source, R.id.original_price_tag, "field 'mOriginalPriceTag'", TextView.class);
    target.mOriginalPrice =
        Utils.findRequiredViewAsType(source, R.id.original_price, "field 'mOriginalPrice'", TextView.class);
    target.mMemberPriceTag =
        Utils.findRequiredViewAsType(source, R.id.member_price_tag, "field 'mMemberPriceTag'", TextView.class);
    target.mMemberPrice = Utils.findRequiredViewAsType(source, R.id.member_price, "field 'mMemberPrice'", TextView.class);
    target.mIconCourseTag =
        Utils.findRequiredViewAsType(source, R.id.icon_course_tag, "field 'mIconCourseTag'", ImageView.class);
    target.openMemberLayout =
        Utils.findRequiredViewAsType(source, R.id.openMemberLayout, "field 'openMemberLayout'", LinearLayout.class);
    target.memberCrown = Utils.findRequiredViewAsType(source, R.id.memberCrown, "field 'memberCrown'", ImageView.class);
    target.rightArrow = Utils.findRequiredViewAsType(source, R.id.rightArrow, "field 'rightArrow'", ImageView.class);
    // priceParent, handoutP and handoutDesc are declared as plain View, so findRequiredView is
    // used without a cast.
    target.priceParent = Utils.findRequiredView(source, R.id.priceParent, "field 'priceParent'");
    target.beMemberDesc = Utils.findRequiredViewAsType(source, R.id.beMemberDesc, "field 'beMemberDesc'", TextView.class);
    target.handoutP = Utils.findRequiredView(source, R.id.handoutP, "field 'handoutP'");
    target.handoutCover = Utils.findRequiredViewAsType(source, R.id.handoutCover, "field 'handoutCover'", ImageView.class);
    target.handoutName = Utils.findRequiredViewAsType(source, R.id.handoutName, "field 'handoutName'", TextView.class);
    target.handoutDesc = Utils.findRequiredView(source, R.id.handoutDesc, "field 'handoutDesc'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetail2DescFragment target = this.target;
    // A second unbind finds target null and throws instead of nulling fields on an object it no
    // longer holds.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled one by one in declaration order; a new @BindView field needs a matching line here and
    // in the constructor.
    target.mDescScrollView = null;
    target.mDescWebView = null;
    target.mCourseTitle = null;
    target.mStudyCount = null;
    target.mPartCount = null;
    target.mOriginalPriceTag = null;
    target.mOriginalPrice = null;
    target.mMemberPriceTag = null;
    target.mMemberPrice = null;
    target.mIconCourseTag = null;
    target.openMemberLayout = null;
    target.memberCrown = null;
    target.rightArrow = null;
    target.priceParent = null;
    target.beMemberDesc = null;
    target.handoutP = null;
    target.handoutCover = null;
    target.handoutName = null;
    target.handoutDesc = null;
  }
}
