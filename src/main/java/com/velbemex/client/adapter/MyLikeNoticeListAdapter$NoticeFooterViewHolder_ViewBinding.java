/*
 * Binds the footer holder's single TextView to its view in the row layout, and clears that field
 * on unbind.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class MyLikeNoticeListAdapter$NoticeFooterViewHolder_ViewBinding implements Unbinder {
  private MyLikeNoticeListAdapter.NoticeFooterViewHolder target;

  @UiThread
  public MyLikeNoticeListAdapter$NoticeFooterViewHolder_ViewBinding(
      MyLikeNoticeListAdapter.NoticeFooterViewHolder target, View source) {
    this.target = target;

    target.userNoticeFooter = Utils.findRequiredViewAsType(source, R.id.userNoticeFooter, "field 'userNoticeFooter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLikeNoticeListAdapter.NoticeFooterViewHolder target = this.target;
    // The target field also serves as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNoticeFooter = null;
  }
}
