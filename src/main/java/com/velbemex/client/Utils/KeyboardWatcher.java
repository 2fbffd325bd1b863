/*
 * Turns the shown and hidden events of a KeyboardVisibilityListener on the activity's decor view
 * into a single callback that carries a visible flag and a height, with 0 when hidden.
 */
package com.velbemex.client.Utils;

import android.app.Activity;
import android.content.Context;

import com.velbemex.client.KeyboardVisibilityListener;

/**
 * Tells its listener whenever the soft keyboard of the activity opens or closes, with its height
 * (0 when closed).
 */
public class KeyboardWatcher {

    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(boolean visible, int keyboardHeight);
    }

    private final Activity activity;

    public KeyboardWatcher(Context context) {
        // The cast throws ClassCastException when the context is not an Activity, such as an
        // application context.
        this.activity = (Activity) context;
    }

    public void setOnKeyboardChangeListener(final OnKeyboardChangeListener listener) {
        // Each call builds its own KeyboardVisibilityListener, and the listener passed in is not
        // stored on this object.
        new KeyboardVisibilityListener(activity.getWindow().getDecorView())
                .addListener(new KeyboardVisibilityListener.KeyboardListener() {
                    @Override
                    public void onShown(int keyboardHeight) {
                        listener.onKeyboardChanged(true, keyboardHeight);
                    }

                    @Override
                    public void onHidden() {
                        listener.onKeyboardChanged(false, 0);
                    }
                });
    }
}
