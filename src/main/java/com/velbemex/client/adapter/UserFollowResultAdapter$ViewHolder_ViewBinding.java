/*
 * Binds a UserFollowResultAdapter.ViewHolder to its layout by finding five views by id and storing
 * them in the holder's fields. No click listeners are attached here. unbind only nulls those
 * fields, and a second call throws IllegalStateException.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.ui.component.UserLevelAvatar;

public class UserFollowResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserFollowResultAdapter.ViewHolder target;

  @UiThread
  public UserFollowResultAdapter$ViewHolder_ViewBinding(UserFollowResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // R here is the imported androidx.constraintlayout.widget.R, so this parent id comes from that
    // library; the other four ids are qualified with the app's own R.
    target.mParent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParent'", RelativeLayout.class);
    target.mUserAvatar = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.user_avatar, "field 'mUserAvatar'", UserLevelAvatar.class);
    target.mUserName = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserInfo = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.user_info, "field 'mUserInfo'", TextView.class);
    target.mFollowStates = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.user_follow_states, "field 'mFollowStates'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFollowResultAdapter.ViewHolder target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParent = null;
    target.mUserAvatar = null;
    target.mUserName = null;
    target.mUserInfo = null;
    target.mFollowStates = null;
  }
}
