/*
 * Fills PreVouchersActivity's title bar, recycler view and refresh layout fields from the layout
 * by id and expected type, and nulls them again on unbind.
 */
package com.velbemex.client.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.VerticalSwipeRefreshLayout;
import com.velbemex.client.widget.TitleBar;

public class PreVouchersActivity_ViewBinding implements Unbinder {
  private PreVouchersActivity target;

  @UiThread
  public PreVouchersActivity_ViewBinding(PreVouchersActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, so layout
    // mismatches show at bind time.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.pre_vouchers_title, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.pre_vouchers_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pre_vouchers_swipeRefreshLayout, "field 'mSwipeRefreshLayout'", VerticalSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreVouchersActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
