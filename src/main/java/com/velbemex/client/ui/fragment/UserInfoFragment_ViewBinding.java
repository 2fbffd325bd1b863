/*
 * Connects a UserInfoFragment to the views of its inflated layout. The constructor looks up each
 * view id under the given root, stores the view in the fragment's matching field, then reads two
 * strings from the root's resources. unbind later drops those view references, so the fragment
 * keeps nothing from a destroyed view hierarchy. The constructor must run before the fragment
 * touches any bound field. unbind may run only once per binding, because it clears the target and
 * throws on a second call.
 */
package com.velbemex.client.ui.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.VerticalSwipeRefreshLayout;

import kt.widget.KtScrollView;

public class UserInfoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. The constructor sets it and unbind clears it; unbind treats null
   * here as the sign of a repeated call.
   */
  private UserInfoFragment target;

  /**
   * source is the root of the inflated layout, not the fragment. Every lookup is required:
   * ButterKnife's Utils throws IllegalStateException naming the quoted field if the id is absent
   * under source. The typed variant also throws if the view is not of the given class. A layout
   * missing any of these ids therefore fails at bind time instead of leaving a null field.
   */
  public UserInfoFragment_ViewBinding(UserInfoFragment target, View source) {
    this.target = target;

    // The quoted description only feeds the error message and has no effect on which view is
    // found.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'", VerticalSwipeRefreshLayout.class);
    // This lookup is untyped, as are the ones for headerChild2 and spot, so each of these three
    // fields accepts any View class in the layout.
    target.child1Parent = Utils.findRequiredView(source, R.id.child1Parent, "field 'child1Parent'");
    target.mAvatarBg = Utils.findRequiredViewAsType(source, R.id.avatar_bg, "field 'mAvatarBg'", ImageView.class);
    target.mSetting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'mSetting'", ImageView.class);
    target.mNotice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'mNotice'", ImageView.class);
    target.headerChild2 = Utils.findRequiredView(source, R.id.header_child2, "field 'headerChild2'");
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", TextView.class);
    target.mSinglLineIntro = Utils.findRequiredViewAsType(source, R.id.singl_line_intro, "field 'mSinglLineIntro'", TextView.class);
    target.mMember_tag = Utils.findRequiredViewAsType(source, R.id.member_tag, "field 'mMember_tag'", ImageView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    // The id comes from com.lzy.widget.R rather than the app's R, so the layout must declare this
    // view with that id for the lookup to match.
    target.scrollView = Utils.findRequiredViewAsType(source, com.lzy.widget.R.id.scrollView, "field 'scrollView'", KtScrollView.class);
    target.mAttention = Utils.findRequiredViewAsType(source, R.id.user_info_attentions, "field 'mAttention'", LinearLayout.class);
    target.mBePraised = Utils.findRequiredViewAsType(source, R.id.user_info_bepraised, "field 'mBePraised'", LinearLayout.class);
    target.mFans = Utils.findRequiredViewAsType(source, R.id.user_info_fans, "field 'mFans'", LinearLayout.class);
    target.mPraisedCount = Utils.findRequiredViewAsType(source, R.id.be_praised_count, "field 'mPraisedCount'", TextView.class);
    target.mAttentionCount = Utils.findRequiredViewAsType(source, R.id.attention_count, "field 'mAttentionCount'", TextView.class);
    target.mFansCount = Utils.findRequiredViewAsType(source, R.id.fans_count, "field 'mFansCount'", TextView.class);
    target.mBindPhoneNotice = Utils.findRequiredViewAsType(source, R.id.user_info_bind_phone_notice, "field 'mBindPhoneNotice'", LinearLayout.class);
    target.bindNoice = Utils.findRequiredViewAsType(source, R.id.bind_notice, "field 'bindNoice'", ImageView.class);
    target.mCloseSetUponPhone = Utils.findRequiredViewAsType(source, R.id.close_setupon_phone, "field 'mCloseSetUponPhone'", ImageView.class);
    target.memberDesc = Utils.findRequiredViewAsType(source, R.id.member_desc, "field 'memberDesc'", TextView.class);
    target.beMemberParent = Utils.findRequiredViewAsType(source, R.id.beMemberParent, "field 'beMemberParent'", LinearLayout.class);
    target.crown = Utils.findRequiredViewAsType(source, R.id.crown, "field 'crown'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.beMember = Utils.findRequiredViewAsType(source, R.id.be_member, "field 'beMember'", ImageView.class);
    target.resourcesLibll = Utils.findRequiredViewAsType(source, R.id.user_info_resources_libll, "field 'resourcesLibll'", LinearLayout.class);
    target.mPublish = Utils.findRequiredViewAsType(source, R.id.user_info_publish, "field 'mPublish'", LinearLayout.class);
    target.mPocket = Utils.findRequiredViewAsType(source, R.id.user_info_pocket, "field 'mPocket'", LinearLayout.class);
    target.mLike = Utils.findRequiredViewAsType(source, R.id.user_info_like, "field 'mLike'", LinearLayout.class);
    target.publish = Utils.findRequiredViewAsType(source, R.id.publish, "field 'publish'", ImageView.class);
    target.pocket = Utils.findRequiredViewAsType(source, R.id.pocket, "field 'pocket'", ImageView.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.like, "field 'like'", ImageView.class);
    target.mResource = Utils.findRequiredViewAsType(source, R.id.user_info_resources, "field 'mResource'", LinearLayout.class);
    target.userInfoCourses = Utils.findRequiredViewAsType(source, R.id.user_info_courses, "field 'userInfoCourses'", LinearLayout.class);
    target.userInfoCertificate = Utils.findRequiredViewAsType(source, R.id.user_info_certificate, "field 'userInfoCertificate'", LinearLayout.class);
    target.mOrders = Utils.findRequiredViewAsType(source, R.id.user_info_orders, "field 'mOrders'", LinearLayout.class);
    target.resource = Utils.findRequiredViewAsType(source, R.id.resource, "field 'resource'", ImageView.class);
    target.course = Utils.findRequiredViewAsType(source, R.id.course, "field 'course'", ImageView.class);
    target.certificate = Utils.findRequiredViewAsType(source, R.id.certificate, "field 'certificate'", ImageView.class);
    target.order = Utils.findRequiredViewAsType(source, R.id.order, "field 'order'", ImageView.class);
    target.userMallOrders = Utils.findRequiredViewAsType(source, R.id.user_mall_orders, "field 'userMallOrders'", LinearLayout.class);
    target.mPoint = Utils.findRequiredViewAsType(source, R.id.user_info_points, "field 'mPoint'", LinearLayout.class);
    target.mCardCoupons = Utils.findRequiredViewAsType(source, R.id.user_info_conpons, "field 'mCardCoupons'", LinearLayout.class);
    target.mInvite = Utils.findRequiredViewAsType(source, R.id.user_info_invite_friends, "field 'mInvite'", LinearLayout.class);
    target.mHelp = Utils.findRequiredViewAsType(source, R.id.user_info_help, "field 'mHelp'", LinearLayout.class);
    target.point = Utils.findRequiredViewAsType(source, R.id.point, "field 'point'", ImageView.class);
    target.couponUser = Utils.findRequiredViewAsType(source, R.id.coupon_user, "field 'couponUser'", ImageView.class);
    target.invite = Utils.findRequiredViewAsType(source, R.id.invite, "field 'invite'", ImageView.class);
    target.pointGift = Utils.findRequiredViewAsType(source, R.id.pointGift, "field 'pointGift'", ImageView.class);
    target.help = Utils.findRequiredViewAsType(source, R.id.help, "field 'help'", ImageView.class);
    target.spot = Utils.findRequiredView(source, R.id.spot, "field 'spot'");

    // The strings come from the resources of the root view's context, so they follow that
    // context's configuration, such as its locale.
    Resources res = source.getContext().getResources();
    target.mDefaultIntro = res.getString(R.string.intro_default);
    target.sHelp = res.getString(R.string.help);
  }

  @Override
  public void unbind() {
    // The target is copied into a local and the field is nulled before clearing, so any later call
    // sees null and throws.
    UserInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared. mDefaultIntro and sHelp keep their strings, which hold no
    // reference to the view hierarchy.
    target.mSwipeRefreshLayout = null;
    target.child1Parent = null;
    target.mAvatarBg = null;
    target.mSetting = null;
    target.mNotice = null;
    target.headerChild2 = null;
    target.mAvatar = null;
    target.mNickname = null;
    target.mSinglLineIntro = null;
    target.mMember_tag = null;
    target.arrow = null;
    target.scrollView = null;
    target.mAttention = null;
    target.mBePraised = null;
    target.mFans = null;
    target.mPraisedCount = null;
    target.mAttentionCount = null;
    target.mFansCount = null;
    target.mBindPhoneNotice = null;
    target.bindNoice = null;
    target.mCloseSetUponPhone = null;
    target.memberDesc = null;
    target.beMemberParent = null;
    target.crown = null;
    target.tv1 = null;
    target.beMember = null;
    target.resourcesLibll = null;
    target.mPublish = null;
    target.mPocket = null;
    target.mLike = null;
    target.publish = null;
    target.pocket = null;
    target.like = null;
    target.mResource = null;
    target.userInfoCourses = null;
    target.userInfoCertificate = null;
    target.mOrders = null;
    target.resource = null;
    target.course = null;
    target.certificate = null;
    target.order = null;
    target.userMallOrders = null;
    target.mPoint = null;
    target.mCardCoupons = null;
    target.mInvite = null;
    target.mHelp = null;
    target.point = null;
    target.couponUser = null;
    target.invite = null;
    target.pointGift = null;
    target.help = null;
    target.spot = null;
  }
}
