/*
 * Stand-in for the SimpleGoneEndLoadMoreView shipped with the app's BaseRecyclerViewAdapterHelper 2.x
 * (com.chad.library.adapter.base.loadmore): the default load-more footer, except that once the list
 * has ended the footer row goes away instead of showing an end text.
 */
package com.chad.library.adapter.base.loadmore;

public class SimpleGoneEndLoadMoreView extends LoadMoreView {

    @Override
    protected boolean isLoadEndGone() {
        return true;
    }
}
