/*
 * Shows a user's original pins in a one-column staggered list, with pull-to-refresh, page-by-page
 * loading and a back-to-top button. onCreate reads the user id, builds the adapter and scroll
 * listener, and loads page 0. The scroll listener asks loadPins for later pages, while pull-down
 * and favorite events reload page 0. loadPins fetches on the io scheduler and delivers on the main
 * thread. A refresh replaces the adapter data and resets the listener; a later page is appended,
 * and an empty later page turns further scroll loading off.
 */
package com.velbemex.client.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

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
import com.velbemex.client.adapter.PublishPinAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.PinAPI;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.event.FolderDataEvent;
import com.velbemex.client.event.PinFavoriteEvent;
import com.velbemex.client.event.PinRemovedEvent;
import com.velbemex.client.listener.StaggeredEndlessScrollListener;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PublishedPinListActivity extends BaseActivity {
    @BindView(R.id.activity_published_pin_list_container)
    RecyclerView container;
    @BindView(R.id.activity_published_pin_list_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.activity_published_pin_list_btn_toTop)
    ImageView toTopButton;

    private StaggeredEndlessScrollListener scrollListener;
    /**
     * Is -1 when the extra is missing, and is still sent to the API as is.
     */
    private Long userId;
    private PublishPinAdapter adapter;

    @OnClick
    void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published_pin_list);
        ButterKnife.bind(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The adapter receives the first value of getScreenSize minus 95 sp converted to pixels.
        // If those are 1080 and 285, it gets 795.
        adapter = new PublishPinAdapter(this, AppUtils.getScreenSize(activity)[0] - AppUtils.sp2px(this, 95.0F), Glide.with(this));

        userId = getIntent().getLongExtra("userId", -1);

        // One span makes the staggered grid act as a vertical list. GAP_HANDLING_NONE keeps items
        // from being moved to fill gaps.
        StaggeredGridLayoutManager sgl = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        sgl.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.scrollToPosition(0);
            }
        });

        // loadPage drives paging, while loadMore does nothing. onAtTop and onNotAtTop hide or show
        // the back-to-top button.
        this.scrollListener = new StaggeredEndlessScrollListener(sgl, swipeRefreshLayout, true) {
            @Override
            public void loadMore() {
            }
            @Override
            public void loadPage(final int page) {
                loadPins(page, this, false);
            }

            @Override
            public void onAtTop() {
                toTopButton.setVisibility(View.GONE);
            }

            @Override
            public void onNotAtTop() {
                toTopButton.setVisibility(View.VISIBLE);
            }
        };

        container.setLayoutManager(sgl);
        container.setAdapter(adapter);
        container.addOnScrollListener(scrollListener);

        // The initial load is a refresh, so it also resets the listener's paging state.
        loadPins(0, this.scrollListener, true);

        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPins(0, scrollListener, true);
                // The spinner is stopped right away, before the request completes.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * EventBus handler found by name. It removes a single pin from the adapter without reloading.
     */
    public void onEvent(PinRemovedEvent event) {
        adapter.removePin(event.getPinId());
    }

    public void onEvent(FolderDataEvent event) {
        adapter.refreshPin(event.getPinId());
    }

    /**
     * The refresh flag decides whether the result replaces the list or extends it. The listener
     * passed in is the one reset or disabled.
     */
    private void loadPins(int page, final StaggeredEndlessScrollListener listener, boolean refresh) {
        addSubscription(ApiClient.getRetrofit().create(PinAPI.class).loadOriginalByUserV2(userId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<PinVo>>() {
                    @Override
                    public void onSuccess(List<PinVo> pinVos) {
                        if (pinVos == null || pinVos.size() < 0) return;

                        // A refresh returning 10 pins resets the listener and replaces all rows.
                        // Page 3 returning 0 pins disables scroll loading, and page 3 returning 10
                        // pins appends them.
                        if (refresh) {
                            listener.reset();
                            adapter.setData(pinVos);
                        } else if (!refresh && pinVos.size() == 0) {
                            listener.setScrollEnabled(false);
                        } else if (!refresh && pinVos.size() > 0) {
                            adapter.appendData(pinVos);
                        }
                    }
                }));
    }

    /**
     * A favorite change reloads from page 0 instead of updating one row.
     */
    public void onEvent(PinFavoriteEvent event) {
        loadPins(0, scrollListener, true);
    }

    /**
     * Puts the user id under the same extra key that onCreate reads.
     */
    public static void start(Context context, long userId) {
        Intent intent = new Intent(context,PublishedPinListActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }
}
