/*
 * Attaches UserNewFragment's view fields and click handlers to views in an inflated layout and
 * detaches them again. The constructor resolves each required view by id and type and stores it in
 * a fragment field. For clickable views it also keeps a private reference here and installs a
 * debouncing click listener that calls a fragment method. unbind can run only once: it clears the
 * target, nulls every fragment field it set, and then removes each click listener it installed.
 */
package com.velbemex.client.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.velbemex.client.R;
import com.velbemex.client.ui.VerticalSwipeRefreshLayout;
import com.velbemex.client.ui.component.FlowImageLayout;
import com.velbemex.client.ui.component.UserLevelAvatar;

public class UserNewFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it first, so a second unbind throws.
   */
  private UserNewFragment target;

  /**
   * Each View field here holds a view that got a click listener in the constructor, so that unbind
   * can detach that listener later.
   */
  private View avatarView;

  private View pointCountLayoutView;

  private View findView;

  private View settingsView;

  private View followButtonView;

  /**
   * The following, follower, publish-more, folder-more and like-more views have no fragment field,
   * so these private references are unbind's only handle on them.
   */
  private View followingLayoutView;

  private View followerLayoutView;

  private View publishMoreView;

  private View folderMoreView;

  private View likeMoreView;

  @UiThread
  public UserNewFragment_ViewBinding(final UserNewFragment target, View source) {
    this.target = target;

    // Scratch variable, reused for each view that needs both a field assignment and a click
    // listener.
    View view;
    // Views that only need a field use findRequiredViewAsType, which throws with the quoted field
    // name if the id is absent or the view has the wrong type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_user_new_swipe_layout, "field 'swipeRefreshLayout'", VerticalSwipeRefreshLayout.class);
    target.likeImageLayout = Utils.findRequiredViewAsType(source, R.id.user_fragment_my_like_images_layout, "field 'likeImageLayout'", FlowImageLayout.class);
    target.publishImageLayout = Utils.findRequiredViewAsType(source, R.id.user_fragment_my_publish_images_layout, "field 'publishImageLayout'", FlowImageLayout.class);
    target.folderDetailLayout = Utils.findRequiredViewAsType(source, R.id.user_fragment_my_folder_detail_layout, "field 'folderDetailLayout'", LinearLayout.class);
    target.firstFolderLayout = Utils.findRequiredViewAsType(source, R.id.user_fragment_first_folder_layout, "field 'firstFolderLayout'", RelativeLayout.class);
    target.secondFolderLayout = Utils.findRequiredViewAsType(source, R.id.user_fragment_second_folder_layout, "field 'secondFolderLayout'", RelativeLayout.class);
    target.firstFolderName = Utils.findRequiredViewAsType(source, R.id.user_fragment_my_folder_1_name, "field 'firstFolderName'", TextView.class);
    target.firstLock = Utils.findRequiredViewAsType(source, R.id.user_fragment_my_folder_1_lock_mark, "field 'firstLock'", ImageView.class);
    target.firstFolderThumnail1 = Utils.findRequiredViewAsType(source, R.id.user_fragment_my_folder_1_thumnail1, "field 'firstFolderThumnail1'", ImageView.class);
    target.firstFolderThumnail2 = Utils.findRequiredViewAsType(source, R.id.user_fragment_my_folder_1_thumnail2, "field 'firstFolderThumnail2'", ImageView.class);
    target.firstFolderThumnail3 = Utils.findRequiredViewAsType(source, R.id.user_fragment_my_folder_1_thumnail3, "field 'firstFolderThumnail3'", ImageView.class);
    target.secondFolderName = Utils.findRequiredViewAsType(source, R.id.user_fragment_my_folder_2_name, "field 'secondFolderName'", TextView.class);
    target.secondLock = Utils.findRequiredViewAsType(source, R.id.user_fragment_my_folder_2_lock_mark, "field 'secondLock'", ImageView.class);
    target.secondFolderThumnail1 = Utils.findRequiredViewAsType(source, R.id.user_fragment_my_folder_2_thumnail1, "field 'secondFolderThumnail1'", ImageView.class);
    target.secondFolderThumnail2 = Utils.findRequiredViewAsType(source, R.id.user_fragment_my_folder_2_thumnail2, "field 'secondFolderThumnail2'", ImageView.class);
    target.secondFolderThumnail3 = Utils.findRequiredViewAsType(source, R.id.user_fragment_my_folder_2_thumnail3, "field 'secondFolderThumnail3'", ImageView.class);
    // Lookup and cast are split here so the same view can be stored in the field, kept for unbind
    // and given a listener; the description names both the field and the method for the error
    // message.
    view = Utils.findRequiredView(source, R.id.user_fragment_avatar, "field 'userAvatar' and method 'onAvatar'");
    target.userAvatar = Utils.castView(view, R.id.user_fragment_avatar, "field 'userAvatar'", UserLevelAvatar.class);
    avatarView = view;
    // The debouncing listener collapses rapid repeat taps into one call; it captures the target
    // fragment, so it must be removed in unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAvatar();
      }
    });
    // Plain text and image fields with no click handling follow, up to the point-count layout.
    target.userTotalLiked = Utils.findRequiredViewAsType(source, R.id.user_fragment_like_count, "field 'userTotalLiked'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_fragment_user_name, "field 'userName'", TextView.class);
    target.rlPersonalMember = Utils.findRequiredViewAsType(source, R.id.rl_personal_member, "field 'rlPersonalMember'", RelativeLayout.class);
    target.tvPersonalMemberName = Utils.findRequiredViewAsType(source, R.id.tv_personal_member_user_name, "field 'tvPersonalMemberName'", TextView.class);
    target.followCount = Utils.findRequiredViewAsType(source, R.id.user_fragment_follow_count, "field 'followCount'", TextView.class);
    target.followerCount = Utils.findRequiredViewAsType(source, R.id.user_fragment_follower_count, "field 'followerCount'", TextView.class);
    target.pointCount = Utils.findRequiredViewAsType(source, R.id.user_fragment_point_count, "field 'pointCount'", TextView.class);
    target.userDesc = Utils.findRequiredViewAsType(source, R.id.user_fragment_self_description, "field 'userDesc'", TextView.class);
    target.publishCount = Utils.findRequiredViewAsType(source, R.id.user_fragment_my_publish_count, "field 'publishCount'", TextView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.user_fragment_my_like_count, "field 'likeCount'", TextView.class);
    target.folderCount = Utils.findRequiredViewAsType(source, R.id.user_fragment_my_folder_count, "field 'folderCount'", TextView.class);
    target.bv = Utils.findRequiredViewAsType(source, R.id.user_fragment_follower_label_bv, "field 'bv'", ImageView.class);
    target.followNoticeDot = Utils.findRequiredViewAsType(source, R.id.follow_notice_dot, "field 'followNoticeDot'", ImageView.class);
    // The point-count layout is both stored in the fragment and made clickable, calling
    // onPointClicked.
    view = Utils.findRequiredView(source, R.id.user_fragment_point_count_layout, "field 'pointCountLayout' and method 'onPointClicked'");
    target.pointCountLayout = Utils.castView(view, R.id.user_fragment_point_count_layout, "field 'pointCountLayout'", LinearLayout.class);
    pointCountLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPointClicked();
      }
    });
    // The header, drawer, scroll view and title views below are bound as fields only.
    target.headerBackground = Utils.findRequiredViewAsType(source, R.id.user_header_background, "field 'headerBackground'", ImageView.class);
    target.headerBackgroundLayout = Utils.findRequiredViewAsType(source, R.id.user_header_background_layout, "field 'headerBackgroundLayout'", FrameLayout.class);
    target.innerHeaderLayout = Utils.findRequiredViewAsType(source, R.id.user_inner_header_layout, "field 'innerHeaderLayout'", LinearLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.observableScrollView = Utils.findRequiredViewAsType(source, R.id.observable_scroll_view, "field 'observableScrollView'", ObservableScrollView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.userTitle = Utils.findRequiredViewAsType(source, R.id.user_title, "field 'userTitle'", TextView.class);
    // The find entry is stored as userFind and calls onFind when tapped.
    view = Utils.findRequiredView(source, R.id.fragment_user_find, "field 'userFind' and method 'onFind'");
    target.userFind = Utils.castView(view, R.id.fragment_user_find, "field 'userFind'", RelativeLayout.class);
    findView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFind();
      }
    });
    // backBtn gets only a field binding here, with no click listener.
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.fragment_user_back, "field 'backBtn'", RelativeLayout.class);
    // The settings entry is stored as userSettings and calls onClickSetting when tapped.
    view = Utils.findRequiredView(source, R.id.fragment_user_settings, "field 'userSettings' and method 'onClickSetting'");
    target.userSettings = Utils.castView(view, R.id.fragment_user_settings, "field 'userSettings'", RelativeLayout.class);
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSetting();
      }
    });
    // The follow button is cast to Button and calls toggleFollow when tapped.
    view = Utils.findRequiredView(source, R.id.user_fragment_follow_btn, "field 'userFollowButton' and method 'toggleFollow'");
    target.userFollowButton = Utils.castView(view, R.id.user_fragment_follow_btn, "field 'userFollowButton'", Button.class);
    followButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleFollow();
      }
    });
    // Bound as a plain View, with no type check or cast.
    target.layoutExpert = Utils.findRequiredView(source, 2131298307, "field 'layoutExpert'");
    // From here on, views are looked up only to attach a click method; no fragment field receives
    // them, so the description names the method alone.
    view = Utils.findRequiredView(source, R.id.user_fragment_follow_count_layout, "method 'onFollowingClicked'");
    followingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowingClicked();
      }
    });
    // Tapping the follower count layout calls onFollowerClicked.
    view = Utils.findRequiredView(source, R.id.user_fragment_follower_count_layout, "method 'onFollowerClicked'");
    followerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowerClicked();
      }
    });
    // The publish, folder and like "more" views each forward a tap to their own fragment method.
    view = Utils.findRequiredView(source, R.id.user_fragment_my_publish_more, "method 'onPublishClicked'");
    publishMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPublishClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_fragment_my_folder_more, "method 'onFolderClicked'");
    folderMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFolderClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_fragment_my_like_more, "method 'onLikeClicked'");
    likeMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLikeClicked();
      }
    });
  }

  /**
   * The order matters: the null check and clearing of target come first, so a repeated call fails
   * before touching any field; then the fragment fields are nulled, and the listeners are detached
   * last.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field set in the constructor keeps the fragment from holding views of a layout
    // it no longer shows; any field added to the constructor must also be nulled here.
    target.swipeRefreshLayout = null;
    target.likeImageLayout = null;
    target.publishImageLayout = null;
    target.folderDetailLayout = null;
    target.firstFolderLayout = null;
    target.secondFolderLayout = null;
    target.firstFolderName = null;
    target.firstLock = null;
    target.firstFolderThumnail1 = null;
    target.firstFolderThumnail2 = null;
    target.firstFolderThumnail3 = null;
    target.secondFolderName = null;
    target.secondLock = null;
    target.secondFolderThumnail1 = null;
    target.secondFolderThumnail2 = null;
    target.secondFolderThumnail3 = null;
    target.userAvatar = null;
    target.userTotalLiked = null;
    target.userName = null;
    target.rlPersonalMember = null;
    target.tvPersonalMemberName = null;
    target.followCount = null;
    target.followerCount = null;
    target.pointCount = null;
    target.userDesc = null;
    target.publishCount = null;
    target.likeCount = null;
    target.folderCount = null;
    target.bv = null;
    target.followNoticeDot = null;
    target.pointCountLayout = null;
    target.headerBackground = null;
    target.headerBackgroundLayout = null;
    target.innerHeaderLayout = null;
    target.drawerLayout = null;
    target.observableScrollView = null;
    target.titleLayout = null;
    target.userTitle = null;
    target.userFind = null;
    target.backBtn = null;
    target.userSettings = null;
    target.userFollowButton = null;
    target.layoutExpert = null;

    // Removing each listener breaks the link from a view back to the fragment captured by the
    // anonymous listener. Every view kept in the constructor is detached and then dropped here.
    avatarView.setOnClickListener(null);
    avatarView = null;
    pointCountLayoutView.setOnClickListener(null);
    pointCountLayoutView = null;
    findView.setOnClickListener(null);
    findView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    followButtonView.setOnClickListener(null);
    followButtonView = null;
    // The following, follower and "more" views are reachable only through these private fields, so
    // they are detached here or not at all.
    followingLayoutView.setOnClickListener(null);
    followingLayoutView = null;
    followerLayoutView.setOnClickListener(null);
    followerLayoutView = null;
    publishMoreView.setOnClickListener(null);
    publishMoreView = null;
    folderMoreView.setOnClickListener(null);
    folderMoreView = null;
    likeMoreView.setOnClickListener(null);
    likeMoreView = null;
  }
}
