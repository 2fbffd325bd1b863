/*
 * Opens a user screen for a given user id and closes it from a back control; the id travels as the
 * "userId" extra of the launching intent.
 */
package com.velbemex.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;

public class UserActivity extends BaseActivity {

    public static void start(Context context, long userId) {
        final Intent intent = new Intent(context, UserActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @OnClick
    void back(){ onBackPressed(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // Binding must follow setContentView so the back view exists to receive its click handler.
        ButterKnife.bind(this);
    }
}
