/*
 * Shows a two-column grid of the newest image and video pins on BaseV4Fragment, with
 * pull-to-refresh and scroll-triggered loading of older pins. onCreateView binds the views,
 * registers with EventBus, sets up the banner animations, the adapter and a
 * GridEndlessScrollListener, then starts a refresh. loadPins either replaces the list and counts
 * the new pins against lastId for an animated banner, or appends older pins using the last item's
 * creation date as a cursor. newInstance stores a page number and a title in the arguments, and
 * the EventBus handlers refresh or remove single pins by id.
 */
package com.velbemex.client.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ConvertUtils;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AnimationListenerAdapter;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.adapter.LatestPinterestAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.PinAPI;
import com.velbemex.client.decoration.SpanItemDecoration;
import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.event.CommentEvent;
import com.velbemex.client.event.FolderDataEvent;
import com.velbemex.client.event.LikeUpdateEvent;
import com.velbemex.client.event.PinFavoriteEvent;
import com.velbemex.client.event.PinRemovedEvent;
import com.velbemex.client.listener.GridEndlessScrollListener;
import com.velbemex.client.ui.VerticalSwipeRefreshLayout;
import com.velbemex.client.ui.fragment.baseFragment.BaseV4Fragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LatestV4Fragment extends BaseV4Fragment {
    private Unbinder unbinder;

    @BindView(R.id.fragment_home_latest_refresh)
    VerticalSwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.fragment_home_latest_list)
    RecyclerView recyclerView;

    @BindView(R.id.fragment_home_to_top)
    ImageView toTopButton;

    @BindView(R.id.fragment_latest_refresh_count)
    TextView refreshCount;

    private GridEndlessScrollListener scrollListener;

    /**
     * Id of the newest pin from the previous refresh; it is null until the first refresh succeeds,
     * and while it is null no count banner is shown.
     */
    private Long lastId;

    private LatestPinterestAdapter adapter;

    /**
     * Scales the banner's height from 0 to 1 while keeping its width.
     */
    private ScaleAnimation scaleAnimation;

    /**
     * Fades the banner from opaque to transparent after its display delay.
     */
    private AlphaAnimation alphaAnimation;

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_home_latest, container, false);
        // Binding comes first because every later line uses the bound views; the Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, contentView);
        // Registration lets the onEvent handlers run, and it is undone in onDestroyView.
        EventBus.getDefault().register(this);
        // Reset for each new view, so the first load on a recreated view shows no banner.
        lastId = null;
        /**
         * 缩放效果：第1，2个参数表示在 x轴方向从 1倍到 1倍；第3，4个参数表示：
         * y轴方向由 0倍到 1倍；
         */
        scaleAnimation = new ScaleAnimation(1f, 1f, 0f, 1f);
        scaleAnimation.setDuration(500);
        // Keeps the banner at full height after the 500 ms scale.
        scaleAnimation.setFillAfter(true);

        alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(1000);
        // Keeps the banner invisible once the 1000 ms fade finishes.
        alphaAnimation.setFillAfter(true);

        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);

        // The adapter gets the real screen width less 35 dp; at a density of 3 on a 1080 px screen
        // that is 975 px.
        adapter = new LatestPinterestAdapter(ScreenUtil.getRealScreenWidth() - ScreenUtil.dpToPx(35));
        final GridLayoutManager manager = new GridLayoutManager(activity, 2);
        toTopButton.setOnClickListener(v -> recyclerView.scrollToPosition(0));
        // Besides loading more, the listener toggles the to-top button; loadPage does nothing, so
        // paging goes only through loadMore.
        scrollListener = new GridEndlessScrollListener(manager, swipeRefreshLayout, false) {
            @Override
            public void onNotAtTop() {
                toTopButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAtTop() {
                toTopButton.setVisibility(View.GONE);
            }

            @Override
            public void loadMore() {
                // Hands over this listener so that an empty page can disable further loading.
                loadPins(this, false);
            }

            @Override
            public void loadPage(int page) {

            }
        };
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        // Same decoration as the other feed but with 8, 4 and 4 dp instead of 6, 15 and 15 dp.
        recyclerView.addItemDecoration(new SpanItemDecoration(ConvertUtils.dp2px(8.0F), ConvertUtils.dp2px(4.0F), ConvertUtils.dp2px(4.0F)));

        loadPins(scrollListener, true);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            loadPins(scrollListener, true);
            // Stops the spinner at once; the request is still running when loadPins returns.
            swipeRefreshLayout.setRefreshing(false);
        });
        return contentView;
    }

    /**
     * 加载瀑布流内容，两种模式分别是下拉刷新和懒加载两种
     * 用一个 lastId 进行跟踪
     *
     * @param scrollListener - 配合排布器设置懒加载
     * @param refresh        - 设置刷新放大模式还是增量加载
     */
    private void loadPins(final GridEndlessScrollListener scrollListener, final boolean refresh) {
        PinAPI pinAPI = ApiClient.getRetrofit().create(PinAPI.class);
        Date lastCreateDate = null;
        // A refresh always asks from the top (null date); load-more uses the oldest pin shown,
        // which is the adapter's last item.
        if (adapter.getItemCount() > 0 && !refresh) {
            lastCreateDate = adapter.getItem(adapter.getItemCount() - 1).getCreateDate();
        }
        List<FeedType> types = new ArrayList<>();
        types.add(FeedType.IMAGE);
        types.add(FeedType.VIDEO);
        // The date, possibly null, is turned into the string parameter the API call takes.
        String dataTime = AppUtils.formatDateTime(lastCreateDate);
        // Fetches on the io scheduler and handles the result on the main thread; errors go to
        // ErrorHandlingSubscriber, since only onSuccess is overridden here.
        addSubscription(pinAPI.loadByCreateDateDesc(dataTime, types).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<List<PinVo>>() {
            @Override
            public void onSuccess(List<PinVo> pins) {
                if (pins == null || pins.size() < 0) {
                    return;
                }
                if (refresh) {
                    // Resets the listener's paging state before the list is swapped out.
                    scrollListener.reset();
                    adapter.setPins(pins);
                    if (lastId != null) {
                        boolean hasUpdate = false;
                        int newCount = 0;
                        // newCount is the index of the old top pin. With ids [9, 8, 7] and lastId
                        // 8, newCount is 1 and the banner shows 1. If the pin is not found, the
                        // banner shows the full list size.
                        for (int i = 0; i < pins.size(); i++) {
                            if (pins.get(i).getId().equals(lastId)) {
                                hasUpdate = true;
                                newCount = i;
                                break;
                            }
                        }
                        if (hasUpdate && newCount != 0) {
                            LatestV4Fragment.this.refreshCount.setText(getString(R.string.refresh_count_alert, newCount));
                        } else if (!hasUpdate) {
                            LatestV4Fragment.this.refreshCount.setText(getString(R.string.refresh_count_alert, pins.size()));
                        }
                        // The banner is skipped when the old top pin is still first, because
                        // nothing new arrived.
                        if (newCount != 0 || !hasUpdate) {
                            // The banner appears after 1 s, scales in over 0.5 s, stays for 3 s,
                            // then fades out over 1 s.
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //更新提示消息

                                    ViewUtils.showView(refreshCount);
                                    // This task can outlive the view; refreshCount is null after
                                    // unbinding.
                                    if (refreshCount != null) {
                                        refreshCount.startAnimation(scaleAnimation);
                                    }
                                    scaleAnimation.setAnimationListener(new AnimationListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            recyclerView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The view may have been unbound during the 3 s
                                                    // wait.
                                                    if (refreshCount == null) {
                                                        return;
                                                    }
                                                    refreshCount.startAnimation(alphaAnimation);
                                                }
                                            }, 3000);
                                        }
                                    });
                                }
                            }, 1000);
                        }
                    }
                    // Stored after the count, ready for the next refresh's comparison.
                    if (!pins.isEmpty()) {
                        lastId = pins.get(0).getId();
                    }
                } else {
                    // No older pins means the feed is exhausted, so scroll-triggered loading stops
                    // until a refresh.
                    if (pins.size() == 0)
                        scrollListener.setScrollEnabled(false);
                    else
                        adapter.appendPins(pins);
                }
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which the pending banner tasks check before animating.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(LikeUpdateEvent event) {
        event.getPinId();
        throw null;
    }

    public void onEvent(CommentEvent event) {
        // Redraws the commented pin by its id.
        adapter.refreshPin(event.getPinId());
    }

    public void onEvent(PinRemovedEvent event) {
        adapter.removePin(event.getPinId());
    }

    /**
     * Builds the fragment with its page number and title stored in the arguments Bundle under
     * "page" and "title".
     */
    public static LatestV4Fragment newInstance(int page, String title) {
        LatestV4Fragment fragment = new LatestV4Fragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public void onEvent(FolderDataEvent event) {
        // Folder and favorite changes both make the adapter refresh the affected pin.
        adapter.refreshPin(event.getPinId());
    }

    public void onEvent(PinFavoriteEvent event) {
        adapter.refreshPin(event.getPinId());
    }
}
