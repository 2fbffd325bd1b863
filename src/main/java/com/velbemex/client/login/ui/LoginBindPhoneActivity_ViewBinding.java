/*
 * Connects LoginBindPhoneActivity's code input and resend button to the views of an inflated
 * layout after the parent binding runs, and clears them again on unbind.
 */
package com.velbemex.client.login.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.velbemex.client.R;

public class LoginBindPhoneActivity_ViewBinding extends ILoginActivity_ViewBinding {
  private LoginBindPhoneActivity target2;

  @UiThread
  public LoginBindPhoneActivity_ViewBinding(LoginBindPhoneActivity target2, View source) {
    super(target2, source);

    this.target2 = target2;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain both views.
    target2.mVerificationInput = Utils.findRequiredViewAsType(source, R.id.verification_input, "field 'mVerificationInput'", TextInputEditText.class);
    target2.mGetVerificationCodeBtn = Utils.findRequiredViewAsType(source, R.id.get_verification_code_btn, "field 'mGetVerificationCodeBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginBindPhoneActivity target2 = this.target2;
    // A second unbind fails at once instead of clearing twice; these fields are nulled before the
    // parent clears its own bindings.
    if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target2 = null;

    target2.mVerificationInput = null;
    target2.mGetVerificationCodeBtn = null;

    super.unbind();
  }
}
