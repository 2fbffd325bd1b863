/*
 * Inflates the add-thumbnail layout into this RelativeLayout and binds it with ButterKnife. The
 * item has no bound fields of its own and keeps the context it was built with.
 */
package com.velbemex.client.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.velbemex.client.R;

public class FeedEditThumbAddItem extends RelativeLayout {

    private Context context;

    public FeedEditThumbAddItem(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ButterKnife.bind(this, inflater.inflate(R.layout.component_feed_edit_thumb_add, this,true));
    }

}
