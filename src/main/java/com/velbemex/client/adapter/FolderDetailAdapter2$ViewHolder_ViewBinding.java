/*
 * Finds the row views of a FolderDetailAdapter2.ViewHolder inside the inflated item view, stores
 * them in the holder's fields, and clears them again on unbind. The constructor fills every field
 * in one pass. unbind may run only once: it nulls target, and a second call throws
 * IllegalStateException.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class FolderDetailAdapter2$ViewHolder_ViewBinding implements Unbinder {
  private FolderDetailAdapter2.ViewHolder target;

  public FolderDetailAdapter2$ViewHolder_ViewBinding(FolderDetailAdapter2.ViewHolder target, View source) {
    // target is kept so that unbind can reach the same holder. It also serves as the marker that
    // the bindings are still live.
    this.target = target;

    // mParent and mHeaderContaiiner use findViewById directly and stay null when the layout lacks
    // them. Every other field goes through Utils.findOptionalViewAsType with its field name.
    target.mParent = source.findViewById(R.id.parent);
    target.mAvatar = Utils.findOptionalViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mName = Utils.findOptionalViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mTime = Utils.findOptionalViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mBigCover = Utils.findOptionalViewAsType(source, R.id.big_cover, "field 'mBigCover'", ImageView.class);
    // The title id is taken from com.lzy.widget.R instead of the app's own R class, so this lookup
    // finds whichever view carries that library id.
    target.mTitle = Utils.findOptionalViewAsType(source, com.lzy.widget.R.id.title, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findOptionalViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mCover1 = Utils.findOptionalViewAsType(source, R.id.cover1, "field 'mCover1'", ImageView.class);
    target.mCover2 = Utils.findOptionalViewAsType(source, R.id.cover2, "field 'mCover2'", ImageView.class);
    target.mCover3 = Utils.findOptionalViewAsType(source, R.id.cover3, "field 'mCover3'", ImageView.class);
    target.mHeaderContaiiner = source.findViewById(R.id.component_folder_detail_header_container);
    target.mHeaderDesc = Utils.findOptionalViewAsType(source, R.id.component_folder_detail_header_desc, "field 'mHeaderDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    // The holder is copied to a local before the field is nulled, so the clearing below still
    // reaches it and a repeat call is detected by the null check.
    FolderDetailAdapter2.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParent = null;
    target.mAvatar = null;
    target.mName = null;
    target.mTime = null;
    target.mBigCover = null;
    target.mTitle = null;
    target.mDesc = null;
    target.mCover1 = null;
    target.mCover2 = null;
    target.mCover3 = null;
    target.mHeaderContaiiner = null;
    target.mHeaderDesc = null;
  }
}
