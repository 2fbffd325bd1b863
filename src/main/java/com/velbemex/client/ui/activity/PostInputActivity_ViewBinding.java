/*
 * Connects PostInputActivity to its layout. The constructor finds each required view in source by
 * id, stores the eight tag and submit TextViews in the activity's fields, keeps its own reference
 * to every clicked view, and attaches listeners that call the matching activity methods. unbind
 * reverses this by clearing the fields and detaching every listener. It must be constructed once
 * and unbound once; a second unbind throws IllegalStateException.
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

public class PostInputActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses it to detect a second call.
   */
  private PostInputActivity target;

  /**
   * Clicked views are kept here, apart from the activity's fields, so unbind can still remove
   * their listeners; viewBack has no matching field in the activity.
   */
  private View viewGoNext;

  private View viewStudent;

  private View viewTeacher;

  private View viewHeadmaster;

  private View viewParent;

  private View viewGroupLeader;

  private View viewResearchDirector;

  private View viewOthers;

  private View viewBack;

  @UiThread
  public PostInputActivity_ViewBinding(final PostInputActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception carrying this description when the layout has no
    // view with the id, so a missing id surfaces at bind time.
    view = Utils.findRequiredView(source, R.id.goNext, "field 'goNext' and method 'goNext'");
    // castView fails the same way when the found view is not a TextView.
    target.goNext = Utils.castView(view, R.id.goNext, "field 'goNext'", TextView.class);
    viewGoNext = view;
    // ButterKnife's debouncing listener drops further clicks on debounced views until the current
    // click is handled and re-enabled on the next main-thread pass, which limits double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.student, "field 'student' and method 'onClickStudent'");
    target.student = Utils.castView(view, R.id.student, "field 'student'", TextView.class);
    viewStudent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStudent();
      }
    });
    view = Utils.findRequiredView(source, R.id.teacher, "field 'teacher' and method 'onClickTeacher'");
    target.teacher = Utils.castView(view, R.id.teacher, "field 'teacher'", TextView.class);
    viewTeacher = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTeacher();
      }
    });
    view = Utils.findRequiredView(source, R.id.headmaster, "field 'headmaster' and method 'onClickHeadmaster'");
    target.headmaster = Utils.castView(view, R.id.headmaster, "field 'headmaster'", TextView.class);
    viewHeadmaster = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHeadmaster();
      }
    });
    view = Utils.findRequiredView(source, R.id.parent, "field 'parent' and method 'onClickParent'");
    target.parent = Utils.castView(view, R.id.parent, "field 'parent'", TextView.class);
    viewParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickParent();
      }
    });
    view = Utils.findRequiredView(source, R.id.groupLeader, "field 'groupLeader' and method 'onClickGroupLeader'");
    target.groupLeader = Utils.castView(view, R.id.groupLeader, "field 'groupLeader'", TextView.class);
    viewGroupLeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGroupLeader();
      }
    });
    view = Utils.findRequiredView(source, R.id.researchDirector, "field 'researchDirector' and method 'onClickResearchDirector'");
    target.researchDirector = Utils.castView(view, R.id.researchDirector, "field 'researchDirector'", TextView.class);
    viewResearchDirector = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResearchDirector();
      }
    });
    view = Utils.findRequiredView(source, R.id.others, "field 'others' and method 'onClickOthers'");
    target.others = Utils.castView(view, R.id.others, "field 'others'", TextView.class);
    viewOthers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOthers();
      }
    });
    // The back view only triggers onBack and is never stored in the activity, so it is not cast.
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
    PostInputActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target.goNext = null;
    target.student = null;
    target.teacher = null;
    target.headmaster = null;
    target.parent = null;
    target.groupLeader = null;
    target.researchDirector = null;
    target.others = null;

    // Each anonymous listener captured target, so removing the listeners frees the views from
    // referring to the activity.
    viewGoNext.setOnClickListener(null);
    viewGoNext = null;
    viewStudent.setOnClickListener(null);
    viewStudent = null;
    viewTeacher.setOnClickListener(null);
    viewTeacher = null;
    viewHeadmaster.setOnClickListener(null);
    viewHeadmaster = null;
    viewParent.setOnClickListener(null);
    viewParent = null;
    viewGroupLeader.setOnClickListener(null);
    viewGroupLeader = null;
    viewResearchDirector.setOnClickListener(null);
    viewResearchDirector = null;
    viewOthers.setOnClickListener(null);
    viewOthers = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
