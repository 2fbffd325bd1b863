/*
 * Binds AddToFolderActivity's folder recycler view by id and wires two debounced click targets.
 * The back view calls target.back() and the add-folder view calls target.addFolder(). Lookups fail
 * if a view is missing or of the wrong type. unbind nulls the field, removes both listeners and
 * throws on a second call.
 */
package com.velbemex.client.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class AddToFolderActivity_ViewBinding implements Unbinder {
  private AddToFolderActivity target;

  /**
   * Both clicked views are kept so that unbind can remove their listeners.
   */
  private View backView;

  private View addFolderView;

  @UiThread
  public AddToFolderActivity_ViewBinding(final AddToFolderActivity target, View source) {
    this.target = target;

    View view;
    target.folderRecyclerView = Utils.findRequiredViewAsType(source, R.id.addToFolderRecyclerView, "field 'folderRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.activity_add_to_folder_menu_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // view is reused for the second lookup; the first view is already stored in backView.
    view = Utils.findRequiredView(source, R.id.feed_add_folder, "method 'addFolder'");
    addFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addFolder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddToFolderActivity target = this.target;
    // A repeated unbind throws here because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.folderRecyclerView = null;

    // Clearing the listeners drops the anonymous classes' references to the activity.
    backView.setOnClickListener(null);
    backView = null;
    addFolderView.setOnClickListener(null);
    addFolderView = null;
  }
}
