/*
 * Connects FolderListActivity's views and clicks to a root view. It looks up the list and refresh
 * layout as required views, casts the add_folder view to a Button, and attaches debounced click
 * listeners that call addFolder and back. unbind clears those fields and both listeners, and it
 * may run only once: a second call throws IllegalStateException.
 */
package com.velbemex.client.ui.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class FolderListActivity_ViewBinding implements Unbinder {
  private FolderListActivity target;

  /**
   * Held only so that unbind can detach the click listener from this view.
   */
  private View addFolderView;

  private View backView;

  public FolderListActivity_ViewBinding(final FolderListActivity target, View source) {
    this.target = target;

    View view;
    target.folderListContainer = Utils.findRequiredViewAsType(source, R.id.folderListContainer, "field 'folderListContainer'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // findRequiredView fails when the id is missing from the layout. The description string names
    // both the field and the method for that error message.
    view = Utils.findRequiredView(source, R.id.add_folder, "field 'addFolder' and method 'addFolder'");
    target.addFolder = Utils.castView(view, R.id.add_folder, "field 'addFolder'", Button.class);
    addFolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addFolder();
      }
    });
    // The back view is not stored on the target. Only its click listener is wired, and the view is
    // kept here for unbind.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    FolderListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind is caught by the null check above.
    this.target = null;

    target.folderListContainer = null;
    target.swipeRefreshLayout = null;
    target.addFolder = null;

    addFolderView.setOnClickListener(null);
    addFolderView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
