/*
 * Shows broadcasts in a single-column list with pull-to-refresh and endless scrolling. Page 0 is
 * loaded on create and on each refresh: it replaces the adapter items and resets the scroll
 * listener. Later pages come from the listener's loadPage callback and are appended, and an empty
 * page turns further scrolling off. Each request is registered through addSubscription, so
 * BaseActivity cancels it on the next onPause.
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
import com.velbemex.client.adapter.BroadcastAdapter;
import com.velbemex.client.api.BroadcastAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.BroadcastVo;
import com.velbemex.client.listener.StaggeredEndlessScrollListener;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Deprecated
public class BroadcastListActivity extends BaseActivity {

    private BroadcastAdapter adapter;
    @BindView(R.id.activity_broadcast_list_container)
    RecyclerView broadcastListContainer;
    @BindView(R.id.activity_broadcast_list_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private StaggeredEndlessScrollListener loadMoreListener;

    /**
     * No id is given here; the binding class attaches this handler to the back button view.
     */
    @OnClick
    void back(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broad_list);

        ButterKnife.bind(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        // One span makes this a plain vertical list; GAP_HANDLING_NONE turns off the manager's
        // gap-fixing re-layouts.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // The listener passes itself to loadBroadcasts, so the response can reset it or stop its
        // scrolling; loadMore does nothing.
        loadMoreListener = new StaggeredEndlessScrollListener(layoutManager,swipeRefreshLayout,true) {
            @Override
            public void loadPage(int page) {
                loadBroadcasts(page,this,false);
            }

            @Override
            public void loadMore() {

            }
        };
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBroadcasts(0,loadMoreListener,true);
                // The spinner is hidden as soon as the request is issued, not when it completes.
                BroadcastListActivity.this.swipeRefreshLayout.setRefreshing(false);
            }
        });
        this.adapter=new BroadcastAdapter(this,Glide.with(this));
        // Item width is the first element of getScreenSize, the screen width.
        this.adapter.setItemWidth(AppUtils.getScreenSize(this)[0]);
        broadcastListContainer.setLayoutManager(layoutManager);
        broadcastListContainer.setAdapter(this.adapter);
        broadcastListContainer.addOnScrollListener(loadMoreListener);
        loadBroadcasts(0,loadMoreListener,true);
    }

    /**
     * The request runs on the io scheduler and results arrive on the main thread; failures go to
     * ErrorHandlingSubscriber. A null list is ignored. A refresh resets the listener and replaces
     * the items, an empty later page disables scrolling, and a non-empty later page is appended.
     */
    private void loadBroadcasts(int page,StaggeredEndlessScrollListener listener,boolean isRefresh) {
        this.addSubscription(ApiClient.getRetrofit().create(BroadcastAPI.class).findAll(page,true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<BroadcastVo>>() {
                    @Override
                    public void onSuccess(List<BroadcastVo> broadcastVos) {
                        if(broadcastVos!=null&&broadcastVos.size()>=0){
                            if(isRefresh){
                                listener.reset();
                                adapter.setItems(broadcastVos);
                            }else if((!isRefresh)&&broadcastVos.size()==0){
                                listener.setScrollEnabled(false);
                            }else if((!isRefresh)&&broadcastVos.size()>0){
                                adapter.appendItems(broadcastVos);
                            }
                        }

                    }
                }));

    }
}
