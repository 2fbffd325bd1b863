/*
 * Connects BroadcastListActivity's annotated fields and back handler to views found under a source
 * view. The constructor fills both fields and puts a debouncing click listener on the back button
 * that calls back(); unbind undoes this. The required-view lookups throw if an id is missing or
 * has the wrong type, naming the field in the message. unbind may run only once; a second call
 * throws IllegalStateException.
 */
package com.velbemex.client.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class BroadcastListActivity_ViewBinding implements Unbinder {
  private BroadcastListActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View backButton;

  @UiThread
  public BroadcastListActivity_ViewBinding(final BroadcastListActivity target, View source) {
    this.target = target;

    View view;
    target.broadcastListContainer = Utils.findRequiredViewAsType(source, R.id.activity_broadcast_list_container, "field 'broadcastListContainer'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_broadcast_list_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.yuetv_back_button, "method 'back'");
    backButton = view;
    // Drops rapid repeat clicks, so back() is not triggered several times by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    BroadcastListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call hits the check above and
    // throws.
    this.target = null;

    target.broadcastListContainer = null;
    target.swipeRefreshLayout = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
