/*
 * Adds scroll-stop hooks to the endless paging listener: each change to the idle state calls
 * onScrollStopped and then onScrollIdle, and the parent's onShow and onHide calls are passed on to
 * onShowToTop and onHideToTop.
 */
package com.velbemex.client.listener;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * EndlessScrollListener that also tells when scrolling stops (onScrollStopped, onScrollIdle) and
 * reports the "to top" button as onShowToTop/onHideToTop as well as onShow/onHide.
 */
public abstract class EndlessScrollListener2 extends EndlessScrollListener {

    public EndlessScrollListener2(RecyclerView.LayoutManager layoutManager, SwipeRefreshLayout swipeRefreshLayout, boolean usePagedLoading) {
        super(layoutManager, swipeRefreshLayout, usePagedLoading);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the idle state fires the hooks; dragging and settling pass through with no call.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onScrollStopped();
            onScrollIdle();
        }
    }

    @Override
    public void onShow() {
        // A subclass that overrides onShow or onHide replaces this forwarding, so onShowToTop or
        // onHideToTop stops firing unless it calls super.
        onShowToTop();
    }

    @Override
    public void onHide() {
        onHideToTop();
    }

    public void onScrollStopped() {
    }

    public void onScrollIdle() {
    }

    public void onShowToTop() {
    }

    public void onHideToTop() {
    }
}
