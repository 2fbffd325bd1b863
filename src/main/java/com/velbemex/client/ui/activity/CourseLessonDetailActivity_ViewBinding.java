/*
 * Attaches CourseLessonDetailActivity to its layout. It finds a scroll view, the lesson title, the
 * playback controls (position labels, seek bar, play-pause, previous, next and speed views), the
 * top menu and detail areas, a back image, a give-lesson image and a clock-in label. One view gets
 * a click handler that calls back. Unbind nulls every field and removes that handler.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.velbemex.client.R;

/**
 * Holds the activity only from construction until unbind.
 */
public class CourseLessonDetailActivity_ViewBinding implements Unbinder {
  private CourseLessonDetailActivity target;

  /**
   * Kept only so unbind can detach its listener.
   */
  private View viewBack;

  @UiThread
  public CourseLessonDetailActivity_ViewBinding(final CourseLessonDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view does not match the field's
    // type.
    target.observableScrollView = Utils.findRequiredViewAsType(source, R.id.observable_scroll_view, "field 'observableScrollView'", ObservableScrollView.class);
    target.courseLessonTitle = Utils.findRequiredViewAsType(source, R.id.course_lesson_title, "field 'courseLessonTitle'", TextView.class);
    target.startPos = Utils.findRequiredViewAsType(source, R.id.startPos, "field 'startPos'", TextView.class);
    target.endPos = Utils.findRequiredViewAsType(source, R.id.endPos, "field 'endPos'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.playPause = Utils.findRequiredViewAsType(source, R.id.playPause, "field 'playPause'", ImageView.class);
    target.pre = Utils.findRequiredViewAsType(source, R.id.pre, "field 'pre'", ImageView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", ImageView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.activity_course_lesson_detail_menu, "field 'topLayout'", RelativeLayout.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.activity_course_lesson_detail_layout, "field 'detailLayout'", LinearLayout.class);
    // The back image uses a raw numeric id and is a different view from the one that triggers
    // back.
    target.backBtnImg = Utils.findRequiredViewAsType(source, 2131297093, "field 'backBtnImg'", ImageView.class);
    target.staticAudioControlLayout = Utils.findRequiredViewAsType(source, R.id.static_audio_control_layout, "field 'staticAudioControlLayout'", RelativeLayout.class);
    target.ivGiveLesson = Utils.findRequiredViewAsType(source, R.id.iv_give_lesson, "field 'ivGiveLesson'", ImageView.class);
    target.tvClockIn = Utils.findRequiredViewAsType(source, R.id.tvClockIn, "field 'tvClockIn'", TextView.class);
    target.changeSpeed = Utils.findRequiredViewAsType(source, R.id.changeSpeed, "field 'changeSpeed'", TextView.class);
    // The view that triggers back fills no field; DebouncingOnClickListener filters rapid repeat
    // clicks before target.back runs.
    view = Utils.findRequiredView(source, R.id.course_lesson_detail_back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseLessonDetailActivity target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.observableScrollView = null;
    target.courseLessonTitle = null;
    target.startPos = null;
    target.endPos = null;
    target.seekBar = null;
    target.playPause = null;
    target.pre = null;
    target.next = null;
    target.topLayout = null;
    target.detailLayout = null;
    target.backBtnImg = null;
    target.staticAudioControlLayout = null;
    target.ivGiveLesson = null;
    target.tvClockIn = null;
    target.changeSpeed = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
