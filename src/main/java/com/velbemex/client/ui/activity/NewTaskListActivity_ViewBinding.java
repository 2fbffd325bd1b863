/*
 * Connects NewTaskListActivity's annotated fields to views found in the given source view. It
 * routes back-button taps through a debouncing listener to target.back(). unbind nulls those
 * fields and detaches the back listener.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class NewTaskListActivity_ViewBinding implements Unbinder {
  private NewTaskListActivity target;

  private View viewBack;

  public NewTaskListActivity_ViewBinding(final NewTaskListActivity target, View source) {
    this.target = target;

    View view;
    target.taskFinish = Utils.findRequiredView(source, R.id.activity_new_task_finish, "field 'taskFinish'");
    target.container = Utils.findRequiredViewAsType(source, R.id.activity_new_task_layout, "field 'container'", LinearLayout.class);
    target.newTaskCover = Utils.findRequiredViewAsType(source, R.id.new_task_cover, "field 'newTaskCover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.simple_action_bar_back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    NewTaskListActivity target = this.target;
    // A second unbind call fails, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskFinish = null;
    target.container = null;
    target.newTaskCover = null;

    // The back view is kept in viewBack so its listener can be detached here.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
