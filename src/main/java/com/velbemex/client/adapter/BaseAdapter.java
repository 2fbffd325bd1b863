package com.velbemex.client.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;

/**
 * A RecyclerView adapter over a list of items of type T shown in holders of type VH. Subclasses
 * create the holders and bind one item in onBindItem, or in bindItem and bindItemClick. A tap on a
 * row that bindItemClick handles is reported to the item click listeners. With load more on, a
 * load-more row (view type TYPE_LOAD_MORE) follows the items. A list given to the constructor is
 * the one shown: its owner may change it and notify.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(Object item);
    }

    public interface OnItemPositionClickListener {
        void onItemPositionClick(Object item, int position);
    }

    protected Context context;

    protected List<T> datas = new ArrayList<>();

    protected OnItemClickListener onItemClickListener;

    protected OnItemPositionClickListener itemPositionListener;

    /** View type of the load-more row that follows the items while load more is on. */
    public static final int TYPE_LOAD_MORE = -111111;

    /** While set, one more row follows the items: the load-more row from getRootView. */
    protected boolean loadMoreEnabled;

    /** Set when the last page came back short: the load-more row then says there is no more. */
    private boolean noMoreData;

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public BaseAdapter(Context context, List<T> datas) {
        this.context = context;
        if (datas != null) {
            this.datas = datas;
        }
    }

    /** The context, as the Kotlin adapters name it (mContext). */
    protected Context getMContext() {
        return context;
    }

    protected View inflateView(@LayoutRes int layoutRes, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutRes, parent, false);
    }

    protected View inflaterItemView(@LayoutRes int layoutRes, ViewGroup parent) {
        return inflateView(layoutRes, parent);
    }

    /** Loads the image at url into the view, fitted whole inside it. */
    public void loadImageFit(String url, ImageView view) {
        ImageLoader.Companion.loadWithPlaceholderCached(context, url, view);
    }

    /** Loads a user's avatar into the view as a circle. */
    public void loadAvatar(String url, ImageView view) {
        ImageLoader.Companion.loadCirclePlaceholder(context, url, view);
    }

    /** Loads a drawable of the app into the view. */
    public void loadLocalImage(int resId, ImageView view) {
        ImageLoader.Companion.loadResId(context, resId, view);
    }

    /** Loads a drawable of the app into the view as it is, without a transition. */
    public void loadLocalImageFit(int resId, ImageView view) {
        ImageLoader.Companion.loadResIdPlain(context, resId, view);
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public List<T> getDatas() {
        return datas;
    }

    public List<T> getData() {
        return datas;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        notifyDataSetChanged();
    }

    public boolean getNoMoreData() {
        return noMoreData;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (loadMoreEnabled) {
            notifyItemChanged(datas.size());
        }
    }

    /** The last row: the load-more row while load more is on, else the last item. */
    public boolean isLastPosition(int position) {
        return position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        return datas.size() + (loadMoreEnabled ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return loadMoreEnabled && position >= datas.size() ? TYPE_LOAD_MORE : 0;
    }

    /** The load-more row: one line telling whether more items are coming. */
    protected View getRootView(ViewGroup parent) {
        TextView footer = new TextView(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        return footer;
    }

    protected View inflateItemView(ViewGroup parent) {
        return getRootView(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (loadMoreEnabled && position >= datas.size()) {
            if (holder.itemView instanceof TextView) {
                ((TextView) holder.itemView).setText(noMoreData ? "没有更多了" : "加载中…");
            }
            return;
        }
        bindItemClick(getItem(position), holder, position);
        onBindItem(getItem(position), holder, position);
    }

    /** Binds one row, after bindItemClick, so a click onBindItem or bindItem sets on the row wins. */
    protected void onBindItem(@NonNull T item, @NonNull VH holder, int position) {
        bindItem(item, holder, position);
    }

    protected void bindItem(@NonNull T item, @NonNull VH holder, int position) {
    }

    /** A tap on the row reports the item (and its position) to the listeners that are set. */
    protected void bindItemClick(@NonNull final T item, @NonNull VH holder, final int position) {
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item);
            }
            if (itemPositionListener != null) {
                itemPositionListener.onItemPositionClick(item, position);
            }
        });
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemPositionClickListener(OnItemPositionClickListener itemPositionListener) {
        this.itemPositionListener = itemPositionListener;
    }

    /** Shows exactly the given items. */
    public void refreshData(List<T> items) {
        if (items != datas) {
            datas.clear();
            if (items != null) {
                datas.addAll(items);
            }
        }
        notifyDataSetChanged();
    }

    /** A page of a paged list: page 0 replaces what is shown, a later page is added after it. */
    public void refreshData(List<T> items, int page) {
        if (page <= 0) {
            noMoreData = false;
            refreshData(items);
        } else {
            appendData(items);
        }
    }

    public void replaceData(List<T> items) {
        refreshData(items);
    }

    /** Adds the items after the ones shown; an empty page means there are no more. */
    public void appendData(List<T> items) {
        if (items == null || items.isEmpty()) {
            setNoMoreData(true);
            return;
        }
        int start = datas.size();
        datas.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void addAllData(List<T> items) {
        appendData(items);
    }

    public void addData(T item) {
        datas.add(item);
        notifyItemInserted(datas.size() - 1);
    }

    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }
}
