/*
 * Binds the lesson RecyclerView and the clock-in image of CourseDetail2ListFragment to views in
 * the given layout, and nulls both on unbind. A second unbind throws IllegalStateException.
 */
package com.velbemex.client.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class CourseDetail2ListFragment_ViewBinding implements Unbinder {
  private CourseDetail2ListFragment target;

  /**
   * Both ids must exist in source with matching view types, or construction fails before the
   * fragment uses either view.
   */
  @UiThread
  public CourseDetail2ListFragment_ViewBinding(CourseDetail2ListFragment target, View source) {
    this.target = target;

    target.mRecyclerView =
        Utils.findRequiredViewAsType(
            source, R.id.course_detail2_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.ivClockIn = Utils.findRequiredViewAsType(source, R.id.ivClockIn, "field 'ivClockIn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetail2ListFragment target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.ivClockIn = null;
  }
}
