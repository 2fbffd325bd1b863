/*
 * Lists hot search queries. A tap on a row posts a SearchQueryEvent with that row's text to the
 * default EventBus, so the adapter does not need to know who runs the search.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbemex.client.R;
import com.velbemex.client.entity.HotQueryVo;
import com.velbemex.client.event.SearchQueryEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HotQueryAdapter extends RecyclerView.Adapter<HotQueryAdapter.HotQueryViewHolder> {
    Context context;
    List<HotQueryVo> queries;

    public HotQueryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the list. The caller must notify the adapter for the rows to change.
     */
    public void setQueries(List<HotQueryVo> queries) {
        this.queries = queries;
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setQueries, shows no rows.
        if (queries == null) {
            return 0;
        } else {
            return queries.size();
        }
    }

    @Override
    public void onBindViewHolder(final HotQueryViewHolder holder, final int position) {
        String query = queries.get(position).getQuery();
        holder.queryText.setText(query);
    }

    @Override
    public HotQueryViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_query, parent, false);
        final HotQueryViewHolder holder = new HotQueryViewHolder(context, v);
        return holder;
    }

    public static class HotQueryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView queryText;


        public HotQueryViewHolder(Context context, View itemView) {
            super(itemView);
            queryText = (TextView) itemView.findViewById(R.id.hot_query_text);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The event carries the text currently shown in the row, which onBindViewHolder set
            // from the bound query.
            EventBus.getDefault().post(new SearchQueryEvent(queryText.getText().toString()));
        }
    }

}
