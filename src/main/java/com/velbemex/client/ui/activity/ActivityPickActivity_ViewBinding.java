/*
 * Binds ActivityPickActivity's recycler view field by id, failing if it is missing or of the wrong
 * type. Clicks on the finish view are sent to target.back() through a debouncing listener. unbind
 * nulls the field, removes the listener and throws if it is called again.
 */
package com.velbemex.client.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class ActivityPickActivity_ViewBinding implements Unbinder {
  private ActivityPickActivity target;

  /**
   * Kept so that unbind can remove the listener that holds the activity.
   */
  private View finishView;

  @UiThread
  public ActivityPickActivity_ViewBinding(final ActivityPickActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.select_activity_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.activity_pick_finish, "method 'back'");
    finishView = view;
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
    ActivityPickActivity target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    finishView.setOnClickListener(null);
    finishView = null;
  }
}
