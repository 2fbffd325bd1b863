/*
 * Binds LikeNoticeListActivity's refresh layout, list and to-top button to views under the source
 * view and sends clicks on a back view to back(); unbind clears all of them once.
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

public class LikeNoticeListActivity_ViewBinding implements Unbinder {
  private LikeNoticeListActivity target;

  private View backView;

  @UiThread
  public LikeNoticeListActivity_ViewBinding(final LikeNoticeListActivity target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_like_notice_list_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.activity_like_notice_list_container, "field 'container'", RecyclerView.class);
    target.toTopButton = Utils.findRequiredViewAsType(source, R.id.activity_like_notice_list_btn_toTop, "field 'toTopButton'", ImageView.class);
    // The back view is found by the literal id passed here and, like the fields, is required, so a
    // missing view throws.
    view = Utils.findRequiredView(source, 2131299784, "method 'back'");
    // Kept only so unbind can remove its click listener.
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
    LikeNoticeListActivity target = this.target;
    // A second unbind throws because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.container = null;
    target.toTopButton = null;

    // Removes the debounced listener so the view no longer refers to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
