/*
 * Binds PointRuleActivity's pointService text view and wires a back view to back(). unbind clears
 * the field and removes the click listener, and it throws if called a second time.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class PointRuleActivity_ViewBinding implements Unbinder {
  private PointRuleActivity target;

  /**
   * Stored so that unbind can detach the listener from it.
   */
  private View backView;

  @UiThread
  public PointRuleActivity_ViewBinding(final PointRuleActivity target, View source) {
    this.target = target;

    View view;
    // Fails if the layout has no view with this id or the view is not a TextView.
    target.pointService = Utils.findRequiredViewAsType(source, R.id.point_service, "field 'pointService'", TextView.class);
    view = Utils.findRequiredView(source, 2131299784, "method 'back'");
    backView = view;
    // Debounced listener, so quick repeated taps give a single back press.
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
    PointRuleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pointService = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
