/*
 * Fills LoginActivity's optional views on construction and nulls them on unbind, chaining to
 * ILoginActivity_ViewBinding, which handles the inherited fields first on bind and last on unbind.
 */
package com.velbemex.client.login.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velbemex.client.R;

public class LoginActivity_ViewBinding extends ILoginActivity_ViewBinding
{
  /**
   * Cleared on unbind, so a second unbind finds it null and throws.
   */
  private LoginActivity target3;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source)
  {
    super(target, source);
    this.target3 = target;
    // Optional lookups leave a field null when its id is absent instead of failing.
    target.mAgreement = Utils.findOptionalViewAsType(source, 2131296663, "field 'mAgreement'", TextView.class);
    target.mAgreementBtn = Utils.findOptionalViewAsType(source, R.id.agreement_btn, "field 'mAgreementBtn'", ImageView.class);
    target.agreementBtnContainer = Utils.findOptionalViewAsType(source, R.id.agreement_btn_container, "field 'agreementBtnContainer'", FrameLayout.class);
    target.mLoginWX = Utils.findOptionalViewAsType(source, R.id.login_wx, "field 'mLoginWX'", ImageView.class);
    // mCommitDarkBg is read with a plain findViewById, with no type check or field description.
    target.mCommitDarkBg = source.findViewById(R.id.commit_bg_dark);
    target.orTextView = Utils.findOptionalViewAsType(source, R.id.or, "field 'orTextView'", TextView.class);
  }

  @Override
  public void unbind()
  {
    LoginActivity target = this.target3;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Subclass fields are cleared before super.unbind, the reverse of the constructor, which binds
    // the parent first.
    this.target3 = null;
    target.mAgreement = null;
    target.mAgreementBtn = null;
    target.agreementBtnContainer = null;
    target.mLoginWX = null;
    target.mCommitDarkBg = null;
    target.orTextView = null;
    super.unbind();
  }
}
