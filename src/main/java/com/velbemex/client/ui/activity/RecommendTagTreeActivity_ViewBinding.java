/*
 * Binds the title and container views into the activity, and wires the view with id back to call
 * its back method through a debouncing click listener. The clicked view is kept so unbind can
 * remove its listener. unbind clears the target first and throws IllegalStateException if called
 * twice.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class RecommendTagTreeActivity_ViewBinding implements Unbinder {
    private RecommendTagTreeActivity target;
    private View backClickView;

    @UiThread
    public RecommendTagTreeActivity_ViewBinding(final RecommendTagTreeActivity target, View source) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(source, R.id.simple_action_bar_title, "field 'title'", TextView.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        this.backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendTagTreeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.title = null;
        target.layout = null;
        // Removing the listener stops a later click from calling back on an unbound activity.
        this.backClickView.setOnClickListener(null);
        this.backClickView = null;
    }
}
