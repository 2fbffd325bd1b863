/*
 * Gives typed access to the footer row of the item_kg_manager_foot layout and holds a bindable
 * KgAddTypeViewModel for it. The subclass stores the view model and reacts to it, and getViewModel
 * returns whatever was last set. Inflation goes through ViewDataBinding.inflateInternal with that
 * layout id.
 */
package com.velbemex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velbemex.client.R;

import kt.beldario.fragment.memberapprove.vm.KgAddTypeViewModel;

public abstract class ItemKgManagerFootBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout footerLayout;
    /**
     * Stored by the subclass setter; null until a view model is set.
     */
    @Bindable
    protected KgAddTypeViewModel viewModel;
    protected ItemKgManagerFootBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout footerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.footerLayout = footerLayout;
    }

    public abstract void setViewModel(@Nullable KgAddTypeViewModel viewModel);

    @Nullable
    public KgAddTypeViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static ItemKgManagerFootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, null unless one was set through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemKgManagerFootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ItemKgManagerFootBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_kg_manager_foot, root, attachToRoot, component);
    }

}
