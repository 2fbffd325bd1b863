/*
 * Attaches a debouncing click handler to the back view of a UserActivity so that clicks call its
 * back method. unbind detaches the handler and throws if called a second time.
 */
package com.velbemex.client.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class UserActivity_ViewBinding implements Unbinder {

    private UserActivity target;
    /**
     * The only view held, kept so unbind can clear its listener.
     */
    private View view;

    @UiThread
    public UserActivity_ViewBinding(final UserActivity target, View source) {
        this.target = target;
        View v = Utils.findRequiredView(source, R.id.fragment_user_back, "method 'back'");
        view = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) { target.back(); }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        else {
            target = null;
            view.setOnClickListener(null);
            view = null;
        }
    }
}
