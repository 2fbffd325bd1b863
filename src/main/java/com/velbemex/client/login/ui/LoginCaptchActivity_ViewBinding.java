/*
 * Binds LoginCaptchActivity's captcha image, refresh area and refresh icon after the
 * ILoginActivity bindings, and clears them on unbind.
 */
package com.velbemex.client.login.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velbemex.client.R;

public class LoginCaptchActivity_ViewBinding extends ILoginActivity_ViewBinding {
  private LoginCaptchActivity target6;

  @UiThread
  public LoginCaptchActivity_ViewBinding(LoginCaptchActivity target6, View source) {
    super(target6, source);

    this.target6 = target6;

    // All three lookups are required, so the layout must contain each id with the matching view
    // type or binding throws.
    target6.mCaptcha = Utils.findRequiredViewAsType(source, R.id.captcha, "field 'mCaptcha'", ImageView.class);
    target6.mCaptchaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.captcha_refresh_layout, "field 'mCaptchaRefreshLayout'", RelativeLayout.class);
    target6.mCaptchaRefresh = Utils.findRequiredViewAsType(source, R.id.captcha_refresh, "field 'mCaptchaRefresh'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginCaptchActivity target6 = this.target6;
    // A second unbind throws; these fields are cleared before the parent clears the shared ones.
    if (target6 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target6 = null;

    target6.mCaptcha = null;
    target6.mCaptchaRefreshLayout = null;
    target6.mCaptchaRefresh = null;

    super.unbind();
  }
}
