/*
 * Stand-in for HeaderViewPager (com.lzy.widget.ScrollableHelper): knows the scrollable view (list,
 * scroll view or web view) of the page now shown under a collapsing header, tells whether it is
 * scrolled to its top, and passes a fling on to it.
 */
package com.lzy.widget;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollableHelper {

    /** A page that has a scrollable view: a list, a scroll view or a web view. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.mCurrentScrollableContainer = scrollableContainer;
    }

    public View getScrollableView() {
        if (mCurrentScrollableContainer == null) {
            return null;
        }
        return mCurrentScrollableContainer.getScrollableView();
    }

    /** True when there is no scrollable view or it cannot scroll further up. */
    public boolean isTop() {
        View scrollableView = getScrollableView();
        return scrollableView == null || !scrollableView.canScrollVertically(-1);
    }

    /** Passes a fling (pixels per second upward when positive) that the header did not use to the page. */
    public void smoothScrollBy(int velocityY, int distance, int duration) {
        View scrollableView = getScrollableView();
        if (scrollableView instanceof RecyclerView) {
            ((RecyclerView) scrollableView).fling(0, velocityY);
        } else if (scrollableView instanceof AbsListView) {
            ((AbsListView) scrollableView).smoothScrollBy(distance, duration);
        } else if (scrollableView instanceof ScrollView) {
            ((ScrollView) scrollableView).fling(velocityY);
        } else if (scrollableView instanceof NestedScrollView) {
            ((NestedScrollView) scrollableView).fling(velocityY);
        } else if (scrollableView instanceof WebView) {
            ((WebView) scrollableView).flingScroll(0, velocityY);
        }
    }
}
