/*
 * Binds the login screen's views to fields of an OldLoginActivity and forwards clicks on six
 * controls to its handlers: Wechat login, password login, close, forgotten password, sign-up and
 * user contract. Every lookup happens in the constructor and fails at once if a required view is
 * missing or has the wrong type. unbind clears the fields and listeners and may be called only
 * once.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class OldLoginActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this, and a null value means the bindings are already gone.
   */
  private OldLoginActivity target;

  /**
   * Each of the six view references exists only so unbind can detach its listener.
   */
  private View wechatView;

  private View loginView;

  private View closeView;

  private View forgetPwView;

  private View signUpView;

  private View contractView;

  public OldLoginActivity_ViewBinding(final OldLoginActivity target, View source) {
    this.target = target;

    View view;
    target.textUser = Utils.findRequiredViewAsType(source, R.id.activity_login_text_user, "field 'textUser'", TextView.class);
    target.textPass = Utils.findRequiredViewAsType(source, R.id.activity_login_text_password, "field 'textPass'", TextView.class);
    // A single lookup serves both the loginByWechatBtn field and its click handler, so the error
    // description names both.
    view = Utils.findRequiredView(source, R.id.activity_login_button_wechat, "field 'loginByWechatBtn' and method 'clickWechatLogin'");
    target.loginByWechatBtn = Utils.castView(view, R.id.activity_login_button_wechat, "field 'loginByWechatBtn'", Button.class);
    wechatView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click from any such
    // listener is still pending, which limits double submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWechatLogin();
      }
    });
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.loginLayout, "field 'loginLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_login_button_login, "field 'mLogin' and method 'clickLogin'");
    // mLogin is typed as View in the activity, so no cast is needed, unlike the Button and
    // RelativeLayout fields.
    target.mLogin = view;
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_close_btn, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_forget_pw, "method 'forgetPW'");
    forgetPwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPW();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_login_sign_up, "method 'signUp'");
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_user_contract, "method 'loadUserContract'");
    contractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loadUserContract();
      }
    });
  }

  @Override
  public void unbind() {
    OldLoginActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textUser = null;
    target.textPass = null;
    target.loginByWechatBtn = null;
    target.loginLayout = null;
    target.mLogin = null;

    // Clearing the listeners releases the anonymous classes that capture the activity.
    wechatView.setOnClickListener(null);
    wechatView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    forgetPwView.setOnClickListener(null);
    forgetPwView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
    contractView.setOnClickListener(null);
    contractView = null;
  }
}
