/*
 * Connects CityAndKinderGardenInputActivity to its layout. The constructor looks up each required
 * view by id, stores it in the activity's fields, and attaches debounced click listeners that call
 * goNext, onClickPublic, onClickPrivate, onClickOther and onBack. The view references kept here
 * are only needed so unbind can remove those listeners. unbind also clears the activity's fields,
 * and a second call throws IllegalStateException.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class CityAndKinderGardenInputActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private CityAndKinderGardenInputActivity target;

  private View goNextView;

  private View publicTeacherView;

  private View privateTeacherView;

  private View otherTeacherView;

  private View backView;

  @UiThread
  public CityAndKinderGardenInputActivity_ViewBinding(CityAndKinderGardenInputActivity target,
      View source) {
    this.target = target;

    // region, kinderGarden and outerLayout get no click handler here; region's listener is set in
    // initRegionPicker().
    target.region = Utils.findRequiredViewAsType(source, R.id.region, "field 'region'", TextView.class);
    View view;
    // findRequiredView fails if the id is missing from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.goNext, "field 'goNext' and method 'goNext'");
    target.goNext = Utils.castView(view, R.id.goNext, "field 'goNext'", TextView.class);
    goNextView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a rapid double tap starts goNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNext();
      }
    });
    target.kinderGarden = Utils.findRequiredViewAsType(source, R.id.kinderGarden, "field 'kinderGarden'", EditText.class);
    view = Utils.findRequiredView(source, R.id.public_teacher, "field 'publicTeacher' and method 'onClickPublic'");
    target.publicTeacher = Utils.castView(view, R.id.public_teacher, "field 'publicTeacher'", TextView.class);
    publicTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPublic();
      }
    });
    view = Utils.findRequiredView(source, R.id.private_teacher, "field 'privateTeacher' and method 'onClickPrivate'");
    target.privateTeacher = Utils.castView(view, R.id.private_teacher, "field 'privateTeacher'", TextView.class);
    privateTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivate();
      }
    });
    view = Utils.findRequiredView(source, R.id.other_teacher, "field 'otherTeacher' and method 'onClickOther'");
    target.otherTeacher = Utils.castView(view, R.id.other_teacher, "field 'otherTeacher'", TextView.class);
    otherTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOther();
      }
    });
    target.outerLayout = Utils.findRequiredViewAsType(source, R.id.outer_layout, "field 'outerLayout'", RelativeLayout.class);
    // The back view is only used for its click and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onBack'");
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
    CityAndKinderGardenInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.region = null;
    target.goNext = null;
    target.kinderGarden = null;
    target.publicTeacher = null;
    target.privateTeacher = null;
    target.otherTeacher = null;
    target.outerLayout = null;

    // Removing the listeners stops clicks from reaching the activity after unbind.
    goNextView.setOnClickListener(null);
    goNextView = null;
    publicTeacherView.setOnClickListener(null);
    publicTeacherView = null;
    privateTeacherView.setOnClickListener(null);
    privateTeacherView = null;
    otherTeacherView.setOnClickListener(null);
    otherTeacherView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
