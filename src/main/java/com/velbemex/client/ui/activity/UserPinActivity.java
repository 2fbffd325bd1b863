/*
 * Shows one user's image and video pins in a two-column staggered grid, with pull-to-refresh and
 * paging on scroll. onCreate builds the adapter, layout manager, scroll listener and item spacing,
 * then loads page 0 if the intent has extras. Every load goes through loadPins. A refresh replaces
 * the adapter contents and resets the paging listener. A scrolled page is appended, or turns
 * paging off when it comes back empty. userId is read from the intent once and reused by every
 * later request.
 */
package com.velbemex.client.ui.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.adapter.PinterestAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.PinAPI;
import com.velbemex.client.decoration.MarginItemDecoration;
import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.event.PinRemovedEvent;
import com.velbemex.client.listener.StaggeredEndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class UserPinActivity extends BaseActivity {

    @BindView(R.id.activity_user_pin_container)
    RecyclerView userPinContainer;

    @BindView(R.id.activity_user_pin_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.simple_action_bar_title)
    TextView title;

    private PinterestAdapter adapter;

    /**
     * Set only when the intent carries extras; each loadPins call passes it as is.
     */
    private Long userId;

    private StaggeredEndlessScrollListener loadMoreListener;


    @OnClick
    void back(){
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_pin);
        ButterKnife.bind(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        // The screen width minus the spacing is handed to the adapter
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // The adapter gets the screen width minus three paddings; for example, 1080 px with an 8
        // px padding gives 1056.
        int padding = getResources().getDimensionPixelSize(R.dimen.tiny_spacing);
        // Create the adapter
        adapter = new PinterestAdapter(this, screenWidth - padding * 3, true, Glide.with(this));
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from shifting items between columns to close
        // gaps.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // Paging relies on loadPage with the page number the listener supplies; loadMore is left
        // empty.
        loadMoreListener = new StaggeredEndlessScrollListener(staggeredGridLayoutManager, swipeRefreshLayout, true) {
            @Override
            public void loadMore() {
            }

            @Override
            public void loadPage(int page) {
                // Scroll-triggered pages are appended, so refresh is false.
                loadPins(page, this, false);
            }
        };
        userPinContainer.setLayoutManager(staggeredGridLayoutManager);
        userPinContainer.setAdapter(adapter);
        userPinContainer.addOnScrollListener(loadMoreListener);
        userPinContainer.addItemDecoration(new MarginItemDecoration(padding / 2));
        // Without extras no initial load is made and userId stays null.
        if (this.getIntent().getExtras() != null) {
            // If the extras lack the key, getLong returns 0.
            userId = this.getIntent().getExtras().getLong("userId");
            loadPins(0, loadMoreListener, true);
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPins(0, loadMoreListener, true);
                // The spinner stops as soon as the request is started, not when it completes,
                // because loadPins returns before the reply arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        title.setText("收纳");
    }

    /**
     * Drops the removed pin from the adapter by id, so the grid updates without a reload.
     */
    public void onEvent(PinRemovedEvent event) {
        adapter.removePinById(event.getPinId());
    }

    private void loadPins(int page, final StaggeredEndlessScrollListener listener, final boolean refresh) {
        PinAPI api = ApiClient.getRetrofit().create(PinAPI.class);
        // Only IMAGE and VIDEO feed types are requested.
        List<FeedType> types = new ArrayList<>();
        types.add(FeedType.IMAGE);
        types.add(FeedType.VIDEO);
        addSubscription(api.loadByUser(userId,page, types)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<PinVo>>() {
                    @Override
                    public void onSuccess(List<PinVo> data) {
                        // A null list leaves the adapter and listener untouched.
                        if (data != null && data.size() >= 0) {
                            // A refresh resets paging and replaces the contents, even when the
                            // list is empty.
                            if (refresh) {
                                listener.reset();
                                adapter.setPins(data);
                            } else {
                                // On a scrolled page, an empty result disables further scroll
                                // loading; a non-empty one is appended after the existing pins.
                                if (!refresh && data.size() == 0) {
                                    listener.setScrollEnabled(false);
                                } else if (!refresh && data.size() > 0) {
                                    adapter.addPins(data);
                                }
                            }
                        }
                    }
                }));
    }
}
