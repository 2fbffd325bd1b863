/*
 * Binds the two buttons of an AudioActivity. Each view is found by id, cast to Button, stored into
 * the activity's package-private field and given a debouncing click listener that calls start or
 * stop. unbind clears those fields and listeners and throws on a second call.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class AudioActivity_ViewBinding implements Unbinder {
    private AudioActivity target;

    private View startView;
    private View stopView;

    @UiThread
    public AudioActivity_ViewBinding(final AudioActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.audio_start, "field 'startBtn' and method 'start'");
        // castView throws if the view with this id is not a Button, and the message names the
        // field.
        target.startBtn = Utils.castView(view, R.id.audio_start, "field 'startBtn'", Button.class);
        startView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.start();
            }
        });
        // The same view object serves as both the field value and the click target.
        view = Utils.findRequiredView(source, R.id.audio_stop, "field 'stopBtn' and method 'stop'");
        target.stopBtn = Utils.castView(view, R.id.audio_stop, "field 'stopBtn'", Button.class);
        stopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.stop();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The local copy lets this.target be cleared before the activity's fields are reset, so a
        // repeated unbind sees null and throws.
        AudioActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.startBtn = null;
        target.stopBtn = null;

        startView.setOnClickListener(null);
        startView = null;
        stopView.setOnClickListener(null);
        stopView = null;
    }
}
