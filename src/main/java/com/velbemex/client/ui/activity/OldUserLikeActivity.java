/*
 * Shows the video and image pins a user liked in a two-column staggered grid, paging by page
 * number. The user id comes from the "userId" extra; without extras no first load is started. Page
 * 0 with refresh set replaces the adapter's pins, and pages from the scroll listener are appended,
 * with an empty page disabling further scroll loading. Pull-to-refresh and onEvent for
 * LikeUpdateEvent both reload from page 0.
 */
package com.velbemex.client.ui.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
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
import com.velbemex.client.api.LikeAPI;
import com.velbemex.client.decoration.MarginItemDecoration;
import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.event.LikeUpdateEvent;
import com.velbemex.client.listener.StaggeredEndlessScrollListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import rx.schedulers.Schedulers;

public class OldUserLikeActivity extends BaseActivity{
    private StaggeredEndlessScrollListener scrollListener;

    @BindView(R.id.activity_user_like_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.activity_user_like_container)
    RecyclerView userLikeContainer;

    private PinterestAdapter adapter;

    @BindView(R.id.activity_user_like_btn_toTop)
    ImageView toTopButton;

    /**
     * Boxed id read in onCreate; it stays null if the screen was started without extras.
     */
    private Long userId;

    @BindView(R.id.simple_action_bar_title)
    TextView title;

    /**
     * Closes directly with finish rather than onBackPressed.
     */
    @OnClick
    void back(){
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_user_like);
        ButterKnife.bind(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        int margin = getResources().getDimensionPixelSize(R.dimen.tiny_spacing);
        // Example: a 1080-pixel-wide screen with a margin of 8 gives 1080 - 24 = 1056, passed to
        // the adapter.
        int innerColumn = width - margin * 3;
        adapter = new PinterestAdapter(this, innerColumn, true, Glide.with(this));
        // Two spans laid out vertically, with gap handling 0, which is GAP_HANDLING_NONE.
        final StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, 1);
        mLayoutManager.setGapStrategy(0);

        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userLikeContainer.scrollToPosition(0);
            }
        });
        scrollListener = new StaggeredEndlessScrollListener(mLayoutManager, swipeRefreshLayout, true) {
            @Override
            public void loadPage(int page) {
                // loadPage drives paging here, always with refresh false; loadMore is left empty.
                loadPins(page, this, false);
            }

            @Override
            public void onNotAtTop() {
                toTopButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void loadMore() {

            }

            @Override
            public void onAtTop() {
                toTopButton.setVisibility(View.GONE);
            }
        };

        userLikeContainer.setLayoutManager(mLayoutManager);
        userLikeContainer.setAdapter(adapter);

        userLikeContainer.addOnScrollListener(scrollListener);

        // The decoration gets half the tiny margin.
        userLikeContainer.addItemDecoration(new MarginItemDecoration(margin/2));

        if(getIntent().getExtras()!=null){
            // Bundle.getLong returns 0 when the key is missing, so extras without "userId" still
            // trigger a load for id 0.
            userId = getIntent().getExtras().getLong("userId");
            loadPins(0, scrollListener, true);

        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadPins(0, scrollListener, true);
                // Refreshing is switched off right after the request starts, not when the data
                // returns.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        title.setText("喜欢");


    }

    /**
     * Called with a LikeUpdateEvent when this activity receives one through EventBus; it reloads
     * from the first page.
     */
    public void onEvent(LikeUpdateEvent event) {
        loadPins(0, scrollListener,true);
    }



    private void loadPins(int pg, StaggeredEndlessScrollListener scrollListener, boolean refresh) {
        LikeAPI likeAPI = ApiClient.getRetrofit().create(LikeAPI.class);
        List<FeedType> fts = new ArrayList<>();
        fts.add(FeedType.VIDEO);
        fts.add(FeedType.IMAGE);

        // Requested on the IO scheduler and observed on the main thread, so the adapter and
        // listener are changed on the UI thread.
        Subscription folderAddSubscription = likeAPI.whichPinUserLike(userId, pg, fts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<PinVo>>() {
                    @Override
                    public void onSuccess(List<PinVo> pins) {
                        if(pins!=null && pins.size()>=0){
                            // Example: a refresh resets the listener and replaces the pins, even
                            // with an empty list; a later page of 0 pins disables scrolling; a
                            // page of 12 pins is appended.
                            if (refresh) {
                                scrollListener.reset();
                                adapter.setPins(pins);
                            }else if(!refresh && pins.size()==0){
                                scrollListener.setScrollEnabled(false);
                            }else if(!refresh && pins.size()>0){
                                adapter.addPins(pins);
                            }
                        }
                    }
                });
        addSubscription(folderAddSubscription);
    }

}
