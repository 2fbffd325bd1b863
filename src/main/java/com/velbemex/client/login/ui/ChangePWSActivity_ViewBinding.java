/*
 * Binds ChangePWSActivity's three password inputs, commit button and title bar to required views
 * in the source, and clears all five on unbind. It implements Unbinder directly, so there is no
 * base binding to chain to.
 */
package com.velbemex.client.login.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.velbemex.client.R;
import com.velbemex.client.widget.TitleBar;

public class ChangePWSActivity_ViewBinding implements Unbinder {
    private ChangePWSActivity target;

    @UiThread
    public ChangePWSActivity_ViewBinding(ChangePWSActivity target, View source) {
        this.target = target;
        // Each lookup fails if its id is missing from the source or holds a different view type,
        // so the layout must contain all five views.
        target.latestPwsInput = Utils.findRequiredViewAsType(source, R.id.latestPwsInput, "field 'latestPwsInput'", TextInputEditText.class);
        target.pws1Input = Utils.findRequiredViewAsType(source, R.id.pws1Input, "field 'pws1Input'", TextInputEditText.class);
        target.pws2Input = Utils.findRequiredViewAsType(source, R.id.pws2Input, "field 'pws2Input'", TextInputEditText.class);
        target.commit = Utils.findRequiredViewAsType(source, R.id.commit, "field 'commit'", TextView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePWSActivity target = this.target;
        // The target is nulled on the first unbind, so a second call throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.latestPwsInput = null;
        target.pws1Input = null;
        target.pws2Input = null;
        target.commit = null;
        target.titleBar = null;
    }
}
