/*
 * Drives a search screen with two tabs: the src tab (searchTab 0) and the user tab (searchTab 1).
 * onCreate binds the views and builds the recent, suggestion, hot-query and user-recommendation
 * lists, then starts their network loads. When online config allows, it also wires a debounced
 * autocomplete stream that switches between the normal layout and the suggestion list. On the src
 * tab a typed or tapped query goes through searchKeyword, which records it in a capped JSON
 * history in shared preferences before opening the result screen; on the user tab it opens the
 * user-search screen. The history is re-read on every onResume and on each
 * SearchHistoryChangedEvent.
 */
package com.velbemex.client.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnItemClick;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AnalyticsUtils;
import com.velbemex.client.Utils.AppPreferences;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ListViewHeightUtils;
import com.velbemex.client.adapter.HotQueryAdapter;
import com.velbemex.client.adapter.RecentQueryAdapter;
import com.velbemex.client.adapter.RecommendQueryAdapter;
import com.velbemex.client.adapter.UserRecommendAdapter;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.QueryAPI;
import com.velbemex.client.api.RecommendAPI;
import com.velbemex.client.entity.HotQueryVo;
import com.velbemex.client.entity.QueryType;
import com.velbemex.client.entity.UserRecommendVo;
import com.velbemex.client.event.SearchHistoryChangedEvent;
import com.velbemex.client.event.SearchQueryEvent;
import com.evtaza.jdkit_library.helper.KeyboardUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kt.search.ui.act.KtSearchResultAct;
import kt.widget.pop.KtSearchGuidePop;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class SearchRecommendActivity extends BaseActivity {
    @BindView(R.id.title)
    View title;
    @BindView(R.id.search_src_tab)
    RelativeLayout searchSrcTab;
    @BindView(R.id.search_user_tab)
    RelativeLayout searchUserTab;
    @BindView(R.id.search_src_button)
    ImageView searchSrcButton;
    @BindView(R.id.search_user_button)
    ImageView searchUserButton;
    @BindView(R.id.search_src_layout)
    LinearLayout searchSrcLayout;
    @BindView(R.id.search_user_layout)
    LinearLayout searchUserLayout;
    @BindView(R.id.recent_query_layout)
    LinearLayout recentQueryLayout;
    @BindView(R.id.search_normal_layout)
    LinearLayout searchNormalLayout;
    @BindView(R.id.search_recommend_layout)
    ObservableScrollView searchRecommendLayout;
    @BindView(R.id.search_recommend_listview)
    ListView searchRecommendListView;

    @BindView(R.id.fragment_search_recent_query_list)
    ListView recentQueryList;
    @BindView(R.id.fragment_search_hot_query_recycler_view)
    RecyclerView hotQuery;
    @BindView(R.id.fragment_search_recommend_user_recycler_view)
    RecyclerView userRecommend;

    private RecentQueryAdapter recentQueryAdapter;
    private HotQueryAdapter hotQueryAdapter;
    private UserRecommendAdapter userRecommendAdapter;
    /**
     * Starts empty and is only handed to the RecentQueryAdapter constructor; showRecentQueries
     * refills the list through the adapter's clear and addAll, not through this field.
     */
    private List<String> recentQueries = new ArrayList<>();

    @BindView(R.id.activity_search_recommend_input)
    public EditText searchInput;

    /**
     * Starts with an empty list; only the autocomplete stream in onCreate fills or clears it.
     */
    private RecommendQueryAdapter searchSuggestAdapter;

    /**
     * 0 selects the src tab and 1 the user tab; only the two tab listeners assign it. It decides
     * the icons and layout updateSearchTabs shows, the QueryType sent for autocomplete, and
     * whether a tapped suggestion or an IME search goes to searchKeyword or to openUserSearch.
     */
    private int searchTab = 0;

    @OnItemClick
    void clickRecentItem(AdapterView<?> parent, View view, int position, long id) {
        // Empty-string rows are ignored; any other row is cast to String, so the recent adapter
        // must hold only strings.
        if (!"".equals(parent.getItemAtPosition(position))) {
            String query = (String) parent.getItemAtPosition(position);
            // The third argument labels where the query came from for analytics; each entry point
            // passes its own label.
            AnalyticsUtils.trackEventWithQuery("searchPin", query, "最近搜索");
            searchKeyword(query, "");
        }
    }

    @OnItemClick
    void clickSearchRecommendItem(AdapterView<?> parent, View view, int position, long id) {
        // The same tapped suggestion is routed by the tab that is active at tap time. Tab 0 goes
        // through searchKeyword, so the query is saved to history; tab 1 opens the user search,
        // which saves nothing.
        if (searchTab == 0) {
            if (!"".equals(parent.getItemAtPosition(position))) {
                String query = (String) parent.getItemAtPosition(position);
                searchKeyword(query, "");
            }
        } else if (searchTab == 1) {
            if (!"".equals(parent.getItemAtPosition(position))) {
                String query = (String) parent.getItemAtPosition(position);
                openUserSearch(query);
            }
        }
    }

    private void openUserSearch(String query) {
        // Passes the query under the extra "query"; this path neither tracks analytics nor touches
        // the recent-query history.
        Intent intent = new Intent(this, UserFindActivity.class);
        intent.putExtra("query", query);
        startActivity(intent);
    }

    private void updateSearchTabs() {
        // Values other than 0 and 1 fall through and leave the icons and layouts unchanged.
        switch (searchTab) {
            case 0:
                searchSrcButton.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_search_src_red));
                searchUserButton.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_search_user));
                searchSrcLayout.setVisibility(View.VISIBLE);
                searchUserLayout.setVisibility(View.GONE);
                break;
            case 1:
                searchSrcButton.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_search_src));
                searchUserButton.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_search_user_red));
                searchSrcLayout.setVisibility(View.GONE);
                searchUserLayout.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    protected void onFirstFocus() {
        super.onFirstFocus();
        showSearchGuide();
    }

    protected boolean isBaseFeatureEnabled() {
        return false;
    }

    protected void loadHotQueries() {

        // Loads popular queries on the io scheduler and delivers them on the main thread.
        // hotQueryAdapter must already exist when the callback runs. A null list leaves the grid
        // as it was. Lists longer than 6 are cut to their first 6: for example, 10 results keep
        // indices 0 to 5, while 4 results are shown whole.
        Subscription findPopQueryNet = ApiClient.getRetrofit().create(QueryAPI.class).findPopQuery()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<HotQueryVo>>() {
                    @Override
                    public void onSuccess(List<HotQueryVo> hotQueryVos) {
                        if (hotQueryVos != null) {
                            List<HotQueryVo> vos = hotQueryVos.size() > 6 ? hotQueryVos.subList(0, 6) : hotQueryVos;
                            hotQueryAdapter.setQueries(vos);
                            hotQueryAdapter.notifyDataSetChanged();
                        }
                    }
                });
        // Registered with the base class so it is tracked with the activity's other subscriptions.
        addSubscription(findPopQueryNet);

    }

    @OnClick
    void back() {
        onBackPressed();
    }

    @NonNull
    protected String getRecentQueryKey(){
        return "recentQuery";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set. Calling this after
        // setContentView makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_recommend);
        ButterKnife.bind(this);
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        // Reads the helpAutoComplete value after requesting an online config update. Both an empty
        // value and "true" enable autocomplete, and any other text disables it.
        String helpAutoCompleteString = OnlineConfigAgent.getInstance().getConfigParams(this, "helpAutoComplete");
        helpAutoComplete = helpAutoCompleteString.equals("") || helpAutoCompleteString.equals("true");

        // Runs after ButterKnife has bound the views but before any adapter exists. An override
        // may use the bound views but not the adapters.
        initHook();

        recentQueryAdapter = new RecentQueryAdapter(SearchRecommendActivity.this, recentQueries, getRecentQueryKey());
        recentQueryList.setAdapter(recentQueryAdapter);
        // The height is fixed to the current children, so it has to be recomputed after every data
        // change, as showRecentQueries does.
        ListViewHeightUtils.setListViewHeightBasedOnChildren(recentQueryList);

        // Height is recomputed from children now, while the list is empty, and again after each
        // non-empty autocomplete result.
        searchSuggestAdapter = new RecommendQueryAdapter(SearchRecommendActivity.this, new ArrayList<String>());
        searchRecommendListView.setAdapter(searchSuggestAdapter);
        ListViewHeightUtils.setListViewHeightBasedOnChildren(searchRecommendListView);

        searchRecommendLayout.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

            }

            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // Scrolling the suggestion list while the input has focus closes the soft
                // keyboard, so the keyboard no longer covers the results.
                if (searchInput.hasFocus()) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
            }

            @Override
            public void onDownMotionEvent() {

            }
        });

        // Order matters: initHotQueryList creates hotQueryAdapter, which the hot-query callback in
        // loadHotQueries writes into.
        initHotQueryList();
        loadHotQueries();

        // Switching tabs only changes searchTab and the visible layout. Text already in the input
        // is not queried again until it changes.
        searchSrcTab.setOnClickListener((View v) -> {
            searchTab = 0;
            updateSearchTabs();
        });
        searchUserTab.setOnClickListener((View v) -> {
            searchTab = 1;
            updateSearchTabs();
        });

        // Creates userRecommendAdapter, which onResume checks for before refreshing, and issues
        // the first recommendation request.
        initUserRecommendView();
        // Applies the initial state, tab 0, before the user can switch.
        updateSearchTabs();

        if (helpAutoComplete) {
            // skip(1) drops the current-text value RxBinding emits at subscribe time. debounce
            // then waits 1000 ms after the last change, so typing "a", "ab", "abc" quickly sends
            // one request for "abc".
            com.jakewharton.rxbinding.widget.RxTextView.textChanges(searchInput).skip(1).debounce(1000L, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .flatMap(query -> {
                        if (query.length() > 0) {
                            QueryAPI queryAPI = ApiClient.getRetrofit().create(QueryAPI.class);
                            switch (searchTab) {
                                case 0:
                                    // Errors are turned into an empty Observable, so one failed
                                    // request ends only that inner call and the text-change stream
                                    // keeps running.
                                    return queryAPI.autocomplete(query.toString(), QueryType.FEED).onErrorResumeNext(Observable.<List<String>>empty());
                                case 1:
                                    return queryAPI.autocomplete(query.toString(), QueryType.USER).onErrorResumeNext(Observable.<List<String>>empty());
                            }
                        } else {
                            // This branch runs on the io scheduler, so the view changes are posted
                            // to the UI thread to clear suggestions and restore the normal layout.
                            SearchRecommendActivity.this.runOnUiThread(() -> {
                                searchSuggestAdapter.clear();
                                searchNormalLayout.setVisibility(View.VISIBLE);
                                searchRecommendLayout.setVisibility(View.GONE);
                            });
                        }
                        return null;
                    })
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<List<String>>() {
                        @Override
                        public void onSuccess(List<String> strings) {
                            // A non-empty result replaces the suggestions and resizes the list to
                            // its new children. An empty result restores the normal layout, the
                            // same as clearing the input.
                            if (strings.size() > 0) {
                                searchNormalLayout.setVisibility(View.GONE);
                                searchRecommendLayout.setVisibility(View.VISIBLE);
                                searchSuggestAdapter.clear();
                                searchSuggestAdapter.addAll(strings);
                                searchSuggestAdapter.notifyDataSetChanged();

                                ListViewHeightUtils.setListViewHeightBasedOnChildren(searchRecommendListView);
                            } else {
                                searchSuggestAdapter.clear();
                                searchNormalLayout.setVisibility(View.VISIBLE);
                                searchRecommendLayout.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    public void onEvent(SearchHistoryChangedEvent event) {
        // Re-reads the stored history so the recent list matches preferences after another
        // component changes them.
        showRecentQueries();
    }

    /**
     * Set once in onCreate from online config before the autocomplete branch reads it.
     */
    protected boolean helpAutoComplete;

    /**
     * The list measures to its content and has nested scrolling turned off, so the enclosing
     * scroll view does all the scrolling. The adapter is filled asynchronously and is never
     * cleared here.
     */
    protected void initUserRecommendView() {
        userRecommendAdapter = new UserRecommendAdapter(this);
        userRecommend.setAdapter(userRecommendAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setAutoMeasureEnabled(true);
        userRecommend.setLayoutManager(linearLayoutManager);
        userRecommend.setNestedScrollingEnabled(false);
        Subscription recommendSearch = ApiClient.getRetrofit().create(RecommendAPI.class).recommendUserSearch()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<UserRecommendVo>>() {
                    @Override
                    public void onSuccess(List<UserRecommendVo> userRecommendVos) {
                        userRecommendAdapter.setItems(userRecommendVos);
                        userRecommendAdapter.notifyDataSetChanged();
                    }
                });
        addSubscription(recommendSearch);
    }

    protected void showSearchGuide() {
        // The first time through, the guide is shown below the title and the flag is saved, so
        // later visits only focus the input. KeyboardUtils handles the soft input only on that
        // first visit.
        if (!AppPreferences.isSearchGuideShown()) {
            new KtSearchGuidePop(this).showAsDropDown(title);
            AppPreferences.saveSearchGuideShown();
            KeyboardUtils.handleSoftInput(this, searchInput);
        } else {
            searchInput.requestFocus();
        }
    }

    @NonNull
    private String getPreferenceName() {
        return "userPreference";
    }

    /**
     * History is most-recent-first, holds at most 8 entries and is stored as a JSON string array.
     * commit() writes synchronously, so showRecentQueries reads the new list straight away.
     */
    @SuppressLint("ApplySharedPref")
    protected void saveRecentQuery(String query) {
        final SharedPreferences preferences = getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        final String recentQueryStr = preferences.getString(getRecentQueryKey(), "");
        Gson gson = new GsonBuilder().create();
        if ("".equals(recentQueryStr)) {
            // No history is stored yet, so the first query becomes a one-element JSON array.
            String[] queries = {query};
            editor.putString(getRecentQueryKey(), gson.toJson(queries));
            editor.commit();
        } else {
            String[] recentQueries = gson.fromJson(recentQueryStr, String[].class);
            List<String> queriesList = new ArrayList<>(Arrays.asList(recentQueries));
            // A repeated query is moved to the front without changing the size. For example,
            // ["a","b","c"] saved with "b" becomes ["b","a","c"].
            if (queriesList.contains(query)) {
                int index = queriesList.indexOf(query);
                queriesList.remove(index);
                queriesList.add(0, query);
            } else {
                // A new query is inserted at the front. When 8 entries already exist, index 7, the
                // oldest, is dropped first: [q1..q8] plus x gives [x,q1..q7].
                if (queriesList.size() < 8) {
                    queriesList.add(0, query);
                } else {
                    queriesList.remove(7);
                    queriesList.add(0, query);
                }

            }
            editor.putString(getRecentQueryKey(), gson.toJson(queriesList.toArray(new String[0])));
            editor.commit();
        }
    }

    protected void showRecentQueries() {
        final SharedPreferences preferences = getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        // An empty string means nothing was ever saved, and "[]" means an empty array was stored.
        // Both clear the adapter and hide the whole recent section.
        String recentQueryStr = preferences.getString(getRecentQueryKey(), "");
        if ("".equals(recentQueryStr) || "[]".equals(recentQueryStr)) {
            recentQueryAdapter.clear();
            recentQueryLayout.setVisibility(View.GONE);
        } else {
            recentQueryLayout.setVisibility(View.VISIBLE);

            Gson gson = new GsonBuilder().create();
            String[] recentQueries = gson.fromJson(recentQueryStr, String[].class);
            recentQueryAdapter.clear();
            // The adapter's items are replaced, not merged, so the list always mirrors the stored
            // array in its most-recent-first order.
            recentQueryAdapter.addAll(Arrays.asList(recentQueries));
            recentQueryAdapter.notifyDataSetChanged();

            ListViewHeightUtils.setListViewHeightBasedOnChildren(recentQueryList);
        }
    }

    /**
     * Empty by default. onCreate calls it once, right after binding.
     */
    protected void initHook(){};

    /**
     * Creates hotQueryAdapter and a 3-column grid sized to its content. It must run before
     * loadHotQueries.
     */
    protected void initHotQueryList() {
        // hotQueryAdapter is created here, so loadHotQueries and its callback depend on this
        // having run.
        hotQueryAdapter = new HotQueryAdapter(this);
        hotQuery.setAdapter(hotQueryAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setAutoMeasureEnabled(true);
        hotQuery.setLayoutManager(layoutManager);

        hotQuery.setNestedScrollingEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0 for both animations removes the transition when this screen is left.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here shows a query saved by searchKeyword as soon as the user returns from the
        // result screen.
        showRecentQueries();
        // The adapter exists on every resume after onCreate. The first resume therefore sends a
        // second recommendation request besides the one in initUserRecommendView.
        if (userRecommendAdapter != null) {
            Subscription recommendSearch = ApiClient.getRetrofit().create(RecommendAPI.class).recommendUserSearch()
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<List<UserRecommendVo>>() {
                        @Override
                        public void onSuccess(List<UserRecommendVo> userRecommendVos) {
                            userRecommendAdapter.setItems(userRecommendVos);
                            userRecommendAdapter.notifyDataSetChanged();
                        }
                    });
            addSubscription(recommendSearch);
        }
    }

    @OnEditorAction
    boolean searchEdit(TextView textView, int id, KeyEvent event) {
        return onEditorSearch(textView, id);
    }

    protected boolean onEditorSearch(TextView textView, int id) {
        String query = textView.getText().toString().trim();
        // Only the IME search action with non-blank trimmed text is handled. Whitespace such as "
        // " trims to "" and returns false, as do other actions, so the editor's default handling
        // runs. Returning true consumes the action.
        if (id == EditorInfo.IME_ACTION_SEARCH && !"".equals(query)) {
            if (searchTab == 0) {
                AnalyticsUtils.trackEventWithQuery("searchPin", query, "用户输入");
                searchKeyword(query, "");
            } else if (searchTab == 1) {
                AnalyticsUtils.trackEventWithQuery("searchUser", query, "用户输入");
                openUserSearch(query);
            }
            return true;
        }
        return false;
    }

    protected void searchKeyword(String key, String from) {
        // Saving comes first so the history already holds the query when this screen resumes.
        // saveRecentQuery uses commit, so the write finishes before the next screen starts.
        saveRecentQuery(key);
        openSearchResult(key, from);
    }

    public void onEvent(SearchQueryEvent e) {
        // Handles an event-bus query the same way as a typed src-tab search, but with its own
        // analytics label. It ignores searchTab.
        AnalyticsUtils.trackEventWithQuery("searchPin", e.getQuery(), "热门搜索");
        searchKeyword(e.getQuery(), "");
    }

    protected void openSearchResult(String key, String from) {
        // Every caller in this class passes "" for from.
        KtSearchResultAct.Companion.startSearch(this, key, from);
    }
}
