/*
 * Clears the Wx binding in settings after the server confirms, then shows a success toast.
 */
package com.velbemex.client.ui.activity;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ToastUtil;

class UserSettingWxUnbindCallback extends ErrorHandlingSubscriber<Boolean> {
    final UserSettingActivity activity;

    UserSettingWxUnbindCallback(UserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result) {
        // False leaves the binding and view unchanged with no toast; null throws on unboxing.
        if(result){
            activity.wechatBound = false;
            // Code 1 here, unlike 2 for the mini-program unbind.
            activity.updateBindStatus(false, activity.mWXBindStatus, 1);
            ToastUtil.success("解绑成功");
        }
    }
}
