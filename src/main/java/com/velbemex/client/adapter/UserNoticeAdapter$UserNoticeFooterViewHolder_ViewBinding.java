/*
 * Connects the notice footer holder's text field to its view, and later releases it. The lookup is
 * required, so a footer layout without userNoticeFooter makes construction throw. unbind clears
 * the field and the stored target, so a second call throws IllegalStateException.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class UserNoticeAdapter$UserNoticeFooterViewHolder_ViewBinding implements Unbinder {

  private UserNoticeAdapter.UserNoticeFooterViewHolder target;

  @UiThread
  public UserNoticeAdapter$UserNoticeFooterViewHolder_ViewBinding(
      UserNoticeAdapter.UserNoticeFooterViewHolder target, View source) {
    this.target = target;
    target.userNoticeFooter = Utils.findRequiredViewAsType(source, R.id.userNoticeFooter, "field 'userNoticeFooter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserNoticeAdapter.UserNoticeFooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.userNoticeFooter = null;
  }
}
