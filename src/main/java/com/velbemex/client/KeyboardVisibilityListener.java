package com.velbemex.client;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the soft keyboard opens (with its height) or closes, judged from how
 * much of the root view's window the visible frame leaves out: more than a quarter of the root's
 * height counts as a keyboard.
 */
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onShown(int keyboardHeight);

        void onHidden();
    }

    private final View rootView;
    private final List<KeyboardListener> listeners = new ArrayList<>();
    private boolean shown;

    public KeyboardVisibilityListener(View rootView) {
        this.rootView = rootView;
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public KeyboardVisibilityListener addListener(KeyboardListener listener) {
        listeners.add(listener);
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = rootView.getRootView().getHeight();
        int keyboardHeight = rootHeight - visible.bottom;
        if (!shown && keyboardHeight > rootHeight / 4) {
            shown = true;
            for (KeyboardListener listener : listeners) listener.onShown(keyboardHeight);
        } else if (shown && keyboardHeight <= rootHeight / 4) {
            shown = false;
            for (KeyboardListener listener : listeners) listener.onHidden();
        }
    }
}
