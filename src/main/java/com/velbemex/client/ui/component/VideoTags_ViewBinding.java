/*
 * Binder that fills VideoTags.parentView by id and nulls it again on unbind;
 * findRequiredViewAsType throws when the view is missing or not a LinearLayout.
 */
package com.velbemex.client.ui.component;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class VideoTags_ViewBinding implements Unbinder {
  private VideoTags target;

  @UiThread
  public VideoTags_ViewBinding(VideoTags target, View source) {
    this.target = target;

    target.parentView = Utils.findRequiredViewAsType(source, R.id.video_tag_layout, "field 'parentView'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    VideoTags target = this.target;
    // Unbinding twice throws here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentView = null;
  }
}
