/*
 * Exposes a title layout's root, its KtCustomTitleView and two lazily inflated regions above and
 * below, as typed fields.
 */
package com.velbemex.client.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import kt.widget.KtCustomTitleView;

public abstract class LayoutTitleStubBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final KtCustomTitleView titleView;
    /**
     * Both regions are ViewStubProxy wrappers, so their content exists only after inflation and is
     * reached through the proxy.
     */
    @NonNull
    public final ViewStubProxy topStub;
    @NonNull
    public final ViewStubProxy bottomStub;
    protected LayoutTitleStubBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, KtCustomTitleView titleView, ViewStubProxy topStub, ViewStubProxy bottomStub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.topStub = topStub;
        this.bottomStub = bottomStub;
    }

}
