/*
 * Connects a VideoFooterViewHolder to its item view. The constructor looks up the required
 * empty-result image and stores it in emptyVideoSearchResult, and unbind clears that field.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class VideoResultListAdapter$VideoFooterViewHolder_ViewBinding implements Unbinder {
  private VideoResultListAdapter.VideoFooterViewHolder target;

  public VideoResultListAdapter$VideoFooterViewHolder_ViewBinding(
      VideoResultListAdapter.VideoFooterViewHolder target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not an ImageView, and the quoted field
    // name appears in the error.
    target.emptyVideoSearchResult = Utils.findRequiredViewAsType(source, R.id.empty_video_search_result, "field 'emptyVideoSearchResult'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoResultListAdapter.VideoFooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyVideoSearchResult = null;
  }
}
