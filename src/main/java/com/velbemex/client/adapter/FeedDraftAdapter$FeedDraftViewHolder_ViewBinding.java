/*
 * Binds a draft row's cover image, save time, title and remove button to the holder's fields, and
 * routes clicks on the remove button to the holder's onButtonClick. unbind clears the four fields,
 * detaches that click listener and may run only once.
 */
package com.velbemex.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class FeedDraftAdapter$FeedDraftViewHolder_ViewBinding implements Unbinder {
    private FeedDraftAdapter.FeedDraftViewHolder target;
    private View removeView;

    public FeedDraftAdapter$FeedDraftViewHolder_ViewBinding(final FeedDraftAdapter.FeedDraftViewHolder target, View source) {
        this.target = target;
        target.feedCoverImg = Utils.findRequiredViewAsType(source, R.id.feedCoverImg, "field \'feedCoverImg\'", ImageView.class);
        target.saveTime = Utils.findRequiredViewAsType(source, R.id.saveTime, "field \'saveTime\'", TextView.class);
        target.feedTitle = Utils.findRequiredViewAsType(source, R.id.feedTitle, "field \'feedTitle\'", TextView.class);
        // The remove view is found once and kept in removeView as well as cast into the button
        // field, because unbind later needs it to detach the listener.
        View view = Utils.findRequiredView(source, R.id.item_draft_remove, "field \'button\' and method \'onButtonClick\'");
        target.button = Utils.castView(view, R.id.item_draft_remove, "field \'button\'", ImageView.class);
        this.removeView = view;
        // Clicks go through ButterKnife's DebouncingOnClickListener, which calls doClick and from
        // there the holder's onButtonClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        FeedDraftAdapter.FeedDraftViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.feedCoverImg = null;
            target.saveTime = null;
            target.feedTitle = null;
            target.button = null;
            // The listener is removed before the reference is dropped, so the view stops calling
            // into a holder whose fields are now null.
            this.removeView.setOnClickListener(null);
            this.removeView = null;
        }
    }
}
