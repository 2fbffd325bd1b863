/*
 * Shows system notices in a swipe-refreshable list that pages by time, not by page number. Each
 * request sends a cutoff time and a fixed start time. The cutoff is the current time on the first
 * load or a refresh, and the creation date of the last notice shown on load-more. onCreate sets up
 * one LinearEndlessScrollListener that drives load-more and the back-to-top button, and
 * loadNotices either replaces the adapter's list or appends to it. After a refresh that returns
 * notices, the cutoff is saved on the current user's stored status record.
 */
package com.velbemex.client.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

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
import com.velbemex.client.adapter.SystemNoticeAdapter;
import com.velbemex.client.api.NoticeAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.NoticeVo;
import com.velbemex.client.entity.UserStatus;
import com.velbemex.client.listener.LinearEndlessScrollListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 系统通知列表
 */
public class SystemNoticeListActivity extends BaseActivity {
   @BindView(R.id.activity_system_notice_list_btn_toTop)
    ImageView toTopButton;
    @BindView(R.id.activity_system_notice_list_container)
    RecyclerView recyclerView;
    @BindView(R.id.activity_system_notice_list_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private SystemNoticeAdapter adapter;

    /**
     * The view binding class attaches this to a clickable view; it only delegates to the normal
     * back handling.
     */
    @OnClick
    void back() {
        onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before super.onCreate and setContentView, because
        // the framework throws if a window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice_list);
        ButterKnife.bind(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        adapter = new SystemNoticeAdapter(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });

        // The SwipeRefreshLayout is passed in as well. Paging goes through loadMore, which hands
        // this same listener to loadNotices so onSuccess can reset it or stop further loading. The
        // top and not-top hooks toggle the to-top button.
        final LinearEndlessScrollListener listener = new LinearEndlessScrollListener(layoutManager, swipeRefreshLayout, false) {
            @Override
            public void onNotAtTop() {
                toTopButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void loadMore() {
                loadNotices(this, false);
            }

            @Override
            public void onAtTop() {
                toTopButton.setVisibility(View.GONE);
            }

            @Override
            public void loadPage(int page) {

            }
        };

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(listener);
        // The first load counts as a refresh, so it starts from the current time.
        loadNotices(listener, true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is switched off right away, not when the request finishes, while the
                // reload runs in the background.
                loadNotices(listener, true);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * The cutoff is the current time when refresh is true or the adapter is empty, and otherwise
     * the createDate of the last row. It is formatted by AppUtils.formatDateTime and sent as
     * currentTime together with the fixed startTime.
     */
    private void loadNotices(final LinearEndlessScrollListener listener, final boolean refresh) {
        NoticeAPI api = ApiClient.getRetrofit().create(NoticeAPI.class);
        String currentTime = null;
        Date date = null;
        //如果是刷新则取当前时间，加载更多，则取列表中最后一条的时间
        if (adapter.getItemCount() <= 0 || refresh)
            date = new Date();
        else {
            // Reads the row at index itemCount - 1, so for 20 rows this uses the date of row 19.
            date = adapter.getNotices().get(adapter.getItemCount() - 1).getCreateDate();
        }
        currentTime = AppUtils.formatDateTime(date);
        // Copied into a final local so the callback saves the exact cutoff that was requested, not
        // a later time.
        final String finalTime = currentTime;
        // The same lower bound is sent with every request.
        String startTime = "2015-01-01 00:00:00";
        addSubscription(
                api.findSystemNotice(currentTime, startTime)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<List<NoticeVo>>() {
                    @Override
                    public void onSuccess(List<NoticeVo> data) {
                        if (data == null) return;
                        if (data.size() < 0) return;

                        // On refresh a new list replaces the old one. On load-more, the adapter's
                        // own list is extended in place, so its size must be read before addAll.
                        List<NoticeVo> refreshList = refresh ? new ArrayList<NoticeVo>() : adapter.getNotices();
                        // Only a refresh resets the listener; load-more keeps its state.
                        if (refresh) listener.reset();
                        if (data.size() == 0) {
                            // An empty response disables scroll loading. On a refresh, setNotices
                            // is skipped in this case, so the adapter keeps its previous rows.
                            listener.setScrollEnabled(false);
                        } else {
                            // Example: 20 rows are shown and 10 arrive, so curSize is 20, count is
                            // 10, and load-more calls notifyItemRangeInserted(20, 10) for just the
                            // new rows.
                            int curSize = refreshList.size();
                            int count = data.size();
                            refreshList.addAll(data);
                            adapter.setNotices(refreshList);
                            if (refresh) {
                                adapter.notifyDataSetChanged();
                                // The cutoff is saved as the last system notice date only after a
                                // refresh, and only if a status record exists for the current user
                                // id.
                                UserStatus status = AppUtils.findUserStatus(UserSession.getUserBasicInfo().getId());
                                if (status != null) {
                                    status.setLastSystemNoticeDate(finalTime);
                                    AppUtils.saveUserStatus(status);
                                }
                            } else {
                                adapter.notifyItemRangeInserted(curSize, count);
                            }
                        }
                    }
                })
        );
    }
}
