/*
 * Binds the city-input screen's views by id: it fills the region and goNext fields, sends clicks
 * on two views to goNext and onBack, and unbind undoes all of it.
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

public class CityInputActivity_ViewBinding implements Unbinder {
  private CityInputActivity target;

  private View viewGoNext;

  private View viewOnBack;

  @UiThread
  public CityInputActivity_ViewBinding(final CityInputActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing or the view has another type, so the layout
    // must hold every bound view.
    target.region = Utils.findRequiredViewAsType(source, R.id.region, "field 'region'", TextView.class);
    // One lookup fills the goNext field and also takes its click handler, and the view is kept so
    // unbind can detach that listener.
    view = Utils.findRequiredView(source, R.id.goNext, "field 'goNext' and method 'goNext'");
    target.goNext = Utils.castView(view, R.id.goNext, "field 'goNext'", TextView.class);
    viewGoNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goNext();
      }
    });
    // This view fills no field on the activity and only takes the onBack click handler.
    view = Utils.findRequiredView(source, 2131296740, "method 'onBack'");
    viewOnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CityInputActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.region = null;
    target.goNext = null;

    viewGoNext.setOnClickListener(null);
    viewGoNext = null;
    viewOnBack.setOnClickListener(null);
    viewOnBack = null;
  }
}
