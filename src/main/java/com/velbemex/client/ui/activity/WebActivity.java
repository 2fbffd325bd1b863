/*
 * Acts as a pass-through: on creation it derives a page URL from the launching intent, hands it to
 * KtWebAct and finishes itself at once. For intents marked as deep links, the `url` extra is
 * treated as a path and appended to the app's base URL. Otherwise the extra is used exactly as
 * given. If no URL results, it shows an error toast instead of opening anything. The two event
 * handlers answer stored JavaScript bridge callbacks with an empty string whenever those callbacks
 * are set.
 */
package com.velbemex.client.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.Utils.ToastUtil;
import com.velbemex.client.event.LikeChangedEvent;
import com.velbemex.client.event.WebCallbackEvent;

import kt.beldario.activity.web.KtWebAct;
import kt.beldario.activity.web.WebActParams;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registers this activity for the deep-link scheme; the deep-link dispatcher marks such intents
 * with the `is_deep_link_flag` extra that `openWebPage` checks.
 */
@DeepLink({"youshikoudai://url"})
public class WebActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnCreateContextMenuListener {

    @BindView(R.id.webview)
    BridgeWebView webview;
    @BindView(R.id.webTitle)
    TextView textView;
    @BindView(R.id.webview_layout)
    LinearLayout webViewLayout;
    @BindView(R.id.share_icon)
    ImageView mShareIcon;
    @BindView(R.id.like_icon)
    ImageView mLikeIcon;
    @BindView(R.id.other_functions)
    ImageView mOtherFunctions;
    @BindView(R.id.progress_bar)
    NumberProgressBar progressBar;
    @BindView(R.id.activity_web_link_add_parent)
    LinearLayout mWebLink2WXParent;
    @BindView(R.id.activity_web_link_share)
    View shareButton;
    @BindView(R.id.coverForCourse)
    View coverForCourse;

    // Filled only from the launching intent; the `isEmpty` checks in `openWebPage` keep a value
    // that is already set.
    private String url;
    private boolean loaded = false;
    private final int mode = 0;
    private CallBackFunction webCallback;
    private CallBackFunction likeChangedCallback;


    @OnClick(R.id.web_link_back)
    void back() {
        onBackPressed();
    }

    @Subscribe
    public void onEvent(WebCallbackEvent event) {
        // With no stored bridge callback the event is ignored; otherwise the callback is answered
        // with an empty string.
        if (webCallback != null) {
            webCallback.onCallBack("");
        }
    }

    @Subscribe
    public void onEvent(LikeChangedEvent event) {
        if (likeChangedCallback != null) {
            likeChangedCallback.onCallBack("");
        }
    }

    protected boolean canSwipeBack() {
        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `requestWindowFeature` only takes effect before content is added to the window, so it is
        // called before `super.onCreate`.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The activity finishes inside `openWebPage`, so nothing after this call can rely on it
        // staying on screen.
        openWebPage(getIntent());

    }

    private void openWebPage(Intent intent) {
        // Deep-link case example: base URL B and a `url` extra of "a/b" give B + "/a/b". A null
        // extras bundle or a missing extra leaves `url` empty.
        if (intent.getBooleanExtra("is_deep_link_flag", false)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.getString("url") != null && TextUtils.isEmpty(url)) {
                url = AppUtils.getBaseUrl() + "/" + bundle.getString("url");
            }
        } else {
            if (TextUtils.isEmpty(url)) {
                url = intent.getStringExtra("url");
            }
        }
        // An empty or missing URL only shows a toast, and no web screen is launched.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast("网址错误");
        } else {
            WebActParams params = new WebActParams();
            params.setUrl(url);
            KtWebAct.Companion.launch(activity, params);
        }
        // Runs on both branches, so this activity never remains open after handling the intent.
        finish();

    }
}
