/*
 * Fills the view fields of an ILoginActivity from a root view and clears them again on unbind.
 * Each lookup is optional, so a missing id leaves its field null, and unbind may be called only
 * once.
 */
package com.velbemex.client.login.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.velbemex.client.widget.TitleBar;

import org.buffer.android.buffertextinputlayout.BufferTextInputLayout;

public class ILoginActivity_ViewBinding implements Unbinder {
    private ILoginActivity target;

    @UiThread
    public ILoginActivity_ViewBinding(ILoginActivity target, View source) {
        this.target = target;

        // mParent is looked up by a plain findViewById with the parent id from the
        // ConstraintLayout R class; the other fields use the app's ids with a type-checked lookup.
        target.mParent = source.findViewById(R.id.parent);
        // The description string names the field in the exception thrown when the found view is of
        // another type.
        target.mTitleBar = Utils.findOptionalViewAsType(source, com.velbemex.client.R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
        target.mCommit = Utils.findOptionalViewAsType(source, com.velbemex.client.R.id.tv_commit, "field 'mCommit'", TextView.class);
        target.mInputLayout = Utils.findOptionalViewAsType(source, com.velbemex.client.R.id.input_layout, "field 'mInputLayout'", BufferTextInputLayout.class);
        target.mETInput = Utils.findOptionalViewAsType(source, com.velbemex.client.R.id.et_input, "field 'mETInput'", TextInputEditText.class);
        target.mControlPws = Utils.findOptionalViewAsType(source, com.velbemex.client.R.id.control_pws, "field 'mControlPws'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ILoginActivity target = this.target;
        // A second unbind fails here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mParent = null;
        target.mTitleBar = null;
        target.mCommit = null;

        target.mInputLayout = null;
        target.mETInput = null;

        target.mControlPws = null;
    }
}
