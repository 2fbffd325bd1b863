/*
 * Fills WebActivity's view fields from a view tree and connects the back control to the activity's
 * `back()`. Four views use optional lookups and two use plain `findViewById`, so those six fields
 * stay null when the layout lacks them. The other four views must exist or binding throws. Only
 * the back control gets a listener; it is kept in a private field so `unbind` can remove that
 * listener after nulling the activity's fields.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velbemex.client.R;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    private View viewWebLinkBack;

    public WebActivity_ViewBinding(final WebActivity target, View source) {
        this.target = target;

        View view;
        // An optional lookup returns null when the id is absent instead of throwing, but it still
        // throws if the view exists with a different type.
        target.mShareIcon = Utils.findOptionalViewAsType(source, R.id.share_icon, "field 'mShareIcon'", ImageView.class);
        target.mLikeIcon = Utils.findOptionalViewAsType(source, R.id.like_icon, "field 'mLikeIcon'", ImageView.class);
        target.mOtherFunctions = Utils.findOptionalViewAsType(source, R.id.other_functions, "field 'mOtherFunctions'", ImageView.class);
        target.mWebLink2WXParent = Utils.findOptionalViewAsType(source, R.id.activity_web_link_add_parent, "field 'mWebLink2WXParent'", LinearLayout.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.webTitle, "field 'textView'", TextView.class);
        target.webViewLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'webViewLayout'", LinearLayout.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", BridgeWebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", NumberProgressBar.class);
        // A plain `findViewById` yields null when the id is missing and needs no cast, because
        // both fields are typed as View.
        target.shareButton = source.findViewById(R.id.activity_web_link_share);
        target.coverForCourse = source.findViewById(R.id.coverForCourse);
        // The back control is bound only for its click; no activity field holds it, so
        // `viewWebLinkBack` is the only reference `unbind` can use.
        view = Utils.findRequiredView(source, R.id.web_link_back, "method 'back'");
        viewWebLinkBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        // A second `unbind` throws, because the first one nulled `target`.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mShareIcon = null;
        target.mLikeIcon = null;
        target.mOtherFunctions = null;
        target.mWebLink2WXParent = null;
        target.textView = null;
        target.webViewLayout = null;
        target.webview = null;
        target.progressBar = null;
        target.shareButton = null;
        target.coverForCourse = null;

        // Removing the listener drops its captured reference to the activity.
        viewWebLinkBack.setOnClickListener(null);
        viewWebLinkBack = null;
    }
}
