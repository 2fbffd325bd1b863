/*
 * Connects a VideoHeaderViewHolder to its item view by storing the required VideoTags view in its
 * videoTags field, and clears that field on unbind.
 */
package com.velbemex.client.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.component.VideoTags;

public class VideoResultListAdapter$VideoHeaderViewHolder_ViewBinding implements Unbinder {
  private VideoResultListAdapter.VideoHeaderViewHolder target;

  public VideoResultListAdapter$VideoHeaderViewHolder_ViewBinding(
      VideoResultListAdapter.VideoHeaderViewHolder target, View source) {
    this.target = target;

    target.videoTags = Utils.findRequiredViewAsType(source, R.id.video_tags, "field 'videoTags'", VideoTags.class);
  }

  @Override
  public void unbind() {
    VideoResultListAdapter.VideoHeaderViewHolder target = this.target;
    // Calling unbind a second time throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoTags = null;
  }
}
