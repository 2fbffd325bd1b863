/*
 * Binds an ItemPicOneUpViewHolder to the views of its row, including the video marker image stored
 * as signCorner. Fields are looked up by id and type-checked. The content-type layout forwards
 * taps to onContentTypeClick, and the avatar and the user name both forward to onUserClick through
 * debounced listeners. The three clickable views are kept in this binding as well as on the
 * holder, so unbind can null the holder's fields first and still detach each listener. unbind
 * throws if called twice.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.component.UserLevelAvatar;

public class HomeComplexRecyclerViewAdapter$ItemPicOneUpViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder that receives the views. Once unbind sets it to null, the binding is spent.
   */
  private HomeComplexRecyclerViewAdapter.ItemPicOneUpViewHolder target;

  /**
   * Separate reference to the content-type view, used only by unbind to detach its listener.
   */
  private View contentTypeLayoutView;

  private View userAvatarView;

  private View userNameView;

  public HomeComplexRecyclerViewAdapter$ItemPicOneUpViewHolder_ViewBinding(final HomeComplexRecyclerViewAdapter.ItemPicOneUpViewHolder target, View source) {
    this.target = target;

    View view;
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", LinearLayout.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
    // One lookup serves both the field and the click listener, so the holder field and the clicked
    // view are the same object.
    view = Utils.findRequiredView(source, R.id.content_type_layout, "field 'contentTypeLayout' and method 'onContentTypeClick'");
    target.contentTypeLayout = Utils.castView(view, R.id.content_type_layout, "field 'contentTypeLayout'", LinearLayout.class);
    contentTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContentTypeClick();
      }
    });
    target.contentTypeLabel = Utils.findRequiredViewAsType(source, R.id.content_type_label, "field 'contentTypeLabel'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.userPanel = Utils.findRequiredViewAsType(source, R.id.user_panel, "field 'userPanel'", RelativeLayout.class);
    // The avatar must be a UserLevelAvatar. castView throws with the field name in the message if
    // the layout declares a different class.
    view = Utils.findRequiredView(source, R.id.user_avatar, "field 'userAvatar' and method 'onUserClick'");
    target.userAvatar = Utils.castView(view, R.id.user_avatar, "field 'userAvatar'", UserLevelAvatar.class);
    userAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserClick();
      }
    });
    // The user name is wired to the same handler as the avatar, so both views open the author's
    // page.
    view = Utils.findRequiredView(source, R.id.user_name, "field 'userName' and method 'onUserClick'");
    target.userName = Utils.castView(view, R.id.user_name, "field 'userName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserClick();
      }
    });
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // The field is named signCorner, but it is bound from the video_sign_corner id, so renaming
    // either one means updating this line.
    target.signCorner = Utils.findRequiredViewAsType(source, R.id.video_sign_corner, "field 'signCorner'", ImageView.class);
    // The divider stays an untyped View because the holder only changes its visibility.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    HomeComplexRecyclerViewAdapter.ItemPicOneUpViewHolder target = this.target;
    // Guards against a second unbind: the target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagLayout = null;
    target.tag = null;
    target.contentTypeLayout = null;
    target.contentTypeLabel = null;
    target.image = null;
    target.title = null;
    target.content = null;
    target.userPanel = null;
    target.userAvatar = null;
    target.userName = null;
    target.time = null;
    target.signCorner = null;
    target.divider = null;

    // Listener removal follows the field clearing and relies on this binding's own view
    // references, not on the holder's now-null fields.
    contentTypeLayoutView.setOnClickListener(null);
    contentTypeLayoutView = null;
    userAvatarView.setOnClickListener(null);
    userAvatarView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
  }
}
