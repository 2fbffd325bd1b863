/*
 * Attaches SearchRecommendActivity's fields and handlers to the views inside a given source view.
 * Each field is found by id, and the lookup throws if the view is missing or has the wrong type.
 * Item taps on both lists, the editor action on the search input and clicks on the cancel view are
 * forwarded to the activity's methods. The views that carry listeners are kept in fields so unbind
 * can detach them. unbind nulls every bound field and listener and works once; a second call
 * throws.
 */
package com.velbemex.client.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

public class SearchRecommendActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private SearchRecommendActivity target;

  /**
   * This and the three fields below hold only views with listeners, because unbind needs them to
   * remove those listeners.
   */
  private View searchRecommendListViewSource;

  private View recentQueryListSource;

  private View searchInputSource;

  private View cancelSource;

  @UiThread
  public SearchRecommendActivity_ViewBinding(final SearchRecommendActivity target, View source) {
    this.target = target;

    View view;
    // If the id is absent from source, the lookup throws IllegalStateException, and the
    // description string names the missing field in the message.
    target.title = Utils.findRequiredView(source, com.velbemex.client.R.id.title, "field 'title'");
    target.searchSrcTab = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.search_src_tab, "field 'searchSrcTab'", RelativeLayout.class);
    target.searchUserTab = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.search_user_tab, "field 'searchUserTab'", RelativeLayout.class);
    target.searchSrcButton = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.search_src_button, "field 'searchSrcButton'", ImageView.class);
    target.searchUserButton = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.search_user_button, "field 'searchUserButton'", ImageView.class);
    target.searchSrcLayout = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.search_src_layout, "field 'searchSrcLayout'", LinearLayout.class);
    target.searchUserLayout = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.search_user_layout, "field 'searchUserLayout'", LinearLayout.class);
    target.recentQueryLayout = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.recent_query_layout, "field 'recentQueryLayout'", LinearLayout.class);
    target.searchNormalLayout = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.search_normal_layout, "field 'searchNormalLayout'", LinearLayout.class);
    target.searchRecommendLayout = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.search_recommend_layout, "field 'searchRecommendLayout'", ObservableScrollView.class);
    // One lookup serves both the field and the listener. castView then checks that the view really
    // is a ListView.
    view = Utils.findRequiredView(source, com.velbemex.client.R.id.search_recommend_listview, "field 'searchRecommendListView' and method 'clickSearchRecommendItem'");
    target.searchRecommendListView = Utils.castView(view, com.velbemex.client.R.id.search_recommend_listview, "field 'searchRecommendListView'", ListView.class);
    searchRecommendListViewSource = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Every tap is forwarded, including empty-string rows; the activity's handler filters
        // those itself.
        target.clickSearchRecommendItem(parent, itemView, position, id);
      }
    });
    view = Utils.findRequiredView(source, com.velbemex.client.R.id.fragment_search_recent_query_list, "field 'recentQueryList' and method 'clickRecentItem'");
    target.recentQueryList = Utils.castView(view, com.velbemex.client.R.id.fragment_search_recent_query_list, "field 'recentQueryList'", ListView.class);
    recentQueryListSource = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Forwards taps on the recent-query list, which the activity turns into a saved search.
        target.clickRecentItem(parent, itemView, position, id);
      }
    });
    target.hotQuery = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.fragment_search_hot_query_recycler_view, "field 'hotQuery'", RecyclerView.class);
    target.userRecommend = Utils.findRequiredViewAsType(source, com.velbemex.client.R.id.fragment_search_recommend_user_recycler_view, "field 'userRecommend'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.velbemex.client.R.id.activity_search_recommend_input, "field 'searchInput' and method 'searchEdit'");
    target.searchInput = Utils.castView(view, com.velbemex.client.R.id.activity_search_recommend_input, "field 'searchInput'", EditText.class);
    searchInputSource = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The activity's return value decides whether the editor action is consumed or left to the
        // default handling.
        return target.searchEdit(textView, actionId, event);
      }
    });
    // The cancel view has no field, only a click handler, so it is kept just for unbind.
    view = Utils.findRequiredView(source, com.velbemex.client.R.id.activity_search_recommend_cancel, "method 'back'");
    cancelSource = view;
    // DebouncingOnClickListener drops further clicks that arrive before it re-enables, so fast
    // repeated taps call back at most once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchRecommendActivity target = this.target;
    // Unbinding twice is an error and fails immediately rather than silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other work, so even a partly finished unbind counts as done.
    this.target = null;

    target.title = null;
    target.searchSrcTab = null;
    target.searchUserTab = null;
    target.searchSrcButton = null;
    target.searchUserButton = null;
    target.searchSrcLayout = null;
    target.searchUserLayout = null;
    target.recentQueryLayout = null;
    target.searchNormalLayout = null;
    target.searchRecommendLayout = null;
    target.searchRecommendListView = null;
    target.recentQueryList = null;
    target.hotQuery = null;
    target.userRecommend = null;
    target.searchInput = null;

    ((AdapterView<?>) searchRecommendListViewSource).setOnItemClickListener(null);
    searchRecommendListViewSource = null;
    ((AdapterView<?>) recentQueryListSource).setOnItemClickListener(null);
    recentQueryListSource = null;
    ((TextView) searchInputSource).setOnEditorActionListener(null);
    searchInputSource = null;
    // The cancel listener is removed the same way, through the stored view, because the activity
    // has no field for it.
    cancelSource.setOnClickListener(null);
    cancelSource = null;
  }
}
