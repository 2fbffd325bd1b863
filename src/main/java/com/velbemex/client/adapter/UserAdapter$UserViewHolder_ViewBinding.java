/*
 * Binds a UserAdapter.UserViewHolder to its item layout. The constructor finds the avatar, name,
 * remove and follow views by id and stores them in the holder's fields. It also gives the remove
 * and follow views debounced click listeners that call the holder's onButtonClick and
 * toggleFollow. Those two views are kept in fields so that unbind can detach the listeners later.
 * unbind works once per binding; a second call throws IllegalStateException.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.component.UserLevelAvatar;

public class UserAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private UserAdapter.UserViewHolder target;

  private View removeView;

  private View followView;

  @UiThread
  public UserAdapter$UserViewHolder_ViewBinding(final UserAdapter.UserViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is of another type, and the
    // quoted text names the field in that error message.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.item_user_avatar, "field 'avatar'", UserLevelAvatar.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_user_name, "field 'name'", TextView.class);
    // One view is both a field and a click target, so it is found once, cast for the field, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.item_user_remove, "field 'button' and method 'onButtonClick'");
    target.button = Utils.castView(view, R.id.item_user_remove, "field 'button'", ImageView.class);
    removeView = view;
    // The debouncing listener lets a quick double tap trigger onButtonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_user_follow_btn, "field 'followLayout' and method 'toggleFollow'");
    target.followLayout = Utils.castView(view, R.id.item_user_follow_btn, "field 'followLayout'", ImageView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleFollow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAdapter.UserViewHolder target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.button = null;
    target.followLayout = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which refer to
    // the holder.
    removeView.setOnClickListener(null);
    removeView = null;
    followView.setOnClickListener(null);
    followView = null;
  }
}
