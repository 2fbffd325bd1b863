/*
 * Connects PropertyEditActivity's title, input and save-button fields to views in the given root.
 * It also makes the action-bar back view call the activity's back() through a debounced listener.
 * unbind() must follow the constructor and may run only once; it nulls those fields and detaches
 * the listener.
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

public class PropertyEditActivity_ViewBinding implements Unbinder {
  private PropertyEditActivity target;

  private View backView;

  @UiThread
  public PropertyEditActivity_ViewBinding(final PropertyEditActivity target, View source) {
    this.target = target;

    View view;
    target.textView = Utils.findRequiredViewAsType(source, R.id.simple_action_bar_title, "field 'textView'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.activity_property_edit_input, "field 'editText'", EditText.class);
    target.saveButton = Utils.findRequiredViewAsType(source, R.id.simple_action_bar_btn, "field 'saveButton'", Button.class);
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
    PropertyEditActivity target = this.target;
    // target doubles as the bound flag: once it is nulled, further unbind() calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.editText = null;
    target.saveButton = null;

    // Detaching matters because the listener holds the activity captured in the constructor.
    backView.setOnClickListener(null);
    backView = null;
  }
}
