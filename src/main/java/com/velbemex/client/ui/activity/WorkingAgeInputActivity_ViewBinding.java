/*
 * Connects WorkingAgeInputActivity's spinner and goNext fields to views found under the source
 * view, and routes goNext and back clicks through debouncing listeners to goNext and onBack. The
 * back view has no field and is held only for its listener. unbind nulls the fields and detaches
 * both listeners; a second call throws IllegalStateException.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class WorkingAgeInputActivity_ViewBinding implements Unbinder {
  private WorkingAgeInputActivity target;

  private View goNextView;

  private View backView;

  @UiThread
  public WorkingAgeInputActivity_ViewBinding(final WorkingAgeInputActivity target, View source) {
    this.target = target;

    View view;
    target.workingAge = Utils.findRequiredViewAsType(source, R.id.working_age, "field 'workingAge'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.goNext, "field 'goNext' and method 'goNext'");
    target.goNext = Utils.castView(view, R.id.goNext, "field 'goNext'", TextView.class);
    goNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNext();
      }
    });
    // Back is looked up only to attach its click handler, since the activity keeps no field for
    // it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkingAgeInputActivity target = this.target;
    // Fails on a second call because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workingAge = null;
    target.goNext = null;

    goNextView.setOnClickListener(null);
    goNextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
