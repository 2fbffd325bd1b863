/*
 * Clears the mini-program binding in settings once the server confirms the unbind.
 */
package com.velbemex.client.ui.activity;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;

class UserSettingMiniprogUnbindCallback extends ErrorHandlingSubscriber<Boolean> {
    final UserSettingActivity activity;

    UserSettingMiniprogUnbindCallback(UserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result) {
        // On false nothing changes, so the view still shows the bound state.
        if(result){
            activity.miniprogBound = false;
            // The flag is cleared first, then the status view is redrawn with code 2.
            activity.updateBindStatus(false, activity.mMiniprogBindStatus, 2);
        }
    }
}
