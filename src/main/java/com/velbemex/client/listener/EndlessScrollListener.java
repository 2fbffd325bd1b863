package com.velbemex.client.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Endless paging for a linear, grid or staggered list, like LinearEndlessScrollListener: when the
 * items left past the visible window are within 5 the next page is asked for, once, until more
 * items arrive. With paged loading the page number goes to onLoadMore(int) and onLoadPage(int)
 * (the first call passes 1), otherwise onLoadMore() is called. setHasMore(false) stops paging
 * (onNoMoreData then runs at the end of the list) until reset(). onShow/onHide follow whether the
 * first row has scrolled away (a "to top" button).
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private final RecyclerView.LayoutManager layoutManager;
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final boolean usePagedLoading;

    private int previousTotal = 0;
    private boolean loading = true;
    private boolean hasMore = true;
    private boolean loadMoreEnabled = true;
    private int currentPage = 0;
    private boolean topShown = false;

    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager, SwipeRefreshLayout swipeRefreshLayout, boolean usePagedLoading) {
        this.layoutManager = layoutManager;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.usePagedLoading = usePagedLoading;
    }

    /**
     * Needed after the list is replaced, so the item count and the page start over.
     */
    public void reset() {
        previousTotal = 0;
        loading = true;
        hasMore = true;
        currentPage = 0;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (swipeRefreshLayout != null) {
            int topRowVerticalPosition = recyclerView.getChildCount() == 0 ? 0 : recyclerView.getChildAt(0).getTop();
            swipeRefreshLayout.setEnabled(firstVisiblePosition() <= 0 && topRowVerticalPosition >= 0);
        }

        int firstVisibleItem = firstVisiblePosition();
        boolean showTop = firstVisibleItem > 0;
        if (showTop != topShown) {
            topShown = showTop;
            if (showTop) onShow(); else onHide();
        }

        if (!loadMoreEnabled) return;

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
            onLoadFinished();
        }
        if (!loading && dy > 0 && (totalItemCount - visibleItemCount) <= (firstVisibleItem + VISIBLE_THRESHOLD)) {
            if (!hasMore) {
                onNoMoreData();
                return;
            }
            loading = true;
            if (usePagedLoading) {
                currentPage++;
                onLoadMore(currentPage);
                onLoadPage(currentPage);
            } else {
                onLoadMore();
            }
        }
    }

    private int firstVisiblePosition() {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] first = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            int min = Integer.MAX_VALUE;
            for (int position : first) min = Math.min(min, position);
            return min == Integer.MAX_VALUE ? 0 : min;
        }
        return 0;
    }

    public void onLoadMore(int page) {
    }

    public void onLoadMore() {
    }

    public void onLoadPage(int page) {
    }

    public void onLoadFinished() {
    }

    public void onNoMoreData() {
    }

    public void onShow() {
    }

    public void onHide() {
    }
}
