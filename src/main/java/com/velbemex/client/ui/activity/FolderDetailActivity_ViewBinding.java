/*
 * Binds FolderDetailActivity's five annotated fields to views in the given layout and clears them
 * on unbind. Each lookup is optional, so a view absent from the layout leaves its field null; the
 * activity checks the title bar and refresh layout for this.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.widget.TitleBar;

public class FolderDetailActivity_ViewBinding implements Unbinder {
  private FolderDetailActivity target;

  @UiThread
  public FolderDetailActivity_ViewBinding(FolderDetailActivity target, View source) {
    this.target = target;

    // Each lookup also checks the view's type against the field's class.
    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mIconShare = Utils.findOptionalViewAsType(source, R.id.icon_share, "field 'mIconShare'", ImageView.class);
    target.mIconEdit = Utils.findOptionalViewAsType(source, R.id.icon_edit, "field 'mIconEdit'", ImageView.class);
    target.mSwipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  /**
   * Callable once: it nulls the target first, so a second call finds nothing and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    FolderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mIconShare = null;
    target.mIconEdit = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
