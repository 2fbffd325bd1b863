/*
 * Connects SystemNoticeListActivity's three annotated view fields and its back() click to views
 * inside the source view, and undoes all of it in unbind. Each findRequired lookup throws if the
 * view is missing or has the wrong type, so the layout must contain every one of these views.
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

public class SystemNoticeListActivity_ViewBinding implements Unbinder {
  private SystemNoticeListActivity target;

  private View backView;

  @UiThread
  public SystemNoticeListActivity_ViewBinding(final SystemNoticeListActivity target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_system_notice_list_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_system_notice_list_container, "field 'recyclerView'", RecyclerView.class);
    target.toTopButton = Utils.findRequiredViewAsType(source, R.id.activity_system_notice_list_btn_toTop, "field 'toTopButton'", ImageView.class);
    // The back view is found by a numeric resource id and kept in backView so that unbind can
    // remove its click listener. The debouncing listener forwards clicks to back().
    view = Utils.findRequiredView(source, 2131299784, "method 'back'");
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
    SystemNoticeListActivity target = this.target;
    // unbind works only once, because target is cleared on the first call and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.toTopButton = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
