/*
 * Connects UserPasswordActivity to its layout. It looks up the save button, the three password
 * inputs and the back view, stores them in the activity's fields, and attaches debounced click
 * listeners that call onSave and back. unbind reverses this by nulling the fields and detaching
 * both listeners, and it may run only once.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class UserPasswordActivity_ViewBinding implements Unbinder {
  private UserPasswordActivity target;

  /**
   * Kept here so unbind can detach the save listener after the activity's own field has been
   * nulled.
   */
  private View saveButtonView;

  private View backView;

  @UiThread
  public UserPasswordActivity_ViewBinding(final UserPasswordActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched once and used both for the field and for the listener; findRequiredView
    // throws if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.simple_action_bar_btn, "field 'saveButton' and method 'onSave'");
    target.saveButton = Utils.castView(view, R.id.simple_action_bar_btn, "field 'saveButton'", Button.class);
    saveButtonView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on save does
    // not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSave();
      }
    });
    target.oldPasswordInput = Utils.findRequiredViewAsType(source, R.id.activity_user_password_old, "field 'oldPasswordInput'", EditText.class);
    target.newPasswordInput = Utils.findRequiredViewAsType(source, R.id.activity_user_password_new, "field 'newPasswordInput'", EditText.class);
    target.confirmPasswordInput = Utils.findRequiredViewAsType(source, R.id.activity_user_password_confirm, "field 'confirmPasswordInput'", EditText.class);
    // The back view has no field on the activity, so backView is the only reference unbind can use
    // to remove its listener.
    view = Utils.findRequiredView(source, R.id.simple_action_bar_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveButton = null;
    target.oldPasswordInput = null;
    target.newPasswordInput = null;
    target.confirmPasswordInput = null;

    // Removing the listeners means the views no longer reach the activity through the captured
    // target.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
