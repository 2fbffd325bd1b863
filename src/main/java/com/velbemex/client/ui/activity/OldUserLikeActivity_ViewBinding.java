/*
 * Connects an OldUserLikeActivity to views in its layout: the constructor looks up four views by
 * id and stores them in the activity's fields, and it gives the back view a debounced click
 * listener that calls the activity's back method. unbind undoes both, clearing the fields and
 * detaching the listener, and may run only once per binding.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class OldUserLikeActivity_ViewBinding implements Unbinder {
    private OldUserLikeActivity target;
    /**
     * Kept here so unbind can detach the click listener that the constructor set on this view.
     */
    private View backButton;

    @UiThread
    public OldUserLikeActivity_ViewBinding(OldUserLikeActivity target, View view){
        this.target=target;
        target.userLikeContainer = Utils.findRequiredViewAsType(view, R.id.activity_user_like_container, "field 'userLikeContainer'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(view,R.id.activity_user_like_swipe_refresh_layout,"field 'swipeRefreshLayout'",SwipeRefreshLayout.class);
        target.title = Utils.findRequiredViewAsType(view, R.id.simple_action_bar_title, "field 'title'", TextView.class);
        target.toTopButton = Utils.findRequiredViewAsType(view,R.id.activity_user_like_btn_toTop,"field 'toTopButton'",ImageView.class);
        // Each findRequired call throws if the id is absent from the view tree, naming the field
        // or method in the message; findRequiredViewAsType also fails when the view has another
        // type.
        this.backButton = Utils.findRequiredView(view, R.id.simple_action_bar_back, "method 'back'");
        this.backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.back();
            }
        });

    }
    @Override
    @CallSuper
    public void unbind(){
        OldUserLikeActivity target = this.target;
        // target is cleared before the fields, so a second unbind reaches this branch and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.userLikeContainer = null;
            target.swipeRefreshLayout = null;
            target.title = null;
            target.toTopButton = null;
            this.backButton.setOnClickListener((View.OnClickListener)null);
            this.backButton = null;
        }
    }
}
