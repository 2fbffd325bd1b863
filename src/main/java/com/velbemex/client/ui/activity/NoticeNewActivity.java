/*
 * Shows the notice layout and posts a NoticeRefreshEvent on the default EventBus.
 */
package com.velbemex.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velbemex.client.R;
import com.velbemex.client.event.NoticeRefreshEvent;

import de.greenrobot.event.EventBus;

public class NoticeNewActivity extends BaseActivity{

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, NoticeNewActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_notice);
        // Posted from onCreate, so each creation of this screen, recreation included, sends one
        // refresh event.
        EventBus.getDefault().post(new NoticeRefreshEvent());
    }
}
