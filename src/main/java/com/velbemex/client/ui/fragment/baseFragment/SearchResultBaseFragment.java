/*
 * Base for search result lists. initViews finds the empty image and the RecyclerView, plus the
 * swipe layout when the host is not a KtSearchResultAct. It then sets a linear layout and an
 * endless scroll listener that calls loadPage. Subclasses implement loadPage, build requests with
 * buildQuery and switch the empty image with updateEmptyState. Inside a KtSearchResultAct the host
 * supplies the search text and no first page is loaded here; with any other host, page 0 loads at
 * once and pull-to-refresh reloads it.
 */
package com.velbemex.client.ui.fragment.baseFragment;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.view.ViewFinder;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ViewUtils;
import com.velbemex.client.entity.QueryCommonVo;
import com.velbemex.client.listener.LinearEndlessScrollListener;

import kt.search.ui.act.KtSearchResultAct;

import java.util.List;

public abstract class SearchResultBaseFragment extends ExpandBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected ImageView emptyView;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected LinearLayoutManager layoutManager;
    protected KtSearchResultAct searchResultAct;
    protected LinearEndlessScrollListener scrollListener;


    @Override
    public void onRefresh() {
        // The spinner stops right after loadPage is called, not when the page arrives.
        loadPage(0);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void initViews() {
        if (activity instanceof KtSearchResultAct) {
            searchResultAct = (KtSearchResultAct) activity;
        }
        emptyView = (ImageView) ViewFinder.INSTANCE.findView(rootView, R.id.empty_search_result);
        emptyView = (ImageView) ViewFinder.INSTANCE.findView(rootView, R.id.empty_search_result);
        recyclerView = (RecyclerView) ViewFinder.INSTANCE.findView(rootView, R.id.recyclerView);
        if (!(activity instanceof KtSearchResultAct)) {
            refreshLayout = (SwipeRefreshLayout) ViewFinder.INSTANCE.findView(rootView, R.id.swipe);
        }
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // The refresh layout is null under a KtSearchResultAct host, so pull-to-refresh is not
        // wired there.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setColorSchemeResources(R.color.common_red);
        }
        initScrollListener();
        recyclerView.setOnScrollListener(scrollListener);
        if (!(activity instanceof KtSearchResultAct)) {
            loadPage(0);
        }
    }

    protected void initScrollListener() {
        // Pages arrive through the listener's loadPage override, and loadMore is left empty;
        // refreshLayout may be null here.
        scrollListener = new LinearEndlessScrollListener(layoutManager, refreshLayout, true) {
            @Override
            public void loadPage(int page) {
                SearchResultBaseFragment.this.loadPage(page);
            }

            @Override
            public void loadMore() {

            }
        };
    }

    protected QueryCommonVo buildQuery(int page) {
        QueryCommonVo queryCommonVo = new QueryCommonVo();
        queryCommonVo.setPage(page);
        // The text comes from the host search activity; without one, the query is set to an empty
        // string rather than null.
        String query = searchResultAct != null ? searchResultAct.getSearchText() : null;
        queryCommonVo.setQuery(query != null ? query : "");
        return queryCommonVo;
    }

    protected void updateEmptyState(List data, int page) {
        // Only the first page decides whether the list or the empty image is shown. Example: page
        // 0 with 3 items shows the list; page 0 with null or no items shows the image; later pages
        // change nothing.
        if (page == 0) {
            if (data != null && data.size() > 0) {
                ViewUtils.showView(recyclerView);
                ViewUtils.hideView(emptyView);
            } else {
                ViewUtils.showView(emptyView);
                ViewUtils.hideView(recyclerView);
            }
        }
    }

    public abstract void loadPage(int page);
}
