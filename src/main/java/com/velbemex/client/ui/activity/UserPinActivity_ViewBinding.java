/*
 * Connects UserPinActivity's grid, swipe-refresh layout and title to its layout, and hooks the
 * action bar back view to back through a debounced listener. unbind nulls those fields, removes
 * the listener, and throws if it is called a second time.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class UserPinActivity_ViewBinding implements Unbinder {
  private UserPinActivity target;

  /**
   * The only reference to the back view, needed to clear its listener because the activity has no
   * field for it.
   */
  private View backView;

  @UiThread
  public UserPinActivity_ViewBinding(final UserPinActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has the wrong type, so a layout
    // change fails at bind time rather than later.
    target.userPinContainer = Utils.findRequiredViewAsType(source, R.id.activity_user_pin_container, "field 'userPinContainer'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_user_pin_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.simple_action_bar_title, "field 'title'", TextView.class);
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
    UserPinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPinContainer = null;
    target.swipeRefreshLayout = null;
    target.title = null;

    // Detaching the listener drops the view's reference to the activity held through target.
    backView.setOnClickListener(null);
    backView = null;
  }
}
