/*
 * Stand-in for HeaderViewPager (com.lzy.widget.HeaderScrollHelper): the ScrollableHelper under the
 * name the later releases use, with its ScrollableContainer, and a way to bring a page's
 * scrollable view back to its top.
 */
package com.lzy.widget;

import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderScrollHelper extends ScrollableHelper {

    /** A page that has a scrollable view: a list, a scroll view or a web view. */
    public interface ScrollableContainer extends ScrollableHelper.ScrollableContainer {
    }

    /** Scrolls the list, scroll view or web view back to its top; a null view is left alone. */
    public static void scrollToTop(View scrollableView) {
        if (scrollableView instanceof RecyclerView) {
            ((RecyclerView) scrollableView).scrollToPosition(0);
        } else if (scrollableView instanceof AbsListView) {
            ((AbsListView) scrollableView).setSelection(0);
        } else if (scrollableView != null) {
            scrollableView.scrollTo(0, 0);
        }
    }
}
