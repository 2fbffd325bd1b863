/*
 * Finds the save bar and the text field of CommonTextSettingActivity by id and clears both in
 * unbind; no click handlers are attached.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.component.SaveBar;

public class CommonTextSettingActivity_ViewBinding implements Unbinder {
  private CommonTextSettingActivity target;

  @UiThread
  public CommonTextSettingActivity_ViewBinding(CommonTextSettingActivity target, View source) {
    this.target = target;

    // A missing or mistyped view throws at bind time.
    target.saveBar = Utils.findRequiredViewAsType(source, R.id.activity_common_text_setting_save_bar, "field 'saveBar'", SaveBar.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.activity_common_text_setting_text, "field 'text'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonTextSettingActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveBar = null;
    target.text = null;
  }
}
