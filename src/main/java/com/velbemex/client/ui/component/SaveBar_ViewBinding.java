/*
 * Connects SaveBar's views for ButterKnife: it finds the back area, save button and title in the
 * inflated layout, stores them in the bar's fields, and routes clicks on the first two to onBack
 * and onSave. unbind undoes all of this and may run only once.
 */
package com.velbemex.client.ui.component;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class SaveBar_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already released.
     */
    private SaveBar target;

    /**
     * Kept so unbind can detach the click listeners after the bar's fields have been cleared.
     */
    private View backButtonView;
    private View saveButtonView;

    @UiThread
    public SaveBar_ViewBinding(final SaveBar target, View source) {
        this.target = target;

        // A layout missing this id fails here at bind time, with the description naming the field
        // and method, rather than later on a click.
        View backButtonView = Utils.findRequiredView(source, R.id.component_save_bar_back, "field 'backBtn' and method 'onBack'");
        target.backBtn = Utils.castView(backButtonView, R.id.component_save_bar_back, "field 'backBtn'", RelativeLayout.class);
        this.backButtonView = backButtonView;
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
        View saveButtonView = Utils.findRequiredView(source, R.id.component_save_bar_save, "field 'saveBtn' and method 'onSave'");
        target.saveBtn = Utils.castView(saveButtonView, R.id.component_save_bar_save, "field 'saveBtn'", Button.class);
        this.saveButtonView = saveButtonView;
        // The library listener's own debounce runs in front of onSave's one-second gate.
        saveButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSave();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.component_save_bar_title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SaveBar target = this.target;
        // A second unbind throws rather than silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backBtn = null;
        target.saveBtn = null;
        target.title = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
    }
}
