/*
 * Wires the account screen's views into a UserAccountActivity, routes clicks to its handlers, and
 * undoes that wiring in unbind. The constructor looks up each view in the given source view and
 * assigns it to the activity's field. For the password row, the phone-binding row and the back
 * view, it also keeps the view locally and attaches a debouncing click listener. unbind may run
 * only once after construction; it clears the activity fields, detaches the three listeners and
 * drops the kept views.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.component.CommonTableCell;

public class UserAccountActivity_ViewBinding implements Unbinder {

    private UserAccountActivity target;
    /**
     * Held only so unbind can detach the listener; the activity's field for the same view is
     * cleared separately.
     */
    private View passwordRowView;
    private View bindPhoneRowView;
    private View backView;

    @UiThread
    public UserAccountActivity_ViewBinding(final UserAccountActivity target, View source) {
        this.target = target;
        // findRequiredView fails if the id is missing from source, and the description string
        // names the field and method in that failure.
        View view = Utils.findRequiredView(source, R.id.activity_user_account_password, "field 'passwordRow' and method 'onPassword'");
        target.passwordRow = Utils.castView(view, R.id.activity_user_account_password, "field 'passwordRow'", CommonTableCell.class);
        passwordRowView = view;
        // The debouncing listener filters rapid repeat clicks, so a quick double tap does not call
        // onPassword twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_user_account_bind_phone, "field 'bindPhoneRow' and method 'onBindPhone'");
        target.bindPhoneRow = Utils.castView(view, R.id.activity_user_account_bind_phone, "field 'bindPhoneRow'", CommonTableCell.class);
        bindPhoneRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBindPhone();
            }
        });
        // These views only receive fields and get no listeners, so unbind just nulls them.
        target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.activity_user_account_phone_layout, "field 'phoneLayout'", RelativeLayout.class);
        target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.activity_user_account_phone_number, "field 'phoneNumber'", TextView.class);
        target.passLabel = Utils.findRequiredViewAsType(source, R.id.activity_user_account_password_label, "field 'passLabel'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.simple_action_bar_title, "field 'title'", TextView.class);
        // The back view is found only for its click handler; no activity field receives it.
        view = Utils.findRequiredView(source, 2131299784, "method 'back'");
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
        UserAccountActivity target = this.target;
        // A second call finds target already null and throws instead of touching the views again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling target first marks the binding as cleared, so any later call hits the check
            // above.
            this.target = null;
            target.passwordRow = null;
            target.bindPhoneRow = null;
            target.phoneLayout = null;
            target.phoneNumber = null;
            target.passLabel = null;
            target.title = null;
            // Detaching the listeners stops the views from referencing the anonymous handlers,
            // which capture the activity.
            passwordRowView.setOnClickListener(null);
            passwordRowView = null;
            bindPhoneRowView.setOnClickListener(null);
            bindPhoneRowView = null;
            backView.setOnClickListener(null);
            backView = null;
        }
    }
}
