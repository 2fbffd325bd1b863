/*
 * Shows one user's FEED and URL likes as a paged list. The base class hooks set it up: initData
 * reads userId, initView prepares refresh and the list, initListener adds the scroll and
 * item-click listeners, and onFirstFocus loads the first page. loadLikes and the scroll listener
 * share the page counter and the isLoading flag. A non-empty page advances the counter and clears
 * the flag, while an empty page leaves the flag set so scrolling stops asking for more.
 * Pull-to-refresh resets the counter to 0 and reloads.
 */
package com.velbemex.client.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.adapter.BaseAdapter;
import com.velbemex.client.adapter.UserLikeDetailAdapter;
import com.velbemex.client.base.NewBaseActivity;
import com.velbemex.client.base.NewTitleBaseActivity;
import com.velbemex.client.entity.LikeViewVo;
import com.velbemex.client.request.LikeRequests;
import com.velbemex.client.login.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import kt.beldario.fragment.memberapprove.KtMemberApproveInnerFragment;

public class UserLikeActivity extends NewTitleBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recycler)
    @Nullable
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh)
    @Nullable
    SwipeRefreshLayout mSwipeRefreshLayout;
    private long userId;
    private LinearLayoutManager layoutManager;
    private BaseAdapter adapter;
    /**
     * True while a request is out, and also after an empty page, which stops the scroll listener
     * from loading more.
     */
    private boolean isLoading;
    /**
     * The next page to request; it advances only in onSuccess, after a non-empty page.
     */
    private int page   = 0;

    public static void start(Context context, long userId) {
        Intent intent = new Intent(context, UserLikeActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }


    /**
     * The argument is the page sent to the server, but refreshData is given the page field, which
     * equals that argument on every call shown here.
     */
    private void loadLikes(final int page) {
        isLoading = true;
        // userId defaults to -1 in initData, so a missing extra opens login instead of loading.
        if (userId > 0) {
            ArrayList<String> strings = new ArrayList<>();
            strings.add("FEED");
            strings.add("URL");
            LikeRequests.findUserLikes(userId, page, strings, new ErrorHandlingSubscriber<List<LikeViewVo>>() {
                @Override
                public void onError(Throwable throwable) {
                    throwable.printStackTrace();
                    super.onError(throwable);
                    isLoading = false;
                }

                @Override
                public void onSuccess(List<LikeViewVo> data) {
                    LogUtils.d("findUserLike === data.size --- " + data.size());
                    adapter.refreshData(data, UserLikeActivity.this.page);
                    // For example, after page 0 returns 20 items, page becomes 1 and loading is
                    // unlocked; an empty reply keeps isLoading true until a refresh.
                    if (data.size() > 0) {
                        isLoading = false;
                        UserLikeActivity.this.page++;
                    } else {
                        isLoading = true;
                    }

                }
            });
        } else {
            NewBaseActivity.launchActivity(activity, LoginActivity.class);
        }


    }


    @Override
    protected int getLayoutId() {
        return (R.layout.activity_user_likes2);
    }

    private void initRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onFirstFocus() {
        loadLikes(page);
    }

    @Override
    protected void initView() {
        initRefresh();
        initRecycler();
    }

    @Override
    protected void initListener() {
        initScrollListener();
        initAdapterListener();
    }

    protected void initRecycler() {
        layoutManager = new LinearLayoutManager(this);
        adapter = new UserLikeDetailAdapter(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    protected void initAdapterListener() {
        // Each clicked item is cast to LikeViewVo and opened through the navigator.
        adapter.setOnItemClickListener(it -> {
            LikeViewVo item = ((LikeViewVo) it);
            KtMemberApproveInnerFragment.Navigator.openLikeItem(activity, item, null);
        });

    }

    @Override
    protected void initData() {
        // A missing extra gives -1, which loadLikes treats as no user.
        userId = getIntent().getLongExtra("userId", -1);
    }

    protected void initScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                // Loads the next page only when scrolling stops with the last item visible, at
                // least one page already loaded, and neither a pending load nor the empty-page
                // lock in effect.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == (totalItemCount - 1) && visibleItemCount > 0 && page > 0 && !isLoading) {
                    UserLikeActivity.this.loadLikes(UserLikeActivity.this.page);
                }

            }
        });
    }

    @Override
    public void onRefresh() {
        // With page back at 0, the scroll listener's page > 0 check blocks paging until the first
        // page returns; the spinner is cleared at once.
        page = 0;
        loadLikes(0);
        mSwipeRefreshLayout.setRefreshing(false);
    }


}
