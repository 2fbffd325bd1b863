/*
 * Binds the activity's swipe-refresh layout and recycler view on top of the base title bindings,
 * and clears them again on unbind.
 */
package com.velbemex.client.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.base.NewTitleBaseActivity_ViewBinding;

public class UserLikeActivity_ViewBinding extends NewTitleBaseActivity_ViewBinding {
  private UserLikeActivity target;

  @UiThread
  public UserLikeActivity_ViewBinding(UserLikeActivity target, View source) {
    super(target, source);

    this.target = target;

    // This is an optional lookup: if the layout has no view with this id, the field stays null
    // instead of failing, so the activity must cope with either view being null.
    target.mSwipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserLikeActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than silently run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    // The base class's bindings are released only after this class's own fields.
    super.unbind();
  }
}
