/*
 * Assigns a UserFansActivity's list, refresh layout and title fields from the given source view,
 * and routes clicks on the back view to its back method through a debouncing listener. unbind,
 * valid once, clears those fields and the back listener.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class UserFansActivity_ViewBinding implements Unbinder {

    private UserFansActivity target;
    /**
     * Only the back view needs keeping, since it is the only one with a listener to remove.
     */
    private View backView;

    @UiThread
    public UserFansActivity_ViewBinding(final UserFansActivity target, View source) {
        this.target = target;
        target.userFansContainer = Utils.findRequiredViewAsType(source, R.id.activity_user_fans_container, "field 'userFansContainer'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_user_fans_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.simple_action_bar_title, "field 'title'", TextView.class);
        // Looked up by numeric id only for its click handler; no activity field receives it.
        View view = Utils.findRequiredView(source, 2131299784, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserFansActivity target = this.target;
        // A null target marks a finished unbind, and repeating it throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.userFansContainer = null;
            target.swipeRefreshLayout = null;
            target.title = null;
            backView.setOnClickListener(null);
            backView = null;
        }
    }
}
