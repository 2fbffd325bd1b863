/*
 * Binds the two password inputs of BindPhoneForUserSettingActivity after the
 * LoginBindPhoneActivity_ViewBinding base has bound its views. Unbind clears these two fields,
 * then the base ones.
 */
package com.velbemex.client.login.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.velbemex.client.R;

public class BindPhoneForUserSettingActivity_ViewBinding extends LoginBindPhoneActivity_ViewBinding {
    private BindPhoneForUserSettingActivity target;

    @UiThread
    public BindPhoneForUserSettingActivity_ViewBinding(BindPhoneForUserSettingActivity target, View source) {
        super(target, source);
        this.target = target;

        // Optional lookups leave a field null when the layout lacks the id, so a layout may omit
        // the password inputs.
        target.pws1Input = Utils.findOptionalViewAsType(source, R.id.pws1_input, "field 'pws1Input'", TextInputEditText.class);
        target.pws2Input = Utils.findOptionalViewAsType(source, R.id.pws2_input, "field 'pws2Input'", TextView.class);
    }

    @Override
    public void unbind() {
        BindPhoneForUserSettingActivity target = this.target;
        // The target is nulled just below, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pws1Input = null;
        target.pws2Input = null;

        super.unbind();
    }
}
