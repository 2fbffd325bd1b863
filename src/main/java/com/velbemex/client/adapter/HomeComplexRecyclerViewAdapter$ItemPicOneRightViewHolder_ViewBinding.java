/*
 * Binds an ItemPicOneRightViewHolder to the views of its row. Each annotated field is looked up by
 * id with a type check. Three of the views also get debounced click listeners: the avatar and the
 * user name both forward to onUserClick, and the content-type layout forwards to
 * onContentTypeClick. A view that is both a field and a click target is fetched once with
 * findRequiredView and then cast with castView, so the same instance serves both roles. unbind
 * nulls every holder field and then detaches the three listeners, and a second call throws.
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

public class HomeComplexRecyclerViewAdapter$ItemPicOneRightViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder receiving the views. It is cleared first in unbind, which is what makes unbind
   * one-shot.
   */
  private HomeComplexRecyclerViewAdapter.ItemPicOneRightViewHolder target;

  /**
   * Holds the same view as target.contentTypeLayout, kept separately so its listener can still be
   * removed after the holder field is nulled.
   */
  private View contentTypeLayoutView;

  private View userAvatarView;

  private View userNameView;

  public HomeComplexRecyclerViewAdapter$ItemPicOneRightViewHolder_ViewBinding(final HomeComplexRecyclerViewAdapter.ItemPicOneRightViewHolder target, View source) {
    this.target = target;

    View view;
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", LinearLayout.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
    // The description string names both the field and the method, so a failed lookup reports every
    // binding that depends on this id.
    view = Utils.findRequiredView(source, R.id.content_type_layout, "field 'contentTypeLayout' and method 'onContentTypeClick'");
    // castView checks that the view found above is a LinearLayout and throws a descriptive error
    // if the layout uses another type.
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
    // The avatar and the name are separate views, but both route to the same onUserClick, so
    // tapping either opens the same author.
    view = Utils.findRequiredView(source, R.id.user_avatar, "field 'userAvatar' and method 'onUserClick'");
    target.userAvatar = Utils.castView(view, R.id.user_avatar, "field 'userAvatar'", UserLevelAvatar.class);
    userAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserClick();
      }
    });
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
    // The divider is bound as a plain View with no cast, because the holder only toggles its
    // visibility.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    HomeComplexRecyclerViewAdapter.ItemPicOneRightViewHolder target = this.target;
    // A null target means bindings were already cleared, so the second unbind throws rather than
    // silently doing nothing.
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
    target.divider = null;

    // This runs after the holder fields are nulled and still works, because it uses the binding's
    // own copies of the clickable views.
    contentTypeLayoutView.setOnClickListener(null);
    contentTypeLayoutView = null;
    userAvatarView.setOnClickListener(null);
    userAvatarView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
  }
}
