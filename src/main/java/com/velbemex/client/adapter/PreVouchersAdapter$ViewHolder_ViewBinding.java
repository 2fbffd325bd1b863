/*
 * Extends the VouchersAdapter holder binding with one optional field, mPreType. The parent
 * constructor binds the inherited fields first. unbind clears mPreType and its own target before
 * calling the parent, so a second call throws before the parent's fields are touched.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velbemex.client.R;

public class PreVouchersAdapter$ViewHolder_ViewBinding extends VouchersAdapter$ViewHolder_ViewBinding {
  private PreVouchersAdapter.ViewHolder target;

  @UiThread
  public PreVouchersAdapter$ViewHolder_ViewBinding(PreVouchersAdapter.ViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // An optional lookup leaves mPreType null when the layout has no pre_type view.
    target.mPreType = Utils.findOptionalViewAsType(source, R.id.pre_type, "field 'mPreType'", ImageView.class);
  }

  @Override
  public void unbind() {
    PreVouchersAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreType = null;

    super.unbind();
  }
}
