/*
 * Confirm-only variant of the basic function popup. Every constructor forwards unchanged to the
 * parent, and the only override is the layout it uses.
 */
package com.velbemex.client.widget.pop;

import android.content.Context;

import com.velbemex.client.R;

public class BasicFunctionOnlyConfirmPopWindow extends BasicFunctionPopWindow {

    public BasicFunctionOnlyConfirmPopWindow(Context context, int focusable) {
        super(context, focusable);
    }

    public BasicFunctionOnlyConfirmPopWindow(Context context) {
        super(context);
    }

    public BasicFunctionOnlyConfirmPopWindow(Context context, String title) {
        super(context, title);
    }

    public BasicFunctionOnlyConfirmPopWindow(Context context, String content, String confirmText) {
        // An empty string is passed for the cancel text, which this layout has no view for.
        super(context, content, confirmText, "");
    }

    public BasicFunctionOnlyConfirmPopWindow(Context context, String content, String confirmText, String cancelText) {
        super(context, content, confirmText, cancelText);
    }

    /**
     * Everything except this layout id comes from BasicFunctionPopWindow.
     */
    @Override
    public int getLayoutId() {
        return R.layout.pop_basic_function_only_confirm;
    }
}
