/*
 * Builds a discovery screen with three shortcut headers, a row of the four top-ranked users, and
 * three two-column grids of subject tags, activities and materials. onCreateView inflates the
 * layout, binds views through ButterKnife and registers with EventBus. onViewCreated then wires
 * the search and back buttons before loadContent starts three requests, whose results are
 * delivered on the main thread. The popular-user, tag-tree and action requests each fill only
 * their own section, so they may finish in any order. Taps on headers, avatars and the "more"
 * links, and incoming KeywordEvents, each open another screen.
 */
package com.velbemex.client.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.image.ImageLoader;

import com.bumptech.glide.Glide;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppConstants;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.AnalyticsUtils;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ScreenUtil;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.adapter.ActivityListAdapter;
import com.velbemex.client.adapter.MaterialImageAdapter;
import com.velbemex.client.adapter.SubjectTagAdapter;
import com.velbemex.client.api.ActionAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.StatsAPI;
import com.velbemex.client.api.TagTreeAPI;
import com.velbemex.client.entity.ActionVo;
import com.velbemex.client.entity.PopUserDataVo;
import com.velbemex.client.entity.TagTreeVo;
import com.velbemex.client.entity.UserPublishStatsVo;
import com.velbemex.client.event.KeywordEvent;
import com.velbemex.client.ui.activity.ActivityListActivity;
import com.velbemex.client.ui.activity.SearchRecommendActivity;
import com.velbemex.client.ui.activity.UserActivity;
import com.velbemex.client.ui.activity.UserRankActivity;
import com.velbemex.client.ui.component.UserRankAvatar;
import com.velbemex.client.ui.fragment.baseFragment.BaseFragment;
import com.velbemex.client.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

import kt.beldario.activity.point.KtPointMallActivity;
import kt.beldario.activity.web.KtSimpleWebAct;
import kt.search.ui.act.KtSearchResultAct;

import rx.schedulers.Schedulers;

public class SearchFragment extends BaseFragment {
    /**
     * Caps on visible items per section: subjects and materials show at most four tag children,
     * and activities at most two.
     */
    private static int subjectMaxCount = 4;
    private static int activityMaxCount = 2;
    private static int materialMaxCount = 4;
    /**
     * An action list longer than this threshold is cut to activityMaxCount items, so the threshold
     * must stay at or above activityMaxCount or subList would run past the end. With both at 2,
     * five actions show the first two and two actions show both.
     */
    private static int activityThreshold = 2;
    @BindView(R.id.first_rank_user)
    UserRankAvatar firstRankUser;
    @BindView(R.id.second_rank_user)
    UserRankAvatar secondRankUser;
    @BindView(R.id.third_rank_user)
    UserRankAvatar thirdRankUser;
    @BindView(R.id.forth_rank_user)
    UserRankAvatar forthRankUser;
    private Unbinder unbinder;
    @BindView(R.id.search_btn)
    View searchBtn;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    /**
     * These adapters are created in loadContent before the tag-tree and action requests are
     * subscribed, so their callbacks find them set.
     */
    SubjectTagAdapter subjectAdapter;
    ActivityListAdapter activityAdapter;
    MaterialImageAdapter materialAdapter;
    /**
     * Copy of the last loaded tag tree: index 0 holds the activity categories, 1 the subjects and
     * 2 the materials.
     */
    private List<TagTreeVo> tagTrees;
    @BindView(R.id.search2_header_item1)
    LinearLayout mHeader1;
    @BindView(R.id.search2_header_item2)
    LinearLayout mHeader2;
    @BindView(R.id.search2_header_item3)
    LinearLayout mHeader3;

    @BindView(R.id.first_rank_user_name)
    TextView mFirstRankUserName;

    @BindView(R.id.second_rank_user_name)
    TextView mSecondRankUserName;

    @BindView(R.id.third_rank_user_name)
    TextView mThirdRankUserName;

    @BindView(R.id.forth_rank_user_name)
    TextView mForthRankUserName;

    @BindView(R.id.top_rank_layout)
    LinearLayout topRankLayout;

