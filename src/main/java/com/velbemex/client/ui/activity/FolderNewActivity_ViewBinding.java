/*
 * Binds FolderNewActivity's annotated fields to views under the source view and sends clicks on
 * the name and description rows to onChangeName and onChangeDesc. unbind clears those fields and
 * listeners; it may run only once.
 */
package com.velbemex.client.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.component.CommonTableCell;
import com.velbemex.client.ui.component.CommonTableSwitch;
import com.velbemex.client.ui.component.SaveBar;

public class FolderNewActivity_ViewBinding implements Unbinder {
  private FolderNewActivity target;

  /**
   * Kept so unbind can remove the click listener from the name row; descView does the same for the
   * description row.
   */
  private View nameView;

  private View descView;

  @UiThread
  public FolderNewActivity_ViewBinding(final FolderNewActivity target, View source) {
    this.target = target;

    View view;
    target.saveBar = Utils.findRequiredViewAsType(source, R.id.activity_folder_new_save_bar, "field 'saveBar'", SaveBar.class);
    // findRequiredView throws if the id is missing, and the quoted text names the field and method
    // for that error message.
    view = Utils.findRequiredView(source, R.id.activity_folder_new_name, "field 'name' and method 'onChangeName'");
    target.name = Utils.castView(view, R.id.activity_folder_new_name, "field 'name'", CommonTableCell.class);
    nameView = view;
    // Clicks go through ButterKnife's debouncing listener, so a repeat tap arriving while one is
    // being handled is dropped and the editor is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeName();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_folder_new_desc, "field 'desc' and method 'onChangeDesc'");
    target.desc = Utils.castView(view, R.id.activity_folder_new_desc, "field 'desc'", CommonTableCell.class);
    descView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeDesc();
      }
    });
    target.switcher = Utils.findRequiredViewAsType(source, R.id.activity_folder_new_switch, "field 'switcher'", CommonTableSwitch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderNewActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveBar = null;
    target.name = null;
    target.desc = null;
    target.switcher = null;

    // Listeners are detached so the row views no longer hold the anonymous classes that refer to
    // the activity.
    nameView.setOnClickListener(null);
    nameView = null;
    descView.setOnClickListener(null);
    descView = null;
  }
}
