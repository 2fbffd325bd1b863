package com.velbemex.client.widget.pop;

import android.content.Context;

import com.velbemex.client.R;

/**
 * Only the layout differs from the parent class; every constructor passes its arguments straight
 * through.
 */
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

    public BasicFunctionOnlyConfirmPopWindow(Context context, String cancel, String title) {
        // An empty string is passed for the confirm text.
        super(context, cancel, title, "");
    }

    public BasicFunctionOnlyConfirmPopWindow(Context context, String cancel, String title, String confirm) {
        super(context, cancel, title, confirm);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_basic_function_only_confirm;
    }
}
