/*
 * Connects a FolderDetailHeaderViewHolder to the description text and container views in its
 * header layout, and later clears those references. The constructor fills both fields at once.
 * unbind works only once: it nulls the stored target first, so a second call throws.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class FolderDetailAdapter$FolderDetailHeaderViewHolder_ViewBinding implements Unbinder {
  private FolderDetailAdapter.FolderDetailHeaderViewHolder target;

  @UiThread
  public FolderDetailAdapter$FolderDetailHeaderViewHolder_ViewBinding(
      FolderDetailAdapter.FolderDetailHeaderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type.
    target.desc = Utils.findRequiredViewAsType(source, R.id.component_folder_detail_header_desc, "field 'desc'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.component_folder_detail_header_container, "field 'container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderDetailAdapter.FolderDetailHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.desc = null;
    target.container = null;
  }
}
