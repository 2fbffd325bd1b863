/*
 * Binds Search2BigItemView's four fields to views under the given root and clears them again in
 * unbind. Every lookup is required, so a missing id or wrong view class throws at bind time, and
 * unbind throws if called a second time.
 */
package com.velbemex.client.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class Search2BigItemView_ViewBinding implements Unbinder {
  private Search2BigItemView target;

  public Search2BigItemView_ViewBinding(Search2BigItemView target, View source) {
    this.target = target;

    target.mGetMore = Utils.findRequiredViewAsType(source, R.id.get_more, "field 'mGetMore'", TextView.class);
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
    target.mParent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParent'", LinearLayout.class);
    // This lookup is untyped, so any View class is accepted for the divider.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    Search2BigItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGetMore = null;
    target.mItemTitle = null;
    target.mParent = null;
    target.mDivider = null;
  }
}
