/*
 * Gives typed access to the views of the item_kg_manager_head header row: two icons, four
 * containers and a title and subtitle text, along with a bindable KgManagerVm. A subclass fills
 * the view fields through the constructor and implements setViewModel. Inflation goes through
 * ViewDataBinding.inflateInternal with the item_kg_manager_head layout id and casts the result to
 * this type.
 */
package com.velbemex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velbemex.client.R;

import kt.beldario.fragment.memberapprove.vm.KgManagerVm;

public abstract class ItemKgManagerHeadBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconLeft;
    @NonNull
    public final ImageView iconRight;
    @NonNull
    public final LinearLayout containerOne;
    @NonNull
    public final LinearLayout containerTwo;
    @NonNull
    public final LinearLayout containerThree;
    @NonNull
    public final LinearLayout containerFour;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    /**
     * Set through the subclass's setViewModel and read back by getViewModel; null until set.
     */
    @Bindable
    protected KgManagerVm viewModel;
    /**
     * _localFieldCount tells the base class how many observable objects can be tracked; the views
     * are stored as passed.
     */
    protected ItemKgManagerHeadBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconLeft, ImageView iconRight, LinearLayout containerOne, LinearLayout containerTwo, LinearLayout containerThree, LinearLayout containerFour, TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.containerOne = containerOne;
        this.containerTwo = containerTwo;
        this.containerThree = containerThree;
        this.containerFour = containerFour;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(@Nullable KgManagerVm viewModel);

    @Nullable
    public KgManagerVm getViewModel() {
        return viewModel;
    }

    @NonNull
    public static ItemKgManagerHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, null unless one was registered through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemKgManagerHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ItemKgManagerHeadBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_kg_manager_head, root, attachToRoot, component);
    }

}
