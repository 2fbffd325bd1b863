/*
 * Base for fragments whose layout holds a WebView: subclasses give the layout and the WebView's
 * id, and the lifecycle methods pass pause, resume and destroy on to that view. Each onCreateView
 * destroys any earlier WebView before finding the new one, and reads from the application whether
 * Youzan is ready.
 */
package com.velbemex.client.ui.fragment.baseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.velbemex.client.BPlusApplication;
import com.youzan.androidsdk.basic.YouzanBrowser;

public abstract class WebViewFragment extends BaseFragment {

    private WebView webView;
    private boolean isYouzanEnabled;

    @LayoutRes
    protected abstract int getLayoutId();

    @IdRes
    protected abstract int getWebViewId();

    public WebView getWebView() {
        // When Youzan was ready at view creation, the view is cast to YouzanBrowser, so the layout
        // must then hold one or the cast throws.
        return isYouzanEnabled ? (YouzanBrowser) webView : webView;
    }

    protected View inflateLayout(LayoutInflater inflater, ViewGroup container, int resId) {
        return inflater.inflate(resId, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view recreated without an onDestroy in between would otherwise leave the old WebView
        // alive.
        if (webView != null) {
            webView.destroy();
        }
        View view = inflateLayout(inflater, container, getLayoutId());
        webView = (WebView) view.findViewById(getWebViewId());
        isYouzanEnabled = BPlusApplication.instance.isYouzanReady();
        return view;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The flag is reset so it only holds while a view exists; the next onCreateView reads it
        // again.
        isYouzanEnabled = false;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }
}
