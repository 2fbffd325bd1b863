/*
 * Base for search-result fragments that list results with a HomeFeedQueryResultAdapter. It builds
 * the adapter for the subclass's adapter type, installs it on the recycler view and opens KtWebAct
 * for tapped items of type 1 or 2. A refresh empties the adapter before the parent reloads.
 */
package com.velbemex.client.ui.fragment;

import com.velbemex.client.adapter.HomeFeedQueryResultAdapter;
import com.velbemex.client.ui.fragment.baseFragment.SearchResultBaseFragment;

import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.WebActParams;

public abstract class HomeFeedQueryResultBaseFragment extends SearchResultBaseFragment {
    protected HomeFeedQueryResultAdapter adapter;

    @Override
    protected void setupAdapter() {
        // The adapter is created first, so the field is already non-null while
        // `super.setupAdapter` runs.
        adapter = new HomeFeedQueryResultAdapter(mContext, getAdapterType());
        super.setupAdapter();
        recyclerView.setAdapter(adapter);
        setItemClickListener();
    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener((HomeFeedQueryResultAdapter.OnItemClickListener) (searchResult, adapterType) -> {
            // Types 1 and 2 open the web screen; taps on any other adapter type do nothing.
            switch (adapterType) {
                case 1:
                case 2: {
                    WebActParams params = new WebActParams();
                    params.setId(searchResult.getId().longValue());
                    params.setUrl(searchResult.url);
                    params.setDescription(searchResult.getDescs());
                    // Only the first cover image is passed on; a null or empty list leaves the
                    // cover unset.
                    if (searchResult.coverImages != null && !searchResult.coverImages.isEmpty()) {
                        params.setCoverImage(searchResult.coverImages.get(0));
                    }
                    KtWebAct.Companion.launch(mContext, params);
                    break;
                }
                default:
                    break;
            }
        });
    }

    @Override
    public void onRefresh() {
        adapter.clear();
        super.onRefresh();
    }

    protected abstract int getAdapterType();
}
