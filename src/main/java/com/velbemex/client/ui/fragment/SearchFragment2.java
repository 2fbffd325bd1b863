/*
 * Runs a discovery page with three parts: a row of four ranked user avatars, a horizontal list of
 * hot topics, and search page item views inserted after the parent layout's first eight children.
 * onCreateView inflates and binds the view and sets pendingLoad. The next onResume then sets up
 * the views, starts the three remote loads and attaches listeners, and clears the flag so later
 * resumes skip all of this. Each load either shows cached data from CacheManager first or falls
 * back to it on error, and fresh results are written back to the cache. Pull to refresh repeats
 * only the remote loads, and EventBus feed clicks are received from onCreateView until
 * onDestroyView.
 */
package com.velbemex.client.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.CacheManager;
import com.velbemex.client.Utils.ClickUtils;
import com.velbemex.client.Utils.HomeFeedHelper;
import com.velbemex.client.Utils.AnalyticsUtils;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.api.TagRepository;
import com.velbemex.client.api.FeedRepository;
import com.velbemex.client.api.UserRepository;
import com.velbemex.client.adapter.Search2HotTopicAdapter;
import com.velbemex.client.event.FeedClickEvent;
import com.velbemex.client.entity.HomeFeedSearchPageVo;
import com.velbemex.client.entity.HomeFeedVo;
import com.velbemex.client.entity.PopUserDataVo;
import com.velbemex.client.entity.TagTreeVo;
import com.velbemex.client.entity.UserBasicInfo;
import com.velbemex.client.entity.UserPublishStatsVo;
import com.velbemex.client.ui.VerticalSwipeRefreshLayout;
import com.velbemex.client.ui.activity.UserActivity;
import com.velbemex.client.ui.activity.UserRankActivity;
import com.velbemex.client.ui.component.UserRankAvatar;
import com.velbemex.client.ui.fragment.baseFragment.BaseFragment;
import com.velbemex.client.widget.Search2BigItemView;
import kt.widget.decoration.GridSpacingDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import kt.search.ui.act.KtSearchResultAct;

