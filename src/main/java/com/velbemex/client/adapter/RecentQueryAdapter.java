/*
 * Lists saved recent search queries, each with a delete icon. The history is stored in the
 * userPreference SharedPreferences as a JSON string array under a key chosen by the caller.
 * Deleting an entry rewrites that array without it and posts SearchHistoryChangedEvent. The
 * adapter's own list is not changed on delete, so refreshing the rows is left to subscribers of
 * that event.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velbemex.client.R;
import com.velbemex.client.event.SearchHistoryChangedEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecentQueryAdapter extends ArrayAdapter<String> {

    /**
     * The constructor always overwrites this default with its argument.
     */
    private String preferenceKey = "recentQuery";

    public RecentQueryAdapter(Context context, List<String> queries, String preferenceKey) {
        super(context, R.layout.item_search_query, queries);
        this.preferenceKey = preferenceKey;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final String item = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        QueryViewHolder viewHolder;
        View view;

        if (convertView == null) {
            viewHolder = new QueryViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.item_search_query, parent, false);

            viewHolder.queryText = (TextView) view.findViewById(R.id.search_query);
            viewHolder.deleteIcon = (ImageView) view.findViewById(R.id.delete_history_query);

            view.setTag(viewHolder);
        } else {
            viewHolder = (QueryViewHolder) convertView.getTag();
            view = convertView;
        }

        // Populate the data into the template view using the data object
        viewHolder.queryText.setText(item);
        // The listener is set on every call, not only when the view is inflated, because a
        // recycled row may now show a different query.
        viewHolder.deleteIcon.setOnClickListener(v -> {
            SharedPreferences sharedPref = getContext()
                    .getSharedPreferences("userPreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            String queryJson = sharedPref.getString(getPreferenceKey(), "");
            // An empty or missing stored value means there is no history, so nothing is written
            // and no event is posted.
            if (!"".equals(queryJson)) {
                Gson gson = new GsonBuilder().create();
                String[] queryArray = gson.fromJson(queryJson, String[].class);
                List<String> queries = new ArrayList<>(Arrays.asList(queryArray));
                // Removes only the first entry equal to the tapped text; if there are duplicates,
                // the later copies stay.
                queries.remove(item);
                editor.putString(getPreferenceKey(), gson.toJson(queries.toArray(new String[0])));
                // commit writes synchronously, so the new array is stored before subscribers of
                // the event read it.
                editor.commit();
                EventBus.getDefault().post(new SearchHistoryChangedEvent());
            }
        });

        return view;
    }

    @NonNull
    private String getPreferenceKey() {
        return this.preferenceKey;
    }

    private static class QueryViewHolder {
        TextView queryText;
        ImageView deleteIcon;
    }
}
