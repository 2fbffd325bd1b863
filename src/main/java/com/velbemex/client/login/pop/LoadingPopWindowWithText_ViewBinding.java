/*
 * Binds LoadingPopWindowWithText by first running LoadingPopWindow_ViewBinding for the wheel, then
 * looking up the required loading_text TextView. Unbind clears this class's field and target
 * before the parent clears the wheel.
 */
package com.velbemex.client.login.pop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velbemex.client.R;

public class LoadingPopWindowWithText_ViewBinding extends LoadingPopWindow_ViewBinding {
    private LoadingPopWindowWithText target;

    @UiThread
    public LoadingPopWindowWithText_ViewBinding(LoadingPopWindowWithText target, View source) {
        super(target, source);
        this.target = target;

        target.loading_text = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'loading_text'", TextView.class);
    }

    @Override
    public void unbind() {
        LoadingPopWindowWithText target = this.target;
        // A repeat unbind throws, because the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.loading_text = null;
            super.unbind();
        }
    }
}
