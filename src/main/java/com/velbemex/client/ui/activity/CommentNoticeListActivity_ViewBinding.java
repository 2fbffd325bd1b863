/*
 * Connects CommentNoticeListActivity to its layout: it fills the refresh layout, list and to-top
 * button fields and sends one view's clicks to back. In unbind it clears those fields and detaches
 * the listener.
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

public class CommentNoticeListActivity_ViewBinding implements Unbinder {
  private CommentNoticeListActivity target;

  private View viewBack;

  @UiThread
  public CommentNoticeListActivity_ViewBinding(final CommentNoticeListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so bind fails
    // inside onCreate.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_comment_notice_list_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.activity_comment_notice_list_container, "field 'container'", RecyclerView.class);
    target.toTopButton = Utils.findRequiredViewAsType(source, R.id.activity_comment_notice_list_btn_toTop, "field 'toTopButton'", ImageView.class);
    // This view fills no field and only takes the back click handler; it is kept so unbind can
    // remove that listener.
    view = Utils.findRequiredView(source, 2131299784, "method 'back'");
    viewBack = view;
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
    CommentNoticeListActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.container = null;
    target.toTopButton = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
