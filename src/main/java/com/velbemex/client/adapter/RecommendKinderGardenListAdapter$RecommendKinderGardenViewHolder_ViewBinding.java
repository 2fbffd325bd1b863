/*
 * Fills the name and distance text fields of a RecommendKinderGardenViewHolder from the item view
 * and clears them again in unbind; a second unbind throws IllegalStateException because the first
 * call nulls target.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class RecommendKinderGardenListAdapter$RecommendKinderGardenViewHolder_ViewBinding implements Unbinder {
    private RecommendKinderGardenListAdapter.RecommendKinderGardenViewHolder target;

    @UiThread
    public RecommendKinderGardenListAdapter$RecommendKinderGardenViewHolder_ViewBinding(RecommendKinderGardenListAdapter.RecommendKinderGardenViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws, naming the field, when the id is missing from the layout
        // or the view has a different type.
        target.name = Utils.findRequiredViewAsType(source, R.id.kinderGarden_name, "field 'name'", TextView.class);
        target.distance = Utils.findRequiredViewAsType(source, R.id.kinderGarden_distance, "field 'distance'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendKinderGardenListAdapter.RecommendKinderGardenViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.name = null;
        target.distance = null;

        this.target = null;
    }
}
