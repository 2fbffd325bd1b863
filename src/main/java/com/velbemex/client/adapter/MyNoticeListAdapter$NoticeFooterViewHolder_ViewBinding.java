/*
 * Binds a footer view holder to its layout: the constructor finds the required footer text view in
 * the source view and stores it on the holder, and unbind drops that reference again.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class MyNoticeListAdapter$NoticeFooterViewHolder_ViewBinding implements Unbinder {
  private MyNoticeListAdapter.NoticeFooterViewHolder target;

  @UiThread
  public MyNoticeListAdapter$NoticeFooterViewHolder_ViewBinding(
      MyNoticeListAdapter.NoticeFooterViewHolder target, View source) {
    this.target = target;

    target.userNoticeFooter = Utils.findRequiredViewAsType(source, R.id.userNoticeFooter, "field 'userNoticeFooter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNoticeListAdapter.NoticeFooterViewHolder target = this.target;
    // Nulling target below makes a second unbind fail here, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNoticeFooter = null;
  }
}
