/*
 * Gives a HomeFeedQueryResultAdapter ViewHolder its parent layout, cover, title, content and
 * divider views from the result row, and nulls them again on unbind. A second unbind throws
 * because the target is already null.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtaza.jdkit_library.R;

public class HomeFeedQueryResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeFeedQueryResultAdapter.ViewHolder target;

  @UiThread
  public HomeFeedQueryResultAdapter$ViewHolder_ViewBinding(HomeFeedQueryResultAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The parent id comes from the R class imported from the library package. The other four ids
    // name the app's R class explicitly.
    target.mParent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mParent'", RelativeLayout.class);
    target.mCover = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.home_feed_cover, "field 'mCover'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.home_feed_title, "field 'mTitle'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.home_feed_content, "field 'mContent'", TextView.class);
    // The divider is looked up as a plain View, so no type check is made.
    target.mDivider = Utils.findRequiredView(source, com.velbemex.client.R.id.home_feed_divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFeedQueryResultAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParent = null;
    target.mCover = null;
    target.mTitle = null;
    target.mContent = null;
    target.mDivider = null;
  }
}
