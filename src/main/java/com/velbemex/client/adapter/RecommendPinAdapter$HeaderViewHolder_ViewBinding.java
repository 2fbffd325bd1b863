/*
 * Looks up the header row's five child views in the inflated source view by resource id and stores
 * each in the matching HeaderViewHolder field, failing with an exception when an id is absent or
 * holds a view of another type. unbind later clears those same fields.
 */
package com.velbemex.client.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class RecommendPinAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private RecommendPinAdapter.HeaderViewHolder target;

    public RecommendPinAdapter$HeaderViewHolder_ViewBinding(RecommendPinAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        target.carouselview = Utils.findRequiredViewAsType(source, R.id.carouselview, "field 'carouselview'", RelativeLayout.class);
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", LinearLayout.class);
        target.liveInfo = Utils.findRequiredViewAsType(source, R.id.liveInfo, "field 'liveInfo'", ImageView.class);
        target.secondSlider = Utils.findRequiredViewAsType(source, R.id.second_slider, "field 'secondSlider'", RecyclerView.class);
        target.secondSliderLayout = Utils.findRequiredViewAsType(source, R.id.second_slider_layout, "field 'secondSliderLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RecommendPinAdapter.HeaderViewHolder target = this.target;
        // A second unbind call finds target already null and throws, so each binding object can be
        // unbound only once. The local copy lets the fields be cleared after this.target has been
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.carouselview = null;
        target.headerLayout = null;
        target.liveInfo = null;
        target.secondSlider = null;
        target.secondSliderLayout = null;
    }
}
