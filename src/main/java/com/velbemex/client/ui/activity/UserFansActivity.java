/*
 * Shows a paged list of the followers of the user whose id arrives as the "userId" extra, fetched
 * through FollowAPI.findFollowed. onCreate wires a RecyclerView with UserAdapter, an
 * endless-scroll listener that requests further pages, and a pull-to-refresh that reloads page 0.
 * loadFans runs the request on the io scheduler and delivers on the main thread. It then either
 * replaces or appends the adapter's users, and an empty page turns further scrolling off. A
 * FollowChangedEvent updates the follow state of a listed user.
 */
package com.velbemex.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.UserSession;
import com.velbemex.client.adapter.UserAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.FollowAPI;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.velbemex.client.entity.UserQueryResult;
import com.velbemex.client.entity.UserStatus;
import com.velbemex.client.event.FollowChangedEvent;
import com.velbemex.client.listener.LinearEndlessScrollListener;

import java.util.Date;
import java.util.List;

import rx.schedulers.Schedulers;

public class UserFansActivity extends BaseActivity {

    @BindView(R.id.activity_user_fans_container) RecyclerView      userFansContainer;
    @BindView(R.id.activity_user_fans_swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.simple_action_bar_title) TextView title;
    private UserAdapter adapter;
    /**
     * Boxed, so it stays null when the activity is started without extras.
     */
    private Long userId;


    @OnClick
    void back(){
        finish();
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_fans);
        ButterKnife.bind(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        // Starts with no users; loadFans fills it.
        adapter = new UserAdapter(this, null);
        final LinearLayoutManager lm = new LinearLayoutManager(this);

        // The listener passes itself to loadFans so the results can reset its paging state or stop
        // further scrolling.
        final LinearEndlessScrollListener listener = new LinearEndlessScrollListener(lm, swipeRefreshLayout, true) {
            @Override
            public void loadMore() {

            }

            @Override
            public void loadPage(int page) {
                loadFans(page, this, false);
            }
        };

        userFansContainer.setLayoutManager(lm);
        userFansContainer.setAdapter(adapter);
        userFansContainer.addOnScrollListener(listener);
        userFansContainer.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));

        // Without extras no id is read and no first page is requested.
        if(getIntent().getExtras() != null ) {
            userId = getIntent().getExtras().getLong("userId");
            //load the first/new page.
            loadFans(0, listener, true);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 0 in replace mode, and the spinner is stopped right away
                // rather than when results arrive.
                loadFans(0, listener, true);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        title.setText("粉丝");
    }

    /**
     * Forwards the user id and new follow status so the adapter can update that user.
     */
    public void onEvent(FollowChangedEvent event) {
        adapter.updateFollowStatus(event.getUserId(), event.getFollowStatus());
    }


    public static void start(Context context, long userId) {
        final Intent intent = new Intent(context, UserFansActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }



    private void loadFans(final int page, final LinearEndlessScrollListener listener, final boolean replace) {
        // Taken before the request, so the saved notice date records when loading began, not when
        // it finished.
        final String now = AppUtils.formatDateTime(new Date());
        addSubscription(ApiClient.getRetrofit().create(FollowAPI.class).findFollowed(userId, page)
                .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<UserQueryResult>>() {
                    @Override
                    public void onSuccess(List<UserQueryResult> results) {
                        // A null result leaves both the list and the listener untouched.
                        if(results != null && results.size() >= 0 ) {
                            if (replace) {
                                // In replace mode the listener's paging state is reset before the
                                // new first page is shown.
                                listener.reset();
                            }

                            // An empty page stops further paging; in replace mode the adapter then
                            // keeps the users it already had.
                            if (results.size() == 0 ) {
                                listener.setScrollEnabled(false);
                            }
                            else if (replace) {
                                // viewing one's own fans marks the follow notices as seen
                                if(UserSession.isLoggedIn() && userId.equals(UserSession.getUserBasicInfo().getId())){
                                    // Only an existing status record is updated; nothing is
                                    // created when findUserStatus returns null.
                                    UserStatus userStatus = AppUtils.findUserStatus(userId);
                                    if( userStatus  != null ) {
                                        userStatus.setLastFollowNoticeDate(now);
                                        AppUtils.saveUserStatus(userStatus);
                                    }
                                }
                                adapter.setUsers(results);
                            }
                            else {
                                // Later pages are appended after the users already shown.
                                adapter.addUsers(results);
                            }
                        }
                    }
                }));
    }
}
