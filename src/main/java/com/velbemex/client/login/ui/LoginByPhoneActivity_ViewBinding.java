/*
 * Binds the forget-password link of LoginByPhoneActivity on top of the LoginActivity bindings, and
 * clears it on unbind.
 */
package com.velbemex.client.login.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velbemex.client.R;

public class LoginByPhoneActivity_ViewBinding extends LoginActivity_ViewBinding {
  private LoginByPhoneActivity target5;

  @UiThread
  public LoginByPhoneActivity_ViewBinding(LoginByPhoneActivity target5, View source) {
    super(target5, source);

    this.target5 = target5;

    // Optional lookup: a layout without this id leaves the field null rather than throwing.
    target5.mForgetPws = Utils.findOptionalViewAsType(source, R.id.forget_pws, "field 'mForgetPws'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginByPhoneActivity target5 = this.target5;
    if (target5 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target5 = null;

    target5.mForgetPws = null;

    super.unbind();
  }
}
