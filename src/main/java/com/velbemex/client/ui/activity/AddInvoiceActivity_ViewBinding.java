/*
 * Looks up each of AddInvoiceActivity's view fields by id and assigns it to the activity. Every
 * lookup requires the view to exist and to match the field's type, and layoutForMemG is taken as a
 * plain View. No click listeners are set here, because the activity attaches its own handlers in
 * initListener. unbind nulls every field and throws if it is called a second time.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.widget.TitleBar;

public class AddInvoiceActivity_ViewBinding implements Unbinder {
  private AddInvoiceActivity target;

  @UiThread
  public AddInvoiceActivity_ViewBinding(AddInvoiceActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source or the view has a different
    // type, so a layout missing any of these views fails during binding.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.doNotAdd = Utils.findRequiredViewAsType(source, R.id.doNotAdd, "field 'doNotAdd'", TextView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", TextView.class);
    target.personalTab = Utils.findRequiredViewAsType(source, R.id.personalTab, "field 'personalTab'", TextView.class);
    target.gardenTab = Utils.findRequiredViewAsType(source, R.id.gardenTab, "field 'gardenTab'", TextView.class);
    target.layoutForMemG = Utils.findRequiredView(source, R.id.layoutForMemG, "field 'layoutForMemG'");
    target.gardenName = Utils.findRequiredViewAsType(source, R.id.gardenName, "field 'gardenName'", EditText.class);
    target.taxNumber = Utils.findRequiredViewAsType(source, R.id.taxNumber, "field 'taxNumber'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bankName, "field 'bankName'", EditText.class);
    target.bankNumber = Utils.findRequiredViewAsType(source, R.id.bankNumber, "field 'bankNumber'", EditText.class);
    target.otherMsg = Utils.findRequiredViewAsType(source, R.id.otherMsg, "field 'otherMsg'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddInvoiceActivity target = this.target;
    // After target is cleared, a repeated unbind fails instead of nulling the fields of an
    // activity it no longer tracks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity release its view references.
    target.titleBar = null;
    target.doNotAdd = null;
    target.add = null;
    target.personalTab = null;
    target.gardenTab = null;
    target.layoutForMemG = null;
    target.gardenName = null;
    target.taxNumber = null;
    target.address = null;
    target.phone = null;
    target.bankName = null;
    target.bankNumber = null;
    target.otherMsg = null;
  }
}
