/*
 * Fills LoadingPopWindow's wheel field from the required progress_wheel view after the base pop
 * window binding runs. On unbind it nulls the wheel and its own target before passing on to the
 * base binding, and subclass bindings chain onto this one.
 */
package com.velbemex.client.login.pop;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.widget.pop.base.BasePopWindow_ViewBinding;
import com.pnikosis.materialishprogress.ProgressWheel;

public class LoadingPopWindow_ViewBinding extends BasePopWindow_ViewBinding {
    private LoadingPopWindow target;

    @UiThread
    public LoadingPopWindow_ViewBinding(LoadingPopWindow target, View source) {
        super(target, source);
        this.target = target;
        // Fails if the source has no progress_wheel view or that view is not a ProgressWheel.
        target.mProgressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'mProgressWheel'", ProgressWheel.class);
    }

    @Override
    public void unbind() {
        LoadingPopWindow target = this.target;
        // Null target means unbind already ran, so a repeat call throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mProgressWheel = null;
            super.unbind();
        }
    }
}
