/*
 * Binds UserFollowingActivity's list, refresh layout, title and action-bar button, and wires the
 * button to onEditClick and the back view to back through debouncing click listeners. unbind nulls
 * the fields, removes both click listeners and can run once; a second call throws
 * IllegalStateException.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class UserFollowingActivity_ViewBinding implements Unbinder {
  private UserFollowingActivity target;

  /**
   * The same view as editButton, kept here so unbind can remove its listener after the activity
   * field is cleared.
   */
  private View editButtonView;

  private View backView;

  @UiThread
  public UserFollowingActivity_ViewBinding(final UserFollowingActivity target, View source) {
    this.target = target;

    View view;
    target.userFollowingContainer = Utils.findRequiredViewAsType(source, R.id.activity_user_following_container, "field 'userFollowingContainer'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_user_following_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.simple_action_bar_title, "field 'title'", TextView.class);
    // One lookup serves both the field and the click method; the description string is what a
    // failed required lookup reports.
    view = Utils.findRequiredView(source, R.id.simple_action_bar_btn, "field 'editButton' and method 'onEditClick'");
    target.editButton = Utils.castView(view, R.id.simple_action_bar_btn, "field 'editButton'", Button.class);
    editButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClick();
      }
    });
    // The back view is bound only for its click and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.simple_action_bar_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFollowingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call fail the null check above.
    this.target = null;

    target.userFollowingContainer = null;
    target.swipeRefreshLayout = null;
    target.title = null;
    target.editButton = null;

    editButtonView.setOnClickListener(null);
    editButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
