/*
 * Ends the session once the server confirms logout, then tells the home tabs and closes the
 * settings screen.
 */
package com.velbemex.client.ui.activity;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.event.HomeTabEvent;

import de.greenrobot.event.EventBus;

class UserSettingLogoutCallback extends ErrorHandlingSubscriber<Boolean> {
    final UserSettingActivity activity;

    UserSettingLogoutCallback(UserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result) {
        // False leaves the session and screen as they are; null would throw on unboxing.
        if(result){
            UserSession.logout();
            // Posted on the default EventBus after logout, so subscribers already see the
            // logged-out session.
            EventBus.getDefault().post(new HomeTabEvent(true));
            activity.finish();
        }
    }

}
