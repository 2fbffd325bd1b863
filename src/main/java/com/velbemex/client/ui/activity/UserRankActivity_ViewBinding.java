/*
 * Wires UserRankActivity to its layout through ButterKnife. The constructor fills the activity's
 * swipeRefreshLayout and container fields by view id, and attaches click handlers that call
 * clickRule and back. unbind clears those fields and listeners so the activity is no longer
 * referenced, and a second call throws.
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

public class UserRankActivity_ViewBinding implements Unbinder {
  private UserRankActivity target;

  /**
   * ruleView and backView are kept so unbind can remove their listeners.
   */
  private View ruleView;

  private View backView;

  @UiThread
  public UserRankActivity_ViewBinding(final UserRankActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, makes this throw with the quoted field description
    // in the message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_user_rank_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.activity_user_rank_container, "field 'container'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.activity_user_rank_rule, "method 'clickRule'");
    ruleView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap opens only one rule
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRule();
      }
    });
    view = Utils.findRequiredView(source, R.id.alert_close, "method 'back'");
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
    UserRankActivity target = this.target;
    // Clearing target first marks the binding as released; any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.container = null;

    ruleView.setOnClickListener(null);
    ruleView = null;
    backView.setOnClickListener(null);
    backView = null;
  }


}
