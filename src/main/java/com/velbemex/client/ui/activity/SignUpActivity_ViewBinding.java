/*
 * Attaches SignUpActivity's text views, code button, skip and back buttons to the views inside a
 * source view, looking each one up by id. It routes six clickable views to the activity's getCode,
 * skipBindPhone, back, onGetCodeFail, submit and loadUserContract methods. Each click passes
 * through a DebouncingOnClickListener. The clickable views are held in fields so unbind can clear
 * their listeners after nulling the activity's fields; a second unbind throws.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound. unbind clears it and uses that null to reject a repeated call.
   */
  private SignUpActivity target;

  private View codeButtonSource;

  private View skipBindSource;

  private View backSource;

  private View getCodeFailSource;

  private View submitSource;

  private View userContractSource;

  @UiThread
  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is absent, so
    // a layout missing any of these views fails here and not later.
    target.phoneTV = Utils.findRequiredViewAsType(source, R.id.activity_sign_up_text_phone, "field 'phoneTV'", TextView.class);
    target.codeTV = Utils.findRequiredViewAsType(source, R.id.activity_sign_up_text_code, "field 'codeTV'", TextView.class);
    target.userNameTV = Utils.findRequiredViewAsType(source, R.id.activity_sign_up_text_name, "field 'userNameTV'", TextView.class);
    target.passwordTV = Utils.findRequiredViewAsType(source, R.id.activity_sign_up_text_password, "field 'passwordTV'", TextView.class);
    target.password2TV = Utils.findRequiredViewAsType(source, R.id.activity_sign_up_text_password_again, "field 'password2TV'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.activity_sign_up_title, "field 'titleTV'", TextView.class);
    // The code button is both a field and a click target, so the same lookup feeds the type check
    // and the listener.
    view = Utils.findRequiredView(source, R.id.activity_sign_up_btn_code, "field 'codeButton' and method 'getCode'");
    target.codeButton = Utils.castView(view, R.id.activity_sign_up_btn_code, "field 'codeButton'", RelativeLayout.class);
    codeButtonSource = view;
    // Debouncing keeps fast repeated taps from calling getCode more than once per click window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCode();
      }
    });
    // The button's label is bound separately from the button itself.
    target.codeButtonText = Utils.findRequiredViewAsType(source, R.id.activity_sign_up_btn_code_text, "field 'codeButtonText'", TextView.class);
    target.signupLayout = Utils.findRequiredViewAsType(source, R.id.signupLayout, "field 'signupLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_bind_phone_skip, "field 'skipBindBtn' and method 'skipBindPhone'");
    target.skipBindBtn = Utils.castView(view, R.id.activity_bind_phone_skip, "field 'skipBindBtn'", TextView.class);
    skipBindSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skipBindPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_sign_up_back_btn, "field 'backBtn' and method 'back'");
    target.backBtn = Utils.castView(view, R.id.activity_sign_up_back_btn, "field 'backBtn'", ImageButton.class);
    backSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // The views for onGetCodeFail, submit and loadUserContract have no activity field. They are
    // held here only so unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.activity_sign_up_btn_get_code_fail, "method 'onGetCodeFail'");
    getCodeFailSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetCodeFail();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_sign_up_submit, "method 'submit'");
    submitSource = view;
    // Repeated taps on submit are debounced, so a quick double tap calls submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_user_contract, "method 'loadUserContract'");
    userContractSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loadUserContract();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpActivity target = this.target;
    // A second call finds target already null and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneTV = null;
    target.codeTV = null;
    target.userNameTV = null;
    target.passwordTV = null;
    target.password2TV = null;
    target.titleTV = null;
    target.codeButton = null;
    target.codeButtonText = null;
    target.signupLayout = null;
    target.skipBindBtn = null;
    target.backBtn = null;

    // Listeners are removed through the stored views because the activity's fields were already
    // nulled above, and the three field-less views are reachable only from here.
    codeButtonSource.setOnClickListener(null);
    codeButtonSource = null;
    skipBindSource.setOnClickListener(null);
    skipBindSource = null;
    backSource.setOnClickListener(null);
    backSource = null;
    getCodeFailSource.setOnClickListener(null);
    getCodeFailSource = null;
    submitSource.setOnClickListener(null);
    submitSource = null;
    userContractSource.setOnClickListener(null);
    userContractSource = null;
  }
}
