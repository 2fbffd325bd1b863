/*
 * Binds a UserAddressActivity's save button, address fields, title and back view from the given
 * source view, and routes clicks to onSave, onPart1 and back through debouncing listeners. The
 * first address field's click passes the clicked view to onPart1, which uses it as the popup
 * anchor. unbind, allowed once, nulls the activity's fields and detaches the three listeners.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class UserAddressActivity_ViewBinding implements Unbinder {

    private UserAddressActivity target;
    /**
     * These views are kept only so unbind can remove the listeners attached to them.
     */
    private View saveView;
    private View addressPart1View;
    private View backView;

    @UiThread
    public UserAddressActivity_ViewBinding(final UserAddressActivity target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.simple_action_bar_btn, "field 'mSaveBtn' and method 'onSave'");
        target.mSaveBtn = Utils.castView(view, R.id.simple_action_bar_btn, "field 'mSaveBtn'", Button.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSave();
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_user_address_part1, "field 'mAddressPart1' and method 'onPart1'");
        target.mAddressPart1 = Utils.castView(view, R.id.activity_user_address_part1, "field 'mAddressPart1'", EditText.class);
        addressPart1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view is the first address field itself; onPart1 opens the popup in
                // that field's parent.
                target.onPart1(clicked);
            }
        });
        target.mAddressPart2 = Utils.findRequiredViewAsType(source, R.id.activity_user_address_part2, "field 'mAddressPart2'", EditText.class);
        target.mZip = Utils.findRequiredViewAsType(source, R.id.activity_user_address_zip, "field 'mZip'", EditText.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.simple_action_bar_title, "field 'mTitle'", TextView.class);
        // The back view is looked up by numeric id and gets only the handler, no activity field.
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
        UserAddressActivity target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mSaveBtn = null;
            target.mAddressPart1 = null;
            target.mAddressPart2 = null;
            target.mZip = null;
            target.mTitle = null;
            // Clearing each held view's listener stops the view from keeping the activity
            // reachable through the handler.
            saveView.setOnClickListener(null);
            saveView = null;
            addressPart1View.setOnClickListener(null);
            addressPart1View = null;
            backView.setOnClickListener(null);
            backView = null;
        }
    }
}
