package com.velbemex.client.listener;

import android.content.Context;
import android.view.View;

import com.velbemex.client.ui.activity.UserActivity;

/**
 * Click handler that opens the user screen for a fixed id. Every click passes the stored context
 * and id to UserActivity.start, whichever view was tapped.
 */
public class UserClickListener implements View.OnClickListener {
    private Context context;
    private Long userId;
    public UserClickListener(Context context, Long userId) {
        this.context = context;
        this.userId = userId;
    }
    @Override
    public void onClick(View v) {
        UserActivity.start(context, userId);
    }
}
