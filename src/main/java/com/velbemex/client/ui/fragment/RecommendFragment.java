/*
 * Shows a single-column feed of pins beneath a home header carousel, a sliding carousel and
 * today's live broadcast, all held by RecommendPinAdapter. onCreateView wires the RecyclerView,
 * the endless scroll listener and pull-to-refresh, then starts loadCarousels and loadPins(0, ...,
 * true). Later pages come from the scroll listener, which calls loadPins with refresh false. Each
 * request runs on the IO scheduler, is observed on the main thread and is registered through
 * addSubscription before it changes the adapter. While the fragment is registered on EventBus, its
 * onEvent overloads patch single pins or re-sync like and follow flags across the loaded list.
 */
package com.velbemex.client.ui.fragment;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.adapter.RecommendPinAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.BroadcastAPI;
import com.velbemex.client.api.CarouselAPI;
import com.velbemex.client.api.PinAPI;
import com.velbemex.client.event.FeedDeletedEvent;
import com.velbemex.client.event.FollowEvent;
import com.velbemex.client.event.LikeChangedEvent;
import com.velbemex.client.event.LikeEvent;
import com.velbemex.client.event.PinAddedEvent;
import com.velbemex.client.event.PinChangedEvent;
import com.velbemex.client.event.PinUpdateEvent;
import com.velbemex.client.event.UnfollowEvent;
import com.velbemex.client.entity.BroadcastVo;
import com.velbemex.client.entity.CarouselType;
import com.velbemex.client.entity.CarouselUsage;
import com.velbemex.client.entity.CarouselVo;
import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.PinVo;
import com.velbemex.client.listener.EndlessScrollListener2;
import com.velbemex.client.ui.VerticalSwipeRefreshLayout;
import com.velbemex.client.ui.fragment.baseFragment.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendFragment extends BaseFragment {

    @BindView(R.id.fragment_recommend_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_recommend_swipe_layout)
    VerticalSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fragment_recommend_btn_toTop)
    ImageView toTopButton;

    /**
     * Created in onCreateView and passed to every loadPins call, so a refresh can reset its paging
     * and an empty page can stop further load-more calls.
     */
    private EndlessScrollListener2 scrollListener;

    private RecommendPinAdapter pinAdapter;

    private String title;

    private Unbinder unbinder;
    private int page;

    public RecommendFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle, or getArguments() returns null
        // and this line throws; a missing "page" key gives 0.
        page = getArguments().getInt("page", 0);
        title = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_recommend, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so the onEvent handlers run only
        // while the view and adapter exist.
        EventBus.getDefault().register(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        DisplayMetrics metrics = new DisplayMetrics();
        // The full display width in pixels is read through the hosting activity's window manager
        // and handed to the adapter.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int margin = getResources().getDimensionPixelSize(R.dimen.tiny_spacing);
        pinAdapter = new RecommendPinAdapter(rootView.getContext(), width, false, Glide.with(getActivity()));
        // A span count of 1 in vertical orientation gives a single column; GAP_HANDLING_NONE stops
        // the manager from moving items between spans to close gaps.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });

        // The listener calls onLoadMore with the next page number, which is sent to loadPins with
        // refresh false so the results are appended; onHide and onShow toggle the back-to-top
        // button as the list scrolls.
        scrollListener = new EndlessScrollListener2(layoutManager, swipeRefreshLayout, true) {
            @Override
            public void onLoadMore(int page) {
                loadPins(page, this, false);
            }

            @Override
            public void onNoMoreData() {
                return;
            }

            @Override
            public void onHide() {
                toTopButton.setVisibility(View.GONE);
            }

            @Override
            public void onShow() {
                toTopButton.setVisibility(View.VISIBLE);
            }
        };

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(pinAdapter);
        recyclerView.addOnScrollListener(scrollListener);

        // Both loads start together, and their responses may arrive in either order; each one
        // updates its own part of the adapter.
        loadCarousels();
        loadPins(0, scrollListener, true);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCarousels();
                loadPins(0, scrollListener, true);
                // The spinner is cleared as soon as the requests are issued, not when their
                // responses arrive.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return rootView;
    }

    /**
     * Sends three independent requests, each filling a different part of the adapter: IMAGE and
     * VIDEO feeds with eight carousel types for HOME and HOME_SLIDING, plus today's broadcasts. A
     * failed request goes to ErrorHandlingSubscriber and leaves the other two untouched.
     */
    private void loadCarousels() {
        CarouselAPI carouselAPI = ApiClient.getRetrofit().create(CarouselAPI.class);
        List<FeedType> feedTypes = new ArrayList<>();
        feedTypes.add(FeedType.IMAGE);
        feedTypes.add(FeedType.VIDEO);
        List<CarouselType> carouselTypes = new ArrayList<>();
        carouselTypes.add(CarouselType.FEED);
        carouselTypes.add(CarouselType.FOLDER);
        carouselTypes.add(CarouselType.URL);
        carouselTypes.add(CarouselType.PRODUCT);
        carouselTypes.add(CarouselType.LESSON);
        carouselTypes.add(CarouselType.BROADCAST);
        carouselTypes.add(CarouselType.COURSE);
        carouselTypes.add(CarouselType.COURSE_LESSON);

        //首页头部轮播图
        addSubscription(carouselAPI.findValidNow(CarouselUsage.HOME, feedTypes, carouselTypes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<CarouselVo>>() {
                    @Override
                    public void onNext(List<CarouselVo> carouselVos) {
                        // Replacing the header is followed by a full redraw; the sliding-carousel
                        // and broadcast setters below are not followed by any notify call here.
                        pinAdapter.setHeader(carouselVos);
                        pinAdapter.notifyDataSetChanged();
                    }
                }));

        //首页滑动轮播图
        addSubscription(carouselAPI.findValidNow(CarouselUsage.HOME_SLIDING, feedTypes, carouselTypes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<CarouselVo>>() {
                    @Override
                    public void onNext(List<CarouselVo> carouselVos) {
                        // An empty list is turned into null, so the adapter gets the same value
                        // for "no sliding carousel" whether the response is null or [].
                        if (carouselVos == null || carouselVos.size() <= 0) {
                            pinAdapter.setCarousels(((List<CarouselVo>) null));
                        } else {
                            pinAdapter.setCarousels(carouselVos);
                        }
                    }
                }));

        //首页今日直播
        addSubscription(ApiClient.getRetrofit().create(BroadcastAPI.class)
                .findLiveToday()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<BroadcastVo>>() {
                    @Override
                    public void onNext(List<BroadcastVo> broadcastVos) {
                        // Only the first broadcast returned is shown; a null or empty list clears
                        // it by passing null.
                        if (broadcastVos == null || broadcastVos.size() <= 0) {
                            pinAdapter.setBroadcastVo((BroadcastVo)null);
                        } else {
                            pinAdapter.setBroadcastVo(broadcastVos.get(0));
                        }
                    }
                }));
    }

    /**
     * Requests one page of IMAGE and VIDEO pins. When refresh is true, the listener's paging is
     * reset and the adapter's pins are replaced, even by an empty list. When refresh is false, an
     * empty page turns off load-more and a non-empty page is appended. A null response changes
     * nothing.
     */
    private void loadPins(int page, final EndlessScrollListener2 endlessListener, final boolean refresh) {
        PinAPI pinAPI = ApiClient.getRetrofit().create(PinAPI.class);
        List<FeedType> types = new ArrayList<>();
        types.add(FeedType.IMAGE);
        types.add(FeedType.VIDEO);
        addSubscription(pinAPI.loadHomePage(page, types)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<PinVo>>() {
                    @Override
                    public void onNext(List<PinVo> pinVoList) {
                        if (pinVoList != null && pinVoList.size() >= 0) {
                            if (refresh) {
                                //当是刷新的动作
                                endlessListener.reset();
                                // The reset happens before the replacement, so the next
                                // scroll-triggered load counts pages again from this fresh first
                                // page.
                                pinAdapter.replacePins(pinVoList);
                            } else if (!refresh && pinVoList.size() == 0) {
                                endlessListener.setLoadMoreEnabled(false);
                            } else if (!refresh && pinVoList.size() > 0) {
                                //不是下拉刷新，则是加载更多，这个时候将数据更新到list中
                                pinAdapter.appendPins(pinVoList);
                            }
                        }
                    }
                }));
    }

    /**
     * 发布pin回调
     */
    public void onEvent(PinAddedEvent event) {
        // EventBus picks the onEvent overload that matches the posted event's class; each handler
        // below acts on one pin, found by its id.
        pinAdapter.refreshPin(event.getId(), true);
    }

    /**
     * 删除pin回调
     */
    public void onEvent(FeedDeletedEvent event) {
        pinAdapter.removePin(Long.valueOf(event.getId()));
    }

    /**
     * 关注事件回调
     */
    public void onEvent(FollowEvent event) {
        pinAdapter.refreshPin(Long.valueOf(event.getId()), true);
    }

    public void onEvent(PinChangedEvent event) {
        pinAdapter.refreshPin(Long.valueOf(event.getId()), true);
    }

    public void onEvent(LikeEvent event) {
        pinAdapter.refreshPin(Long.valueOf(event.getId()), true);
    }

    public void onEvent(UnfollowEvent event) {
        // An UnfollowEvent calls updateLike, not updateFollow, for the pin with that id.
        pinAdapter.updateLike(Long.valueOf(event.getId()));
    }

    /**
     * Re-syncs like and follow flags for every loaded pin with a single request: the distinct feed
     * ids and user ids are collected, sent together, and each pin whose id comes back is marked
     * true. Flags are only ever set here, never cleared. For example, three pins by one user
     * across two feeds give feedSets of size 2 and userSets of size 1.
     */
    public void onEvent(LikeChangedEvent event) {
        //用来刷新所有可见feed的like和follow状态

        Set<Long> feedSets = new HashSet<Long>();
        Set<Long> userSets = new HashSet<Long>();
        for (PinVo pinVo: pinAdapter.getPins()) {
            if (!feedSets.contains(pinVo.getFeedId()))
                feedSets.add(pinVo.getFeedId());
            if (!userSets.contains(pinVo.getUserId()))
                userSets.add(pinVo.getUserId());
        }

        PinAPI pinAPI = ApiClient.getRetrofit().create(PinAPI.class);
        // No request is made when the adapter holds no pins, because both sets are then empty.
        if (feedSets.size() > 0 && userSets.size() > 0) {
            addSubscription(pinAPI.fetchLikeAndFollow(new ArrayList<Long>(feedSets), new ArrayList<Long>(userSets))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<Map<String, Set<Long>>>() {
                        @Override
                        public void onNext(Map<String, Set<Long>> longListMap) {
                            // The response is expected to contain both keys: "like" is matched
                            // against feed ids and "follow" against user ids.
                            Set<Long> likes = longListMap.get("like");
                            Set<Long> follows = longListMap.get("follow");
                            for (PinVo pinVo: pinAdapter.getPins()) {
                                if (likes.contains(pinVo.getFeedId())) {
                                    pinVo.setLike(true);
                                }
                                if (follows.contains(pinVo.getUserId())) {
                                    pinVo.setFollow(true);
                                }
                            }
                            // A single full redraw is done after all the flags have been updated.
                            pinAdapter.notifyDataSetChanged();
                        }
                    }));
        }
    }

    /**
     * 更新关注按钮的时间回调
     */
    public void onEvent(PinUpdateEvent event) {
        // PinUpdateEvent carries both the pin id and the user id that updateFollow needs.
        pinAdapter.updateFollow(event.getPinId(), event.getUserId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, and unregistering afterwards stops later events from
        // reaching an adapter whose views are gone.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
