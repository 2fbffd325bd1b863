/*
 * Connects LatestFragment's four annotated view fields to views in its inflated layout, and clears
 * them again. The constructor looks each id up under the given root view and casts it to the
 * field's type. unbind nulls all four fields and the stored target, and calling it a second time
 * throws.
 */
package com.velbemex.client.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.VerticalSwipeRefreshLayout;

public class LatestFragment_ViewBinding implements Unbinder {
  private LatestFragment target;

  @UiThread
  public LatestFragment_ViewBinding(LatestFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the type does not match; the quoted
    // text names the field in that error.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_home_latest_refresh, "field 'swipeRefreshLayout'", VerticalSwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_home_latest_list, "field 'recyclerView'", RecyclerView.class);
    target.toTopButton = Utils.findRequiredViewAsType(source, R.id.fragment_home_to_top, "field 'toTopButton'", ImageView.class);
    target.refreshCount = Utils.findRequiredViewAsType(source, R.id.fragment_latest_refresh_count, "field 'refreshCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LatestFragment target = this.target;
    // The target is cleared before the fields, so any later unbind hits this exception instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these nulls, the fragment's delayed banner tasks see refreshCount as null and stop.
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.toTopButton = null;
    target.refreshCount = null;
  }
}
