/*
 * Endless-scroll listener for linear lists. As the user nears the end, it calls loadPage with a
 * rising page number, or loadMore when usePagedLoading is false. It also keeps pull-to-refresh
 * enabled only while the first row is not scrolled past. A loading flag, cleared only when the
 * item count rises above the last recorded total, stops repeat requests, and reset restores page
 * 0, the threshold of 5 and the recorded total.
 */
package com.velbemex.client.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class LinearEndlessScrollListener extends RecyclerView.OnScrollListener {

    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    private int firstVisibleItem, visibleItemCount, totalItemCount;

    private boolean scrollEnabled = true;

    private int currentPage = 0;

    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean usePagedLoading = true;

    public LinearEndlessScrollListener(LinearLayoutManager layoutManager, SwipeRefreshLayout swipeRefreshLayout, boolean usePagedLoading) {
        this.layoutManager = layoutManager;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.usePagedLoading = usePagedLoading;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void reset() {
        previousTotal = 0;
        loading = true;
        visibleThreshold = 5;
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

        // Counts the RecyclerView's attached children, which can include partly visible rows.
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Fires when the items not on screen are at most the first visible position plus 5. For
        // example, with 30 items, 8 on screen and first visible 17, 30-8=22 <= 22, so the next
        // page loads.
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + visibleThreshold)) {
            // End has been reached
            if (usePagedLoading) {
                loadPage(++currentPage);
            } else {
                loadMore();
            }
            loading = true;
        }

        if (!loading && firstVisibleItem == 0) {
            onAtTop();
        } else if (!loading && firstVisibleItem != 0) {
            onNotAtTop();
        }
    }

    /**
     * Empty default, so subclasses override only the top hooks they need; both run only while not
     * loading.
     */
    public void onNotAtTop() {
    }

    public abstract void loadPage(int currentPage);

    public abstract void loadMore();

    public void onAtTop() {
    }
}
