/*
 * Forwards a view click to a callback together with a position fixed when the listener was
 * created.
 */
package com.velbemex.client.listener2;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    final int position;
    final PositionCallback callback;

    public PositionClickListener(PositionCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onPositionClick(position, v);
    }

    /**
     * Implemented by whoever creates the listeners; it receives the stored position and the
     * clicked view.
     */
    public static interface PositionCallback {
        public void onPositionClick(int position, View v);
    }
}
