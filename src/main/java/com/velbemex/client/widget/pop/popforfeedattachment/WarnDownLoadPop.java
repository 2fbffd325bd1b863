/*
 * Unlike the confirm-only popups beside it, this one extends BasicFunctionPopWindow and supplies
 * only the pop_warn_download layout through getLayoutId.
 */
package com.velbemex.client.widget.pop.popforfeedattachment;

import android.content.Context;

import com.velbemex.client.R;
import com.velbemex.client.widget.pop.BasicFunctionPopWindow;

/**
 * Popwindow询问是否下载附件
 */

public class WarnDownLoadPop extends BasicFunctionPopWindow {


    public WarnDownLoadPop(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_warn_download;
    }

}
