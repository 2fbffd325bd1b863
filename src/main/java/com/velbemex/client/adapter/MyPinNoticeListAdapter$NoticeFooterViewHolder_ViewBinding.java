/*
 * Fills the footer holder's userNoticeFooter field from the inflated footer layout and clears it
 * again on unbind. The lookup is required, so a layout without R.id.userNoticeFooter fails when
 * the binding is built.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class MyPinNoticeListAdapter$NoticeFooterViewHolder_ViewBinding implements Unbinder {
  private MyPinNoticeListAdapter.NoticeFooterViewHolder target;

  @UiThread
  public MyPinNoticeListAdapter$NoticeFooterViewHolder_ViewBinding(
      MyPinNoticeListAdapter.NoticeFooterViewHolder target, View source) {
    this.target = target;

    target.userNoticeFooter = Utils.findRequiredViewAsType(source, R.id.userNoticeFooter, "field 'userNoticeFooter'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MyPinNoticeListAdapter.NoticeFooterViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNoticeFooter = null;
  }
}
