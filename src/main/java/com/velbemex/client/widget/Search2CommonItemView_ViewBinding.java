/*
 * Binds Search2CommonItemView's five fields to views under the given root, and unbind clears them
 * again. Every lookup is required, so a missing id or wrong view class throws at bind time, and a
 * second unbind call throws.
 */
package com.velbemex.client.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class Search2CommonItemView_ViewBinding implements Unbinder {
  private Search2CommonItemView target;

  public Search2CommonItemView_ViewBinding(Search2CommonItemView target, View source) {
    this.target = target;

    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", ImageView.class);
    target.mVideoIcon = Utils.findRequiredViewAsType(source, R.id.video_icon, "field 'mVideoIcon'", ImageView.class);
    // This lookup is untyped, so any View class is accepted for the divider.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // The title id is taken from com.lzy.widget.R rather than the app's R, so the layout's title
    // view must use that id.
    target.mTitle = Utils.findRequiredViewAsType(source, com.lzy.widget.R.id.title, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    Search2CommonItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.mVideoIcon = null;
    target.mDivider = null;
    target.mTitle = null;
    target.mDesc = null;
  }
}
