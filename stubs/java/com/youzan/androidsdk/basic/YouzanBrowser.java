/*
 * Stand-in for the Youzan shop SDK's browser (com.youzan.androidsdk.basic.YouzanBrowser): a WebView
 * that tells the app's subscribed events about the shop page. Each finished page fires the state
 * events; sharePage fires the share events with the current page; sync puts the login token's cookie
 * on the current page's site. The app's own WebViewClient keeps working: it is wrapped, not replaced.
 */
package com.youzan.androidsdk.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView {

    /** No shop service is reached here, so no shop page asks for a login: these are kept only. */
    private final List<AbsAuthEvent> authEvents = new ArrayList<>();
    private final List<AbsStateEvent> stateEvents = new ArrayList<>();
    private final List<AbsShareEvent> shareEvents = new ArrayList<>();

    public YouzanBrowser(Context context) {
        super(context);
        setWebViewClient(null);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(null);
    }

    public YouzanBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWebViewClient(null);
    }

    public void subscribe(AbsAuthEvent event) {
        authEvents.add(event);
    }

    public void subscribe(AbsStateEvent event) {
        stateEvents.add(event);
    }

    public void subscribe(AbsShareEvent event) {
        shareEvents.add(event);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(new PageStateClient(client));
    }

    /** Signs the shop page in with the app's token: its cookie is set for the current page's site. */
    public void sync(YouzanToken newToken) {
        String url = getUrl();
        if (newToken != null && url != null && !TextUtils.isEmpty(newToken.getCookieKey())) {
            CookieManager.getInstance().setCookie(url, newToken.getCookieKey() + "=" + newToken.getCookieValue());
        }
    }

    /** The app did not sign in: the page that asked for it is to be left. */
    public boolean syncNot() {
        return true;
    }

    /** Goes back a page where there is one; answers whether it did. */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /** Asks the subscribed share events to share the current page. */
    public void sharePage() {
        GoodsShareModel model = new GoodsShareModel(getTitle(), "", "", getUrl());
        for (AbsShareEvent event : new ArrayList<>(shareEvents)) {
            event.call(getContext(), model);
        }
    }

    /** Passes every call on to the app's client, and fires the state events when a page has loaded. */
    private final class PageStateClient extends WebViewClient {

        private final WebViewClient client;

        PageStateClient(WebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return client != null ? client.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return client != null ? client.shouldOverrideUrlLoading(view, request) : super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (client != null) {
                client.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (client != null) {
                client.onPageFinished(view, url);
            }
            for (AbsStateEvent event : new ArrayList<>(stateEvents)) {
                event.call(getContext());
            }
        }
    }
}
