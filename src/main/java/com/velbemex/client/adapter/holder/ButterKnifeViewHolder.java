/*
 * Base view holder that binds a subclass's annotated view fields to the item view through
 * ButterKnife as soon as it is constructed.
 */
package com.velbemex.client.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class ButterKnifeViewHolder extends RecyclerView.ViewHolder {

    public ButterKnifeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
