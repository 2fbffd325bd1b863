/*
 * Search results tab that loads pages through FeedApi.loadWxFeeds with the query built by the base
 * class, reports each page to onFeedsLoaded and then appends it to the adapter; it declares
 * adapter type 1 to the base class.
 */
package com.velbemex.client.ui.fragment;

import com.velbemex.client.R;
import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.data.FeedApi;
import com.velbemex.client.entity.HomeFeedQueryResult;

import java.util.List;

public class SearchResultWXFragment extends HomeFeedQueryResultBaseFragment {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result2_wx;
    }

    @Override
    public void loadPage(final int page) {
        // Nothing is requested while the fragment has no context.
        if (this.context != null) {
            FeedApi.loadWxFeeds(buildQuery(page), new ErrorHandlingSubscriber<List<HomeFeedQueryResult>>() {
                @Override
                public void onSuccess(List<HomeFeedQueryResult> feedList) {
                    onFeedsLoaded(feedList, page);
                    adapter.addFeeds(feedList, page);
                }
            });
        }
    }

    @Override
    protected int getAdapterType() {
        return 1;
    }
}
