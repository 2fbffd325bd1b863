/*
 * A confirm-only popup whose one change to BasicFunctionOnlyConfirmPopWindow is returning the
 * pop_how_to_use_bypc layout from getLayoutId.
 */
package com.velbemex.client.widget.pop.popforfeedattachment;

import android.content.Context;

import com.velbemex.client.R;
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow;

public class HowToUseByPcPop extends BasicFunctionOnlyConfirmPopWindow {

    public HowToUseByPcPop(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_how_to_use_bypc;
    }
}