    @BindView(R.id.fragment_search_subject_recycler_view)
    RecyclerView subjectRecyclerView;
    @BindView(R.id.fragment_search_activity_recycler_view)
    RecyclerView activityRecyclerView;
    @BindView(R.id.fragment_search_material_recycler_view)
    RecyclerView materialRecyclerView;

    /**
     * Ids of five activity categories, picked from tag tree 0 by exact name; each stays null when
     * no child carries that name.
     */
    private Long environmentTagId;
    private Long activityTagId;
    private Long sportsGameTagId;
    private Long roleGameTagId;
    private Long groupActivityTagId;


    /**
     * Parallel to headerTitles and to the header views passed to setupHeaders, so index 0, 1 and 2
     * describe mHeader1, mHeader2 and mHeader3.
     */
    private Integer[] headerIcons = {
            R.drawable.search2_header_pocket_weidian, R.drawable.search2_header_point_mall, R.drawable.search2_header_reward_daily
    };

    private Integer[] headerTitles = {
            R.string.pocket_weidian, R.string.point_mall, R.string.reward_daily
    };

    /**
     * Sets up all three grids and fires the three content requests. It must run after ButterKnife
     * has bound the views, which is why onViewCreated calls it.
     */
    private void loadContent() {
        addSubscription(ApiClient.getRetrofit().create(StatsAPI.class).getPopUser().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<PopUserDataVo>() {
            @Override
            public void onSuccess(final PopUserDataVo vo) {
                // topRankLayout becomes null once the binding is cleared in onDestroyView, so a
                // response that arrives after the view is gone is dropped here.
                if (SearchFragment.this.topRankLayout != null) {
                    if (vo == null || vo.getStatsVos() == null || vo.getStatsVos().size() < 0) {
                        return;
                    }
                    SearchFragment.this.topRankLayout.setVisibility(View.VISIBLE);
                    // Avatar width is two thirteenths of the screen width, and i keeps a 142:108
                    // ratio to it. On a 1080-pixel-wide screen, size is 2160 / 13 = 166 after
                    // integer division, i is 166 * 142 / 108 = 218, and each avatar gets a left
                    // margin of 83.
                    int size = ScreenUtil.getRealScreenWidth() * 2 / 13;
                    int i = (size * 142) / 108;

                    LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) SearchFragment.this.firstRankUser.getLayoutParams();
                    lp1.leftMargin = size / 2;
                    LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) SearchFragment.this.secondRankUser.getLayoutParams();
                    lp2.leftMargin = size / 2;
                    LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) SearchFragment.this.thirdRankUser.getLayoutParams();
                    lp3.leftMargin = size / 2;
                    LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) SearchFragment.this.forthRankUser.getLayoutParams();
                    lp4.leftMargin = size / 2;

                    // Handing the modified params back to each avatar makes it apply the new left
                    // margin.
                    SearchFragment.this.firstRankUser.setLayoutParams(lp1);
                    SearchFragment.this.secondRankUser.setLayoutParams(lp2);
                    SearchFragment.this.thirdRankUser.setLayoutParams(lp3);
                    SearchFragment.this.forthRankUser.setLayoutParams(lp4);
                    // Slots fill from fourth down to first. A slot with no matching entry gets a
                    // null avatar and no click listener, so with two entries only the first and
                    // second avatars respond to taps.
                    if (vo.getStatsVos().size() >= 4) {
                        bindRankName(vo.getStatsVos().get(3), mForthRankUserName);
                        SearchFragment.this.forthRankUser.setSizeAndAvatar(size, i, vo.getStatsVos().get(3).getUserVo().getAvatar(), 4);
                        // The listener captures vo and this slot's list index, which openRankUser
                        // uses to look up the user id when tapped.
                        SearchFragment.this.forthRankUser.setOnClickListener(v -> {
                            MobclickAgent.onEvent(SearchFragment.this.activity.getApplicationContext(), "discoveryRankUserAvatar");
                            SearchFragment.this.openRankUser(vo, 3);
                        });
                    } else {
                        SearchFragment.this.forthRankUser.setSizeAndAvatar(size, i, null, 4);
                    }
                    if (vo.getStatsVos().size() >= 3) {
                        SearchFragment.this.thirdRankUser.setSizeAndAvatar(size, i, vo.getStatsVos().get(2).getUserVo().getAvatar(), 3);
                        bindRankName(vo.getStatsVos().get(2), mThirdRankUserName);
                        SearchFragment.this.thirdRankUser.setOnClickListener(v -> {
                            MobclickAgent.onEvent(SearchFragment.this.activity.getApplicationContext(), "discoveryRankUserAvatar");
                            SearchFragment.this.openRankUser(vo, 2);
                        });
                    } else {
                        SearchFragment.this.thirdRankUser.setSizeAndAvatar(size, i, null, 3);
                    }
                    if (vo.getStatsVos().size() >= 2) {
                        SearchFragment.this.secondRankUser.setSizeAndAvatar(size, i, vo.getStatsVos().get(1).getUserVo().getAvatar(), 2);
                        bindRankName(vo.getStatsVos().get(1), mSecondRankUserName);
                        SearchFragment.this.secondRankUser.setOnClickListener(v -> {
                            MobclickAgent.onEvent(SearchFragment.this.activity.getApplicationContext(), "discoveryRankUserAvatar");
                            SearchFragment.this.openRankUser(vo, 1);
                        });
                    } else {
                        SearchFragment.this.secondRankUser.setSizeAndAvatar(size, i, null, 2);
                    }
                    if (vo.getStatsVos().size() >= 1) {
                        SearchFragment.this.firstRankUser.setSizeAndAvatar(size, i, vo.getStatsVos().get(0).getUserVo().getAvatar(), 1);
                        bindRankName(vo.getStatsVos().get(0), mFirstRankUserName);
                        SearchFragment.this.firstRankUser.setOnClickListener(v -> {
                            MobclickAgent.onEvent(SearchFragment.this.activity.getApplicationContext(), "discoveryRankUserAvatar");
                            SearchFragment.this.openRankUser(vo, 0);
                        });
                    } else {
                        SearchFragment.this.firstRankUser.setSizeAndAvatar(size, i, null, 1);
                    }
                }
            }
        }));

        // Every grid uses two columns and auto-measure, so it sizes itself to its content, and
        // each has nested scrolling turned off.
        subjectAdapter = new SubjectTagAdapter(SearchFragment.this.activity, Glide.with(SearchFragment.this.getActivity()));
        // The width handed to the adapter is the screen width minus 13sp converted to pixels on
        // each side. For example, if 13sp converts to 39 pixels on a 1080-pixel screen, the width
        // is 1080 - 78 = 1002.
        subjectAdapter.setParentWidth(ScreenUtil.getRealScreenWidth() - AppUtils.sp2px(SearchFragment.this.activity, 13.0F) * 2);
        subjectRecyclerView.setAdapter(subjectAdapter);
        GridLayoutManager subjectGridLayoutManager = new GridLayoutManager(SearchFragment.this.activity, 2);
        subjectGridLayoutManager.setAutoMeasureEnabled(true);
        subjectRecyclerView.setLayoutManager(subjectGridLayoutManager);
        subjectRecyclerView.setNestedScrollingEnabled(false);

        activityAdapter = new ActivityListAdapter(SearchFragment.this.activity, Glide.with(SearchFragment.this.getActivity()));
        activityAdapter.setItemWidth(ScreenUtil.getRealScreenWidth() - AppUtils.sp2px(SearchFragment.this.activity, 13.0F) * 2);
        activityRecyclerView.setAdapter(activityAdapter);
        GridLayoutManager activityGridLayoutManager = new GridLayoutManager(SearchFragment.this.activity, 2);
        activityGridLayoutManager.setAutoMeasureEnabled(true);
        activityRecyclerView.setLayoutManager(activityGridLayoutManager);
        activityRecyclerView.setNestedScrollingEnabled(false);

        materialAdapter = new MaterialImageAdapter(SearchFragment.this.activity, Glide.with(SearchFragment.this.getActivity()));
        materialAdapter.setItemWidth(ScreenUtil.getRealScreenWidth() - AppUtils.sp2px(SearchFragment.this.activity, 13.0F) * 2);
        materialRecyclerView.setAdapter(materialAdapter);
        GridLayoutManager materialGridLayoutManager = new GridLayoutManager(SearchFragment.this.activity, 2);
        materialGridLayoutManager.setAutoMeasureEnabled(true);
        materialRecyclerView.setLayoutManager(materialGridLayoutManager);
        materialRecyclerView.setNestedScrollingEnabled(false);

        addSubscription(ApiClient.getRetrofit().create(TagTreeAPI.class).loadSearchTree()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<List<TagTreeVo>>() {
                    @Override
                    public void onSuccess(List<TagTreeVo> tagTreeVos) {
                        if (tagTreeVos != null) {
                            tagTrees = new ArrayList<>(tagTreeVos);
                            // The response must hold at least three trees or get(1) and get(2)
                            // throw. Each child list is capped with subList, so seven subject
                            // children show the first four and three children show all three.
                            List<TagTreeVo> subjectTags = tagTrees.get(1).getChildrens();
                            List<TagTreeVo> subjects = subjectTags.size() > subjectMaxCount ?
                                    subjectTags.subList(0, subjectMaxCount) : subjectTags;
                            subjectAdapter.setTags(subjects);
                            subjectAdapter.notifyDataSetChanged();

                            List<TagTreeVo> materialTags = tagTrees.get(2).getChildrens();
                            List<TagTreeVo> materials = materialTags.size() > materialMaxCount ?
                                    materialTags.subList(0, materialMaxCount) : materialTags;
                            materialAdapter.setMaterials(materials);
                            materialAdapter.notifyDataSetChanged();

                            // Walks the activity categories once and records the id for each of
                            // five fixed names. A name that appears twice keeps the later id, and
                            // every child's name must be non-null or equals would throw.
                            List<TagTreeVo> activityTags = tagTrees.get(0).getChildrens();
                            for (TagTreeVo vo : activityTags) {
                                if (vo.getName().equals("环境布置")) {
                                    environmentTagId = vo.getId();
                                } else if (vo.getName().equals("区角活动")) {
                                    activityTagId = vo.getId();
                                } else if (vo.getName().equals("运动游戏")) {
                                    sportsGameTagId = vo.getId();
                                } else if (vo.getName().equals("角色游戏")) {
                                    roleGameTagId = vo.getId();
                                } else if (vo.getName().equals("集体活动")) {
                                    groupActivityTagId = vo.getId();
                                }
                            }
                        }
                    }
                }));

        addSubscription(ApiClient.getRetrofit().create(ActionAPI.class).findHistoryAndInProgress(0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandlingSubscriber<List<ActionVo>>() {
            @Override
            public void onSuccess(List<ActionVo> actionVos) {
                if (actionVos != null) {
                    // Only this copy is cut and handed to the adapter, so the adapter holds the
                    // copy or a view of it rather than the response list.
                    List<ActionVo> actions = new ArrayList<>(actionVos);
                    actions = actionVos.size() > activityThreshold ?
                            actions.subList(0, activityMaxCount) : actions;
                    activityAdapter.setItems(actions);
                    activityAdapter.notifyDataSetChanged();
                }
            }
        }));
        // Header setup and click wiring do not wait for any request, so the shortcut row is ready
        // as soon as loadContent returns.
        setupHeaders(mHeader1, mHeader2, mHeader3);
        bindHeaderClicks();
    }

    // 第一个入口暂无点击行为
    private void onHeaderOneClick() {
    }

    private void openMall() {
        AnalyticsUtils.trackEvent("discoveryClickMall");
        Intent intent = new Intent(activity, KtPointMallActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the draw page address from AppConstants.testHost when testEnvironment is set and from
     * a fixed production host otherwise, then opens it in KtSimpleWebAct with a fixed title.
     */
    private void openLuckyDraw() {
        AnalyticsUtils.trackEvent("discoverylucky_draw");
        KtSimpleWebAct.Companion.start(activity, (AppConstants.testEnvironment ? AppConstants.testHost : "https://www.web.example") + "/1bPlus-web" + "/activity/latestLottery", "每日抽奖");
    }

    /**
     * Clicks go through ViewClickUtil's debounced listener. The order must match the icons and
     * titles set in setupHeaders: mHeader1 does nothing, mHeader2 opens the mall and mHeader3
     * opens the daily draw.
     */
    private void bindHeaderClicks() {
        ViewClickUtil.setOnDebouncedClickListener(mHeader1, this::onHeaderOneClick);
        ViewClickUtil.setOnDebouncedClickListener(mHeader2, this::openMall);
        ViewClickUtil.setOnDebouncedClickListener(mHeader3, this::openLuckyDraw);
    }

    @OnClick
    void clickGetMoreActivity() {
        MobclickAgent.onEvent(SearchFragment.this.activity.getApplicationContext(), "discoveryActivityMore");
        Intent intent = new Intent(SearchFragment.this.activity, ActivityListActivity.class);
        SearchFragment.this.activity.startActivity(intent);
    }

    @OnClick
    void clickGetMoreMaterial() {
        MobclickAgent.onEvent(SearchFragment.this.activity.getApplicationContext(), "discoveryMaterialMore");
        // Opens the search result screen with an empty keyword and an empty query type, the same
        // call that clickGetMoreSubject makes.
        openSearchResult("", "");
    }

    @OnClick
    void clickGetMoreSubject() {
        MobclickAgent.onEvent(SearchFragment.this.activity.getApplicationContext(), "discoveryTopicMore");
        openSearchResult("", "");
    }

    @OnClick
    void getMoreRank() {
        MobclickAgent.onEvent(SearchFragment.this.activity.getApplicationContext(), "discoveryRankUserMore");
        Intent intent = new Intent(SearchFragment.this.activity, UserRankActivity.class);
        SearchFragment.this.activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Inflate the layout for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // The returned Unbinder is kept for onDestroyView. Registering with EventBus here pairs
        // with unregistering there, so KeywordEvents arrive only while the view exists.
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field, which the topRankLayout check in the popular-user callback
        // relies on; a second unbind call throws.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到KeywordEvent时，用其关键词打开搜索结果页（KtSearchResultAct）
     */
    public void onEvent(KeywordEvent event) {
        // EventBus finds this method by its onEvent name and KeywordEvent parameter; the query
        // type is left empty.
        openSearchResult("", event.getKeyword());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The search button opens SearchRecommendActivity through ViewClickUtil's login-required
        // listener, which is also given the activity.
        ViewClickUtil.setOnLoginRequiredClickListener(searchBtn, activity, () -> {
            startActivity(new Intent(activity, SearchRecommendActivity.class));
        });

        titleBar.setBackClickListener(() -> {
            activity.onBackPressed();
        });
        // Runs after both listeners are set and after the ButterKnife binding in onCreateView, so
        // every view that loadContent touches is present.
        loadContent();
    }

    @Override
    protected void onFragmentShown() {
        super.onFragmentShown();
    }

    /**
     * Loads a drawable resource into the image view through ImageLoader, using the activity as
     * context.
     */
    protected void loadHeaderIcon(int icon, ImageView imageView) {
        ImageLoader.Companion.loadImageRes(activity, icon, imageView);
    }

    /**
     * KtSearchResultAct takes the keyword before the query type, the reverse of this method's
     * parameter order.
     */
    private void openSearchResult(String queryType, String keyword) {
        KtSearchResultAct.Companion.startSearch(activity, keyword, queryType);
    }

    /**
     * index is the position in vo's stats list, from 0 for the first-ranked user through 3 for the
     * fourth.
     */
    private void openRankUser(PopUserDataVo vo, int index) {
        UserActivity.start(SearchFragment.this.activity, vo.getStatsVos().get(index).getUserId());
    }

    /**
     * Header i takes headerIcons[i] and headerTitles[i], so at most three headers may be passed.
     * Each header layout must contain search2_header_iv and search2_header_tv, and the title is
     * set through AppUtils.setTextIfNotEmpty.
     */
    private void setupHeaders(LinearLayout... headers) {
        for (int i=0; i<headers.length; i++) {
            LinearLayout header = headers[i];
            ImageView headerIv = (ImageView) header.findViewById(R.id.search2_header_iv);
            TextView headerTv = (TextView) header.findViewById(R.id.search2_header_tv);
            loadHeaderIcon(headerIcons[i], headerIv);
            AppUtils.setTextIfNotEmpty(getResources().getString(headerTitles[i]), headerTv);
        }
    }


    private void bindRankName(UserPublishStatsVo userPublishStatsVo, TextView rankTv) {
    }

}
