/*
 * Stand-in for Karumi HeaderRecyclerView (com.karumi.headerrecyclerview.HeaderRecyclerViewAdapter): a
 * RecyclerView adapter with an optional header row (H), a list of item rows (T) and an optional footer
 * row (F). The header and footer rows show while they are set (not null); each kind of row is made
 * and bound by its own pair of methods, and items are reached by their position in the list.
 */
package com.karumi.headerrecyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class HeaderRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, H, T, F>
        extends RecyclerView.Adapter<VH> {

    protected static final int TYPE_HEADER = -2;
    protected static final int TYPE_ITEM = -1;
    protected static final int TYPE_FOOTER = -3;

    private H header;
    private List<T> items = Collections.emptyList();
    private F footer;

    @NonNull
    @Override
    public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent, viewType);
            case TYPE_FOOTER:
                return onCreateFooterViewHolder(parent, viewType);
            default:
                return onCreateItemViewHolder(parent, viewType);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        if (isHeaderPosition(position)) {
            onBindHeaderViewHolder(holder, position);
        } else if (isFooterPosition(position)) {
            onBindFooterViewHolder(holder, position);
        } else {
            onBindItemViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        int size = items.size();
        if (hasHeader()) {
            size++;
        }
        if (hasFooter()) {
            size++;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return TYPE_HEADER;
        } else if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public H getHeader() {
        return header;
    }

    /** The item at the adapter position (the header row counted). */
    public T getItem(int position) {
        if (hasHeader()) {
            position--;
        }
        return items.get(position);
    }

    public F getFooter() {
        return footer;
    }

    public void setHeader(H header) {
        this.header = header;
    }

    /** Keeps the list (by reference) as the item rows. */
    public void setItems(List<T> items) {
        this.items = items == null ? Collections.<T>emptyList() : items;
    }

    public void setFooter(F footer) {
        this.footer = footer;
    }

    protected boolean isHeaderPosition(int position) {
        return hasHeader() && position == 0;
    }

    protected boolean isFooterPosition(int position) {
        int lastPosition = getItemCount() - 1;
        return hasFooter() && position == lastPosition;
    }

    protected boolean hasHeader() {
        return getHeader() != null;
    }

    protected boolean hasFooter() {
        return getFooter() != null;
    }

    protected abstract VH onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHeaderViewHolder(VH holder, int position);

    protected abstract void onBindItemViewHolder(VH holder, int position);

    protected abstract void onBindFooterViewHolder(VH holder, int position);
}
