package com.velbemex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velbemex.client.R;

import java.util.List;

/**
 * Read-only list of recommended queries with no delete action, unlike RecentQueryAdapter.
 */
public class RecommendQueryAdapter extends ArrayAdapter<String> {

    public RecommendQueryAdapter(Context context, List<String> queries) {
        super(context, R.layout.item_search_recommend_query, queries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final String item = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        RecommendViewHolder viewHolder;
        View view;

        // The holder is kept in the view tag so recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new RecommendViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.item_search_recommend_query, parent, false);

            viewHolder.queryText = (TextView) view.findViewById(R.id.search_query);
            view.setTag(viewHolder);
        } else {
            viewHolder = (RecommendViewHolder) convertView.getTag();
            view = convertView;
        }

        // Populate the data into the template view using the data object
        viewHolder.queryText.setText(item);

        return view;
    }

    private static class RecommendViewHolder {
        TextView queryText;
    }
}
