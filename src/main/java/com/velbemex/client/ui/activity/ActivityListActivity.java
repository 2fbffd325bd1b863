/*
 * Shows a paged single-column list of activities fetched with ActionAPI.findHistoryAndInProgress.
 * onCreate wires up a staggered layout manager and an endless-scroll listener whose loadPage
 * fetches later pages. Swipe-to-refresh reloads page 0. Both paths run through loadActivities,
 * which replaces the adapter's items on a refresh and appends them otherwise. The request
 * subscription is registered through addSubscription.
 */
package com.velbemex.client.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.adapter.ActivityListAdapter;
import com.velbemex.client.api.ActionAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.ActionVo;
import com.velbemex.client.listener.StaggeredEndlessScrollListener;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActivityListActivity extends BaseActivity {

    @BindView(R.id.activity_activity_list_container)
    RecyclerView activityListContainer;
    @BindView(R.id.activity_activity_list_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private ActivityListAdapter adapter;
    private StaggeredEndlessScrollListener endlessListener;

    /**
     * Closes the screen. ActivityListActivity_ViewBinding connects this to the back view's clicks.
     */
    @OnClick
    void back(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_list);
        ButterKnife.bind(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        // One span in vertical orientation, so items stack in a single column. GAP_HANDLING_NONE
        // stops the manager from moving items to fill gaps.
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        // loadMore is left empty; paging runs through loadPage. loadPage passes this listener
        // along so the response can reset it or stop further loading.
        endlessListener = new StaggeredEndlessScrollListener(staggeredGridLayoutManager, swipeRefreshLayout, true) {
            @Override
            public void loadMore() {

            }

            @Override
            public void loadPage(int page) {
                loadActivities(page, this, false);
            }
        };
        // A refresh reloads page 0 and hides the spinner right away, without waiting for the
        // response.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadActivities(0, endlessListener, true);
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        adapter = new ActivityListAdapter(this, Glide.with(this));
        adapter.setItemWidth(AppUtils.getScreenSize(this)[0]);
        activityListContainer.setLayoutManager(staggeredGridLayoutManager);
        activityListContainer.setAdapter(adapter);
        activityListContainer.addOnScrollListener(endlessListener);
        // The first load is treated as a refresh, so the listener is reset and the adapter's items
        // are replaced.
        loadActivities(0, endlessListener, true);
    }


    /**
     * The request runs on the IO scheduler and its result is delivered on the main thread, so the
     * adapter can be changed directly. A refresh resets the listener and replaces the items, even
     * with an empty list. An empty non-refresh page turns off scroll loading. A non-empty
     * non-refresh page is appended.
     */
    private void loadActivities(int page, StaggeredEndlessScrollListener listener, boolean refresh) {

        ActionAPI api = ApiClient.getRetrofit().create(ActionAPI.class);
        addSubscription(api.findHistoryAndInProgress(page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<ActionVo>>() {
                    @Override
                    public void onSuccess(List<ActionVo> actionVos) {
                        // A null list is ignored and leaves the adapter unchanged.
                        if (actionVos == null || actionVos.size() < 0)
                            return;
                        if (refresh){
                            listener.reset();
                            adapter.setItems(actionVos);
                        }
                        else if (!refresh && actionVos.size() ==0){
                            listener.setScrollEnabled(false);

                        }
                        else if (!refresh && actionVos.size()>0){
                            adapter.addItems(actionVos);
                        }
                    }
                })
        );
    }
}
