/*
 * A confirm-only popup that differs from BasicFunctionOnlyConfirmPopWindow only by returning the
 * pop_warn_topc_download layout id.
 */
package com.velbemex.client.widget.pop.popforfeedattachment;

import android.content.Context;

import com.velbemex.client.R;
import com.velbemex.client.widget.pop.BasicFunctionOnlyConfirmPopWindow;

public class WarnToPcDownLoadPop extends BasicFunctionOnlyConfirmPopWindow {

    public WarnToPcDownLoadPop(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_warn_topc_download;
    }

}
