/*
 * Connects the send_comment view of an AllCommentActivity to sendNewComment through a debouncing
 * click listener, and removes that listener in unbind. unbind may run only once per binding.
 */
package com.velbemex.client.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbemex.client.R;

public class AllCommentActivity_ViewBinding implements Unbinder {
    private AllCommentActivity target;

    private View sendCommentView;

    @UiThread
    public AllCommentActivity_ViewBinding(final AllCommentActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks send_comment, and the error names the method
        // that needed it.
        view = Utils.findRequiredView(source, R.id.send_comment, "method 'sendNewComment'");
        sendCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendNewComment();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The first unbind nulls target, so a second call fails here before touching the view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        sendCommentView.setOnClickListener(null);
        sendCommentView = null;
    }
}
