/*
 * Binds an ItemPicThreeUpViewHolder to its row, which carries one large image and two small ones
 * along with the shared tag, title, content, author and time views. Every field is found by id and
 * type-checked, so a missing id or a wrong view class throws while binding. The content-type
 * layout taps go to onContentTypeClick. The avatar and the name taps both go to onUserClick, each
 * through a debounced listener. unbind nulls all fourteen holder fields, then removes the three
 * listeners through this binding's own references, and it refuses a second call.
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

public class HomeComplexRecyclerViewAdapter$ItemPicThreeUpViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being populated. It is set to null at the start of unbind, which marks the binding
   * as cleared.
   */
  private HomeComplexRecyclerViewAdapter.ItemPicThreeUpViewHolder target;

  /**
   * Kept alongside target.contentTypeLayout so unbind can detach the listener after that holder
   * field is nulled.
   */
  private View contentTypeLayoutView;

  private View userAvatarView;

  private View userNameView;

  public HomeComplexRecyclerViewAdapter$ItemPicThreeUpViewHolder_ViewBinding(final HomeComplexRecyclerViewAdapter.ItemPicThreeUpViewHolder target, View source) {
    this.target = target;

    View view;
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", LinearLayout.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
    // A single lookup both fills the field and receives the click listener. The string lists both
    // uses, so a failed lookup names each of them.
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
    // The three image views are bound from separate ids. The holder resizes them itself, so the
    // layout only has to supply ImageViews with RelativeLayout parameters.
    target.largeImage = Utils.findRequiredViewAsType(source, R.id.large_image, "field 'largeImage'", ImageView.class);
    target.smallTopImage = Utils.findRequiredViewAsType(source, R.id.small_top_image, "field 'smallTopImage'", ImageView.class);
    target.smallBottomImage = Utils.findRequiredViewAsType(source, R.id.small_bottom_image, "field 'smallBottomImage'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.userPanel = Utils.findRequiredViewAsType(source, R.id.user_panel, "field 'userPanel'", RelativeLayout.class);
    // castView throws if the view at user_avatar is not a UserLevelAvatar, and its message names
    // the field.
    view = Utils.findRequiredView(source, R.id.user_avatar, "field 'userAvatar' and method 'onUserClick'");
    target.userAvatar = Utils.castView(view, R.id.user_avatar, "field 'userAvatar'", UserLevelAvatar.class);
    userAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserClick();
      }
    });
    // Tapping the name runs the same onUserClick as tapping the avatar.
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
    // The divider is bound as a plain View, since only its visibility is changed later.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    HomeComplexRecyclerViewAdapter.ItemPicThreeUpViewHolder target = this.target;
    // A second unbind finds a null target and throws, so a cleared holder is never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagLayout = null;
    target.tag = null;
    target.contentTypeLayout = null;
    target.contentTypeLabel = null;
    target.largeImage = null;
    target.smallTopImage = null;
    target.smallBottomImage = null;
    target.title = null;
    target.content = null;
    target.userPanel = null;
    target.userAvatar = null;
    target.userName = null;
    target.time = null;
    target.divider = null;

    // This comes after the holder fields are nulled, so it must use the binding's stored views.
    // The holder's references are gone by this point.
    contentTypeLayoutView.setOnClickListener(null);
    contentTypeLayoutView = null;
    userAvatarView.setOnClickListener(null);
    userAvatarView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
  }
}
