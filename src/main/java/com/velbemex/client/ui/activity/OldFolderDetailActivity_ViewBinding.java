/*
 * Wires a folder-detail screen's views to fields of an OldFolderDetailActivity and routes clicks
 * on the edit, back and share controls to its onEdit, back and onShare methods. The constructor
 * does every lookup at once and fails if a required view is missing or has the wrong type. unbind
 * reverses that work and may run only once per instance.
 */
package com.velbemex.client.ui.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.component.AlwaysMarqueeTextView;

public class OldFolderDetailActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which also marks the bindings as already cleared.
   */
  private OldFolderDetailActivity target;

  /**
   * Kept only so unbind can detach the click listener. backView and shareView exist for the same
   * reason.
   */
  private View editView;

  private View backView;

  private View shareView;

  public OldFolderDetailActivity_ViewBinding(final OldFolderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.folderDetailContainer = Utils.findRequiredViewAsType(source, R.id.activity_folder_detail_container, "field 'folderDetailContainer'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_folder_detail_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_folder_detail_title, "field 'title'", AlwaysMarqueeTextView.class);
    // One lookup feeds both the editButton field and the click handler, so the description names
    // both for the error message if the view is absent.
    view = Utils.findRequiredView(source, R.id.activity_folder_detail_edit, "field 'editButton' and method 'onEdit'");
    target.editButton = Utils.castView(view, R.id.activity_folder_detail_edit, "field 'editButton'", LinearLayout.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.simple_action_bar_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_folder_detail_share, "method 'onShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other two handlers, onShare receives the clicked view.
        target.onShare(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OldFolderDetailActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.folderDetailContainer = null;
    target.swipeRefreshLayout = null;
    target.title = null;
    target.editButton = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // stop referencing it.
    editView.setOnClickListener(null);
    editView = null;
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
