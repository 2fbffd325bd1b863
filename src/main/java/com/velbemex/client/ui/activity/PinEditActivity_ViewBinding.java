/*
 * Connects PinEditActivity's views and click handlers to its layout. The constructor looks up the
 * folder row and the title, wires the folder row to jumpToSelectFolder and a back view to back,
 * and unbind clears all of them. The constructor must run before the activity touches those
 * fields, and unbind may run only once.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.component.CommonTableCell;

public class PinEditActivity_ViewBinding implements Unbinder {
  private PinEditActivity target;

  /**
   * Kept so that unbind can remove the click listener set on the folder row.
   */
  private View folderRowView;

  private View backView;

  @UiThread
  public PinEditActivity_ViewBinding(final PinEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout, and this description names
    // what needed it.
    view = Utils.findRequiredView(source, R.id.activity_edit_pin_folder, "field 'folderRow' and method 'jumpToSelectFolder'");
    target.folderRow = Utils.castView(view, R.id.activity_edit_pin_folder, "field 'folderRow'", CommonTableCell.class);
    folderRowView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToSelectFolder();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.simple_action_bar_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, 2131299784, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PinEditActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.folderRow = null;
    target.title = null;

    folderRowView.setOnClickListener(null);
    folderRowView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
