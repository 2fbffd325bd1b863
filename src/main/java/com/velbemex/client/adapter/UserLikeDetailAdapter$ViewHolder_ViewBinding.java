/*
 * Wires a like-detail view holder's fields to views inside its item view, and later drops those
 * references. The constructor finds each field by id in the given item view. Every lookup is
 * either optional or a plain findViewById, so an id that is absent from the inflated layout leaves
 * that field null instead of throwing. That is how one holder type serves more than one layout.
 * unbind must follow the constructor exactly once: it nulls every field it set and refuses a
 * second call.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserLikeDetailAdapter$ViewHolder_ViewBinding implements Unbinder {

  private UserLikeDetailAdapter.ViewHolder target;

  @UiThread
  public UserLikeDetailAdapter$ViewHolder_ViewBinding(UserLikeDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;
    // The parent id is resolved through androidx.constraintlayout.widget.R and the title id below
    // through butterknife.R; the remaining ids come from the app's own R class.
    target.mParent = source.findViewById(R.id.parent);
    target.mAvatar = Utils.findOptionalViewAsType(source, com.velbemex.client.R.id.feed_item_user_avatar, "field 'mAvatar'", ImageView.class);
    target.mName = Utils.findOptionalViewAsType(source, com.velbemex.client.R.id.feed_item_user_name, "field 'mName'", TextView.class);
    target.mTime = Utils.findOptionalViewAsType(source, com.velbemex.client.R.id.time, "field 'mTime'", TextView.class);
    target.mBigCover = Utils.findOptionalViewAsType(source, com.velbemex.client.R.id.big_cover, "field 'mBigCover'", ImageView.class);
    target.mTitle = Utils.findOptionalViewAsType(source, butterknife.R.id.title, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findOptionalViewAsType(source, com.velbemex.client.R.id.desc, "field 'mDesc'", TextView.class);
    target.mCover1 = Utils.findOptionalViewAsType(source, com.velbemex.client.R.id.cover1, "field 'mCover1'", ImageView.class);
    target.mCover2 = Utils.findOptionalViewAsType(source, com.velbemex.client.R.id.cover2, "field 'mCover2'", ImageView.class);
    target.mCover3 = Utils.findOptionalViewAsType(source, com.velbemex.client.R.id.cover3, "field 'mCover3'", ImageView.class);
    target.mHeaderContaiiner = source
        .findViewById(com.velbemex.client.R.id.component_folder_detail_header_container);
    target.mHeaderDesc = Utils.findOptionalViewAsType(source, com.velbemex.client.R.id.component_folder_detail_header_desc, "field 'mHeaderDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLikeDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind throw at the check above.
    this.target = null;

    target.mParent = null;
    target.mAvatar = null;
    target.mName = null;
    target.mTime = null;
    target.mBigCover = null;
    target.mTitle = null;
    target.mDesc = null;
    target.mCover1 = null;
    target.mCover2 = null;
    target.mCover3 = null;
    target.mHeaderContaiiner = null;
    target.mHeaderDesc = null;
  }
}
