/*
 * Connects `OrdersActivity`'s four view fields to the views in its layout, looked up by id, and
 * copies the cancel-question string into it. `unbind()` clears those view fields once and throws
 * if called again.
 */
package com.velbemex.client.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.ui.VerticalSwipeRefreshLayout;

public class OrdersActivity_ViewBinding implements Unbinder {
    private OrdersActivity target;

    @UiThread
    public OrdersActivity_ViewBinding(OrdersActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is missing, so the swipe layout
        // and list must also have the exact declared types.
        target.mBack = Utils.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mHelp = Utils.findRequiredView(source, R.id.help, "field 'mHelp'");
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swip_refresh_layout, "field 'mSwipeRefreshLayout'", VerticalSwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.orders_recyclerView, "field 'mRecyclerView'", RecyclerView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // The string field is not reset by `unbind`, since it holds no view reference.
        target.mQNACancelOrder = res.getString(R.string.qna_cancel_order);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrdersActivity target = this.target;
        // Clearing `this.target` first makes a repeated `unbind` fail here instead of nulling
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBack = null;
        target.mHelp = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