public class SearchFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so it is computed once when the class loads and is not updated later. For a 1080 px
     * wide screen, 2160 / 13 gives 166 in integer division, and the height below becomes 166 * 142
     * / 108 = 218.
     */
    private static final int avatarSize =  2 * ScreenUtil.getScreenWidth() / 13;
    private static final int avatarHeight =  avatarSize * 142 / 108;

    @BindView(R.id.search2_swipeRefreshLayout)
    VerticalSwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.search2_hot_topic_recyclerview)
    RecyclerView mHotTopicRecyclerView;

    @BindView(R.id.get_more_hot_topic)
    TextView mGetMoreHotTopic;

    @BindView(R.id.get_more_rank)
    TextView mGetMoreRank;

    @BindView(R.id.search2_parent)
    LinearLayout mSearch2Parent;

    @BindView(R.id.rank_user_parent)
    LinearLayout mRankUserParent;

    @BindView(R.id.first_rank_user)
    UserRankAvatar mFirstRankUser;

    @BindView(R.id.second_rank_user)
    UserRankAvatar mSecondRankUser;

    @BindView(R.id.third_rank_user)
    UserRankAvatar mThirdRankUser;

    @BindView(R.id.forth_rank_user)
    UserRankAvatar mForthRankUser;

    View rootView;
    private Unbinder unbinder;

    private ArrayList<UserRankAvatar> rankAvatars;
    private Search2HotTopicAdapter hotTopicAdapter;

    /**
     * True from onCreateView until the first onResume has populated that view.
     */
    private boolean pendingLoad = true;
    /**
     * Number of search item views added last time, so removeSearchItems can remove exactly that
     * block.
     */
    private int searchItemCount = 0;


    /**
     * EventBus handler for feed clicks. The feed is passed to FeedRepository before it is opened,
     * and events that are null or carry no feed are ignored.
     */
    public void onEvent(FeedClickEvent event) {
        if (null != event && null != event.feed) {
            HomeFeedVo feedVo = event.feed;
            FeedRepository.updateFeed(feedVo);
            HomeFeedHelper.openFeed(feedVo, context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search2, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reset on every new view so a recreated view is filled again on its next resume.
        pendingLoad = true;
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (pendingLoad) {

            loadData();

            loadRemoteData();

            // Must follow loadData, because the listeners use rankAvatars and hotTopicAdapter,
            // which loadData creates.
            bindListeners();

            pendingLoad =false;
        }
    }

    private void loadData() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_red);
        setupRankUsers();

        setupHotTopicList();
    }

    /**
     * The adapter is created once per fragment instance and reused across recreated views. An
     * existing GridLayoutManager is kept; anything else is replaced with a one-row horizontal
     * grid.
     */
    private void setupHotTopicList() {
        if (null == hotTopicAdapter) {
            hotTopicAdapter = new Search2HotTopicAdapter(context);
        }
        mHotTopicRecyclerView.setAdapter(hotTopicAdapter);
        RecyclerView.LayoutManager layoutManager = mHotTopicRecyclerView.getLayoutManager();
        if (null == layoutManager || !(layoutManager instanceof GridLayoutManager)) {
            layoutManager = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
        }
        mHotTopicRecyclerView.addItemDecoration(new GridSpacingDecoration());
        mHotTopicRecyclerView.setLayoutManager(layoutManager);
    }

    private void setupRankUsers() {
        collectRankAvatars();
        layoutRankAvatars();
    }

    private void loadRemoteData() {
        loadTags();

        loadPopUsers();

        loadSearchPages();
    }

    private void loadSearchPages() {
        // On error, the subscriber's own handling runs first and then the cached pages are shown
        // instead.
        FeedRepository.getSearchPages(new ErrorHandlingSubscriber<List<HomeFeedSearchPageVo>>() {
            @Override
            public void onSuccess(List<HomeFeedSearchPageVo> feedSearchPageVos) {
                showSearchPages(feedSearchPageVos);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showSearchPages(CacheManager.getCachedSearchPages());
            }
        });
    }

    /**
     * Returns early if the view is unbound or the list is null or empty, so the current items stay
     * on screen. New items are inserted from index 8, after the fixed children. For example, three
     * pages go to indices 8, 9 and 10, which requires the parent to already hold at least eight
     * children.
     */
    private void showSearchPages(List<HomeFeedSearchPageVo> datalist) {
        if (null == mSearch2Parent || null == datalist || datalist.size() <= 0) {
            return;
        }
        removeSearchItems();
        final int mMaxCount = 8;
        // Recorded before inserting, so the next removeSearchItems removes this many views.
        searchItemCount = datalist.size();
        int childCount = mMaxCount;
        for (int i = 0; i < datalist.size(); i++) {
            Search2BigItemView item = new Search2BigItemView(context);
            item.setData(datalist.get(i));
            mSearch2Parent.addView(item, childCount);
            childCount ++;
        }
        CacheManager.cacheSearchPages(datalist);
    }

    /**
     * Removes the block added last time only if the parent still holds at least 8 +
     * searchItemCount children. For example, with 3 items and 11 children it removes indices 8 to
     * 10. Any failure is logged to Crashlytics instead of being thrown.
     */
    private void removeSearchItems() {
        final int mMaxCount = 8;
        int childCount = mSearch2Parent.getChildCount();
        if (searchItemCount > 0 && childCount >= (mMaxCount + searchItemCount)) {
            try {
                mSearch2Parent.removeViews(mMaxCount, searchItemCount);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    private void loadTags() {
        // On error, the last cached topic list is shown instead.
        TagRepository.getTags(new ErrorHandlingSubscriber<List<TagTreeVo>>() {
            @Override
            public void onSuccess(List<TagTreeVo> tagTreeVos) {
                showHotTopics(tagTreeVos);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showCachedTopics();
            }
        });

    }

    private void loadPopUsers() {
        // Cached users are shown at once and then replaced if the request succeeds. A null result
        // is ignored, and errors get only the subscriber's default handling.
        showCachedPopUsers();
        UserRepository.getPopUsers(new ErrorHandlingSubscriber<PopUserDataVo>() {
            @Override
            public void onSuccess(PopUserDataVo popUserDataVo) {
                if (null != popUserDataVo) {
                    CacheManager.cachePopUsers(popUserDataVo);
                    showPopUsers(popUserDataVo);
                }
            }
        });
    }

    private void bindListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        ClickUtils.setOnClick(mGetMoreRank, () -> openRankList());
        bindRankAvatarClicks();
        ClickUtils.setOnClick(mGetMoreHotTopic, () -> {
            openSearchResult("discoveryTopicMore", "", "");
        });

        // The clicked topic is passed as the tag, with an empty search key.
        hotTopicAdapter.setOnTopicClickListener(topic -> openSearchResult("discoveryClickTopic", "", topic));
    }

    private void bindRankAvatarClicks() {
        for (UserRankAvatar rankAvatar : rankAvatars) {
            ClickUtils.setOnClick(rankAvatar, () -> {
                // The tag holds the user id set by bindRankUsers. A missing or non-Long tag
                // becomes 0, which openUserProfile does not open.
                Object tag = rankAvatar.getTag();
                openUserProfile(tag instanceof Long ? (Long) tag : 0L);
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets every bound view field to null, so code that runs after this must not rely on those
        // views.
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRefresh() {
        loadRemoteData();

        // The spinner is stopped as soon as loadRemoteData returns, without waiting for the
        // subscribers' callbacks.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Tracks the shared "searchPin" event plus the caller's event name, then opens the result
     * screen with the given key and tag.
     */
    private void openSearchResult(String analysEvevt, String key, String tag ) {
        AnalyticsUtils.trackEvent("searchPin");
        AnalyticsUtils.trackEvent(analysEvevt);
        KtSearchResultAct.Companion.start(context, key, tag);
    }

    private void openRankList() {
        AnalyticsUtils.trackEvent("discoveryRankUserMore");
        context.startActivity(new Intent(context, UserRankActivity.class));
    }

    /**
     * The argument must be non-null; both callers check this. A null or empty list hides the rank
     * row. A filled list only rebinds the avatars and does not make the row visible again.
     */
    public void showPopUsers(PopUserDataVo userDataVo) {
        List<UserPublishStatsVo> datalist = userDataVo.getStatsVos();
        if (null == datalist) {
            ViewUtils.hide(mRankUserParent);
        } else if (datalist.size() > 0) {
            bindRankUsers(datalist);
        } else {
            ViewUtils.hide(mRankUserParent);
        }
    }

    /**
     * Entries are matched to avatars by index. Entries beyond the four avatars are ignored, and
     * avatars without an entry keep their old tag and image. A null entry is skipped, and the user
     * id is set even when there is no user info to load an avatar from.
     */
    private void bindRankUsers(List<UserPublishStatsVo> dataList) {
        int mSize = rankAvatars.size();
        for (int i = 0; i < dataList.size(); i++) {
            if (i < mSize) {
                UserRankAvatar avatar = rankAvatars.get(i);
                UserPublishStatsVo statsVo = dataList.get(i);
                if (null != statsVo) {
                    avatar.setTag(statsVo.getUserId());
                    UserBasicInfo man = statsVo.getUserVo();
                    if (null != man) {
                        avatar.loadAvatar(man.getAvatar(), avatarSize);
                    }
                }
            }
        }
    }

    /**
     * Each avatar gets a left margin of half the avatar size (83 px for a size of 166). The cast
     * assumes each avatar's layout params are LinearLayout params.
     */
    private void layoutRankAvatars() {
        for(int i=0; i<rankAvatars.size(); i++) {
            UserRankAvatar avatar = rankAvatars.get(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) avatar.getLayoutParams();
            params.leftMargin = avatarSize / 2;
            avatar.setLayoutParams(params);
            avatar.setLayout(avatarSize, avatarHeight, i+1);//设置排名榜样式
        }
    }

    /**
     * The order here sets the ranking: index i gets rank i + 1 and the i-th user from the list.
     */
    private void collectRankAvatars() {
        rankAvatars = new ArrayList<>();
        rankAvatars.add(mFirstRankUser);
        rankAvatars.add(mSecondRankUser);
        rankAvatars.add(mThirdRankUser);
        rankAvatars.add(mForthRankUser);
    }

    private void showCachedPopUsers() {
        PopUserDataVo pop = CacheManager.getCachedPopUsers();
        if (null != pop) {
            showPopUsers(pop);
        }
    }

    /**
     * Ids of 0 or less only record the analytics event.
     */
    private void openUserProfile(long mTag) {
        AnalyticsUtils.trackEvent("discoveryRankUserAvatar");
        if (mTag > 0) {
            UserActivity.start(context, mTag);
        }
    }

    /**
     * Only the children of the second top-level node are shown. For a list [A, B, C] that is B's
     * children, and a list with fewer than two nodes is ignored.
     */
    public void showHotTopics(List<TagTreeVo> tagTreeVos) {
        if (null == tagTreeVos || tagTreeVos.size() <= 1) return;
        TagTreeVo topics = tagTreeVos.get(1);
        applyHotTopics(topics.getChildrens());
    }

    private void applyHotTopics(List<TagTreeVo> topics) {
        // A null or empty list leaves the current topics unchanged. Only this child list is
        // cached, and it is what showCachedTopics reads back.
        if (null == topics || topics.size() <= 0) return;
        hotTopicAdapter.setData(topics);
        CacheManager.cacheTags(topics);
    }

    private void showCachedTopics() {
        List<TagTreeVo> tags = CacheManager.getCachedTags();
        applyHotTopics(tags);
    }
}
