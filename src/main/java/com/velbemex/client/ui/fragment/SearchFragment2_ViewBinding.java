/*
 * Binds the ten views of the second search fragment's layout, namely the refresh layout, topic
 * list, two "more" links, two parent layouts and four rank avatars, onto that fragment's fields,
 * and sets them all back to null on unbind. Each lookup gives the id, a field description used in
 * the error message, and the required class.
 */
package com.velbemex.client.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.VerticalSwipeRefreshLayout;
import com.velbemex.client.ui.component.UserRankAvatar;

public class SearchFragment2_ViewBinding implements Unbinder {
  /**
   * Holds the target until unbind; null afterwards marks the bindings as cleared.
   */
  private SearchFragment2 fragment;

  public SearchFragment2_ViewBinding(SearchFragment2 fragment, View source) {
    this.fragment = fragment;
    fragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.search2_swipeRefreshLayout, "field 'mSwipeRefreshLayout'", VerticalSwipeRefreshLayout.class);
    fragment.mHotTopicRecyclerView = Utils.findRequiredViewAsType(source, R.id.search2_hot_topic_recyclerview, "field 'mHotTopicRecyclerView'", RecyclerView.class);
    fragment.mGetMoreHotTopic = Utils.findRequiredViewAsType(source, R.id.get_more_hot_topic, "field 'mGetMoreHotTopic'", TextView.class);
    fragment.mGetMoreRank = Utils.findRequiredViewAsType(source, R.id.get_more_rank, "field 'mGetMoreRank'", TextView.class);
    // This is the parent into which the fragment inserts search item views starting at child index
    // 8.
    fragment.mSearch2Parent = Utils.findRequiredViewAsType(source, R.id.search2_parent, "field 'mSearch2Parent'", LinearLayout.class);
    fragment.mRankUserParent = Utils.findRequiredViewAsType(source, R.id.rank_user_parent, "field 'mRankUserParent'", LinearLayout.class);
    // The four avatars keep their layout order, which the fragment then uses as rank order.
    fragment.mFirstRankUser = Utils.findRequiredViewAsType(source, R.id.first_rank_user, "field 'mFirstRankUser'", UserRankAvatar.class);
    fragment.mSecondRankUser = Utils.findRequiredViewAsType(source, R.id.second_rank_user, "field 'mSecondRankUser'", UserRankAvatar.class);
    fragment.mThirdRankUser = Utils.findRequiredViewAsType(source, R.id.third_rank_user, "field 'mThirdRankUser'", UserRankAvatar.class);
    fragment.mForthRankUser = Utils.findRequiredViewAsType(source, R.id.forth_rank_user, "field 'mForthRankUser'", UserRankAvatar.class);
  }

  @Override
  public void unbind() {
    SearchFragment2 target = this.fragment;
    // A repeated unbind fails here, because the reference was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.mSwipeRefreshLayout = null;
    target.mHotTopicRecyclerView = null;
    target.mGetMoreHotTopic = null;
    target.mGetMoreRank = null;
    target.mSearch2Parent = null;
    target.mRankUserParent = null;
    target.mFirstRankUser = null;
    target.mSecondRankUser = null;
    target.mThirdRankUser = null;
    target.mForthRankUser = null;
  }
}
