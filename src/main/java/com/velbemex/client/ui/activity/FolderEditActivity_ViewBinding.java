/*
 * Wires FolderEditActivity's views and click handlers. Four fields are looked up as required
 * views, and the name cell, description cell and delete button call onChangeName, onChangeDesc and
 * onDelete through debouncing click listeners. The clickable views are kept so unbind can remove
 * their listeners as well as null the fields.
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

public class FolderEditActivity_ViewBinding implements Unbinder {
  private FolderEditActivity target;

  /**
   * The clickable views are held only so unbind can detach their listeners.
   */
  private View nameView;

  private View deleteView;

  private View descView;

  @UiThread
  public FolderEditActivity_ViewBinding(final FolderEditActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if a view is missing or of another type, so the layout must contain
    // all five ids.
    target.saveBar = Utils.findRequiredViewAsType(source, R.id.activity_folder_edit_save_bar, "field 'saveBar'", SaveBar.class);
    view = Utils.findRequiredView(source, R.id.activity_folder_edit_name, "field 'name' and method 'onChangeName'");
    target.name = Utils.castView(view, R.id.activity_folder_edit_name, "field 'name'", CommonTableCell.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeName();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_folder_edit_desc, "field 'desc' and method 'onChangeDesc'");
    target.desc = Utils.castView(view, R.id.activity_folder_edit_desc, "field 'desc'", CommonTableCell.class);
    descView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeDesc();
      }
    });
    target.switcher = Utils.findRequiredViewAsType(source, R.id.activity_folder_edit_switch, "field 'switcher'", CommonTableSwitch.class);
    // The delete button gets a listener but no field.
    view = Utils.findRequiredView(source, R.id.activity_folder_edit_delete_btn, "method 'onDelete'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelete();
      }
    });
  }

  /**
   * Callable once: the target is nulled first, so a second call throws. The listeners are cleared
   * so the views no longer reach the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    FolderEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveBar = null;
    target.name = null;
    target.desc = null;
    target.switcher = null;

    nameView.setOnClickListener(null);
    nameView = null;
    descView.setOnClickListener(null);
    descView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
