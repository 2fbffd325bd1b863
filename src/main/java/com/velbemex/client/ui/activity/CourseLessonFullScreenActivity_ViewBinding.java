/*
 * Binds the lesson screen's list, play/pause icon, title bar and spinner to the activity's fields,
 * and routes clicks on the play/pause view to playPause through a debounced listener. unbind
 * clears the fields and the listener, and a second call throws.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.widget.TitleBar;

public class CourseLessonFullScreenActivity_ViewBinding implements Unbinder {
  private CourseLessonFullScreenActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View playPauseView;

  @UiThread
  public CourseLessonFullScreenActivity_ViewBinding(final CourseLessonFullScreenActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131299519, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the mControl field and the click handler, so a missing view fails
    // with an error naming both.
    view = Utils.findRequiredView(source, R.id.play_pause, "field 'mControl' and method 'playPause'");
    target.mControl = Utils.castView(view, R.id.play_pause, "field 'mControl'", ImageView.class);
    playPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playPause();
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, 2131300015, "field 'mTitleBar'", TitleBar.class);
    target.mLoading = Utils.findRequiredViewAsType(source, 2131299391, "field 'mLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseLessonFullScreenActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mControl = null;
    target.mTitleBar = null;
    target.mLoading = null;

    playPauseView.setOnClickListener(null);
    playPauseView = null;
  }
}
