/*
 * Binds four views from the recommend fragment's layout onto that fragment's fields when it is
 * constructed, and sets them back to null on unbind. Each lookup passes the view id, a field
 * description for the error message, and the class the view must have.
 */
package com.velbemex.client.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.VerticalSwipeRefreshLayout;

public class RecommendNewFragment_ViewBinding implements Unbinder {
  private RecommendNewFragment fragment;

  public RecommendNewFragment_ViewBinding(RecommendNewFragment fragment, View source) {
    this.fragment = fragment;
    fragment.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_recommend_swipe_layout, "field 'swipeRefreshLayout'", VerticalSwipeRefreshLayout.class);
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_recommend_recyclerview, "field 'recyclerView'", RecyclerView.class);
    fragment.toTopButton = Utils.findRequiredViewAsType(source, R.id.fragment_recommend_btn_toTop, "field 'toTopButton'", ImageView.class);
    fragment.refreshCount = Utils.findRequiredViewAsType(source, R.id.fragment_recommend_refresh_count, "field 'refreshCount'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendNewFragment target = this.fragment;
    // The stored fragment is cleared before its fields are, so a second unbind throws here instead
    // of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.toTopButton = null;
    target.refreshCount = null;
  }
}
