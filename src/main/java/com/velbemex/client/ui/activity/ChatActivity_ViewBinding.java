/*
 * Wires ChatActivity's view fields to views under a source view and attaches two click handlers,
 * one for share and one for follow. The constructor looks up every view by id and type, so the
 * layout must hold all twenty-two. unbind then nulls the same twenty-two fields, removes both
 * listeners and clears target, after which a second call throws.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dinus.com.loadingdrawable.LoadingView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velbemex.client.R;
import com.velbemex.client.ui.component.UserLevelAvatar;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  /**
   * Kept only so unbind can remove the listener later; followView plays the same role for the
   * follow view.
   */
  private View shareView;

  private View followView;

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    target.mVideoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'mVideoCover'", ImageView.class);
    target.mVideoHint = Utils.findRequiredViewAsType(source, R.id.video_hint, "field 'mVideoHint'", TextView.class);
    // Bound as a field only. No click handler is attached to this view here, unlike the category
    // screens' bindings, which route the same id to back.
    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.simple_action_bar_back, "field 'mBackButton'", ImageView.class);
    // Looked up once and cast to ImageView, so the field and the click listener share the same
    // view instance.
    view = Utils.findRequiredView(source, R.id.activity_chat_class_share, "field 'mShareButton' and method 'onShare'");
    target.mShareButton = Utils.castView(view, R.id.activity_chat_class_share, "field 'mShareButton'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on to onShare, while the follow handler below calls toggleFollow
        // with no argument.
        target.onShare(p0);
      }
    });
    target.mChatRoom = Utils.findRequiredViewAsType(source, R.id.chat_room, "field 'mChatRoom'", LinearLayout.class);
    target.mChatProfile = Utils.findRequiredViewAsType(source, R.id.chat_profile, "field 'mChatProfile'", LinearLayout.class);
    target.mChatRoomSelector = Utils.findRequiredViewAsType(source, R.id.chat_room_selector, "field 'mChatRoomSelector'", RelativeLayout.class);
    target.mChatProfileSelector = Utils.findRequiredViewAsType(source, R.id.chat_profile_selector, "field 'mChatProfileSelector'", RelativeLayout.class);
    target.showVideoScreen = Utils.findRequiredViewAsType(source, R.id.show_video_screen, "field 'showVideoScreen'", TextView.class);
    target.tabSelector = Utils.findRequiredViewAsType(source, R.id.tab_selector, "field 'tabSelector'", LinearLayout.class);
    target.profileText = Utils.findRequiredViewAsType(source, R.id.chat_profile_text, "field 'profileText'", TextView.class);
    // Plain View lookups with no cast, so the two underline fields accept any view type with these
    // ids.
    target.profileUnderLine = Utils.findRequiredView(source, R.id.chat_profile_underline, "field 'profileUnderLine'");
    target.roomText = Utils.findRequiredViewAsType(source, R.id.chat_room_text, "field 'roomText'", TextView.class);
    target.roomUnderLine = Utils.findRequiredView(source, R.id.chat_room_underline, "field 'roomUnderLine'");
    // Must be a BridgeWebView from the jsbridge library; any other view type with this id fails
    // the lookup.
    target.webview = Utils.findRequiredViewAsType(source, R.id.activity_chat_desc, "field 'webview'", BridgeWebView.class);
    target.speakerAvatar = Utils.findRequiredViewAsType(source, R.id.speaker_avatar, "field 'speakerAvatar'", UserLevelAvatar.class);
    target.speakerName = Utils.findRequiredViewAsType(source, R.id.speaker_name, "field 'speakerName'", TextView.class);
    // Same pattern as the share view: the field and the toggleFollow click handler share one view.
    view = Utils.findRequiredView(source, R.id.speaker_follow, "field 'speakerFollow' and method 'toggleFollow'");
    target.speakerFollow = Utils.castView(view, R.id.speaker_follow, "field 'speakerFollow'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleFollow();
      }
    });
    target.playCover = Utils.findRequiredViewAsType(source, R.id.video_play_cover, "field 'playCover'", ImageView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'mVideoLayout'", FrameLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the null check above stops a repeated unbind.
    this.target = null;

    target.mVideoCover = null;
    target.mVideoHint = null;
    target.mBackButton = null;
    target.mShareButton = null;
    target.mChatRoom = null;
    target.mChatProfile = null;
    target.mChatRoomSelector = null;
    target.mChatProfileSelector = null;
    target.showVideoScreen = null;
    target.tabSelector = null;
    target.profileText = null;
    target.profileUnderLine = null;
    target.roomText = null;
    target.roomUnderLine = null;
    target.webview = null;
    target.speakerAvatar = null;
    target.speakerName = null;
    target.speakerFollow = null;
    target.playCover = null;
    target.loadingView = null;
    target.mVideoLayout = null;
    target.mBottomLayout = null;

    // Both listeners capture target, so removing them lets the views drop their hold on the
    // activity.
    shareView.setOnClickListener(null);
    shareView = null;
    followView.setOnClickListener(null);
    followView = null;
  }
}
