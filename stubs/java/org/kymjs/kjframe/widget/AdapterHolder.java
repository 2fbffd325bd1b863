/*
 * Stand-in for KJFrameForAndroid (org.kymjs.kjframe.widget.AdapterHolder): the holder of a KJAdapter
 * cell, which finds and caches the cell's child views by id.
 */
package org.kymjs.kjframe.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AdapterHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private AdapterHolder(ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        mConvertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /** The holder kept in convertView, or a new one with the layout inflated. */
    static AdapterHolder get(View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null || !(convertView.getTag() instanceof AdapterHolder)) {
            return new AdapterHolder(parent, layoutId, position);
        }
        AdapterHolder holder = (AdapterHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
