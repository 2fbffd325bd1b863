/*
 * Assigns RecommendFragment's three view fields by id from the root view and sets them back to
 * null on unbind; a view missing from the layout leaves its field null instead of failing.
 */
package com.velbemex.client.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.VerticalSwipeRefreshLayout;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.fragment_recommend_swipe_layout, "field 'swipeRefreshLayout'", VerticalSwipeRefreshLayout.class);
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.fragment_recommend_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.toTopButton = Utils.findOptionalViewAsType(source, R.id.fragment_recommend_btn_toTop, "field 'toTopButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecommendFragment target = this.target;
    // target is nulled on the first call, so any second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the destroyed views.
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.toTopButton = null;
  }
}
