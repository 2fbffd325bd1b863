/*
 * Finds FeedEditActivity's title bar, title and description inputs, tag and cover views and
 * thumbnail container by id and stores them in its fields. unbind nulls them all exactly once; no
 * click handlers are attached here.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbemex.client.R;
import com.velbemex.client.widget.TitleBar;

public class FeedEditActivity_ViewBinding implements Unbinder {
    private FeedEditActivity target;

    public FeedEditActivity_ViewBinding(FeedEditActivity target, View source) {
        this.target = target;
        // changeCover and addTag use the untyped lookup, so only their presence is checked, not
        // their class.
        target.changeCover = Utils.findRequiredView(source, R.id.changeCover, "field 'changeCover'");
        target.addTag = Utils.findRequiredView(source, R.id.addTag, "field 'addTag'");
        // Typed lookups throw if the view is missing or of another class, and the message names
        // the field.
        target.nextStep = Utils.findRequiredViewAsType(source, R.id.nextStep, "field 'nextStep'", TextView.class);
        target.tags = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tags'", TextView.class);
        target.thumbContainer = Utils.findRequiredViewAsType(source, R.id.activity_feed_edit_thumb_container, "field 'thumbContainer'", LinearLayout.class);
        target.titleTV = Utils.findRequiredViewAsType(source, R.id.activity_feed_edit_title, "field 'titleTV'", EditText.class);
        target.descTV = Utils.findRequiredViewAsType(source, R.id.activity_feed_edit_desc, "field 'descTV'", EditText.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.TitleBar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        FeedEditActivity target = this.target;
        // A repeated unbind throws because the first call already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared before the fields, so the binder holds no reference to the
            // activity once unbind returns.
            this.target = null;
            target.changeCover = null;
            target.addTag = null;
            target.nextStep = null;
            target.tags = null;
            target.thumbContainer = null;
            target.titleTV = null;
            target.descTV = null;
            target.titleBar = null;
        }
    }
}
