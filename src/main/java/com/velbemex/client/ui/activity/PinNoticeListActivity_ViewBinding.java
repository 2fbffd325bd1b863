/*
 * Attaches PinNoticeListActivity's refresh layout, list and top button fields to its layout and
 * wires a back view to back(). unbind clears these fields and removes the click listener. The
 * activity calls ButterKnife.bind in onCreate after setContentView, so the views already exist
 * when the lookups run.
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

public class PinNoticeListActivity_ViewBinding implements Unbinder {
  private PinNoticeListActivity target;

  /**
   * The only view kept here, because it is the only one this class gives a listener and unbind
   * must remove it.
   */
  private View backView;

  @UiThread
  public PinNoticeListActivity_ViewBinding(final PinNoticeListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the view is missing or is not of the stated class.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_pin_notice_list_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.activity_pin_notice_list_container, "field 'container'", RecyclerView.class);
    target.toTopButton = Utils.findRequiredViewAsType(source, R.id.activity_pin_notice_list_btn_toTop, "field 'toTopButton'", ImageView.class);
    view = Utils.findRequiredView(source, 2131299784, "method 'back'");
    backView = view;
    // Quick repeated taps are collapsed into one back press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PinNoticeListActivity target = this.target;
    // Guards against a second unbind after target was set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.container = null;
    target.toTopButton = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
