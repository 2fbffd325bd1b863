/*
 * Wires a QueryUserAdapter.UserViewHolder to the views inside one inflated row. The constructor
 * looks up each required child by id and stores it in the holder's fields. It also attaches a
 * debounced click listener to the follow view that calls the holder's toggleFollow. unbind
 * reverses this by nulling the fields and detaching the listener, and a second unbind throws
 * because target has already been cleared.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.component.UserLevelAvatar;

public class QueryUserAdapter$UserViewHolder_ViewBinding implements Unbinder {
    private QueryUserAdapter.UserViewHolder target;
    /**
     * Kept apart from target.followBtn so unbind can still remove the listener after the holder's
     * field has been nulled.
     */
    private View followView;

    @UiThread
    public QueryUserAdapter$UserViewHolder_ViewBinding(final QueryUserAdapter.UserViewHolder target, View source) {
        this.target = target;
        View view;
        target.userImg = Utils.findRequiredViewAsType(source, 2131300506, "field 'userImg'", UserLevelAvatar.class);
        target.userName = Utils.findRequiredViewAsType(source, 2131300597, "field 'userName'", TextView.class);
        target.publishCount = Utils.findRequiredViewAsType(source, R.id.publish_count, "field 'publishCount'", TextView.class);
        target.fansCount = Utils.findRequiredViewAsType(source, R.id.fans_count, "field 'fansCount'", TextView.class);
        target.folderCount = Utils.findRequiredViewAsType(source, R.id.folder_count, "field 'folderCount'", TextView.class);
        // The follow view is fetched once and serves as both the followBtn field and the click
        // source, so the two always refer to the same view.
        view = Utils.findRequiredView(source, R.id.user_follow, "field 'followBtn' and method 'toggleFollow'");
        target.followBtn = Utils.castView(view, R.id.user_follow, "field 'followBtn'", TextView.class);
        followView = view;
        // Butter Knife's debouncing listener ignores further clicks posted before the current one
        // is handled, so a quick double tap runs toggleFollow once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toggleFollow();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QueryUserAdapter.UserViewHolder target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.userImg = null;
        target.userName = null;
        target.publishCount = null;
        target.fansCount = null;
        target.folderCount = null;
        target.followBtn = null;

        followView.setOnClickListener(null);
        followView = null;

        this.target = null;
    }
}
