/*
 * A loading flag is shared by onScrolled and reset. It starts true, clears only when the adapter's
 * item count rises above previousTotal, and is set again right after loadPage or loadMore runs, so
 * one request fires per growth in item count. usePagedLoading picks which loader runs, and
 * subclasses supply both loaders and the top/not-top hooks. reset matters before reloading from
 * scratch: otherwise previousTotal keeps the old count, and the flag would not clear until the
 * list grew past it.
 */
package com.velbemex.client.listener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Asks for more data when the last visible item comes within `visibleThreshold` items of
 * the end. Also keeps pull-to-refresh enabled only while the top row is not scrolled past.
 */
public abstract class GridEndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Item count recorded when the loading flag last cleared; a new load needs the count to exceed
     * it.
     */
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 7;
    private int firstVisibleItem;
    private int totalItemCount;

    private boolean scrollEnabled = true;

    /**
     * Pre-incremented before each loadPage call, so the first page requested is 1.
     */
    private int currentPage = 0;

    private GridLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean usePagedLoading = true;

    public GridEndlessScrollListener(GridLayoutManager layoutManager, SwipeRefreshLayout swipeRefreshLayout, boolean usePagedLoading) {
        this.layoutManager = layoutManager;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.usePagedLoading = usePagedLoading;
    }

    /**
     * When false, onScrolled still updates the refresh layout but skips paging and the top hooks.
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void reset() {
        previousTotal = 0;
        loading = true;
        visibleThreshold = 7;
        scrollEnabled = true;

        currentPage = 0;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (swipeRefreshLayout != null) {
            // The first child's top goes negative once the top row slides under the list's top
            // edge; a null or empty list counts as 0, meaning at the top.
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
        firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();

        // Example: previousTotal 0 with 20 items loaded clears the flag and records 20; after the
        // next load the flag stays set until the count reaches 21 or more.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // With threshold 7 and 40 items, loading starts once the last visible position
        // is 33 or more.
        if (!loading && (layoutManager.findLastVisibleItemPosition() >= totalItemCount - visibleThreshold)) {
            if (usePagedLoading) {
                loadPage(++currentPage);
            } else {
                loadMore();
            }
            loading = true;
        }

        // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible, which
        // falls into the not-at-top branch.
        if (!loading && firstVisibleItem == 0) {
            onAtTop();
        } else if (!loading && firstVisibleItem != 0) {
            onNotAtTop();
        }
    }

    public abstract void loadPage(int currentPage);

    public abstract void loadMore();

    public abstract void onAtTop();

    public abstract void onNotAtTop();
}
