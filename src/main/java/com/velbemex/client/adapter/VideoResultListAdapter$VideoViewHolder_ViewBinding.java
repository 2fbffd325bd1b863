/*
 * Connects a VideoViewHolder to its item view. The constructor fills its cover image and three
 * text fields from required views, and unbind clears all four.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class VideoResultListAdapter$VideoViewHolder_ViewBinding implements Unbinder {
  private VideoResultListAdapter.VideoViewHolder target;

  public VideoResultListAdapter$VideoViewHolder_ViewBinding(VideoResultListAdapter.VideoViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or names a view of another type, and
    // the quoted field name appears in the message.
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.video_result_coverImg, "field 'coverImg'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.video_name, "field 'name'", TextView.class);
    target.displayCount = Utils.findRequiredViewAsType(source, R.id.display_count, "field 'displayCount'", TextView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoResultListAdapter.VideoViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImg = null;
    target.name = null;
    target.displayCount = null;
    target.likeCount = null;
  }
}
