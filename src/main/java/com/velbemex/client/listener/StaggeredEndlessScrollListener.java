/*
 * A loading flag gates requests. It begins true, clears when the item count climbs above
 * previousTotal, and is set again after each loadPage or loadMore call; usePagedLoading chooses
 * between the two, and currentPage counts up from 1. Each scroll event also enables
 * pull-to-refresh only when the first child's top is not above the list edge, even after
 * setScrollEnabled(false) has stopped paging. reset returns all counters and flags to their
 * initial values.
 */
package com.velbemex.client.listener;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Paging for staggered grids, keyed on the last visible position of the first span. It loads when
 * that position is within 8 items of the end.
 */
public abstract class StaggeredEndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Item count at the last clear of the loading flag; loading resumes only after the count
     * exceeds it.
     */
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 8;
    private int firstVisibleItem, totalItemCount;

    private boolean scrollEnabled = true;

    private int currentPage = 0;

    private StaggeredGridLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean usePagedLoading = true;

    public StaggeredEndlessScrollListener(StaggeredGridLayoutManager layoutManager, SwipeRefreshLayout swipeRefreshLayout, boolean usePagedLoading) {
        this.layoutManager = layoutManager;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.usePagedLoading = usePagedLoading;
    }

    /**
     * When false, onScrolled still toggles the refresh layout but skips paging and the top hooks.
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void reset() {
        previousTotal = 0;
        loading = true;
        visibleThreshold = 8;
        scrollEnabled = true;
        currentPage = 0;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (swipeRefreshLayout != null) {
            int topRowVerticalPosition =
                    (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
            swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

            if (topRowVerticalPosition >= 0) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
        if (!scrollEnabled) {
            return;
        }

        totalItemCount = layoutManager.getItemCount();
        // Passing null makes the manager allocate an array with one entry per span; top detection
        // reads span 0 only.
        int[] firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null);
        if (firstVisibleItems != null && firstVisibleItems.length > 0) {
            firstVisibleItem = firstVisibleItems[0];
        }

        // Example: 40 items after the first load sets previousTotal to 40, and the flag stays set
        // until at least 41 items exist.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // With 60 items, loading starts once span 0's last visible position reaches 52.
        if (!loading && layoutManager.findLastVisibleItemPositions(null)[0] >= totalItemCount - visibleThreshold) {
            if (usePagedLoading) {
                loadPage(++currentPage);
            } else {
                loadMore();
            }
            loading = true;
        }

        if (!loading && firstVisibleItems[0] == 0) {
            onAtTop();
        } else if (!loading && firstVisibleItems[0] != 0) {
            onNotAtTop();
        }
    }

    /**
     * Empty default; runs on scroll events while not loading and span 0 does not start at position
     * 0.
     */
    public void onNotAtTop() {
    }

    public abstract void loadPage(int currentPage);

    public abstract void loadMore();

    public void onAtTop() {
    }
}
