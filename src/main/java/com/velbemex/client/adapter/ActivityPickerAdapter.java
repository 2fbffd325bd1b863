/*
 * Shows a list of names as single-line rows and broadcasts the tapped one over the default
 * EventBus. Any subscriber to ActivitySelectedEvent learns of the choice without holding a
 * reference to this adapter. The list is swapped in whole through setItems and read by position at
 * bind time.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbemex.client.event.ActivitySelectedEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the activities in progress, one row each; a tapped row posts ActivitySelectedEvent
 * with its name.
 */
public class ActivityPickerAdapter extends RecyclerView.Adapter<ActivityPickerAdapter.NameViewHolder> {

    private final Context context;
    private List<String> items = new ArrayList<>();

    public ActivityPickerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy; a null list counts as empty in
     * getItemCount.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    @Override
    public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new NameViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NameViewHolder holder, int position) {
        String name = items.get(position);
        holder.name.setText(name);
        // The listener is set again on every bind, so a recycled row posts the name it shows now,
        // not the one it held before.
        holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new ActivitySelectedEvent(name)));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class NameViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        NameViewHolder(View v) {
            super(v);
            name = v.findViewById(android.R.id.text1);
        }
    }
}
