/*
 * Wires the activity's share view and its back and close buttons, then undoes that wiring on
 * unbind.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class YouzanActivity_ViewBinding implements Unbinder {
  private YouzanActivity target;
  /**
   * Kept so unbind can remove their listeners.
   */
  private View backButton;
  private View closeButton;

  @UiThread
  public YouzanActivity_ViewBinding(final YouzanActivity activity, View source) {
    this.target = activity;

    // The required lookups throw IllegalStateException if the view is absent, naming the field or
    // method.
    activity.share = Utils.findRequiredViewAsType(source, 2131299748, "field 'share'", ImageView.class);
    this.backButton = Utils.findRequiredView(source, R.id.back_btn, "method 'back'");
    // DebouncingOnClickListener drops clicks that come too soon after one it already handled.
    this.backButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.back();
      }
    });
    closeButton = Utils.findRequiredView(source, R.id.close_btn, "method 'close'");
    closeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YouzanActivity activity = this.target;
    // A second unbind fails here, since the first one cleared target.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");

    // Cleared first, so any later call fails the check above.
    this.target = null;

    activity.share = null;

    // Removing listeners stops the buttons from holding onto the activity after unbind.
    backButton.setOnClickListener(null);
    this.backButton = null;
    closeButton.setOnClickListener(null);
    this.closeButton = null;
  }
}
