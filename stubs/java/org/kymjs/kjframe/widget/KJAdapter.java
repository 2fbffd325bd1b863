/*
 * Stand-in for KJFrameForAndroid (org.kymjs.kjframe.widget.KJAdapter): a list/grid adapter over a
 * collection, each cell inflated from one layout and filled by convert, which is also told whether the
 * list is scrolling.
 */
package org.kymjs.kjframe.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class KJAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener {
    protected Collection<T> mDatas;
    protected final int mItemLayoutId;
    protected boolean isScrolling;
    protected AbsListView mList;

    public KJAdapter(AbsListView view, Collection<T> mDatas, int itemLayoutId) {
        this.mDatas = mDatas == null ? new ArrayList<T>(0) : mDatas;
        this.mItemLayoutId = itemLayoutId;
        this.mList = view;
        if (view != null) {
            view.setOnScrollListener(this);
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        if (mDatas instanceof java.util.List) {
            return ((java.util.List<T>) mDatas).get(position);
        }
        Iterator<T> iterator = mDatas.iterator();
        T item = null;
        for (int i = 0; i <= position && iterator.hasNext(); i++) {
            item = iterator.next();
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterHolder holder = AdapterHolder.get(convertView, parent, mItemLayoutId, position);
        convert(holder, getItem(position), isScrolling);
        return holder.getConvertView();
    }

    public abstract void convert(AdapterHolder helper, T item, boolean isScrolling);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The cells are filled again once the list comes to rest, now knowing it is not scrolling.
        if (scrollState == SCROLL_STATE_IDLE) {
            isScrolling = false;
            notifyDataSetChanged();
        } else {
            isScrolling = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
