/*
 * Fills LoadingPopWindowOnlyText's loading_text field after the base pop window binding has run.
 * On unbind it clears that field and its own target, then passes the rest of the teardown to the
 * base binding.
 */
package com.velbemex.client.login.pop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.widget.pop.base.BasePopWindow_ViewBinding;

public class LoadingPopWindowOnlyText_ViewBinding extends BasePopWindow_ViewBinding {
    private LoadingPopWindowOnlyText target;

    @UiThread
    public LoadingPopWindowOnlyText_ViewBinding(LoadingPopWindowOnlyText target, View source) {
        super(target, source);
        this.target = target;

        // The lookup fails if the source has no loading_text view or that view is not a TextView.
        target.loading_text = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'loading_text'", TextView.class);
    }

    @Override
    public void unbind() {
        LoadingPopWindowOnlyText target = this.target;
        // The target reference doubles as the bound flag: it is nulled on the first unbind, so a
        // second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.loading_text = null;
            super.unbind();
        }
    }
}
