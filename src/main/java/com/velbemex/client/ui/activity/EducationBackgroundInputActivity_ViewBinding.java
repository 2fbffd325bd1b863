/*
 * Connects EducationBackgroundInputActivity to its layout: it finds each annotated view by id,
 * stores it in the activity's field and attaches click listeners that call the matching handler.
 * The listeners are debouncing, so rapid repeated taps reach the handler once. unbind reverses
 * this and can run only once.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class EducationBackgroundInputActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the bindings as already cleared.
   */
  private EducationBackgroundInputActivity target;

  /**
   * The clicked views are kept here so unbind can remove their listeners.
   */
  private View viewGoNext;

  private View viewSecondary;

  private View viewMaster;

  private View viewBack;

  private View viewCollege;

  private View viewBachelor;

  private View viewHighSchool;

  @UiThread
  public EducationBackgroundInputActivity_ViewBinding(final EducationBackgroundInputActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, makes this throw; the quoted text names the field
    // in the error message.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    // The view is found first and cast separately because the same view serves both the goNext
    // field and the goNext click handler.
    view = Utils.findRequiredView(source, R.id.goNext, "field 'goNext' and method 'goNext'");
    target.goNext = Utils.castView(view, R.id.goNext, "field 'goNext'", TextView.class);
    viewGoNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.secondary, "field 'secondary' and method 'onClickSecondary'");
    target.secondary = Utils.castView(view, R.id.secondary, "field 'secondary'", TextView.class);
    viewSecondary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecondary();
      }
    });
    view = Utils.findRequiredView(source, R.id.high_school, "field 'highSchool' and method 'onClickHighSchool'");
    target.highSchool = Utils.castView(view, R.id.high_school, "field 'highSchool'", TextView.class);
    viewHighSchool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHighSchool();
      }
    });
    view = Utils.findRequiredView(source, R.id.college, "field 'college' and method 'onClickCollege'");
    target.college = Utils.castView(view, R.id.college, "field 'college'", TextView.class);
    viewCollege = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCollege();
      }
    });
    view = Utils.findRequiredView(source, R.id.bachelor, "field 'bachelor' and method 'onClickBachelor'");
    target.bachelor = Utils.castView(view, R.id.bachelor, "field 'bachelor'", TextView.class);
    viewBachelor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBachelor();
      }
    });
    view = Utils.findRequiredView(source, R.id.master, "field 'master' and method 'onClickMaster'");
    target.master = Utils.castView(view, R.id.master, "field 'master'", TextView.class);
    viewMaster = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMaster();
      }
    });
    // The back view gets only a click listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    viewBack = view;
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
    EducationBackgroundInputActivity target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so they no longer hold onto the layout.
    target.mainLayout = null;
    target.goNext = null;
    target.secondary = null;
    target.highSchool = null;
    target.college = null;
    target.bachelor = null;
    target.master = null;

    // Removing each listener stops the views from holding a reference to the activity through the
    // anonymous listeners.
    viewGoNext.setOnClickListener(null);
    viewGoNext = null;
    viewSecondary.setOnClickListener(null);
    viewSecondary = null;
    viewHighSchool.setOnClickListener(null);
    viewHighSchool = null;
    viewCollege.setOnClickListener(null);
    viewCollege = null;
    viewBachelor.setOnClickListener(null);
    viewBachelor = null;
    viewMaster.setOnClickListener(null);
    viewMaster = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
