/*
 * Shows a single-column home feed in which one List<Object> holds an optional carousel list
 * followed by HomeFeedVo items, drawn by a sticky-header adapter that groups feeds by display day.
 * Carousels and feed pages load independently. The carousel response is cached in carouselVos and
 * put at index 0 once items exist, and each refreshing feed load rebuilds items with the cached
 * carousel in front. After a refresh, the id of the newest feed from the previous refresh, kept in
 * Hawk, is searched for in the new page to count the new feeds, and a delayed scale-then-fade
 * animation shows that count. Reaching the end of the list requests more pages, which are
 * appended.
 */
package com.velbemex.client.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.adapter.HomeComplexRecyclerViewAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.CarouselAPI;
import com.velbemex.client.api.HomeFeedAPI;
import com.velbemex.client.entity.CarouselType;
import com.velbemex.client.entity.CarouselUsage;
import com.velbemex.client.entity.CarouselVo;
import com.velbemex.client.entity.FeedType;
import com.velbemex.client.entity.HomeFeedVo;
import com.velbemex.client.listener.EndlessScrollListener;
import com.velbemex.client.ui.VerticalSwipeRefreshLayout;
import com.velbemex.client.ui.fragment.baseFragment.BaseFragment;
import com.orhanobut.hawk.Hawk;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendNewFragment extends BaseFragment {

    @BindView(R.id.fragment_recommend_refresh_count)
    TextView refreshCount;
    @BindView(R.id.fragment_recommend_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fragment_recommend_swipe_layout)
    VerticalSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fragment_recommend_btn_toTop)
    ImageView toTopButton;

    private Unbinder unbinder;

    private StickyDateAdapter adapter;
    /**
     * Holds either a List<CarouselVo> at index 0 followed by HomeFeedVo objects, or only
     * HomeFeedVo objects; after every change the adapter is given this same list.
     */
    private List<Object> items = new ArrayList<>();
    private EndlessScrollListener scrollListener;

    private ScaleAnimation scaleAnimation;
    private AlphaAnimation alphaAnimation;

    /**
     * Id of the first feed from the most recent non-empty refresh, mirrored under the Hawk key
     * "latestHomeFeedId"; it is null while nothing has been stored.
     */
    private Long latestFeedId;

    /**
     * The latest carousel response, kept so that each later refresh can put it back at the head of
     * items.
     */
    private List<CarouselVo> carouselVos;

    private final int alertShowDelay = 1 * 1000; //多久后开始弹出刷新信息
    private final int alertHideDelay = 3 * 1000; //-------隐藏
    private final int scaleDuration = 500;  //放大、缩小的时间
    private final int fadeDuration = 1000;  //淡出的时间

    public RecommendNewFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_recommend_new, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The cast assumes the stored value is a Long; when nothing is stored, the result is null.
        latestFeedId = (Long) Hawk.get("latestHomeFeedId");

        // Scales Y from 0 to 1 while X stays at 1, so the count label unrolls vertically over 500
        // ms. fillAfter keeps each animation's end state, so the label stays invisible after the
        // fade.
        scaleAnimation = new ScaleAnimation(1, 1, 0, 1);
        scaleAnimation.setDuration(scaleDuration);
        scaleAnimation.setFillAfter(true);
        alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(fadeDuration);
        alphaAnimation.setFillAfter(true);

        swipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        adapter = new StickyDateAdapter(rootView.getContext(), width, Glide.with(getActivity()), false);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);

        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });

        // onLoadMore receives the next page number and passes it to loadFeeds with refresh false,
        // so that page is appended; onHide and onShow toggle the back-to-top button.
        scrollListener = new EndlessScrollListener(layoutManager, swipeRefreshLayout, true) {
            @Override
            public void onLoadMore(int page) {
                loadFeeds(page, this, false);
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
        recyclerView.setAdapter(adapter);

        // The decoration draws headers from the adapter's getHeaderId and hasHeader. Its header
        // cache is invalidated only on full data changes, because the observer overrides only
        // onChanged.
        final StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(decoration);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                decoration.invalidateHeaders();
            }
        });

        recyclerView.addOnScrollListener(scrollListener);

        // The two responses race. If carousels arrive first, items is still empty, so they are
        // only cached and the feed refresh inserts them. If feeds arrive first, the carousel
        // callback inserts or replaces index 0.
        loadCarousels();
        loadFeeds(0, scrollListener, true);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCarousels();
                loadFeeds(0, scrollListener, true);
                // The spinner is cleared right after the requests are issued, before any response
                // arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        return rootView;
    }

    private void loadCarousels(){
        CarouselAPI carouselAPI = ApiClient.getRetrofit().create(CarouselAPI.class);
        List<FeedType> feedTypes = new ArrayList<>();
        feedTypes.add(FeedType.IMAGE);
        feedTypes.add(FeedType.VIDEO);
        List<CarouselType> types = new ArrayList<>();
        types.add(CarouselType.FEED);
        types.add(CarouselType.FOLDER);
        types.add(CarouselType.URL);
        types.add(CarouselType.PRODUCT);
        types.add(CarouselType.LESSON);
        types.add(CarouselType.BROADCAST);
        types.add(CarouselType.COURSE);
        types.add(CarouselType.COURSE_LESSON);
        addSubscription(carouselAPI.findValidNow(CarouselUsage.HOME, feedTypes, types)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<CarouselVo>>() {
                    @Override
                    public void onNext(List<CarouselVo> carouselVos) {
                        // The list is cached before the emptiness check, so it is kept even when
                        // no feeds have loaded yet.
                        RecommendNewFragment.this.carouselVos = carouselVos;
                        if (!items.isEmpty()) {
                            // Feeds are HomeFeedVo, so a List at index 0 can only be an earlier
                            // carousel list, and it is replaced in place. Otherwise the list is
                            // inserted, shifting every feed down by one: for example, [f1, f2]
                            // becomes [carousels, f1, f2] with notifyItemInserted(0).
                            if (items.get(0) instanceof List) {
                                items.set(0, carouselVos);
                                adapter.setItems(items);
                                adapter.notifyItemChanged(0);
                            } else {
                                items.add(0, carouselVos);
                                adapter.setItems(items);
                                adapter.notifyItemInserted(0);
                            }
                        }
                    }
                }));
    }

    /**
     * Requests one page of home feeds. When refresh is true, items is rebuilt, the new-feed count
     * alert is scheduled and the stored newest id is updated. When refresh is false, an empty page
     * disables load-more and a non-empty page is appended.
     */
    private void loadFeeds(int page, final EndlessScrollListener endlessListener, final boolean refresh){
        HomeFeedAPI homeFeedAPI = ApiClient.getRetrofit().create(HomeFeedAPI.class);
        addSubscription(homeFeedAPI.findValid(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<HomeFeedVo>>() {
                    @Override
                    public void onNext(List<HomeFeedVo> homeFeedVos) {
                        if (homeFeedVos != null && homeFeedVos.size() >= 0) {
                            if (refresh) {
                                //如果是刷新动作，就要重新设置
                                endlessListener.reset();
                                // A new list is built instead of clearing items; the cached
                                // carousels, when present, go first.
                                List<Object> feed = new ArrayList<>();
                                if (carouselVos != null) {
                                    feed.add(carouselVos);
                                }
                                feed.addAll(homeFeedVos);
                                items = feed;
                                //UI更新
                                adapter.setItems(items);
                                adapter.notifyDataSetChanged();
                                //动画展示
                                if (latestFeedId != null) {
                                    // Counts the feeds that are newer than the stored id. If it is
                                    // found at index 3, the alert shows 3. If it is found at index
                                    // 0, nothing is new and no alert is shown. If it is not found,
                                    // the whole page size is shown, for example 20.
                                    boolean foundFlag = false;
                                    int foundIndex = 0;
                                    for (int i=0; i<homeFeedVos.size(); i++) {
                                        if (homeFeedVos.get(i).getId().equals(latestFeedId)) {
                                            foundFlag = true;
                                            foundIndex = i;
                                            break;
                                        }
                                    }
                                    if (foundFlag && foundIndex != 0) {
                                        refreshCount.setText(getString(R.string.refresh_count_alert, foundIndex));
                                    } else if (!foundFlag) {
                                        refreshCount.setText(getString(R.string.refresh_count_alert, homeFeedVos.size()));
                                    }
                                    if ((foundFlag && foundIndex != 0) || !foundFlag)
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Handler() binds to the main looper, since this
                                                // callback runs on the main thread. After 1 s the
                                                // label is shown and scaled in; when scaling ends, a
                                                // further 3 s delay starts the 1 s fade. The null
                                                // checks skip the work if the views were unbound
                                                // during a delay.
                                                if (refreshCount != null) {
                                                    refreshCount.setVisibility(View.VISIBLE);
                                                    refreshCount.startAnimation(scaleAnimation);
                                                    // The listener is set on the shared scaleAnimation,
                                                    // so each scheduling replaces the previous listener.
                                                    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                                                        @Override
                                                        public void onAnimationStart(Animation animation) {
                                                        }
                                                        @Override
                                                        public void onAnimationEnd(Animation animation) {
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (refreshCount != null) {
                                                                        refreshCount.startAnimation(alphaAnimation);
                                                                    }
                                                                }
                                                            }, alertHideDelay);
                                                        }
                                                        @Override
                                                        public void onAnimationRepeat(Animation animation) {
                                                        }
                                                    });
                                                }
                                            }
                                        }, alertShowDelay);
                                } else {
                                    // With no stored id, every feed in the page is counted as new.
                                    refreshCount.setText(getString(R.string.refresh_count_alert, homeFeedVos.size()));
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (refreshCount != null) {
                                                refreshCount.setVisibility(View.VISIBLE);
                                                refreshCount.startAnimation(scaleAnimation);
                                                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                                                    @Override
                                                    public void onAnimationStart(Animation animation) {
                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation animation) {
                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (refreshCount != null) {
                                                                    refreshCount.startAnimation(alphaAnimation);
                                                                }
                                                            }
                                                        }, alertHideDelay);
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation animation) {
                                                    }
                                                });
                                            }
                                        }
                                    }, alertShowDelay);
                                }
                                // The stored id is only updated when the refresh returned at least
                                // one feed.
                                if (!homeFeedVos.isEmpty()) {
                                    latestFeedId = homeFeedVos.get(0).getId();
                                    // Stored in Hawk, so the next refresh, even after the app
                                    // restarts, compares against this id.
                                    Hawk.put("latestHomeFeedId", latestFeedId);
                                }
                            } else if (!refresh && homeFeedVos.size() == 0) {
                                //已经到底了
                                endlessListener.setLoadMoreEnabled(false);
                            } else if (!refresh && homeFeedVos.size() > 0) {
                                //不是下拉刷新，则是加载更多，这个时候将数据更新到list中
                                int insertPosition = items.size();
                                // insertPosition is taken before addAll, so the inserted range
                                // starts at the first new row: for example, 21 items plus 10 feeds
                                // gives notifyItemRangeInserted(21, 10).
                                items.addAll(homeFeedVos);
                                adapter.setItems(items);
                                adapter.notifyItemRangeInserted(insertPosition, homeFeedVos.size());
                                // Logs the analytics event "loadMoreHomeLinear" once for each page
                                // appended.
                                MobclickAgent.onEvent(activity.getApplicationContext(), "loadMoreHomeLinear");
                            }
                        }
                    }
                }));
    }

    /**
     * Supplies sticky date headers by giving each feed row a header id based on its display date.
     */
    private class StickyDateAdapter extends HomeComplexRecyclerViewAdapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        public StickyDateAdapter(Context context, int width, com.bumptech.glide.RequestManager glideManager, boolean hideContentType) {
            super(context, width, glideManager, hideContentType);
        }

        @Override
        public long getHeaderId(int position) {
            // The first two positions never get a header. Every other position is cast to
            // HomeFeedVo, so any non-feed item must sit at position 0 or 1.
            if (position == 0 || position == 1) return -1;
            else {
                Date now = new Date();
                Date d = ((HomeFeedVo) getItem(position)).getDispDate();
                // Date.getDate returns the day of the month. A row whose day matches today's gets
                // -1, meaning no header; any other row uses its day as the id, for example 13 for
                // a feed from the 13th.
                if (d.getDate() == now.getDate())
                    return -1;
                return ((HomeFeedVo) getItem(position)).getDispDate().getDate();
            }
        }

        @Override
        public boolean hasHeader(int position) {
            // A header appears where the id is positive and differs from the row above. For
            // example, ids -1, -1, 14, 14, 13 at positions 0 to 4 put headers at positions 2 and
            // 4.
            return getHeaderId(position)>0 && position>0 && getHeaderId(position)!=getHeaderId(position-1);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_date_viewholder, parent, false);
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView)(holder.itemView);
            // Any exception from the cast or from formatting is swallowed, leaving the text as it
            // was before.
            try {
                textView.setText(AppUtils.formatDate(((HomeFeedVo)getItem(position)).getDispDate()));
            } catch (Exception e){}
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view bindings are released here; this fragment does not register on EventBus.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        // Restarts the slider's auto-cycling on each resume, but only when the adapter and its
        // slider exist; the adapter is null until onCreateView has run.
        super.onResume();
        //开始轮播
        if (adapter!=null && adapter.getSliderLayout()!= null)
            adapter.getSliderLayout().startAutoCycle();
    }
}
