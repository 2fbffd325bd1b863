/*
 * Extends LoginActivity_ViewBinding to also bind the optional skip view mJump. The constructor
 * binds the parent's views first, and unbind clears mJump before delegating so the parent clears
 * the rest.
 */
package com.velbemex.client.login.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velbemex.client.R;

public class LoginAfterWXSetUpPhoneActivity_ViewBinding extends LoginActivity_ViewBinding {
    private LoginAfterWXSetUpPhoneActivity target4;

    @UiThread
    public LoginAfterWXSetUpPhoneActivity_ViewBinding(LoginAfterWXSetUpPhoneActivity target, View source) {
        super(target, source);
        this.target4 = target;
        target.mJump = Utils.findOptionalViewAsType(source, R.id.jump, "field 'mJump'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginAfterWXSetUpPhoneActivity target = this.target4;
        // target4 is nulled by the first unbind, so a second call throws here.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target4 = null;
        target.mJump = null;
        super.unbind();
    }
}
