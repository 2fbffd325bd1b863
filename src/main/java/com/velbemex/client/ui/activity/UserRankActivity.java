/*
 * Shows a ranking of users in a one-column list, with the user's own rank as a header, using data
 * fetched from StatsAPI.getPopUser. The same full reload of page 0 runs from onCreate, from a
 * swipe-to-refresh, and from onEvent with a RefreshEvent. Each reload resets the shared scroll
 * listener and replaces the adapter's data. When the scroll listener asks for a later page, no
 * request is made and further paging is switched off. A rule dialog and a close button (which
 * calls onBackPressed) are the other controls.
 */
package com.velbemex.client.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.adapter.UserRankListAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.StatsAPI;
import com.velbemex.client.entity.PopUserDataVo;
import com.velbemex.client.event.RefreshEvent;
import com.velbemex.client.listener.StaggeredEndlessScrollListener;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class UserRankActivity extends BaseActivity {

    @BindView(R.id.activity_user_rank_container)
    RecyclerView container;

    @BindView(R.id.activity_user_rank_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created once in onCreate; every successful load replaces its header and rows rather than
     * appending.
     */
    private UserRankListAdapter adapter;
    /**
     * The same listener instance is passed to every loadUsers call, so a full reload can call
     * reset on the object that tracks scrolling.
     */
    private StaggeredEndlessScrollListener scrollListener;

    @OnClick(R.id.activity_user_rank_rule)
    void clickRule() {
        // The only button just dismisses the dialog; nothing else happens on close.
        new AlertDialog.Builder(this).setTitle("达人榜规则")
                .setMessage("幼师口袋达人榜以用户7天内的活跃度、贡献值以及受喜爱程度为排名依据")
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).create().show();
    }

    @OnClick(R.id.alert_close)
    void back() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_rank);
        // Must follow setContentView; before it, container and swipeRefreshLayout are still null.
        ButterKnife.bind(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        adapter = new UserRankListAdapter(this, Glide.with(this));
        // A span count of 1 makes the staggered grid a single vertical column; GAP_HANDLING_NONE
        // stops the manager from shifting items to fill gaps.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        scrollListener = new StaggeredEndlessScrollListener(manager, swipeRefreshLayout, true) {
            @Override
            public void loadPage(int page) {
                // Scroll-triggered loads pass refresh=false, so a page above 0 only disables
                // scrolling.
                loadUsers(page, this, false);
            }

            @Override
            public void loadMore() {

            }

        };

        container.setLayoutManager(manager);
        container.setAdapter(adapter);
        container.addOnScrollListener(scrollListener);

        loadUsers(0, scrollListener, true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs the same full reload as onCreate.
                loadUsers(0, scrollListener, true);
                // The spinner is hidden straight away, without waiting for the request to finish.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Any RefreshEvent delivered here triggers a full reload from page 0.
     */
    public void onEvent(RefreshEvent e) {
        loadUsers(0, scrollListener, true);
    }


    // The ranking is loaded as a single page; any further page request just stops paging.
    private void loadUsers(int page, final StaggeredEndlessScrollListener listener, final boolean refresh) {
        if (page == 0) {
            addSubscription(ApiClient.getRetrofit().create(StatsAPI.class).getPopUser(page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<PopUserDataVo>() {
                        @Override
                        public void onSuccess(PopUserDataVo result) {
                            // A null result leaves the header and list unchanged.
                            if (result != null) {
                                // The header shows the user's own rank; the list comes from
                                // getStatsVos below.
                                adapter.setHeader(result.getUserRank());
                                if (result.getStatsVos().size() >= 0) {
                                    // With refresh true, the listener is reset and the data
                                    // replaced. With refresh false, an empty list disables
                                    // scrolling and a non-empty one replaces the data. For
                                    // example, a scroll load of page 0 that returns 0 users stops
                                    // paging.
                                    if (refresh) {
                                        listener.reset();
                                        adapter.setData(result.getStatsVos());
                                    } else if (!refresh && result.getStatsVos().size() == 0) {
                                        listener.setScrollEnabled(false);
                                    } else if (!refresh && result.getStatsVos().size() > 0) {
                                        adapter.setData(result.getStatsVos());
                                    }
                                }
                            }
                        }
                    }));
        } else {
            listener.setScrollEnabled(false);
        }
    }


}
