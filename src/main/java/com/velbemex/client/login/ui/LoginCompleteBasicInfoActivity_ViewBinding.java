/*
 * Finds the choose_camera ImageView in the inflated layout and assigns it to the activity's
 * mChooseCamera after the parent binding sets up the inherited views; unbind clears that field and
 * then the parent's.
 */
package com.velbemex.client.login.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velbemex.client.R;

public class LoginCompleteBasicInfoActivity_ViewBinding extends ILoginActivity_ViewBinding {
    private LoginCompleteBasicInfoActivity target;

    @UiThread
    public LoginCompleteBasicInfoActivity_ViewBinding(LoginCompleteBasicInfoActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mChooseCamera = Utils.findRequiredViewAsType(source, R.id.choose_camera, "field 'mChooseCamera'", ImageView.class);
    }

    @Override
    public void unbind() {
        LoginCompleteBasicInfoActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChooseCamera = null;

        super.unbind();
    }
}
