/*
 * Finds FeedDraftActivity's views by id and stores them in its fields. It also wires the edit and
 * back views to onEditClick and back through debounced click listeners. unbind reverses this once:
 * it nulls the fields, detaches both listeners and drops its own references, so a second call
 * throws.
 */
package com.velbemex.client.ui.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class FeedDraftActivity_ViewBinding implements Unbinder {
    private FeedDraftActivity target;
    /**
     * Both views are kept only so unbind can remove their listeners. The back view is not a field
     * of the activity.
     */
    private View editButtonView;
    private View backView;

    public FeedDraftActivity_ViewBinding(FeedDraftActivity target, View source) {
        this.target = target;
        // One lookup serves both the field and the click handler, so the description names both in
        // the error thrown when the id is missing.
        View view = Utils.findRequiredView(source, R.id.activity_feed_draft_edit_btn, "field 'editButton' and method 'onEditClick'");
        target.editButton = Utils.castView(view, R.id.activity_feed_draft_edit_btn, "field 'editButton'", Button.class);
        this.editButtonView = view;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, so a
        // quick double tap toggles selection mode once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEditClick();
            }
        });
        target.draftLayout = Utils.findRequiredViewAsType(source, R.id.draftLayout, "field 'draftLayout'", LinearLayout.class);
        target.emptyDraftBoxImg = Utils.findRequiredViewAsType(source, R.id.empty_draft_box, "field 'emptyDraftBoxImg'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_feed_draft_container, "field 'recyclerView'", RecyclerView.class);
        // The back view is only looked up for its click, never cast or stored on the activity.
        view = Utils.findRequiredView(source, R.id.feed_draft_action_bar_back, "method 'back'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        FeedDraftActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.editButton = null;
            target.draftLayout = null;
            target.emptyDraftBoxImg = null;
            target.recyclerView = null;
            // Listeners are removed before the references are dropped, so the views no longer call
            // into the released activity.
            this.editButtonView.setOnClickListener(null);
            this.editButtonView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
        }
    }
}
