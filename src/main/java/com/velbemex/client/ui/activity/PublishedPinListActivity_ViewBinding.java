/*
 * Links PublishedPinListActivity to its list, refresh layout and to-top button by looking them up
 * in the root view. It also hooks the action-bar back view to the activity's back() with a
 * debounced listener. The fields stay set until unbind(), which clears them and the listener and
 * may run only once.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class PublishedPinListActivity_ViewBinding implements Unbinder {
  private PublishedPinListActivity target;

  private View backView;

  @UiThread
  public PublishedPinListActivity_ViewBinding(final PublishedPinListActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws at bind time, so the layout and the field types
    // must match.
    target.container = Utils.findRequiredViewAsType(source, R.id.activity_published_pin_list_container, "field 'container'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_published_pin_list_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.toTopButton = Utils.findRequiredViewAsType(source, R.id.activity_published_pin_list_btn_toTop, "field 'toTopButton'", ImageView.class);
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
    PublishedPinListActivity target = this.target;
    // Guards against a double unbind. target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.swipeRefreshLayout = null;
    target.toTopButton = null;

    // Clearing the listener drops the click handler's reference to the captured activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
