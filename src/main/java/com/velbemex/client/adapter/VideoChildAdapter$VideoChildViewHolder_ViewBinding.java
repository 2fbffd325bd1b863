/*
 * Connects a VideoChildViewHolder to its item view. The constructor finds the name TextView by id
 * and stores it in the holder, and unbind clears it.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class VideoChildAdapter$VideoChildViewHolder_ViewBinding implements Unbinder {
  private VideoChildAdapter.VideoChildViewHolder target;

  @UiThread
  public VideoChildAdapter$VideoChildViewHolder_ViewBinding(
      VideoChildAdapter.VideoChildViewHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.video_child_name, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoChildAdapter.VideoChildViewHolder target = this.target;
    // target is cleared on the first unbind, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
