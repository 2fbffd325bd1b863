/*
 * Holds a context and an author id from construction and, on each tap, starts UserActivity for
 * that id.
 */
package com.velbemex.client.listener;

import android.content.Context;
import android.view.View;

import com.velbemex.client.ui.activity.UserActivity;

/**
 * Opens the page of the author whose avatar was tapped.
 */
public class AuthorClickListener implements View.OnClickListener {
    private final Context context;
    private final Long authorId;

    public AuthorClickListener(Context context, Long authorId) {
        this.context = context;
        this.authorId = authorId;
    }

    @Override
    public void onClick(View v) {
        // A null, zero or negative id makes the tap do nothing, so no page opens.
        if (authorId != null && authorId > 0) {
            UserActivity.start(context, authorId);
        }
    }
}
