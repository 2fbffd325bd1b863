/*
 * Holds typed references to the views of the activity_neo_url_feed_detail layout and a bindable
 * presenter. Other code reaches the header, scroll area, content layout and bridge web view
 * through these fields. Both inflate methods pass the layout id to ViewDataBinding.inflateInternal
 * and cast the result, so the binding the library returns for that layout must be an instance of
 * this type. The concrete subclass fills the fields through the constructor and implements the two
 * setters.
 */
package com.velbemex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.velbemex.client.R;

import kt.beldario.activity.feed.fragment.KtUrlFeedDetailFragment;
import kt.beldario.activity.feed.fragment.presenter.UrlFeedDetailPresenter;

public abstract class ActivityNeoUrlFeedDetailBinding extends ViewDataBinding {
    @NonNull
    public final View attentionView;
    @NonNull
    public final View bottomInclude;
    @NonNull
    public final LinearLayout topHeaderLayout;
    @NonNull
    public final View line;
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final BridgeWebView webView;
    /**
     * Protected so the subclass setter can store the presenter and its click handlers can read it;
     * it stays null until setViewModel is called.
     */
    @Bindable
    protected UrlFeedDetailPresenter viewModel;
    /**
     * _localFieldCount is how many observable objects the subclass can register for change
     * tracking; each view argument is stored as given, with no check for null.
     */
    protected ActivityNeoUrlFeedDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, View attentionView, View bottomInclude, LinearLayout topHeaderLayout, View line, ImageView backImage, ScrollView scrollView, LinearLayout contentLayout, BridgeWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.attentionView = attentionView;
        this.bottomInclude = bottomInclude;
        this.topHeaderLayout = topHeaderLayout;
        this.line = line;
        this.backImage = backImage;
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
        this.webView = webView;
    }

    /**
     * Abstract, so what a fragment set here does is decided by the subclass.
     */
    public abstract void setFragment(@Nullable KtUrlFeedDetailFragment fragment);

    public abstract void setViewModel(@Nullable UrlFeedDetailPresenter viewModel);

    @NonNull
    public static ActivityNeoUrlFeedDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityNeoUrlFeedDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityNeoUrlFeedDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_neo_url_feed_detail, root, attachToRoot, component);
    }

}
