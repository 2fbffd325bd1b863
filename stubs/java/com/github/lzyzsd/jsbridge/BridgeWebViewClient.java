/*
 * Stand-in for JsBridge's web client (com.github.lzyzsd.jsbridge.BridgeWebViewClient). When a page has
 * loaded it puts the bridge's script into it (see BridgeWebView) and sends the calls that waited for
 * the page. The bridge's messages do not travel through page loads, so every URL is left to the web
 * view. The app subclasses it and calls through to it.
 */
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webView != null) {
            webView.onBridgePageFinished();
        }
    }
}
