/*
 * A confirm-only popup that differs from BasicFunctionOnlyConfirmPopWindow only by returning the
 * pop_notify_for_myresources layout id.
 */
package com.velbemex.client.widget.pop.popforfeedattachment;

import android.content.Context;

import com.velbemex.client.R;
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow;

public class NotifyForMyResourcesPop extends BasicFunctionOnlyConfirmPopWindow {
    public NotifyForMyResourcesPop(Context context) {
        super(context);
    }
    @Override
    public int getLayoutId() {
        return R.layout.pop_notify_for_myresources;
    }
}
