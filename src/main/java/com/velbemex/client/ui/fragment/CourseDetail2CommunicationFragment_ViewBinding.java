/*
 * Connects the mRecyclerView and ivSofa fields of CourseDetail2CommunicationFragment to views
 * found in a layout, and clears them again on unbind. The constructor fills both fields from the
 * source view. unbind nulls them and can run only once per binding.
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

public class CourseDetail2CommunicationFragment_ViewBinding implements Unbinder {
  private CourseDetail2CommunicationFragment target;

  @UiThread
  public CourseDetail2CommunicationFragment_ViewBinding(
      CourseDetail2CommunicationFragment target, View source) {
    this.target = target;

    target.mRecyclerView =
        Utils.findRequiredViewAsType(
            source,
            R.id.course_detail2_communication_recyclerView,
            "field 'mRecyclerView'",
            RecyclerView.class);
    target.ivSofa = Utils.findRequiredViewAsType(source, R.id.ivSofa, "field 'ivSofa'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetail2CommunicationFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding instance can be
    // cleared only once.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.ivSofa = null;
  }
}
