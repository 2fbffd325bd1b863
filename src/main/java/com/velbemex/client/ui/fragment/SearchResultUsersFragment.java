/*
 * Shows the user tab of search results on top of SearchResultBaseFragment. It chooses a layout by
 * host activity, attaches a follow-aware adapter, and loads pages either from user recommendations
 * or from a keyword query. Item taps open the approval page for authed kindergartens and the user
 * page for everyone else, while follow taps toggle the follow state through FollowRequests.
 * refreshList and loadPage return early, and isEmptyList returns false, until both the activity
 * and the adapter exist.
 */
package com.velbemex.client.ui.fragment;

import android.text.TextUtils;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.adapter.UserFollowResultAdapter;
import com.velbemex.client.entity.QueryCommonVo;
import com.velbemex.client.entity.UserQueryResult;
import com.velbemex.client.entity.UserType;
import com.velbemex.client.request.FollowRequests;
import com.velbemex.client.request.SearchRequests;
import com.velbemex.client.ui.activity.UserActivity;
import com.velbemex.client.ui.fragment.baseFragment.SearchResultBaseFragment;

import java.util.List;

import kt.beldario.activity.memberapprove.KtMemberApproveAct;
import kt.search.ui.act.KtSearchResultAct;

public class SearchResultUsersFragment extends SearchResultBaseFragment {

    UserFollowResultAdapter followAdapter;

    @Override
    protected int getLayoutId() {
        // Inside KtSearchResultAct a separate layout is used; any other host gets the default one.
        if (activity instanceof KtSearchResultAct) {
            return R.layout.fragment_search_result2_users_for_ktsearch;
        }
        return R.layout.fragment_search_result2_users;
    }

    @Override
    protected void initViews() {
        // The adapter is created before super.initViews() runs and is attached to recyclerView
        // only after that call returns.
        followAdapter = new UserFollowResultAdapter(activity);
        super.initViews();
        recyclerView.setAdapter(followAdapter);
        bindAdapterListeners();
    }

    private boolean isNotReady() {
        return activity == null || followAdapter == null;
    }

    private void bindAdapterListeners() {
        followAdapter.setOnItemClickListener(obj -> {
            // Items are cast to UserQueryResult, so the adapter must hand back that type.
            final UserQueryResult user = (UserQueryResult) obj;
            if (UserType.AUTHED_KINDERGARTEN == user.userType) {
                KtMemberApproveAct.Companion.start(activity, user.getUserId());
            } else {
                UserActivity.start(activity, user.getUserId());
            }
        });
        followAdapter.setFollowClickListener((userVo, position) -> {
            // The callback receives this fragment, the tapped user and its list position.
            FollowRequests.toggleFollowUser(userVo.getUserId(), new UserFollowCallback(this, userVo, position));
        });
    }

    public void refreshList() {
        if (isNotReady()) {
            return;
        }
        // Hides the empty view and then clears the adapter, so the screen shows neither old rows
        // nor the empty state until new data arrives.
        ViewUtils.hideView(emptyView);
        if (followAdapter != null) {
            followAdapter.clearData();
        }
    }

    public boolean isEmptyList() {
        // Returns false while not ready, so an unprepared tab is never reported as empty.
        return !(activity == null || followAdapter == null) && followAdapter.getItemCount() == 0;
    }


    @Override
    public void loadPage(final int page) {
        if (isNotReady()) {
            return;
        }
        // page is final, so both callbacks report the page that was requested.
        QueryCommonVo query = buildQuery(page);
        // An empty query loads recommended users instead of searching. Both paths hand the result
        // and page to updateEmptyState before refreshing the adapter.
        if (TextUtils.isEmpty(query.getQuery())) {
            SearchRequests.recommendUser(new ErrorHandlingSubscriber<List<UserQueryResult>>() {
                @Override
                public void onSuccess(List<UserQueryResult> userQueryResults) {
                    SearchResultUsersFragment.this.updateEmptyState(userQueryResults, page);
                    followAdapter.refreshData(userQueryResults, page);
                }
            });
        } else {
            SearchRequests.queryUser(query, new ErrorHandlingSubscriber<List<UserQueryResult>>() {
                @Override
                public void onSuccess(List<UserQueryResult> userQueryResults) {
                    SearchResultUsersFragment.this.updateEmptyState(userQueryResults, page);
                    followAdapter.refreshData(userQueryResults, page);
                }
            });
        }
    }
}
