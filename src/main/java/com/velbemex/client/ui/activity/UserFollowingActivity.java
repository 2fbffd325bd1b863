/*
 * Lists the users a given user follows as a paged, refreshable list, and shows an edit button only
 * when the list is the viewer's own. The userId and isSelf extras written by start drive the
 * loading. loadFollowing requests one page for userId and, depending on its reset flag, either
 * replaces the adapter's rows or appends to them. When the adapter reports a selected id, the
 * follow is toggled on the server; an OK reply removes that row and posts a FollowChangedEvent so
 * other screens can update. Incoming FollowChangedEvents update the row's follow status here.
 */
package com.velbemex.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.adapter.UserAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.FollowAPI;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.velbemex.client.entity.UserQueryResult;
import com.velbemex.client.event.FollowChangedEvent;
import com.velbemex.client.listener.IdCallback;
import com.velbemex.client.listener.LinearEndlessScrollListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Subscription;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserFollowingActivity extends BaseActivity {
    private UserAdapter adapter;
    private LinearEndlessScrollListener scrollListener;
    /**
     * Set only from the intent extras; onCreate starts the first load only when extras are
     * present.
     */
    private Long userId;
    private boolean isSelf;
    @BindView(R.id.activity_user_following_container)
    RecyclerView userFollowingContainer;
    @BindView(R.id.activity_user_following_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.simple_action_bar_title)
    TextView title;
    @BindView(R.id.simple_action_bar_btn)
    Button editButton;

    @OnClick(R.id.simple_action_bar_back)
    void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_following);
        ButterKnife.bind(this);
        // Hidden first, then shown again below only when isSelf is true.
        ViewUtils.hideView(editButton);

        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        adapter = new UserAdapter(this, new IdCallback() {
            @Override
            public void onIdSelected(final Long id) {
                Subscription subscription = ApiClient.getRetrofit().create(FollowAPI.class)
                        .toggleFollowUser(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<String>() {
                            @Override
                            public void onSuccess(String s) {
                                // The reply must equal the quoted literal exactly; any other body
                                // leaves the row in place and posts no event.
                                if ("\"OK\"".equals(s)) {
                                    adapter.removeUser(id);
                                    // Carries a null first argument and the id; listeners such as
                                    // the search screen toggle the row with this id.
                                    EventBus.getDefault().post(new FollowChangedEvent(null, id));
                                }
                            }
                        });
                addSubscription(subscription);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        scrollListener = new LinearEndlessScrollListener(layoutManager, swipeRefreshLayout, true) {
            @Override
            public void loadMore() {
            }

            @Override
            public void loadPage(int page) {
                // Pages requested by scrolling use reset false, so they append to the current
                // rows.
                loadFollowing(page, this, false);
            }
        };
        userFollowingContainer.setLayoutManager(layoutManager);
        userFollowingContainer.setAdapter(adapter);
        userFollowingContainer.addOnScrollListener(scrollListener);
        userFollowingContainer.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        if (getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getLong("userId");
            isSelf = getIntent().getExtras().getBoolean("isSelf");
            if (isSelf) {
                editButton.setVisibility(View.VISIBLE);
                editButton.setText("编辑");
            } else {
                editButton.setVisibility(View.GONE);
            }
            // The first load uses reset, so paging restarts and the returned page replaces the
            // rows.
            loadFollowing(0, scrollListener, true);
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFollowing(0, scrollListener, true);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        title.setText("关注");

    }

    @OnClick(R.id.simple_action_bar_btn)
    void onEditClick() {
        // After each toggle, the button label is switched to one of its two texts to match the
        // adapter's edit mode.
        adapter.toggleEditMode();
        if (adapter.isEditMode()) {
            editButton.setText("完成");
        } else {
            editButton.setText("编辑");
        }
    }

    public void onEvent(FollowChangedEvent event) {
        adapter.updateFollowStatus(event.getUserId(), event.getFollowStatus());
    }

    /**
     * The reset flag decides both whether the scroll listener is reset and whether results replace
     * or append. An empty page disables further scroll loading and leaves the current rows
     * untouched, even when reset is true.
     */
    private void loadFollowing(final int page, final LinearEndlessScrollListener scrollListener, final boolean reset) {
        Subscription subscription = ApiClient.getRetrofit().create(FollowAPI.class).findFollowing(userId, page)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<UserQueryResult>>() {
                    @Override
                    public void onSuccess(List<UserQueryResult> results) {
                        // A null list is ignored and nothing changes.
                        if (results == null || results.size() < 0) {
                            return;
                        }
                        if (reset) {
                            scrollListener.reset();
                        }
                        if (results.size() == 0) {
                            scrollListener.setScrollEnabled(false);
                        } else {
                            if (reset) {
                                adapter.setUsers(results);
                            } else {
                                adapter.addUsers(results);
                            }

                        }

                    }
                });
        addSubscription(subscription);
    }

    /**
     * Writes the two extras that onCreate reads back with getLong and getBoolean.
     */
    public static void start(Context context, long userId, boolean isSelf) {
        Intent intent = new Intent(context, UserFollowingActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("isSelf", isSelf);
        context.startActivity(intent);
    }
}
