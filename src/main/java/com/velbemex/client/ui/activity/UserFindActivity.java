/*
 * Searches users by the text in the search box and shows the results as a paged list. A search
 * starts in three ways, each asking for page 0: a non-empty query extra at creation, the keyboard
 * search action, or pull-to-refresh. The endless scroll listener asks for later pages through
 * loadPage. searchUsers sends the request on an IO thread, then on the main thread wraps each
 * result with its follow flag and either replaces or appends the adapter's rows.
 * FollowChangedEvents toggle the follow state of the matching row in the adapter.
 */
package com.velbemex.client.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.adapter.QueryUserAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.QueryAPI;
import com.velbemex.client.entity.UserQueryResult;
import com.velbemex.client.entity.WrapUserQueryResult;
import com.velbemex.client.event.FollowChangedEvent;
import com.velbemex.client.listener.LinearEndlessScrollListener;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserFindActivity extends BaseActivity {

    /**
     * Shared by the refresh, search and initial-load paths, so that a page 0 result can reset its
     * paging state.
     */
    private LinearEndlessScrollListener scrollListener;
    private QueryUserAdapter adapter;
    private String query;
    @BindView(R.id.activity_user_find_container)
    RecyclerView findUserContainer;
    @BindView(R.id.activity_user_find_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.activity_user_find_search)
    EditText search;

    @OnClick(R.id.simple_action_bar_back)
    void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_find);
        ButterKnife.bind(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        adapter = new QueryUserAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // This activity fills in only loadPage, leaving loadMore empty; loadPage passes this same
        // listener to searchUsers so the response can reset or disable it.
        scrollListener = new LinearEndlessScrollListener(layoutManager, swipeRefreshLayout, true) {
            @Override
            public void loadMore() {
            }

            @Override
            public void loadPage(int page) {
                searchUsers(page, this);
            }
        };
        findUserContainer.setLayoutManager(layoutManager);
        findUserContainer.setAdapter(adapter);
        findUserContainer.addOnScrollListener(scrollListener);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 0, and the spinner is cleared as soon as the
                // request is started rather than when its response arrives.
                searchUsers(0, scrollListener);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // A non-empty extra is copied into the search box before searching, because searchUsers
        // reads the box text and not this field.
        query = getIntent().getStringExtra("query");
        if (!StringUtils.isEmpty(query)) {
            search.setText(query);
            searchUsers(0, scrollListener);
        }
    }


    /**
     * Keeps rows in step with follow changes posted on other screens, such as the following list,
     * which posts this event after an unfollow.
     */
    public void onEvent(FollowChangedEvent event) {
        adapter.toggleFollowById(event.getUserId());
    }

    @OnEditorAction(R.id.activity_user_find_search)
    boolean onSearch(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; returning false for any other action
        // leaves it to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            MobclickAgent.onEvent(getApplicationContext(), "searchUser");
            searchUsers(0, scrollListener);
            return true;
        }
        return false;
    }


    private void searchUsers(final int page, final LinearEndlessScrollListener scrollListener) {
        // A blank or whitespace-only box sends no request, but the text that is sent is the
        // untrimmed box text.
        if (!("".equals(search.getText().toString().trim()))) {
            QueryAPI queryAPI = ApiClient.getRetrofit().create(QueryAPI.class);
            addSubscription(queryAPI.findUserWithStats(page, search.getText().toString()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<List<UserQueryResult>>() {
                        @Override
                        public void onSuccess(final List<UserQueryResult> results) {
                            List<WrapUserQueryResult> wrapUserQueryResultList = new ArrayList<WrapUserQueryResult>();
                            // A null result list is treated as empty, so the loop produces an
                            // empty wrapper list.
                            for (UserQueryResult userQueryResult : results != null ? results : new ArrayList<UserQueryResult>()) {
                                WrapUserQueryResult wrapUserQueryResult = new WrapUserQueryResult();
                                wrapUserQueryResult.setFollow(userQueryResult.isFollow());
                                wrapUserQueryResult.setResult(userQueryResult);
                                wrapUserQueryResultList.add(wrapUserQueryResult);
                            }
                            // Page 0 resets the scroll listener and replaces the rows, and any
                            // other page appends; an empty page, such as page 3 returning no
                            // users, turns off further scroll loading.
                            if (results != null && results.size() >= 0) {
                                if (page == 0) {
                                    scrollListener.reset();
                                    adapter.replaceUsers(wrapUserQueryResultList);
                                } else {
                                    adapter.addUsers(wrapUserQueryResultList);
                                }
                                if (results.size() == 0) {
                                    scrollListener.setScrollEnabled(false);
                                }
                            }
                            // Runs even when results is null, after any change the block above
                            // made to the adapter's list.
                            adapter.notifyDataSetChanged();
                        }
                    }));
        }
    }



}
