/*
 * Binds the fragment's result grid, empty-result image and filter tab view from the inflated
 * layout and clears them again on unbind. Each lookup fails at bind time when a required view is
 * missing or has the wrong type, so the fragment's fields are non-null between binding and unbind.
 */
package com.velbemex.client.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

import expandtab.ExpandPopTabView;

public class SearchResultCommonFragment_ViewBinding implements Unbinder {
  private SearchResultCommonFragment target;

  /**
   * Each lookup throws when the id is absent or the view has another type, naming the field in the
   * message.
   */
  public SearchResultCommonFragment_ViewBinding(SearchResultCommonFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_search_result_container, "field 'recyclerView'", RecyclerView.class);
    target.emptySearchResultImg = Utils.findRequiredViewAsType(source, R.id.empty_search_result, "field 'emptySearchResultImg'", ImageView.class);
    target.expandTabView = Utils.findRequiredViewAsType(source, R.id.expandtab_view, "field 'expandTabView'", ExpandPopTabView.class);
  }

  @Override
  public void unbind() {
    SearchResultCommonFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptySearchResultImg = null;
    target.expandTabView = null;
  }
}
